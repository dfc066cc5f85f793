-- Seed of a fresh install: merchant, administrator, system parameters, data-right types, upload rules.
-- Loaded after schema.sql (scripts/db.sh). The menu and the admin modules are added by later seeds.
SET NAMES utf8mb4;

-- ---------------------------------------------------------------------------------------------------
-- Sequences: every other name is created at its first use. T_SITE starts at 2 (the site list hides ID 1).
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_SEQUENCE (SEQ_NAME, CURRENT_VALUE) VALUES ('T_SITE', 1);

-- ---------------------------------------------------------------------------------------------------
-- Merchant
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MERCHANT (MERCHANT_ID, MERCHANT_NO, MERCHANT_NAME, STATUS, REGISTER_DATE, EXPIRY_DATE, DESCRIPTION,
	CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('02c7971fb5ae44f5874508b30ecd9c5e', 'jalvirex', '默认商户', '1', '2024-01-01', '2099-12-31', '平台默认商户',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MERCHANT_SECURITY (MERCHANT_ID, MERCHANT_NO, SIGN_KEY, ENCRYPT_KEY, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('02c7971fb5ae44f5874508b30ecd9c5e', 'jalvirex', 'a909afb175ca782771647fd41c9ea148', 'd81a2bce844c6ed9dcd00cc4cf0558e7',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------------
-- Administrator admin / admin123: PASSWORD = 'sm3:' + lower-case hex SM3('admin123' + RANDOM_NO)
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_USER (USER_ID, LOGIN_ID, PASSWORD, RANDOM_NO, STATE, IS_SYSTEM, MERCHANT_NO, LOGIN_TIMES, LAST_TIME, ORDERLINE,
	CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('e67e014f5e544ac6aaf5beba92cc7088', 'admin',
	'sm3:dbdc3d5055bc7d7105d5fce7d49ac2aea378963ed29a671e2ecc0b970dbfc8bb', 'c844ec',
	'1', '1', 'jalvirex', 0, NULL, 0, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_USER_INFO (USER_ID, NAME, SEX, EMAIL, MOBILE_PHONE, TELEPHONE, ADDRESS, BIRTHDAY, AGE, ORGNO, EMPLOYEE_NO, MERCHANT_NO,
	CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('e67e014f5e544ac6aaf5beba92cc7088', '系统管理员', '1', NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------------
-- System parameters (SysParameter key <type PARAM_NO>.<PARAM_ITEM_NAME>; a value's PARAM_NO is its type's ID;
-- item names are unique over the whole table)
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_SYS_PARAMETER_TYPE (ID, PARAM_NO, PARAM_NAME, MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('sys_param_type_system', 'system', '系统参数', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_type_user_login', 'user_login', '登录安全参数', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_type_datasource', 'datasource_manage', '数据源管理', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_SYS_PARAMETER_VALUE (ID, PARAM_NO, PARAM_ITEM_NAME, PARAM_ITEM_VALUE, PARAM_ITEM_DESCRIPTION, STATE, ORDERLINE, IS_ENCRYPT,
	MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
-- system.*
('sys_param_system_is_auto_increment', 'sys_param_type_system', 'isAutoIncrement', '1',
	'1=CMS栏目与文章主键取数据库自增值(MySQL语法排序)', '1', 1, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_system_is_param_format_html', 'sys_param_type_system', 'isParamFormatHtml', '0',
	'1=请求参数做HTML转义', '1', 2, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_system_referer', 'sys_param_type_system', 'referer', 'localhost|127.0.0.1',
	'允许的Referer(以|分隔)', '1', 3, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- user_login.*
('sys_param_login_is_not_login_ip_log', 'sys_param_type_user_login', 'isNotLoginIpLog', '1',
	'1=按IP记录密码错误次数', '1', 1, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_is_not_verify_ip', 'sys_param_type_user_login', 'isNotVerifyIp', '127.0.0.1|0:0:0:0:0:0:0:1|::1',
	'不记录、不锁定的IP(以|分隔)', '1', 2, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_is_login_ip_max_num', 'sys_param_type_user_login', 'isLoginIpMaxNum', '5',
	'同一IP当日密码错误次数上限,达到后锁定IP(0=不限)', '1', 3, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_user_login_failed_max_num', 'sys_param_type_user_login', 'userLoginFailedMaxNum', '5',
	'同一账号当日连续密码错误次数上限,达到后锁定账号(0=不限)', '1', 4, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_is_first_login_update_pwd', 'sys_param_type_user_login', 'isFirstLoginUpdatePwd', '0',
	'1=首次登录强制修改密码', '1', 5, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_user_pwd_regular_update', 'sys_param_type_user_login', 'userPwdRegularUpdate', '0',
	'密码有效天数(0=不限)', '1', 6, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_user_pwd_regular_update_remind_time', 'sys_param_type_user_login', 'userPwdRegularUpdateRemindTime', '0',
	'密码到期前提醒天数', '1', 7, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_is_not_chang_session_id', 'sys_param_type_user_login', 'isNotChangSessionId', '0',
	'1=登录成功后更换会话', '1', 8, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_is_not_login_pass_log', 'sys_param_type_user_login', 'isNotLoginPassLog', '1',
	'1=记录功能调用日志(T_BASE_LOG)', '1', 9, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_login_user_updatepasswords_max_num', 'sys_param_type_user_login', 'userUpdatepasswordsMaxNum', '3',
	'修改密码时不得与最近几次密码相同', '1', 10, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- datasource_manage.*: empty = the default data source
('sys_param_datasource_plat', 'sys_param_type_datasource', 'plat', '',
	'平台表的数据源(空=默认数据源)', '1', 1, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_datasource_cms', 'sys_param_type_datasource', 'cms', '',
	'CMS表的数据源(空=默认数据源)', '1', 2, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('sys_param_datasource_think_file', 'sys_param_type_datasource', 'think_file', '',
	'上传文件表的数据源(空=默认数据源)', '1', 3, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------------
-- Data-right types loaded at login (STATUS '0' = active); PlatDataRights reads branch_data and module_data
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_RIGHTS_DATA_TYPE (DATA_ID, DATA_TYPE, DATA_NAME, FIELD_FLAG, FIELD_TYPE, DATA_SOURCE_IMPL, ORDERLINE, STATUS, MERCHANT_NO,
	CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('rights_data_type_branch', 'branch_data', '营业部数据权限', 'dept_id', 0,
	'com.jalvirex.workplat.rights.data.QueryUserBranchDataRights', 1, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('rights_data_type_module', 'module_data', '管理模块数据权限', 'module_type_id', 0,
	'com.jalvirex.workplat.rights.data.QueryUserModuleDataRights', 2, '0', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------------
-- Upload rules (business codes sent by the pages as business_code). EXT_NAME: lower-case, '|'-separated;
-- FILE_SIZE in MB. IS_SAFE 1 = below /WEB-INF/plat_files/upload (for /servlet/Import and ImportModule the
-- meaning is inverted: 0 = below /WEB-INF).
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_UPLOAD_MANAGE (BUSINESS_ID, BUSINESS_CODE, PRODUCT_CODE, EXT_NAME, FILE_SIZE, IS_SAFE, IS_DOWNLOAD, DIRECTORY, SERVICE_ADDRESS,
	ORDERLINE, MERCHANT_NO, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('upload_file_upload', 'file_upload', 'workplat', 'jpg|jpeg|png|gif|bmp|pdf|doc|docx|xls|xlsx|ppt|pptx|txt|csv|zip|rar', 20, '1', '1',
	'file', '', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_image_upload', 'image_upload', 'workplat', 'jpg|jpeg|png|gif|bmp|webp', 10, '0', '1',
	'image', '', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_user_import', 'user_import', 'workplat', 'xls|xlsx', 10, '1', '0',
	'user_import', '', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_org_import', 'org_import', 'workplat', 'xls|xlsx', 10, '1', '0',
	'org_import', '', 4, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_knowledge_import', 'knowledge_import', 'workplat', 'xls|xlsx', 10, '1', '0',
	'knowledge_import', '', 5, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_dict_import', 'dict_import', 'workplat', 'zip', 50, '1', '0',
	'dict_import', '', 6, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_module_import', 'module_import', 'workplat', 'zip', 50, '0', '0',
	'module_import', '', 7, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- == Main menu (h9): T_BASE_CATALOG, T_BASE_APP, T_BASE_CATALOG_APP ==
-- One root (PARENT_ID '0', IS_ROOT '1'), a group per part of the platform, an entry per admin area of SCOPE.md
-- (cat_c1 ... cat_c35, cat_a27). ROUTE = parent's route + '|' + id; CHILDRENNUM = number of direct children;
-- entries sort by ORDERLINE inside their group. MODULE_ID is bound by the seed section of each area
-- (UPDATE T_BASE_CATALOG SET MODULE_ID=... WHERE CATALOG_ID='cat_cN'). Every group and entry belongs to one
-- application (T_BASE_CATALOG_APP), which splits the menu for users who are not administrators.
INSERT INTO T_BASE_APP (ID, APP_ID, APP_NAME, MERCHANT_NO, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('app_1', 'workplat', '平台管理', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('app_2', 'cms', '内容管理', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('app_3', 'business', '业务示例', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_CATALOG (CATALOG_ID, PARENT_ID, NAME, DESCRIPTION, LINK_URL, LOGO_URL, ROUTE, CHILDRENNUM, ORDERLINE, STATE, IS_ROOT,
	IS_SYSTEM, IS_POPUP, MODULE_ID, VERSION_ID, MERCHANT_NO, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('cat_root', '0', '平台菜单', '主菜单根节点', '', '', '0|cat_root', 8, 1, '1', '1', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- groups
('cat_grp_sys', 'cat_root', '系统管理', '用户、组织、角色与权限', '', '', '0|cat_root|cat_grp_sys', 7, 10, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_grp_dev', 'cat_root', '开发平台', '栏目、模块、模板与事件', '', '', '0|cat_root|cat_grp_dev', 6, 20, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_grp_conf', 'cat_root', '系统配置', '字典、参数与上传', '', '', '0|cat_root|cat_grp_conf', 4, 30, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_grp_log', 'cat_root', '日志查询', '操作、登录与IP锁定日志', '', '', '0|cat_root|cat_grp_log', 3, 40, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_grp_flow', 'cat_root', '审批流程', '审批流程与审核', '', '', '0|cat_root|cat_grp_flow', 1, 50, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_grp_cms', 'cat_root', '内容管理', '站点、栏目、模板、文章与发布', '', '', '0|cat_root|cat_grp_cms', 8, 60, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_grp_know', 'cat_root', '知识库', '知识库、审核与问卷', '', '', '0|cat_root|cat_grp_know', 3, 70, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_grp_biz', 'cat_root', '业务示例', '交易日历、协议版本与示例', '', '', '0|cat_root|cat_grp_biz', 4, 80, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 系统管理
('cat_c1', 'cat_grp_sys', '用户管理', '用户、锁定解锁、密码重置、导入与权限', '', '', '0|cat_root|cat_grp_sys|cat_c1', 0, 101, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c2', 'cat_grp_sys', '组织机构', '部门、岗位与岗位人员', '', '', '0|cat_root|cat_grp_sys|cat_c2', 0, 102, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c3', 'cat_grp_sys', '角色管理', '角色、角色分类与角色成员', '', '', '0|cat_root|cat_grp_sys|cat_c3', 0, 103, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c4', 'cat_grp_sys', '权限分配', '角色、岗位与用户的功能和数据权限', '', '', '0|cat_root|cat_grp_sys|cat_c4', 0, 104, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c5', 'cat_grp_sys', '数据权限类型', '数据权限类型配置', '', '', '0|cat_root|cat_grp_sys|cat_c5', 0, 105, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c19', 'cat_grp_sys', '应用管理', '应用', '', '', '0|cat_root|cat_grp_sys|cat_c19', 0, 106, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c20', 'cat_grp_sys', '商户管理', '商户', '', '', '0|cat_root|cat_grp_sys|cat_c20', 0, 107, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 开发平台
('cat_c6', 'cat_grp_dev', '栏目管理', '菜单栏目与栏目模块页面发布', '', '', '0|cat_root|cat_grp_dev|cat_c6', 0, 201, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c7', 'cat_grp_dev', '模块管理', '模块类型、模块与版本发布', '', '', '0|cat_root|cat_grp_dev|cat_c7', 0, 202, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c8', 'cat_grp_dev', '模块导入导出', '模块导出、导入与备份', '', '', '0|cat_root|cat_grp_dev|cat_c8', 0, 203, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c9', 'cat_grp_dev', '模块模板', '模块页面模板', '', '', '0|cat_root|cat_grp_dev|cat_c9', 0, 204, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c10', 'cat_grp_dev', '模块事件', '模块事件、SQL与脚本', '', '', '0|cat_root|cat_grp_dev|cat_c10', 0, 205, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c11', 'cat_grp_dev', '模块生成', '模块代码生成', '', '', '0|cat_root|cat_grp_dev|cat_c11', 0, 206, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 系统配置
('cat_c12', 'cat_grp_conf', '数据字典', '字典分类、类型、字典项与转换', '', '', '0|cat_root|cat_grp_conf|cat_c12', 0, 301, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c13', 'cat_grp_conf', '字典导入导出', '字典导出、导入与备份', '', '', '0|cat_root|cat_grp_conf|cat_c13', 0, 302, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c14', 'cat_grp_conf', '系统参数', '系统参数与加密参数', '', '', '0|cat_root|cat_grp_conf|cat_c14', 0, 303, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c15', 'cat_grp_conf', '上传配置', '上传规则', '', '', '0|cat_root|cat_grp_conf|cat_c15', 0, 304, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 日志查询
('cat_c16', 'cat_grp_log', '操作日志', '系统操作日志', '', '', '0|cat_root|cat_grp_log|cat_c16', 0, 401, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c17', 'cat_grp_log', '登录日志', '用户登录日志', '', '', '0|cat_root|cat_grp_log|cat_c17', 0, 402, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c18', 'cat_grp_log', 'IP锁定日志', 'IP锁定日志', '', '', '0|cat_root|cat_grp_log|cat_c18', 0, 403, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 审批流程
('cat_c21', 'cat_grp_flow', '审批管理', '审批流程、步骤、审核、队列与回调', '', '', '0|cat_root|cat_grp_flow|cat_c21', 0, 501, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 内容管理
('cat_c22', 'cat_grp_cms', '站点管理', 'CMS站点', '', '', '0|cat_root|cat_grp_cms|cat_c22', 0, 601, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c23', 'cat_grp_cms', '站点栏目', '站点栏目、SEO与扩展字段', '', '', '0|cat_root|cat_grp_cms|cat_c23', 0, 602, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c24', 'cat_grp_cms', '站点模板', '站点模板、历史与发布', '', '', '0|cat_root|cat_grp_cms|cat_c24', 0, 603, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c25', 'cat_grp_cms', '模板变量', 'CMS模板变量', '', '', '0|cat_root|cat_grp_cms|cat_c25', 0, 604, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c26', 'cat_grp_cms', '文章管理', '文章与发布队列', '', '', '0|cat_root|cat_grp_cms|cat_c26', 0, 605, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c27', 'cat_grp_cms', '文章权限', '角色的文章与站点权限', '', '', '0|cat_root|cat_grp_cms|cat_c27', 0, 606, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c28', 'cat_grp_cms', '发布计划', 'CMS发布计划', '', '', '0|cat_root|cat_grp_cms|cat_c28', 0, 607, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c29', 'cat_grp_cms', '发布日志', 'CMS发布日志', '', '', '0|cat_root|cat_grp_cms|cat_c29', 0, 608, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 知识库
('cat_c30', 'cat_grp_know', '知识库', '知识库与导入', '', '', '0|cat_root|cat_grp_know|cat_c30', 0, 701, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c31', 'cat_grp_know', '知识审核', '知识审核', '', '', '0|cat_root|cat_grp_know|cat_c31', 0, 702, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c32', 'cat_grp_know', '问卷清理', '问卷清理', '', '', '0|cat_root|cat_grp_know|cat_c32', 0, 703, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
-- 业务示例
('cat_c33', 'cat_grp_biz', '交易日历', '交易日历', '', '', '0|cat_root|cat_grp_biz|cat_c33', 0, 801, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c34', 'cat_grp_biz', '协议版本', '协议版本', '', '', '0|cat_root|cat_grp_biz|cat_c34', 0, 802, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_c35', 'cat_grp_biz', '图表示例', '示例图表数据', '', '', '0|cat_root|cat_grp_biz|cat_c35', 0, 803, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('cat_a27', 'cat_grp_biz', '表格数据示例', '表格数据增删改查示例', '', '', '0|cat_root|cat_grp_biz|cat_a27', 0, 804, '1', '0', '1', '0', NULL, NULL, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_CATALOG_APP (ID, APP_ID, CATALOG_ID)
SELECT CONCAT('catapp_', C.CATALOG_ID),
	CASE WHEN C.CATALOG_ID IN ('cat_grp_cms', 'cat_grp_know') OR C.PARENT_ID IN ('cat_grp_cms', 'cat_grp_know') THEN 'cms'
		WHEN C.CATALOG_ID = 'cat_grp_biz' OR C.PARENT_ID = 'cat_grp_biz' THEN 'business'
		ELSE 'workplat' END,
	C.CATALOG_ID
FROM T_BASE_CATALOG C WHERE C.CATALOG_ID LIKE 'cat\_grp\_%' OR C.PARENT_ID LIKE 'cat\_grp\_%';

-- == Module runtime: dictionaries, the admin-module root type, module A27 (table-data demo) ==
-- The pattern every admin module follows is written down in notes/module-pattern.md (ids, versions, release copies).

-- ---------------------------------------------------------------------------------------------------
-- Dictionaries the pages use (/servlet/DictAction; format="<ENUM_NO>"). IS_CACHE 1 = served from the EnumHelper
-- cache; IS_DYNAMIC 1 = items from DYNAMIC_VALUE ([{"sql_id":..}] of T_BASE_ENUM_SQL), named by DYNAMIC_ENUM_NAME/VALUE.
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_ENUM_SORT (SORT_ID, SORT_NAME, IS_SHOW, ORDERLINE, MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('enum_sort_plat', '平台字典', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_ENUM_TYPE (ENUM_ID, ENUM_NO, ENUM_NAME, SORT_ID, IS_SYSTEM, IS_DYNAMIC, DYNAMIC_TYPE, DYNAMIC_VALUE, DYNAMIC_ENUM_NAME,
	DYNAMIC_ENUM_VALUE, IS_CACHE, UPDATE_TIME, MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_yes_no', 'YES_NO', '是否', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_user_state', 'USER_STATE', '用户状态', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '0', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_login_log_type', 'LOGIN_LOG_TYPE', '登录日志类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_module_type', 'MODULE_TYPE', '模块类型', 'enum_sort_plat', '1', '1', '1', '[{"sql_id":"enum_sql_module_type"}]',
	'module_type_name', 'module_type_id', '0', 0, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_ENUM_VALUE (ITEM_ID, ENUM_ID, ITEM_NAME, ITEM_VALUE, STATUS, ORDERLINE, MERCHANT_NO, CREATED_BY, CREATED_DATE,
	MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_yes_no_0', 'enum_yes_no', '否', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_yes_no_1', 'enum_yes_no', '是', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_user_state_0', 'enum_user_state', '无效', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_user_state_1', 'enum_user_state', '正常', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_user_state_2', 'enum_user_state', '锁定', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_user_state_3', 'enum_user_state', '注销', '3', '1', 4, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_login_log_type_0', 'enum_login_log_type', '密码错误', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_login_log_type_1', 'enum_login_log_type', '登录成功', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_login_log_type_2', 'enum_login_log_type', '账号不可用', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- the module types below a parent (business parameter parent_id), or all of them
INSERT INTO T_BASE_ENUM_SQL (SQL_ID, ENUM_ID, DATASOURCE, SQL_TYPE, SQL_VALUE, RESULT_TYPE, MERCHANT_NO, CREATE_BY, CREATE_DATE, MODIFIED_BY,
	MODIFIED_DATE) VALUES
('enum_sql_module_type', 'enum_module_type', 'plat', '0',
'<select>select module_type_id, module_type_name from t_base_module_type
<where><if test="parent_id != null and parent_id != ''''">parent_id = #{parent_id}</if></where>
order by module_type_no</select>', '1', 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------------
-- Root module type of the platform's own admin modules: each admin area adds its own type below it
-- (module folder .../module_view/{snapshot|release}/<area type no>/plat/<module no>/).
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_plat', 'plat', '平台管理', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------------
-- A27 table-data demo (root.test.* actions on T_BASE_USER_LOGIN_LOG): the template of every admin module
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_a27', 'test', '示例', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_a27', 'm_a27', '表数据示例', '登录日志表的增删改查与树数据示例(root.test)', 'mt_a27', 'ver_a27_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_a27_0', 'mod_a27', 'm_a27', '表数据示例', 'mt_a27', 101, '0', NULL, NULL, NULL, NULL),
('ver_a27_1', 'mod_a27', 'm_a27', '表数据示例', 'mt_a27', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_a27_query', 'mod_a27', 'query_table_data', '查询', '2', '[{"func_impl":"root.test.QueryTableDataAction"}]', '按log_id查询一条',
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_a27_insert', 'mod_a27', 'insert_table_data', '新增', '2', '[{"func_impl":"root.test.InsertTableDataAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_a27_update', 'mod_a27', 'update_table_data', '修改', '2', '[{"func_impl":"root.test.UpdateTableDataAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_a27_delete', 'mod_a27', 'delete_table_data', '删除', '2', '[{"func_impl":"root.test.DeleteTableDataAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_a27_tree', 'mod_a27', 'get_tree_node_data', '栏目树', '2', '[{"func_impl":"root.test.GetTreeNodeDataAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_a27_tree_select', 'mod_a27', 'get_tree_select', '字典树', '2', '[{"func_impl":"root.test.GetTreeSelectAtion"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_a27', 'mod_a27', 'index', '表数据示例', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="表数据示例">
<h3>表数据示例(T_BASE_USER_LOGIN_LOG)</h3>
<TK:form id="a27_query">
  <TK:textbox name="log_id" displayName="日志编号"/>
  <TK:button displayName="查询" action="query" grid="a27_grid"/>
</TK:form>
<TK:datagrid id="a27_grid" eventNo="query_table_data" pagination="false">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="a27_form"><TK:property eventNo="insert_table_data"/></TK:button>
    <TK:button displayName="修改" action="edit" form="a27_form"><TK:property eventNo="update_table_data"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的记录?"><TK:property eventNo="delete_table_data"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_table_data"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="log_id" displayName="日志编号"/>
    <TK:field field="login_id" displayName="登录账号"/>
    <TK:field field="source_ip" displayName="来源IP"/>
    <TK:field field="type" displayName="类型" dataType="select" format="LOGIN_LOG_TYPE"/>
    <TK:field field="create_date" displayName="时间"/>
    <TK:field field="event_desc" displayName="说明"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="a27_form" eventNo="insert_table_data" refresh="a27_grid">
  <TK:hidden name="log_id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="source_ip" displayName="来源IP" required="required"/>
      <TK:textbox name="type" displayName="类型" dataType="select" format="LOGIN_LOG_TYPE"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="create_date" displayName="时间"/>
      <TK:textbox name="event_desc" displayName="说明"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"/>
</TK:form>
<TK:splitter>
  <TK:group displayName="栏目树"><TK:tree id="a27_catalogs" eventNo="get_tree_node_data" idField="catalog_id" pidField="parent_id" textField="text"/></TK:group>
  <TK:group displayName="字典树"><TK:tree id="a27_dicts" eventNo="get_tree_select" textField="enum_name"/></TK:group>
</TK:splitter>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- the released version 100: the working rows copied as PublishModuleAction does
INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_a27_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_a27';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_a27_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_a27';
INSERT INTO T_BASE_MODULE_SQL_RELEASE (SQL_ID, VERSION_ID, SQL_NO, MODULE_ID, EVENT_ID, DATASOURCE, SQL_TYPE, SQL_VALUE, RESULT_TYPE,
	RESULT_NUMBER, STATE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT SQL_ID, 'ver_a27_1', SQL_NO, MODULE_ID, EVENT_ID, DATASOURCE, SQL_TYPE, SQL_VALUE, RESULT_TYPE, RESULT_NUMBER, STATE, ORDERLINE,
	CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_SQL WHERE MODULE_ID = 'mod_a27';
INSERT INTO T_BASE_MODULE_SCRIPT_RELEASE (SCRIPT_ID, VERSION_ID, MODULE_ID, EVENT_ID, SCRIPT_TYPE, SCRIPT_VALUE, ORDERLINE, STATUS, CREATE_BY,
	CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT SCRIPT_ID, 'ver_a27_1', MODULE_ID, EVENT_ID, SCRIPT_TYPE, SCRIPT_VALUE, ORDERLINE, STATUS, CREATE_BY, CREATE_DATE, MODIFIED_BY,
	MODIFIED_DATE FROM T_BASE_MODULE_SCRIPT WHERE MODULE_ID = 'mod_a27';

-- menu entry: the main menu's section inserts cat_a27; binding MODULE_ID makes the menu open
-- /servlet/ModuleView?_catalog_id=cat_a27&_module_id=mod_a27&_version_type=1
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_a27' WHERE CATALOG_ID = 'cat_a27';
