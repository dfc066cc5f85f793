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
('upload_knowledge_import', 'knowledge_import', 'workplat', 'xls', 10, '1', '0',
	'knowledge_import', '', 5, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_dict_import', 'dict_import', 'workplat', 'zip', 50, '1', '0',
	'dict_import', '', 6, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('upload_module_import', 'module_import', 'workplat', 'zip', 50, '0', '0',
	'module_import', '', 7, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- == Main menu (h9): T_BASE_CATALOG, T_BASE_APP, T_BASE_CATALOG_APP ==
-- One root (PARENT_ID '0', IS_ROOT '1'), a group per part of the platform, an entry per admin area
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

-- == Files, logs and applications: C15 upload rules, C16 operation log, C17 login log, C18 IP lock log, C19 applications ==
-- One admin module per area in the pattern of notes/module-pattern.md (ids mt_cN, mod_cN, ver_cN_0/1, evt_cN_*, tpl_cN).
-- The upload rules themselves (file_upload ... module_import) are seeded above with the system parameters.
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mt_c15', 'upload', '上传配置', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c16', 'systemlog', '操作日志', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c17', 'loginlog', '登录日志', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c18', 'iplog', 'IP锁定日志', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c19', 'app', '应用管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mod_c15', 'm_c15', '上传配置', '上传规则(T_BASE_UPLOAD_MANAGE)的增删改查', 'mt_c15', 'ver_c15_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c16', 'm_c16', '操作日志', '系统操作日志(T_BASE_LOG)的查询、查看与删除', 'mt_c16', 'ver_c16_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c17', 'm_c17', '登录日志', '用户登录日志(T_BASE_USER_LOGIN_LOG)的查询', 'mt_c17', 'ver_c17_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c18', 'm_c18', 'IP锁定日志', 'IP错误次数(T_BASE_USER_IP_LOG)的查询与重置', 'mt_c18', 'ver_c18_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c19', 'm_c19', '应用管理', '应用(T_BASE_APP)的增删改查', 'mt_c19', 'ver_c19_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c15_0', 'mod_c15', 'm_c15', '上传配置', 'mt_c15', 101, '0', NULL, NULL, NULL, NULL),
('ver_c15_1', 'mod_c15', 'm_c15', '上传配置', 'mt_c15', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c16_0', 'mod_c16', 'm_c16', '操作日志', 'mt_c16', 101, '0', NULL, NULL, NULL, NULL),
('ver_c16_1', 'mod_c16', 'm_c16', '操作日志', 'mt_c16', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c17_0', 'mod_c17', 'm_c17', '登录日志', 'mt_c17', 101, '0', NULL, NULL, NULL, NULL),
('ver_c17_1', 'mod_c17', 'm_c17', '登录日志', 'mt_c17', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c18_0', 'mod_c18', 'm_c18', 'IP锁定日志', 'mt_c18', 101, '0', NULL, NULL, NULL, NULL),
('ver_c18_1', 'mod_c18', 'm_c18', 'IP锁定日志', 'mt_c18', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c19_0', 'mod_c19', 'm_c19', '应用管理', 'mt_c19', 101, '0', NULL, NULL, NULL, NULL),
('ver_c19_1', 'mod_c19', 'm_c19', '应用管理', 'mt_c19', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c15_query', 'mod_c15', 'query_upload_manage', '查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.upload.QueryUploadManageAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c15_info', 'mod_c15', 'query_upload_manage_info', '详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.upload.QueryUploadManageInfoAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c15_add', 'mod_c15', 'add_upload_manage', '新增', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.upload.AddUploadManageAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c15_edit', 'mod_c15', 'edit_upload_manage', '修改', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.upload.EditUploadManageAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c15_delete', 'mod_c15', 'delete_upload_manage', '删除', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.upload.DeleteUploadManageAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c16_query', 'mod_c16', 'query_system_log', '查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.systemLog.QuerySystemLogAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c16_content', 'mod_c16', 'query_system_log_content', '查看内容', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.systemLog.QuerySystemLogContent"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c16_delete', 'mod_c16', 'delete_system_log', '删除', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.systemLog.DeleteSystemLog"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c16_delete_all', 'mod_c16', 'delete_all_system_log', '全部删除', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.systemLog.DeleteAllSystemLog"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c17_query', 'mod_c17', 'query_user_login', '查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.userLogin.QueryUserLoginAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c18_query', 'mod_c18', 'query_user_ip_log', '查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.userIpLog.QueryUserIpLogAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c18_reset', 'mod_c18', 'edit_user_ip_log', '重置', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.userIpLog.EditUserIpLogAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c19_query', 'mod_c19', 'query_app_list', '查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.app.QueryAppList"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c19_add', 'mod_c19', 'add_app_manage', '新增', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.app.AddAppManage"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c19_update', 'mod_c19', 'update_app_manage', '修改', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.app.UpdateAppManage"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c19_delete', 'mod_c19', 'delete_app_manage', '删除', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.app.DeleteAppManage"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c15', 'mod_c15', 'index', '上传配置', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="上传配置">
<h3>上传配置</h3>
<TK:form id="c15_query">
  <TK:textbox name="key" displayName="业务编号"/>
  <TK:button displayName="查询" action="query" grid="c15_grid"/>
</TK:form>
<TK:datagrid id="c15_grid" eventNo="query_upload_manage">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c15_form"><TK:property eventNo="add_upload_manage"/></TK:button>
    <TK:button displayName="修改" onclick="c15Edit()"><TK:property eventNo="edit_upload_manage"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的上传规则?"><TK:property eventNo="delete_upload_manage"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_upload_manage"/></TK:button>
    <button type="button" onclick="c15Try()">上传测试</button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="business_code" displayName="业务编号"/>
    <TK:field field="product_code" displayName="产品编号"/>
    <TK:field field="ext_name" displayName="允许的扩展名"/>
    <TK:field field="file_size" displayName="大小上限(M)"/>
    <TK:field field="is_safe" displayName="安全目录" dataType="select" format="YES_NO"/>
    <TK:field field="is_download" displayName="允许下载" dataType="select" format="YES_NO"/>
    <TK:field field="directory" displayName="目录"/>
    <TK:field field="service_address" displayName="文件服务地址"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c15_form" eventNo="add_upload_manage" refresh="c15_grid">
  <TK:hidden name="business_id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="business_code" displayName="业务编号" required="required"/>
      <TK:textbox name="product_code" displayName="产品编号"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="ext_name" displayName="允许的扩展名(以|分隔)" required="required"/>
      <TK:textbox name="file_size" displayName="大小上限(M)" type="number" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="is_safe" displayName="安全目录" dataType="select" format="YES_NO"/>
      <TK:textbox name="is_download" displayName="允许下载" dataType="select" format="YES_NO"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="directory" displayName="目录"/>
      <TK:textbox name="service_address" displayName="文件服务地址"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="orderline" displayName="排序"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"/>
</TK:form>
<script type="text/javascript"><![CDATA[
// Edit: the whole rule (with its order) from the detail event goes into the form, whose Save then edits.
function c15Edit() {
    var row = WP.selectedRow("c15_grid");
    if (!row) {
        alert("请先选择一行");
        return;
    }
    WP.call("query_upload_manage_info", {business_id: row.business_id}, function (ans) {
        WP.clearForm("c15_form");
        WP.fillForm("c15_form", WP.rows(ans)[0] || {});
        WP.forms.c15_form.event = "edit_upload_manage";
    });
}
// Tries the selected rule in the upload manager page (/servlet/UploadAction).
function c15Try() {
    var row = WP.selectedRow("c15_grid");
    if (!row) {
        alert("请先选择一行");
        return;
    }
    window.open(WP.ctx + "/servlet/UploadAction?business_code=" + encodeURIComponent(row.business_code), "wp_upload",
        "width=720,height=480");
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c16', 'mod_c16', 'index', '操作日志', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="操作日志">
<h3>系统操作日志</h3>
<TK:form id="c16_query">
  <TK:textbox name="login_id" displayName="登录账号"/>
  <TK:textbox name="query_event_no" displayName="事件编号"/>
  <TK:button displayName="查询" action="query" grid="c16_grid"/>
</TK:form>
<TK:datagrid id="c16_grid" eventNo="query_system_log">
  <TK:toolbar>
    <TK:button displayName="查看内容" onclick="c16Content()"><TK:property eventNo="query_system_log_content"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的日志?"><TK:property eventNo="delete_system_log"/></TK:button>
    <TK:button displayName="全部删除" needRow="false" confirm="确定删除全部操作日志?"><TK:property eventNo="delete_all_system_log"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_system_log"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="create_date" displayName="时间"/>
    <TK:field field="login_id" displayName="登录账号"/>
    <TK:field field="source_ip" displayName="来源IP"/>
    <TK:field field="name" displayName="栏目"/>
    <TK:field field="event_no" displayName="事件编号"/>
    <TK:field field="error_no" displayName="错误号"/>
    <TK:field field="run_time" displayName="耗时(毫秒)"/>
  </TK:fields>
</TK:datagrid>
<h4>日志内容</h4>
<p>参数: <span id="c16_param"></span></p>
<p>错误: <span id="c16_error"></span></p>
<script type="text/javascript"><![CDATA[
// Shows the parameters and the error message of the selected log.
function c16Content() {
    var row = WP.selectedRow("c16_grid");
    if (!row) {
        alert("请先选择一行");
        return;
    }
    WP.call("query_system_log_content", {log_id: row.log_id}, function (ans) {
        var c = WP.rows(ans)[0] || {};
        $("#c16_param").text(c.param_content || "");
        $("#c16_error").text(c.error_message || "");
    });
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c17', 'mod_c17', 'index', '登录日志', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="登录日志">
<h3>用户登录日志</h3>
<TK:form id="c17_query">
  <TK:textbox name="login_id" displayName="登录账号"/>
  <TK:button displayName="查询" action="query" grid="c17_grid"/>
</TK:form>
<TK:datagrid id="c17_grid" eventNo="query_user_login">
  <TK:toolbar>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_user_login"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="create_date" displayName="时间"/>
    <TK:field field="login_id" displayName="登录账号"/>
    <TK:field field="source_ip" displayName="来源IP"/>
    <TK:field field="type" displayName="类型" dataType="select" format="LOGIN_LOG_TYPE"/>
    <TK:field field="event_desc" displayName="说明"/>
  </TK:fields>
</TK:datagrid>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c18', 'mod_c18', 'index', 'IP锁定日志', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="IP锁定日志">
<h3>IP锁定日志</h3>
<p>密码错误的次数按IP和日期累计(登录安全参数 isLoginIpMaxNum); 重置把次数清零。</p>
<TK:form id="c18_query">
  <TK:textbox name="ip" displayName="IP"/>
  <TK:button displayName="查询" action="query" grid="c18_grid"/>
</TK:form>
<TK:datagrid id="c18_grid" eventNo="query_user_ip_log">
  <TK:toolbar>
    <TK:button displayName="重置" confirm="确定把选中IP的错误次数清零?"><TK:property eventNo="edit_user_ip_log"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_user_ip_log"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="ip" displayName="IP"/>
    <TK:field field="error_num" displayName="错误次数"/>
    <TK:field field="last_record_time" displayName="最后记录时间"/>
    <TK:field field="type" displayName="类型"/>
    <TK:field field="ip_status" displayName="状态"/>
  </TK:fields>
</TK:datagrid>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c19', 'mod_c19', 'index', '应用管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="应用管理">
<h3>应用管理</h3>
<TK:form id="c19_query">
  <TK:textbox name="app_name" displayName="应用名称"/>
  <TK:button displayName="查询" action="query" grid="c19_grid"/>
</TK:form>
<TK:datagrid id="c19_grid" eventNo="query_app_list">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c19_form"><TK:property eventNo="add_app_manage"/></TK:button>
    <TK:button displayName="修改" action="edit" form="c19_form"><TK:property eventNo="update_app_manage"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的应用?"><TK:property eventNo="delete_app_manage"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_app_list"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="app_id" displayName="应用编号"/>
    <TK:field field="app_name" displayName="应用名称"/>
    <TK:field field="create_date" displayName="创建时间"/>
    <TK:field field="modified_date" displayName="修改时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c19_form" eventNo="add_app_manage" refresh="c19_grid">
  <TK:hidden name="id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="app_id" displayName="应用编号" required="required"/>
      <TK:textbox name="app_name" displayName="应用名称" required="required"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"/>
</TK:form>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- the released version 100 of each: the working rows copied as PublishModuleAction does (these modules have no SQL or scripts)
INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE
FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID IN ('mod_c15', 'mod_c16', 'mod_c17', 'mod_c18', 'mod_c19');
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE
FROM T_BASE_MODULE_EVENT WHERE MODULE_ID IN ('mod_c15', 'mod_c16', 'mod_c17', 'mod_c18', 'mod_c19');

-- menu entries (inserted by the main menu's section): /servlet/ModuleView?_catalog_id=cat_cN&_module_id=mod_cN&_version_type=1
UPDATE T_BASE_CATALOG SET MODULE_ID = CONCAT('mod_', SUBSTRING(CATALOG_ID, 5))
WHERE CATALOG_ID IN ('cat_c15', 'cat_c16', 'cat_c17', 'cat_c18', 'cat_c19');

-- == Knowledge base and other content: modules C30-C35, dictionaries KNOWLEDGE_TYPE, KNOWLEDGE_STATE ==
-- Six admin modules in the pattern of notes/module-pattern.md (A27), one page each, bound to cat_c30 ... cat_c35.
INSERT INTO T_BASE_ENUM_TYPE (ENUM_ID, ENUM_NO, ENUM_NAME, SORT_ID, IS_SYSTEM, IS_DYNAMIC, DYNAMIC_TYPE, DYNAMIC_VALUE, DYNAMIC_ENUM_NAME,
	DYNAMIC_ENUM_VALUE, IS_CACHE, UPDATE_TIME, MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_knowledge_type', 'KNOWLEDGE_TYPE', '知识分类', 'enum_sort_plat', '1', '1', '1', '[{"sql_id":"enum_sql_knowledge_type"}]',
	'name', 'id', '0', 0, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_knowledge_state', 'KNOWLEDGE_STATE', '知识审核状态', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');
INSERT INTO T_BASE_ENUM_VALUE (ITEM_ID, ENUM_ID, ITEM_NAME, ITEM_VALUE, STATUS, ORDERLINE, MERCHANT_NO, CREATED_BY, CREATED_DATE,
	MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_knowledge_state_0', 'enum_knowledge_state', '待审核', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_knowledge_state_1', 'enum_knowledge_state', '审核通过', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_knowledge_state_2', 'enum_knowledge_state', '审核不通过', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');
INSERT INTO T_BASE_ENUM_SQL (SQL_ID, ENUM_ID, DATASOURCE, SQL_TYPE, SQL_VALUE, RESULT_TYPE, MERCHANT_NO, CREATE_BY, CREATE_DATE, MODIFIED_BY,
	MODIFIED_DATE) VALUES
('enum_sql_knowledge_type', 'enum_knowledge_type', 'plat', '0', '<select>select id, name from t_pub_knowledge_type order by route</select>', '1',
	'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mt_c30', 'knowledge', '知识库', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c31', 'knowledge_check', '知识审核', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c32', 'subrevy', '问卷清理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c33', 'calendar', '交易日历', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c34', 'agreeVersion', '协议版本', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c35', 'demo', '图表示例', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mod_c30', 'm_c30', '知识库', '知识分类树、知识的增删改查、发布与.xls导入', 'mt_c30', 'ver_c30_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c31', 'm_c31', '知识审核', '待审核知识的查询与审核', 'mt_c31', 'ver_c31_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c32', 'm_c32', '问卷清理', '删除问卷主题与问题', 'mt_c32', 'ver_c32_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c33', 'm_c33', '交易日历', '按年维护交易日与非交易日', 'mt_c33', 'ver_c33_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c34', 'm_c34', '协议版本', '新增协议版本(内容摘要SM3或MD5)', 'mt_c34', 'ver_c34_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c35', 'm_c35', '图表示例', '图表组件的示例数据', 'mt_c35', 'ver_c35_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE)
SELECT CONCAT('ver_', SUBSTRING(MODULE_ID, 5), V.SUFFIX), MODULE_ID, MODULE_NO, NAME, MODULE_TYPE_ID, V.VERSION, V.VERSION_TYPE, V.UPDATE_CONTENT,
	V.REMARKS, V.PUBLISH_BY, V.PUBLISH_DATE
FROM T_BASE_MODULE, (SELECT '_0' SUFFIX, 101 VERSION, '0' VERSION_TYPE, NULL UPDATE_CONTENT, NULL REMARKS, NULL PUBLISH_BY, NULL PUBLISH_DATE
	UNION ALL SELECT '_1', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00') V
WHERE MODULE_ID IN ('mod_c30', 'mod_c31', 'mod_c32', 'mod_c33', 'mod_c34', 'mod_c35');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, '2', CONCAT('[{"func_impl":"com.jalvirex.workplat.event.action.impl.', FUNC_IMPL, '"}]'), NULL,
	'0', '1', '0', NULL, ORDERLINE, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00' FROM (
SELECT 'evt_c30_type_tree' EVENT_ID, 'mod_c30' MODULE_ID, 'query_knowledge_type_tree' EVENT_NO, '分类树' EVENT_NAME,
	'knowledge.QueryKnowledgeTypeTree' FUNC_IMPL, 1 ORDERLINE
UNION ALL SELECT 'evt_c30_type', 'mod_c30', 'query_knowledge_type', '查询分类', 'knowledge.QueryKnowledgeTypeById', 2
UNION ALL SELECT 'evt_c30_type_add', 'mod_c30', 'add_knowledge_type', '新增分类', 'knowledge.AddKnowledgeTypeAction', 3
UNION ALL SELECT 'evt_c30_type_edit', 'mod_c30', 'edit_knowledge_type', '修改分类', 'knowledge.EditKnowledgeTypeAction', 4
UNION ALL SELECT 'evt_c30_type_del', 'mod_c30', 'del_knowledge_type', '删除分类', 'knowledge.DeleteKnowledgeTypeAction', 5
UNION ALL SELECT 'evt_c30_query', 'mod_c30', 'query_knowledge', '查询知识', 'knowledge.QueryKnowledgeDbPage', 6
UNION ALL SELECT 'evt_c30_add', 'mod_c30', 'add_knowledge', '新增知识', 'knowledge.AddKnowledgeAction', 7
UNION ALL SELECT 'evt_c30_edit', 'mod_c30', 'edit_knowledge', '修改知识', 'knowledge.EditKnowledgeAction', 8
UNION ALL SELECT 'evt_c30_accept', 'mod_c30', 'edit_knowledge_accept', '发布设置', 'knowledge.EditKnowledgeIsAccept', 9
UNION ALL SELECT 'evt_c30_del', 'mod_c30', 'del_knowledge', '删除知识', 'knowledge.DeleteKnowledgeAction', 10
UNION ALL SELECT 'evt_c30_import', 'mod_c30', 'import_knowledge', '导入知识', 'knowledge.ImportKnowledgeAction', 11
UNION ALL SELECT 'evt_c31_query', 'mod_c31', 'query_knowledge_check', '查询待审核', 'knowledge_check.QueryKnowledgeCheckDBPage', 1
UNION ALL SELECT 'evt_c31_state', 'mod_c31', 'edit_knowledge_state', '审核', 'knowledge_check.EditKnowledgeSataeAction', 2
UNION ALL SELECT 'evt_c32_subject', 'mod_c32', 'del_subject', '删除主题', 'subrevy.DeleteSubjectAction', 1
UNION ALL SELECT 'evt_c32_question', 'mod_c32', 'del_question', '删除问题', 'subrevy.DeleteQuestionAction', 2
UNION ALL SELECT 'evt_c33_query', 'mod_c33', 'query_calendar', '查询日历', 'calendar.QueryCalendarAction', 1
UNION ALL SELECT 'evt_c33_add', 'mod_c33', 'add_calendar', '保存日历', 'calendar.AddCalendarAction', 2
UNION ALL SELECT 'evt_c34_add', 'mod_c34', 'add_agree_version', '新增版本', 'agreeVersion.AddVersionAction', 1
UNION ALL SELECT 'evt_c35_chart', 'mod_c35', 'query_chart_data', '折线数据', 'demo.QueryChartDataAction', 1
UNION ALL SELECT 'evt_c35_pie', 'mod_c35', 'query_pie_data', '饼图数据', 'demo.QueryPieDataAction', 2) E;

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT CONCAT('tpl_', SUBSTRING(MODULE_ID, 5)), MODULE_ID, 'index', NAME, NULL, '1', '0', '1', 'UTF-8', CONTENT, '0', NULL, '0', '0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00' FROM T_BASE_MODULE, (
SELECT 'mod_c30' ID, '<TK:page title="知识库">
<h3>知识库</h3>
<TK:splitter>
<TK:group>
  <TK:tree id="c30_types" eventNo="query_knowledge_type_tree" param="type_id" grid="c30_grid" gridParam="type_id" onNodeClick="c30ShowType">
    <TK:toolbar>
      <TK:button displayName="新增顶级分类" action="add" form="c30_type_form"><TK:property eventNo="add_knowledge_type"/></TK:button>
      <TK:button displayName="新增子分类" action="add" form="c30_type_form" fill="parent_id:id"><TK:property eventNo="add_knowledge_type"/></TK:button>
      <TK:button displayName="修改分类" action="edit" form="c30_type_form"><TK:property eventNo="edit_knowledge_type"/></TK:button>
      <TK:button displayName="删除分类" confirm="删除该分类及其下的知识?"><TK:property eventNo="del_knowledge_type"/></TK:button>
    </TK:toolbar>
  </TK:tree>
  <p id="c30_type_info"></p>
  <TK:form id="c30_type_form" eventNo="add_knowledge_type" refresh="c30_types">
    <TK:hidden name="id"/>
    <TK:hidden name="parent_id"/>
    <TK:textbox name="name" displayName="分类名称" required="required"/>
    <TK:button displayName="保存分类"/>
  </TK:form>
</TK:group>
<TK:group>
  <TK:form id="c30_query">
    <TK:textbox name="title" displayName="标题"/>
    <TK:textbox name="is_accept" displayName="已发布" dataType="select" format="YES_NO"/>
    <TK:button displayName="查询" action="query" grid="c30_grid"/>
  </TK:form>
  <TK:datagrid id="c30_grid" eventNo="query_knowledge">
    <TK:toolbar>
      <TK:button displayName="新增" action="add" form="c30_form"><TK:property eventNo="add_knowledge"/></TK:button>
      <TK:button displayName="修改" action="edit" form="c30_form"><TK:property eventNo="edit_knowledge"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的知识?"><TK:property eventNo="del_knowledge"/></TK:button>
      <TK:button displayName="发布" onclick="c30Accept(1)"><TK:property eventNo="edit_knowledge_accept"/></TK:button>
      <TK:button displayName="取消发布" onclick="c30Accept(0)"><TK:property eventNo="edit_knowledge_accept"/></TK:button>
      <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_knowledge"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="title" displayName="标题"/>
      <TK:field field="type_id" displayName="分类" dataType="select" format="KNOWLEDGE_TYPE"/>
      <TK:field field="key_content" displayName="关键词"/>
      <TK:field field="is_accept" displayName="已发布" dataType="select" format="YES_NO"/>
      <TK:field field="state" displayName="审核状态" dataType="select" format="KNOWLEDGE_STATE"/>
      <TK:field field="modified_by" displayName="修改人"/>
      <TK:field field="modified_date" displayName="修改时间"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c30_form" eventNo="add_knowledge" refresh="c30_grid">
    <TK:hidden name="id"/>
    <TK:hidden name="orderline"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="type_id" displayName="分类" dataType="select" format="KNOWLEDGE_TYPE" required="required"/>
        <TK:textbox name="title" displayName="标题" required="required"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="key_content" displayName="关键词"/>
        <TK:textbox name="is_accept" displayName="已发布" dataType="select" format="YES_NO"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="url_link" displayName="链接"/>
        <TK:textbox name="file_url" displayName="附件地址"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="content" displayName="内容" dataType="textarea" colspan="3"/>
      </TK:group>
    </TK:table>
    <TK:button displayName="保存"/>
  </TK:form>
  <TK:form id="c30_import" eventNo="import_knowledge" refresh="c30_grid,c30_types">
    <TK:upload name="file_data" displayName="导入.xls(Sheet1: 分类, 标题, 内容, 关键词)"><TK:property business_code="knowledge_import" valueField="upload_id"/></TK:upload>
    <TK:button displayName="导入"><TK:property eventNo="import_knowledge"/></TK:button>
  </TK:form>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
function c30ShowType(node) {
	WP.call("query_knowledge_type", {id: node.id}, function (ans) {
		var r = WP.rows(ans)[0] || {};
		$("#c30_type_info").text("分类: " + r.name + ", 路径: " + r.route + ", 子分类数: " + r.childrennum);
	});
}
function c30Accept(v) {
	var r = WP.selectedRow("c30_grid");
	if (!r) {
		alert("请先选择一条知识");
		return;
	}
	WP.call("edit_knowledge_accept", {id: r.id, is_accept: String(v)}, function (ans) {
		alert(ans.error_info);
		WP.refresh("c30_grid");
	});
}
]]></script>
</TK:page>' CONTENT
UNION ALL SELECT 'mod_c31', '<TK:page title="知识审核">
<h3>知识审核(待审核的知识)</h3>
<TK:form id="c31_query">
  <TK:textbox name="title" displayName="标题"/>
  <TK:textbox name="key_content" displayName="关键词"/>
  <TK:button displayName="查询" action="query" grid="c31_grid"/>
</TK:form>
<TK:datagrid id="c31_grid" eventNo="query_knowledge_check">
  <TK:toolbar>
    <TK:button displayName="审核通过" onclick="c31State(1)"><TK:property eventNo="edit_knowledge_state"/></TK:button>
    <TK:button displayName="审核不通过" onclick="c31State(2)"><TK:property eventNo="edit_knowledge_state"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="title" displayName="标题"/>
    <TK:field field="key_content" displayName="关键词"/>
    <TK:field field="content" displayName="内容"/>
    <TK:field field="is_accept" displayName="已发布" dataType="select" format="YES_NO"/>
    <TK:field field="create_by" displayName="创建人"/>
    <TK:field field="create_date" displayName="创建时间"/>
  </TK:fields>
</TK:datagrid>
<script type="text/javascript"><![CDATA[
function c31State(v) {
	var r = WP.selectedRow("c31_grid");
	if (!r) {
		alert("请先选择一条知识");
		return;
	}
	WP.call("edit_knowledge_state", {id: r.id, state: String(v)}, function (ans) {
		alert(ans.error_info);
		WP.refresh("c31_grid");
	});
}
]]></script>
</TK:page>'
UNION ALL SELECT 'mod_c32', '<TK:page title="问卷清理">
<h3>问卷清理</h3>
<TK:form id="c32_subject" eventNo="del_subject">
  <TK:textbox name="subject_id" displayName="主题ID" required="required"/>
  <TK:button displayName="删除主题" confirm="确定删除该问卷主题?"><TK:property eventNo="del_subject"/></TK:button>
</TK:form>
<TK:form id="c32_question" eventNo="del_question">
  <TK:textbox name="que_id" displayName="问题ID(多个以逗号分隔)" required="required"/>
  <TK:textbox name="name" displayName="问题名称(同样顺序)" required="required"/>
  <TK:button displayName="删除问题" confirm="确定删除这些问题?"><TK:property eventNo="del_question"/></TK:button>
</TK:form>
</TK:page>'
UNION ALL SELECT 'mod_c33', '<TK:page title="交易日历">
<h3>交易日历</h3>
<TK:form id="c33_form" eventNo="add_calendar">
  <TK:hidden name="iftradingday" value="1"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="type_id" displayName="日历类型"/>
      <TK:textbox name="year_date" displayName="年份" placeholder="2024" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="calendar" displayName="交易日;非交易日" dataType="textarea" colspan="3" placeholder="2024-01-02,2024-01-03;2024-01-01,2024-01-06"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="读取该年" onclick="c33Load()"><TK:property eventNo="query_calendar"/></TK:button>
  <TK:button displayName="保存该年"><TK:property eventNo="add_calendar"/></TK:button>
</TK:form>
<script type="text/javascript"><![CDATA[
function c33Load() {
	var f = WP.formData("c33_form");
	WP.call("query_calendar", {type_id: f.type_id, year_date: f.year_date}, function (ans) {
		$("#c33_form [name=calendar]").val((WP.rows(ans)[0] || {}).calendar || "");
	});
}
]]></script>
</TK:page>'
UNION ALL SELECT 'mod_c34', '<TK:page title="协议版本">
<h3>新增协议版本</h3>
<TK:form id="c34_form" eventNo="add_agree_version">
  <TK:table>
    <TK:group>
      <TK:textbox name="agree_id" displayName="协议编号" required="required"/>
      <TK:textbox name="agree_version" displayName="版本" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="agree_status" displayName="状态"/>
      <TK:textbox name="agree_brief" displayName="简介"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="is_url" displayName="外部文档" dataType="select" format="YES_NO"/>
      <TK:textbox name="doc_url" displayName="文档地址"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="agree_content" displayName="协议内容" dataType="textarea" colspan="3"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"><TK:property eventNo="add_agree_version"/></TK:button>
</TK:form>
</TK:page>'
UNION ALL SELECT 'mod_c35', '<TK:page title="图表示例">
<h3>图表示例</h3>
<TK:splitter>
  <TK:group><TK:chart id="c35_lines"><TK:property eventNo="query_chart_data" labelField="date" valueField="value"/></TK:chart></TK:group>
  <TK:group><TK:chart id="c35_pie"><TK:property eventNo="query_pie_data" labelField="text" valueField="value"/></TK:chart></TK:group>
</TK:splitter>
</TK:page>') P WHERE MODULE_ID = P.ID;

-- the released version 100 of each: the working rows copied as PublishModuleAction does (no type-1 events here)
INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE
WHERE MODULE_ID IN ('mod_c30', 'mod_c31', 'mod_c32', 'mod_c33', 'mod_c34', 'mod_c35');
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT
WHERE MODULE_ID IN ('mod_c30', 'mod_c31', 'mod_c32', 'mod_c33', 'mod_c34', 'mod_c35');

UPDATE T_BASE_CATALOG SET MODULE_ID = CONCAT('mod_', SUBSTRING(CATALOG_ID, 5))
WHERE CATALOG_ID IN ('cat_c30', 'cat_c31', 'cat_c32', 'cat_c33', 'cat_c34', 'cat_c35');

-- == Dictionaries and system parameters (C12, C13, C14) ==
-- Three admin modules in the A27 pattern (notes/module-pattern.md): C12 dictionaries (enumAction/), C13 dictionary
-- export, import and backup (enumAction/), C14 system parameters (sysparamAction/).

-- the sort tree of C12/C13 (EnumServiceImpl.queryEnumSortTree) lists the sorts with IS_SHOW '0' only
UPDATE T_BASE_ENUM_SORT SET IS_SHOW = '0' WHERE SORT_ID = 'enum_sort_plat';

-- ---------------------------------------------------------------------------------------------------
-- C12 Dictionaries
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c12', 'dict', '数据字典', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c12', 'm_c12', '数据字典', '字典分类、类型、字典项、转换值与字典SQL', 'mt_c12', 'ver_c12_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c12_0', 'mod_c12', 'm_c12', '数据字典', 'mt_c12', 101, '0', NULL, NULL, NULL, NULL),
('ver_c12_1', 'mod_c12', 'm_c12', '数据字典', 'mt_c12', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c12_tree', 'mod_c12', 'query_enums_tree', '字典树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_add_sort', 'mod_c12', 'add_enums_sort', '新增分类', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.AddEnumsSortAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_del_sort', 'mod_c12', 'delete_enums_sort', '删除分类', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.DeleteEnumsSortAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_type', 'mod_c12', 'query_enums_type', '查看类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsTypeAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_add_type', 'mod_c12', 'add_enums_type', '新增类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.AddEnumsTypeAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_edit_type', 'mod_c12', 'edit_enums_type', '修改类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.EditEnumsTypeAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_del_type', 'mod_c12', 'delete_enums_type', '删除类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.DeleteEnumsTypeAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_values', 'mod_c12', 'query_enums', '字典项列表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_value', 'mod_c12', 'query_enums_value', '查看字典项', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsValueAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_add_value', 'mod_c12', 'add_enums_value', '新增字典项', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.AddEnumsValueAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_edit_value', 'mod_c12', 'edit_enums_value', '修改字典项', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.EditEnumsValueAction"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_del_value', 'mod_c12', 'delete_enums_value', '删除字典项', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.DeleteEnumsValueAction"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_changes', 'mod_c12', 'query_enums_change', '转换值列表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsChangeAction"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_change', 'mod_c12', 'query_enums_change_value', '查看转换值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsChangeValueAction"}]', NULL,
	'0', '1', '0', NULL, 14, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_add_change', 'mod_c12', 'add_enums_change', '新增转换值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.AddEnumsChangeAction"}]', NULL,
	'0', '1', '0', NULL, 15, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_edit_change', 'mod_c12', 'edit_enums_change', '修改转换值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.EditEnumsChangeAction"}]', NULL,
	'0', '1', '0', NULL, 16, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_del_change', 'mod_c12', 'delete_enums_change', '删除转换值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.DeleteEnumsChangeAction"}]', NULL,
	'0', '1', '0', NULL, 17, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_add_sql', 'mod_c12', 'add_sql_enum', '保存字典SQL', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.AddSqlEnumAction"}]', NULL,
	'0', '1', '0', NULL, 18, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_sql', 'mod_c12', 'query_sql_enum', '查看字典SQL', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QuerySqlEnumAction"}]', NULL,
	'0', '1', '0', NULL, 19, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_dynamic', 'mod_c12', 'query_enums_dynameic', '动态字典取值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsDynameicAction"}]', NULL,
	'0', '1', '0', NULL, 20, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c12_datasource', 'mod_c12', 'get_data_source', '数据源列表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.GetDataSourceAction"}]', NULL,
	'0', '1', '0', NULL, 21, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c12', 'mod_c12', 'index', '数据字典', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="数据字典">
<h3>数据字典</h3>
<TK:splitter>
<TK:group displayName="分类与类型">
  <TK:tree id="c12_tree" eventNo="query_enums_tree" onNodeClick="c12Node">
    <TK:toolbar>
      <TK:textbox name="typeKey" displayName="类型"/>
      <TK:button displayName="查找" onclick="WP.loadTree(c12Tree)"><TK:property eventNo="query_enums_tree"/></TK:button>
    </TK:toolbar>
  </TK:tree>
  <TK:form id="c12_sort_form" eventNo="add_enums_sort" refresh="c12_tree">
    <TK:textbox name="sort_name" displayName="分类名称" required="required"/>
    <TK:select name="is_show" displayName="显示"><option value="0">显示</option><option value="1">隐藏</option></TK:select>
    <TK:button displayName="新增分类"><TK:property eventNo="add_enums_sort"/></TK:button>
  </TK:form>
  <TK:button displayName="删除分类" tree="c12_tree" confirm="确定删除所选分类?" refresh="c12_tree"><TK:property eventNo="delete_enums_sort"/></TK:button>
  <TK:button displayName="新增类型" onclick="c12NewType()"><TK:property eventNo="add_enums_type"/></TK:button>
  <TK:button displayName="删除类型" tree="c12_tree" confirm="确定删除所选字典类型?" refresh="c12_tree"><TK:property eventNo="delete_enums_type"/></TK:button>
</TK:group>
<TK:group displayName="字典类型">
  <TK:form id="c12_type_form" eventNo="add_enums_type" refresh="c12_tree">
    <TK:hidden name="id"/>
    <TK:hidden name="sql_id"/>
    <TK:hidden name="sql_type" value="0"/>
    <TK:hidden name="result_type" value="1"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="enum_no" displayName="英文名称" required="required"/>
        <TK:textbox name="enum_name" displayName="中文名称"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="is_system" displayName="系统字典" dataType="select" format="YES_NO"/>
        <TK:textbox name="is_cache" displayName="缓存" dataType="select" format="YES_NO"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="is_dynamic" displayName="动态字典" dataType="select" format="YES_NO"/>
        <TK:select name="dynamic_type" displayName="取值方式"><option value="1">SQL查询</option><option value="0">BUS功能</option><option value="2">Java实现类</option><option value="3">存储过程</option></TK:select>
      </TK:group>
      <TK:group>
        <TK:textbox name="dynamic_enum_name" displayName="名称字段"/>
        <TK:textbox name="dynamic_enum_value" displayName="值字段"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="bus_key" displayName="BUS KEY"/>
        <TK:textbox name="func_no" displayName="BUS功能号"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="func_impl" displayName="实现类"/>
        <TK:textbox name="proc_id" displayName="存储过程"/>
      </TK:group>
      <TK:group>
        <TK:select name="datasource" displayName="SQL数据源"><option value="">默认数据源</option></TK:select>
        <TK:textbox name="sql_value" displayName="字典SQL" dataType="textarea" rows="4" cols="50"/>
      </TK:group>
    </TK:table>
    <TK:button displayName="保存类型" onclick="c12SaveType()"><TK:property eventNo="edit_enums_type"/></TK:button>
  </TK:form>
  <TK:datagrid id="c12_values" eventNo="query_enums" autoLoad="false" pageSize="10" onRowClick="c12Item">
    <TK:toolbar>
      <TK:button displayName="新增" action="add" form="c12_value_form"><TK:property eventNo="add_enums_value"/></TK:button>
      <TK:button displayName="修改" onclick="c12EditValue()"><TK:property eventNo="edit_enums_value"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的字典项?"><TK:property eventNo="delete_enums_value"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="item_name" displayName="名称"/>
      <TK:field field="item_value" displayName="值"/>
      <TK:field field="orderline" displayName="排序"/>
      <TK:field field="status" displayName="启用" dataType="select" format="YES_NO"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c12_value_form" eventNo="add_enums_value" refresh="c12_values">
    <TK:hidden name="id"/>
    <TK:hidden name="enum_id"/>
    <TK:textbox name="item_name" displayName="名称" required="required"/>
    <TK:textbox name="item_value" displayName="值" required="required"/>
    <TK:textbox name="orderline" displayName="排序"/>
    <TK:textbox name="status" displayName="启用" dataType="select" format="YES_NO"/>
    <TK:button displayName="保存字典项"/>
  </TK:form>
  <TK:datagrid id="c12_changes" eventNo="query_enums_change" autoLoad="false" pageSize="10">
    <TK:toolbar>
      <TK:button displayName="新增" action="add" form="c12_change_form"><TK:property eventNo="add_enums_change"/></TK:button>
      <TK:button displayName="修改" form="c12_change_form" onclick="c12EditChange(this)"><TK:property eventNo="edit_enums_change"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的转换值?"><TK:property eventNo="delete_enums_change"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="change_plat" displayName="转换平台"/>
      <TK:field field="change_value" displayName="转换值"/>
      <TK:field field="state" displayName="启用" dataType="select" format="YES_NO"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c12_change_form" eventNo="add_enums_change" refresh="c12_changes">
    <TK:hidden name="exchange_id"/>
    <TK:hidden name="item_id"/>
    <TK:textbox name="change_plat" displayName="转换平台" required="required"/>
    <TK:textbox name="change_value" displayName="转换值" required="required"/>
    <TK:textbox name="state" displayName="启用" dataType="select" format="YES_NO"/>
    <TK:button displayName="保存转换值"/>
  </TK:form>
  <TK:datagrid id="c12_dynamic" eventNo="query_enums_dynameic" autoLoad="false" pagination="false">
    <TK:fields>
      <TK:field field="item_name" displayName="动态字典项"/>
      <TK:field field="item_value" displayName="值"/>
    </TK:fields>
  </TK:datagrid>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
var c12Tree = "c12_tree";
function c12Field(form, name) {
  return $("#" + form).find("[name=" + name + "]");
}
function c12Default(form, name, value) {
  c12Field(form, name).data("wpDefault", value).val(value);
}
/* a type node: its form (edit), SQL, items and, when dynamic, its items as run */
function c12Node(node) {
  if (node.type !== "T") {
    return;
  }
  WP.call("query_enums_type", {id: node.id}, function (ans) {
    var row = WP.rows(ans)[0] || {};
    WP.clearForm("c12_type_form");
    WP.fillForm("c12_type_form", row, true);
    c12Field("c12_type_form", "id").val(node.id);
    WP.forms.c12_type_form.event = "edit_enums_type";
    if (row.sql_id) {
      WP.call("query_sql_enum", {sql_id: row.sql_id.split(",")[0]}, function (s) {
        WP.fillForm("c12_type_form", WP.rows(s)[0] || {}, true);
      });
    }
  });
  c12Default("c12_value_form", "enum_id", node.id);
  WP.loadGrid("c12_values", 1, {id: node.id, isPage: "true"});
  $("#c12_changes tbody, #c12_dynamic tbody").empty();
  if (node.is_dynamic === "1") {
    WP.loadGrid("c12_dynamic", 1, {dictId: node.id});
  }
}
function c12NewType() {
  var node = WP.selectedNode("c12_tree");
  if (!node) {
    alert("请先选择字典分类");
    return;
  }
  WP.clearForm("c12_type_form");
  c12Field("c12_type_form", "id").val(node.type === "S" ? node.id : node.pid);
  WP.forms.c12_type_form.event = "add_enums_type";
}
/* a dynamic SQL dictionary saves its SQL first and the type then links it by sql_id */
function c12SaveType() {
  var t = WP.formData("c12_type_form");
  if (t.is_dynamic === "1" && t.dynamic_type === "1" && t.sql_value) {
    WP.call("add_sql_enum", t, function (ans) {
      c12Field("c12_type_form", "sql_id").val(WP.rows(ans)[0].sql_id);
      WP.submitForm("c12_type_form");
    });
  } else {
    WP.submitForm("c12_type_form");
  }
}
/* edit the selected item as stored (the edit takes its item_id as id) */
function c12EditValue() {
  var row = WP.selectedRow("c12_values");
  if (!row) {
    alert("请先选择字典项");
    return;
  }
  WP.call("query_enums_value", {id: row.item_id}, function (ans) {
    var r = WP.rows(ans)[0] || {};
    WP.clearForm("c12_value_form");
    WP.fillForm("c12_value_form", $.extend({id: r.item_id}, r), true);
    WP.forms.c12_value_form.event = "edit_enums_value";
  });
}
function c12EditChange(btn) {
  WP.editBy(btn, "query_enums_change_value", "exchange_id");
}
/* an item row: its conversion values */
function c12Item(row) {
  c12Default("c12_change_form", "item_id", row.item_id);
  WP.loadGrid("c12_changes", 1, {item_id: row.item_id});
}
$(function () {
  WP.call("get_data_source", {}, function (ans) {
    $.each(WP.rows(ans), function (i, r) {
      $("<option/>").val(r.param_item_value).text(r.param_item_description).appendTo(c12Field("c12_type_form", "datasource"));
    });
  });
});
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c12_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c12';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c12_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c12';

UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c12' WHERE CATALOG_ID = 'cat_c12';

-- ---------------------------------------------------------------------------------------------------
-- C13 Dictionary export, import and backup (the import takes zips uploaded with business code dict_import)
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c13', 'dictport', '字典导入导出', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c13', 'm_c13', '字典导入导出', '按分类、字典或模块导出字典压缩包，导入与备份', 'mt_c13', 'ver_c13_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c13_0', 'mod_c13', 'm_c13', '字典导入导出', 'mt_c13', 101, '0', NULL, NULL, NULL, NULL),
('ver_c13_1', 'mod_c13', 'm_c13', '字典导入导出', 'mt_c13', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c13_tree', 'mod_c13', 'query_enums_tree', '字典树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.QueryEnumsTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c13_export', 'mod_c13', 'export_dict', '导出字典', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.ExportDictAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c13_import', 'mod_c13', 'import_dict', '导入字典', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.ImportDictAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c13_backup', 'mod_c13', 'backup_dict', '备份字典', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.enumAction.BackupDictAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c13', 'mod_c13', 'index', '字典导入导出', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="字典导入导出">
<h3>字典导入导出</h3>
<TK:splitter>
<TK:group displayName="字典分类与类型">
  <TK:tree id="c13_tree" eventNo="query_enums_tree" onNodeClick="c13Node"/>
</TK:group>
<TK:group displayName="导出、导入与备份">
  <TK:fieldset displayName="导出">
    <TK:button displayName="导出所选分类或字典" onclick="c13Export()"><TK:property eventNo="export_dict"/></TK:button>
    <TK:form id="c13_module_form">
      <TK:textbox name="module_id" displayName="模块ID(多个以逗号分隔)"/>
      <TK:button displayName="导出模块用到的字典" onclick="c13Export(true)"><TK:property eventNo="export_dict"/></TK:button>
    </TK:form>
  </TK:fieldset>
  <TK:fieldset displayName="导入">
    <TK:form id="c13_import_form" eventNo="import_dict">
      <TK:table>
        <TK:group><TK:upload name="dict_url" displayName="字典压缩包(zip)"><TK:property business_code="dict_import" valueField="file_path"/></TK:upload></TK:group>
        <TK:group><TK:select name="dict_type" displayName="导入范围"><option value="1">全部字典</option><option value="2">仅所选分类的字典</option></TK:select></TK:group>
        <TK:group><TK:textbox name="dict_sort" displayName="分类ID" readonly="readonly"/></TK:group>
      </TK:table>
      <TK:button displayName="导入"><TK:property eventNo="import_dict"/></TK:button>
    </TK:form>
  </TK:fieldset>
  <TK:fieldset displayName="备份">
    <TK:button displayName="备份全部字典" needRow="false" confirm="备份全部字典到服务器?"><TK:property eventNo="backup_dict"/></TK:button>
  </TK:fieldset>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
function c13Node(node) {
  if (node.type === "S") {
    $("#c13_import_form").find("[name=dict_sort]").val(node.id);
  }
}
/* the zip of the selected sort or dictionary, or of the dictionaries the named modules use */
function c13Export(byModule) {
  if (byModule) {
    var ids = $("#c13_module_form").find("[name=module_id]").val();
    if (!ids) {
      alert("请输入模块ID");
      return;
    }
    WP.download("export_dict", {module_id: ids});
    return;
  }
  var node = WP.selectedNode("c13_tree");
  if (!node) {
    alert("请先选择字典分类或字典");
    return;
  }
  WP.download("export_dict", node.type === "S" ? {sort_id: node.id} : {id: node.id});
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c13_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c13';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c13_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c13';

UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c13' WHERE CATALOG_ID = 'cat_c13';

-- ---------------------------------------------------------------------------------------------------
-- C14 System parameters (values with IS_ENCRYPT 1 are stored encrypted and shown as ******)
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c14', 'sysparam', '系统参数', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c14', 'm_c14', '系统参数', '系统参数类型与参数值', 'mt_c14', 'ver_c14_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c14_0', 'mod_c14', 'm_c14', '系统参数', 'mt_c14', 101, '0', NULL, NULL, NULL, NULL),
('ver_c14_1', 'mod_c14', 'm_c14', '系统参数', 'mt_c14', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c14_types', 'mod_c14', 'query_sys_param_type', '参数类型列表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.QuerySysParamTypeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_type', 'mod_c14', 'query_sys_param_type_data', '查看参数类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.QuerySysParamTypeDataAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_add_type', 'mod_c14', 'add_sys_param_type', '新增参数类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.AddSysParamTypeAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_edit_type', 'mod_c14', 'edit_sys_param_type', '修改参数类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.EditSysParamTypeAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_del_type', 'mod_c14', 'delete_sys_param_type', '删除参数类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.DeleteSysParamTypeAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_values', 'mod_c14', 'query_sys_param_value', '参数值列表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.QuerySysParamValueAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_value', 'mod_c14', 'query_sys_param_value_data', '查看参数值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.QuerySysParamValueDataAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_add_value', 'mod_c14', 'add_sys_param_value', '新增参数值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.AddSysParamValueAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_edit_value', 'mod_c14', 'edit_sys_param_value', '修改参数值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.EditSysParamValueAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c14_del_value', 'mod_c14', 'delete_sys_param_value', '删除参数值', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.sysparamAction.DeleteSysParamValueAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c14', 'mod_c14', 'index', '系统参数', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="系统参数">
<h3>系统参数</h3>
<TK:splitter>
<TK:group displayName="参数类型">
  <TK:tree id="c14_types" eventNo="query_sys_param_type" textField="param_name" grid="c14_values" gridParam="param_no" onNodeClick="c14Node">
    <TK:toolbar>
      <TK:textbox name="name" displayName="名称"/>
      <TK:button displayName="查找" onclick="WP.loadTree(c14Tree)"><TK:property eventNo="query_sys_param_type"/></TK:button>
    </TK:toolbar>
  </TK:tree>
  <TK:button displayName="新增类型" action="add" form="c14_type_form"><TK:property eventNo="add_sys_param_type"/></TK:button>
  <TK:button displayName="修改类型" tree="c14_types" form="c14_type_form" onclick="c14Edit(this)"><TK:property eventNo="edit_sys_param_type"/></TK:button>
  <TK:button displayName="删除类型" tree="c14_types" confirm="确定删除所选参数类型?" refresh="c14_types"><TK:property eventNo="delete_sys_param_type"/></TK:button>
  <TK:form id="c14_type_form" eventNo="add_sys_param_type" refresh="c14_types">
    <TK:hidden name="id"/>
    <TK:textbox name="param_no" displayName="类型编号" required="required"/>
    <TK:textbox name="param_name" displayName="类型名称" required="required"/>
    <TK:button displayName="保存类型"/>
  </TK:form>
</TK:group>
<TK:group displayName="参数值">
  <TK:form id="c14_query">
    <TK:textbox name="key" displayName="关键字"/>
    <TK:button displayName="查询" action="query" grid="c14_values"/>
  </TK:form>
  <TK:datagrid id="c14_values" eventNo="query_sys_param_value" autoLoad="false">
    <TK:toolbar>
      <TK:button displayName="新增" action="add" form="c14_value_form"><TK:property eventNo="add_sys_param_value"/></TK:button>
      <TK:button displayName="修改" form="c14_value_form" onclick="c14Edit(this)"><TK:property eventNo="edit_sys_param_value"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的参数?"><TK:property eventNo="delete_sys_param_value"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="param_item_name" displayName="参数英文名"/>
      <TK:field field="param_item_value" displayName="参数值"/>
      <TK:field field="param_item_description" displayName="说明"/>
      <TK:field field="state" displayName="启用" dataType="select" format="YES_NO"/>
      <TK:field field="is_encrypt" displayName="加密" dataType="select" format="YES_NO"/>
      <TK:field field="orderline" displayName="排序"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c14_value_form" eventNo="add_sys_param_value" refresh="c14_values">
    <TK:hidden name="id"/>
    <TK:hidden name="param_no"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="param_item_name" displayName="参数英文名" required="required"/>
        <TK:textbox name="param_item_value" displayName="参数值" required="required"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="param_item_description" displayName="说明"/>
        <TK:textbox name="orderline" displayName="排序"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="state" displayName="启用" dataType="select" format="YES_NO"/>
        <TK:textbox name="is_encrypt" displayName="加密保存" dataType="select" format="YES_NO"/>
      </TK:group>
    </TK:table>
    <TK:button displayName="保存参数"/>
  </TK:form>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
var c14Tree = "c14_types";
/* new values go to the selected type */
function c14Node(node) {
  $("#c14_value_form").find("[name=param_no]").data("wpDefault", node.id).val(node.id);
}
/* edit a type or value as stored; an encrypted value comes masked (******) and stays unless retyped */
function c14Edit(btn) {
  var types = $(btn).attr("tree") === c14Tree;
  WP.editBy(btn, types ? "query_sys_param_type_data" : "query_sys_param_value_data", "id");
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c14_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c14';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c14_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c14';

UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c14' WHERE CATALOG_ID = 'cat_c14';

-- == Approval: A25 submit, C21 flows, steps, examining, queues; module c21, flows, dictionaries EXAMINE_* ==
-- One flow for each kind of data the shipped callbacks serve. Generic data is submitted with flow_type 0 and a
-- flow_id (also adverts: flow_ad); CMS catalogs (1) and articles (2) find their flow in T_CATALOG
-- (CATALOG_EXAMINE_FLOW / ARTICLE_EXAMINE_FLOW, inherited from the parent catalogs). Steps are examined by admin.
INSERT INTO T_BASE_EXAMINE_FLOW (ID, FLOW_STATUS, CHECK_STATUS_CLASS, EMPTY_INVOKE_CLASS) VALUES
('flow_data', 1, 'com.jalvirex.workplat.event.action.impl.examine.BaseCheckStatusCall', NULL),
('flow_catalog', 1, 'com.jalvirex.workplat.event.action.impl.examine.BaseCheckStatusCall', NULL),
('flow_article', 1, 'com.jalvirex.workplat.event.action.impl.examine.ArticlePublishCheckStatusCall',
	'com.jalvirex.workplat.event.action.impl.examine.ArticleExamineCall'),
('flow_ad', 1, 'com.jalvirex.workplat.event.action.impl.examine.AdPublishCheckStatusCall',
	'com.jalvirex.workplat.event.action.impl.examine.AdExamineCall');

-- INVOKE_TYPE 0 SQL (#{data_id}, #{examine_time}, #{examine_by}), 1 a BaseExamineCall class, 2 no callback
INSERT INTO T_BASE_EXAMINE_FLOW_STEP (ID, FLOW_ID, STEP_NAME, STEP_NUM, EXAMINE_OBJECT_TYPE, EXAMINE_OBJECT, INVOKE_TYPE, INVOKE_CLASS,
	DATASOURCE, REJECT_INVOKE_TYPE, REJECT_INVOKE_CLASS, REJECT_DATASOURCE, EXPAND_PARAM, CREATE_BY, CREATE_TIME) VALUES
('flow_data_1', 'flow_data', '数据审核', 1, '0', 'e67e014f5e544ac6aaf5beba92cc7088', '2', NULL, NULL, '2', NULL, NULL, NULL,
	'system', '2024-01-01 00:00:00'),
('flow_catalog_1', 'flow_catalog', '栏目审核', 1, '0', 'e67e014f5e544ac6aaf5beba92cc7088',
	'0', 'UPDATE T_CATALOG SET STATE = ''1'' WHERE CATALOG_ID = #{data_id}', NULL,
	'0', 'UPDATE T_CATALOG SET STATE = ''0'' WHERE CATALOG_ID = #{data_id}', NULL, NULL, 'system', '2024-01-01 00:00:00'),
('flow_article_1', 'flow_article', '文章审核', 1, '0', 'e67e014f5e544ac6aaf5beba92cc7088',
	'1', 'com.jalvirex.workplat.event.action.impl.examine.ArticleExamineCall', NULL, '2', NULL, NULL, NULL, 'system', '2024-01-01 00:00:00'),
('flow_ad_1', 'flow_ad', '广告审核', 1, '0', 'e67e014f5e544ac6aaf5beba92cc7088',
	'1', 'com.jalvirex.workplat.event.action.impl.examine.AdExamineCall', NULL, '2', NULL, NULL, NULL, 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_ENUM_TYPE (ENUM_ID, ENUM_NO, ENUM_NAME, SORT_ID, IS_SYSTEM, IS_DYNAMIC, DYNAMIC_TYPE, DYNAMIC_VALUE, DYNAMIC_ENUM_NAME,
	DYNAMIC_ENUM_VALUE, IS_CACHE, UPDATE_TIME, MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_examine_flow', 'EXAMINE_FLOW', '审核流程', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_flow_type', 'EXAMINE_FLOW_TYPE', '审核数据类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_object_type', 'EXAMINE_OBJECT_TYPE', '审核对象类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_invoke_type', 'EXAMINE_INVOKE_TYPE', '审核回调类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_type', 'EXAMINE_TYPE', '审核结果', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_user', 'EXAMINE_USER', '审核用户', 'enum_sort_plat', '1', '1', '1', '[{"sql_id":"enum_sql_examine_user"}]',
	'name', 'user_id', '0', 0, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_role', 'EXAMINE_ROLE', '审核角色', 'enum_sort_plat', '1', '1', '1', '[{"sql_id":"enum_sql_examine_role"}]',
	'name', 'role_id', '0', 0, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_ENUM_VALUE (ITEM_ID, ENUM_ID, ITEM_NAME, ITEM_VALUE, STATUS, ORDERLINE, MERCHANT_NO, CREATED_BY, CREATED_DATE,
	MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_examine_flow_data', 'enum_examine_flow', '通用数据审核', 'flow_data', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_flow_catalog', 'enum_examine_flow', '栏目审核', 'flow_catalog', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_flow_article', 'enum_examine_flow', '文章审核', 'flow_article', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_flow_ad', 'enum_examine_flow', '广告审核', 'flow_ad', '1', 4, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_flow_type_0', 'enum_examine_flow_type', '通用数据', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_flow_type_1', 'enum_examine_flow_type', 'CMS栏目', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_flow_type_2', 'enum_examine_flow_type', 'CMS文章', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_object_type_0', 'enum_examine_object_type', '用户', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_object_type_1', 'enum_examine_object_type', '角色', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_object_type_2', 'enum_examine_object_type', '实现类', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_invoke_type_0', 'enum_examine_invoke_type', 'SQL', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_invoke_type_1', 'enum_examine_invoke_type', '实现类', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_invoke_type_2', 'enum_examine_invoke_type', '无回调', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_type_1', 'enum_examine_type', '通过', '1', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_examine_type_0', 'enum_examine_type', '驳回', '0', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_ENUM_SQL (SQL_ID, ENUM_ID, DATASOURCE, SQL_TYPE, SQL_VALUE, RESULT_TYPE, MERCHANT_NO, CREATE_BY, CREATE_DATE, MODIFIED_BY,
	MODIFIED_DATE) VALUES
('enum_sql_examine_user', 'enum_examine_user', 'plat', '0', '<select>select user_id, name from t_base_user_info order by name</select>', '1',
	'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_examine_role', 'enum_examine_role', 'plat', '0', '<select>select role_id, name from t_base_role order by name</select>', '1',
	'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- module c21 (A27 pattern)
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c21', 'examine', '审批', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c21', 'm_c21', '审批管理', '审批流程步骤、审核、待审与已提交队列、审核历史、提交审核', 'mt_c21', 'ver_c21_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c21_0', 'mod_c21', 'm_c21', '审批管理', 'mt_c21', 101, '0', NULL, NULL, NULL, NULL),
('ver_c21_1', 'mod_c21', 'm_c21', '审批管理', 'mt_c21', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c21_flow', 'mod_c21', 'query_examine_flow', '查询流程', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.QueryExamineFlowAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_step', 'mod_c21', 'query_examine_step', '查询步骤', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.QueryExamineFlowStepAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_add', 'mod_c21', 'add_examine_step', '新增步骤', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.AddExamineFlowStepAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_edit', 'mod_c21', 'edit_examine_step', '修改步骤', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.UpdateExamineFlowStepAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_delete', 'mod_c21', 'delete_examine_step', '删除步骤', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.DeleteExamineFlowStepAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_up', 'mod_c21', 'up_examine_step', '上移步骤', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.UpExamineFlowStepAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_down', 'mod_c21', 'down_examine_step', '下移步骤', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.DownExamineFlowStepAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_examine', 'mod_c21', 'examine_data', '审核', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.ExamineDataAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_wait', 'mod_c21', 'query_examine_wait', '待我审核', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.QueryWaitExamineAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_submit', 'mod_c21', 'query_examine_submit', '我提交的', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.QuerySubmitExamineAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c21_log', 'mod_c21', 'query_examine_log', '审核历史', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.examine.QueryExamineLogAction"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c21', 'mod_c21', 'index', '审批管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="审批管理">
<h3>审批管理</h3>
<TK:tabs id="c21_tabs">
<TK:tab displayName="流程步骤">
<TK:form id="c21_flow_q">
  <TK:textbox name="flow_id" displayName="审核流程" dataType="select" format="EXAMINE_FLOW"/>
  <TK:button displayName="查询" onclick="c21Flow()"><TK:property eventNo="query_examine_step"/></TK:button>
</TK:form>
<TK:datagrid id="c21_flow" eventNo="query_examine_flow" pagination="false" autoLoad="false">
  <TK:fields>
    <TK:field field="id" displayName="流程编号"/>
    <TK:field field="flow_status" displayName="状态"><TK:property value="1" label="启用"/><TK:property value="0" label="停用"/></TK:field>
    <TK:field field="check_status_class" displayName="状态检查类"/>
    <TK:field field="empty_invoke_class" displayName="空流程回调类"/>
  </TK:fields>
</TK:datagrid>
<TK:datagrid id="c21_steps" eventNo="query_examine_step">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c21_step_form" fill="flow_id"><TK:property eventNo="add_examine_step"/></TK:button>
    <TK:button displayName="修改" action="edit" form="c21_step_form"
      fill="user_id:examine_object,role_id:examine_object,execute_class:examine_object"><TK:property eventNo="edit_examine_step"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的步骤?"><TK:property eventNo="delete_examine_step"/></TK:button>
    <TK:button displayName="上移"><TK:property eventNo="up_examine_step"/></TK:button>
    <TK:button displayName="下移"><TK:property eventNo="down_examine_step"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="flow_id" displayName="流程" dataType="select" format="EXAMINE_FLOW"/>
    <TK:field field="step_num" displayName="顺序"/>
    <TK:field field="step_name" displayName="步骤名称"/>
    <TK:field field="examine_object_type" displayName="审核对象类型" dataType="select" format="EXAMINE_OBJECT_TYPE"/>
    <TK:field field="examine_object_name" displayName="审核对象"/>
    <TK:field field="invoke_type" displayName="通过回调" dataType="select" format="EXAMINE_INVOKE_TYPE"/>
    <TK:field field="invoke_class" displayName="通过回调内容"/>
    <TK:field field="reject_invoke_type" displayName="驳回回调" dataType="select" format="EXAMINE_INVOKE_TYPE"/>
    <TK:field field="reject_invoke_class" displayName="驳回回调内容"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c21_step_form" eventNo="add_examine_step" refresh="c21_steps">
  <TK:hidden name="id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="flow_id" displayName="审核流程" dataType="select" format="EXAMINE_FLOW" required="required"/>
      <TK:textbox name="step_name" displayName="步骤名称" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="examine_object_type" displayName="审核对象类型" dataType="select" format="EXAMINE_OBJECT_TYPE" required="required"/>
      <TK:textbox name="user_id" displayName="审核用户(类型用户)" dataType="select" format="EXAMINE_USER"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="role_id" displayName="审核角色(类型角色)" dataType="select" format="EXAMINE_ROLE"/>
      <TK:textbox name="execute_class" displayName="提交实现类(类型实现类)"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="expand_param" displayName="扩展参数(JSON)" colspan="3"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="invoke_type" displayName="通过回调类型" dataType="select" format="EXAMINE_INVOKE_TYPE" required="required"/>
      <TK:textbox name="datasource" displayName="通过SQL数据源"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="invoke_class" displayName="通过回调(SQL或类名)" dataType="textarea" colspan="3"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="reject_invoke_type" displayName="驳回回调类型" dataType="select" format="EXAMINE_INVOKE_TYPE" required="required"/>
      <TK:textbox name="reject_datasource" displayName="驳回SQL数据源"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="reject_invoke_class" displayName="驳回回调(SQL或类名)" dataType="textarea" colspan="3"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"/>
</TK:form>
</TK:tab>
<TK:tab displayName="待我审核">
<TK:datagrid id="c21_wait" eventNo="query_examine_wait">
  <TK:toolbar>
    <TK:button displayName="审核" action="edit" form="c21_exam_form"><TK:property eventNo="examine_data"/></TK:button>
    <TK:button displayName="审核历史" onclick="c21Log(this)"><TK:property eventNo="query_examine_log"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="flow_id" displayName="流程" dataType="select" format="EXAMINE_FLOW"/>
    <TK:field field="data_id" displayName="数据编号"/>
    <TK:field field="title" displayName="标题"/>
    <TK:field field="step_name" displayName="当前步骤"/>
    <TK:field field="residue_step_count" displayName="剩余步骤"/>
    <TK:field field="total_step_count" displayName="总步骤"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c21_exam_form" eventNo="examine_data" refresh="c21_wait,c21_submit">
  <TK:hidden name="flow_id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="data_id" displayName="数据编号" readonly="readonly"/>
      <TK:textbox name="title" displayName="标题" readonly="readonly"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="examine_type" displayName="审核结果" dataType="select" format="EXAMINE_TYPE" required="required"/>
      <TK:textbox name="remark" displayName="审核意见"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="提交审核结果"/>
</TK:form>
</TK:tab>
<TK:tab displayName="我提交的">
<TK:form id="c21_sub_q">
  <TK:textbox name="flow_id" displayName="审核流程" dataType="select" format="EXAMINE_FLOW"/>
  <TK:textbox name="finished" displayName="已完成" dataType="select" format="YES_NO"/>
  <TK:button displayName="查询" action="query" grid="c21_submit"/>
</TK:form>
<TK:datagrid id="c21_submit" eventNo="query_examine_submit">
  <TK:toolbar>
    <TK:button displayName="审核历史" onclick="c21Log(this)"><TK:property eventNo="query_examine_log"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="flow_id" displayName="流程" dataType="select" format="EXAMINE_FLOW"/>
    <TK:field field="data_id" displayName="数据编号"/>
    <TK:field field="title" displayName="标题"/>
    <TK:field field="finished" displayName="已完成" dataType="select" format="YES_NO"/>
    <TK:field field="create_time" displayName="时间"/>
  </TK:fields>
</TK:datagrid>
</TK:tab>
<TK:tab displayName="提交审核">
<TK:form id="c21_post_form">
  <TK:table>
    <TK:group>
      <TK:textbox name="flow_type" displayName="数据类型" dataType="select" format="EXAMINE_FLOW_TYPE" value="0"/>
      <TK:textbox name="flow_id" displayName="审核流程(通用数据)" dataType="select" format="EXAMINE_FLOW"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="data_id" displayName="数据编号(逗号分隔)" required="required"/>
      <TK:textbox name="title" displayName="标题(逗号分隔,同序)"/>
    </TK:group>
  </TK:table>
  <button type="button" onclick="c21Post()">提交审核</button>
</TK:form>
</TK:tab>
</TK:tabs>
<TK:group displayName="审核历史">
<TK:datagrid id="c21_log" eventNo="query_examine_log" pagination="false" autoLoad="false">
  <TK:fields>
    <TK:field field="step_num" displayName="顺序"/>
    <TK:field field="step_name" displayName="步骤"/>
    <TK:field field="is_pass" displayName="结果"><TK:property value="1" label="通过"/><TK:property value="0" label="驳回"/><TK:property value="-1" label="未审核"/></TK:field>
    <TK:field field="remark" displayName="审核意见"/>
    <TK:field field="examine_time" displayName="审核时间"/>
  </TK:fields>
</TK:datagrid>
</TK:group>
<script type="text/javascript"><![CDATA[
function c21Flow() {
    var p = WP.formData("c21_flow_q");
    WP.loadGrid("c21_steps", 1, p);
    if (p.flow_id) {
        WP.loadGrid("c21_flow", 1, p);
    }
}
function c21Log(btn) {
    var row = WP.selectedRow($(btn).closest("[data-grid]").attr("data-grid"));
    if (!row) {
        alert("请先选择一行");
        return;
    }
    WP.loadGrid("c21_log", 1, {flow_id: row.flow_id, data_id: row.data_id, examine_id: row.examine_id || ""});
}
function c21Post() {
    var f = document.getElementById("c21_post_form");
    if (f.reportValidity && !f.reportValidity()) {
        return;
    }
    WP.post(WP.ctx + "/servlet/SubmitExamineFunction", WP.formData("c21_post_form"), function (ans) {
        alert(ans.error_info);
        WP.refresh("c21_wait,c21_submit");
    });
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- the released version 100: the working rows copied as PublishModuleAction does
INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c21_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c21';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c21_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c21';

UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c21' WHERE CATALOG_ID = 'cat_c21';

-- == Identity and rights: C1 users, C2 organisation, C3 roles, C4 rights, C5 data-right types, C20 merchants ==
-- One admin module per area in the pattern of notes/module-pattern.md (ids mt_cN, mod_cN, ver_cN_0/1, evt_cN_*, tpl_cN).
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mt_c1', 'user', '用户管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c2', 'org', '组织机构', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c3', 'role', '角色管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c4', 'rights', '权限分配', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c5', 'rightsfields', '数据权限类型', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c20', 'merchant', '商户管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mod_c1', 'm_c1', '用户管理', '用户的增删改查、启用与注销、密码重置、Excel导入、部门角色与权限树', 'mt_c1', 'ver_c1_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c2', 'm_c2', '组织机构', '部门树、部门增删改与移动、岗位、部门岗位与岗位人员、Excel导入', 'mt_c2', 'ver_c2_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c3', 'm_c3', '角色管理', '角色分类、角色与角色成员', 'mt_c3', 'ver_c3_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c4', 'm_c4', '权限分配', '角色、岗位与用户的功能权限和数据权限，岗位权限复制', 'mt_c4', 'ver_c4_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c5', 'm_c5', '数据权限类型', '数据权限类型(登录时按DATA_SOURCE_IMPL加载)的增删改查', 'mt_c5', 'ver_c5_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c20', 'm_c20', '商户管理', '商户及其签名与加密密钥', 'mt_c20', 'ver_c20_0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c1_0', 'mod_c1', 'm_c1', '用户管理', 'mt_c1', 101, '0', NULL, NULL, NULL, NULL),
('ver_c1_1', 'mod_c1', 'm_c1', '用户管理', 'mt_c1', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c2_0', 'mod_c2', 'm_c2', '组织机构', 'mt_c2', 101, '0', NULL, NULL, NULL, NULL),
('ver_c2_1', 'mod_c2', 'm_c2', '组织机构', 'mt_c2', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c3_0', 'mod_c3', 'm_c3', '角色管理', 'mt_c3', 101, '0', NULL, NULL, NULL, NULL),
('ver_c3_1', 'mod_c3', 'm_c3', '角色管理', 'mt_c3', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c4_0', 'mod_c4', 'm_c4', '权限分配', 'mt_c4', 101, '0', NULL, NULL, NULL, NULL),
('ver_c4_1', 'mod_c4', 'm_c4', '权限分配', 'mt_c4', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c5_0', 'mod_c5', 'm_c5', '数据权限类型', 'mt_c5', 101, '0', NULL, NULL, NULL, NULL),
('ver_c5_1', 'mod_c5', 'm_c5', '数据权限类型', 'mt_c5', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c20_0', 'mod_c20', 'm_c20', '商户管理', 'mt_c20', 101, '0', NULL, NULL, NULL, NULL),
('ver_c20_1', 'mod_c20', 'm_c20', '商户管理', 'mt_c20', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

-- one type-2 event per action class of the area's folder
INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c1_list', 'mod_c1', 'query_user_list', '查询用户', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.QueryUserListAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_info', 'mod_c1', 'query_user_info', '用户详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.QueryUserInfoAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_add', 'mod_c1', 'add_user', '新增用户', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.AddUserAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_edit', 'mod_c1', 'edit_user', '修改用户', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.EditUserAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_delete', 'mod_c1', 'delete_user', '删除用户', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.DeleteUserAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_enable', 'mod_c1', 'enable_user', '启用解锁', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.EditStateXAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_cancel', 'mod_c1', 'cancel_user', '注销用户', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.EditStateYAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_pwd', 'mod_c1', 'reset_user_pwd', '重置密码', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.EditUserPwdAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_import', 'mod_c1', 'import_user', '导入用户', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.ImportUser"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_dept_tree', 'mod_c1', 'user_dept_tree', '部门岗位树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.DeptTreeAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_role_tree', 'mod_c1', 'user_role_tree', '角色分类树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.RoleTreeAction"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_roles', 'mod_c1', 'query_user_role', '角色查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.QueryRoleAction"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_catalog_rights', 'mod_c1', 'user_catalog_rights', '栏目权限树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.GetCatalogRightsTreeAction"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_data_rights', 'mod_c1', 'user_data_rights', '数据权限树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.GetDataRightsTreeAction"}]', NULL,
	'0', '1', '0', NULL, 14, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_login_user', 'mod_c1', 'query_login_user', '登录账号查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.QueryLoginUserAction"}]', NULL,
	'0', '1', '0', NULL, 15, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c1_account', 'mod_c1', 'query_user_account', '资金账号查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.user.QueryUserAccountAction"}]', NULL,
	'0', '1', '0', NULL, 16, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_tree', 'mod_c2', 'org_manage_tree', '部门岗位树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgManageTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_all', 'mod_c2', 'query_dept_tree', '全部部门', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.QueryDeptTreeAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_info', 'mod_c2', 'org_manage_info', '部门详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgManageInfoAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_add', 'mod_c2', 'org_manage_add', '新增部门', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgManageAddAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_update', 'mod_c2', 'org_manage_update', '修改部门', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgManageUpdateAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_delete', 'mod_c2', 'org_delete', '删除部门或岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgDeleteAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_move', 'mod_c2', 'update_dept_org', '移动部门', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.UpdateDeptOrg"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_posts', 'mod_c2', 'query_post_info', '查询岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.QueryPostInfoAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_post_info', 'mod_c2', 'org_post_info', '岗位详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgPostInfoAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_post_add', 'mod_c2', 'org_post_add', '新增岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgPostAddAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_post_update', 'mod_c2', 'org_post_update', '修改岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgPostUpdateAction"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_post_delete', 'mod_c2', 'delete_post_info', '删除岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.DeletePostInfoAction"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_free_posts', 'mod_c2', 'get_post_info_not_in_org', '部门可挂靠岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.GetPostInfoNotInOrgAction"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_post2org', 'mod_c2', 'add_post2org', '岗位挂到部门', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.AddPost2OrgAction"}]', NULL,
	'0', '1', '0', NULL, 14, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_users', 'mod_c2', 'org_user_info', '岗位人员', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgUserInfoAction"}]', NULL,
	'0', '1', '0', NULL, 15, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_free_users', 'mod_c2', 'org_user_list', '可加入岗位的人员', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgUserListAction"}]', NULL,
	'0', '1', '0', NULL, 16, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_user_add', 'mod_c2', 'org_user_add', '人员加入岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgUserAddAction"}]', NULL,
	'0', '1', '0', NULL, 17, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_user_delete', 'mod_c2', 'org_user_delete', '人员移出岗位', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.OrgUserDeleteAction"}]', NULL,
	'0', '1', '0', NULL, 18, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c2_import', 'mod_c2', 'import_org', '导入组织机构', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.org.ImportOrgAction"}]', NULL,
	'0', '1', '0', NULL, 19, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_sort_tree', 'mod_c3', 'query_sort_tree', '角色分类树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.querySortTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_sort_info', 'mod_c3', 'query_role_sort', '角色分类详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.queryRoleSortAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_sort_add', 'mod_c3', 'add_role_sort', '新增角色分类', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.addRoleSortAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_sort_edit', 'mod_c3', 'edit_role_sort', '修改角色分类', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.editRoleSortAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_sort_delete', 'mod_c3', 'delete_role_sort', '删除角色分类', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.deleteRoleSortAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_list', 'mod_c3', 'query_role_list', '查询角色', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.queryRoleList"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_info', 'mod_c3', 'query_by_id_role', '角色详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.queryByIdRole"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_add', 'mod_c3', 'add_role', '新增角色', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.addRoleAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_edit', 'mod_c3', 'edit_role', '修改角色', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.editRoleAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_delete', 'mod_c3', 'delete_role', '删除角色', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.deleteRoleAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_users', 'mod_c3', 'query_role_user', '角色成员', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.queryRoleUserAction"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_free_users', 'mod_c3', 'query_role_user_list', '可加入角色的用户', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.queryRoleUserList"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_user_add', 'mod_c3', 'add_role_user', '用户加入角色', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.addRoleUserAction"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c3_user_delete', 'mod_c3', 'delete_role_user', '用户移出角色', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.role.deleteRoleUserAction"}]', NULL,
	'0', '1', '0', NULL, 14, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_role_tree', 'mod_c4', 'query_role_sort_tree', '角色树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.QueryRoleSortAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_role_list', 'mod_c4', 'function_role_query_list', '角色列表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.FunctionRoleQueryList"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_post_tree', 'mod_c4', 'org_manage_tree', '部门岗位树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.OrgManageTreeAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_user_tree', 'mod_c4', 'org_branch_tree', '部门人员树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.OrgBranchTreeAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_func_tree', 'mod_c4', 'function_catalog_tree', '功能权限树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.FunctionCatalogTree"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_data_tree', 'mod_c4', 'data_right_tree', '数据权限树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.DataRightTreeAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_catalog', 'mod_c4', 'add_catalog_rights', '保存功能权限', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.AddCatalogRightsAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_data', 'mod_c4', 'add_data_rights', '保存数据权限', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.AddDataRightsAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c4_copy', 'mod_c4', 'add_rights_copy', '岗位权限复制', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rights.AddRightsCopyAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c5_list', 'mod_c5', 'query_rights_fields_list', '查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rightsfields.QueryRightsFieldsListAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c5_info', 'mod_c5', 'query_rights_fields_info', '详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rightsfields.QueryRightsFieldsInfoAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c5_add', 'mod_c5', 'add_rights_fields', '新增', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rightsfields.AddRightsFieldsAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c5_edit', 'mod_c5', 'edit_rights_fields', '修改', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rightsfields.EditRightsFieldsAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c5_delete', 'mod_c5', 'delete_rights_fields', '删除', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rightsfields.DeleteRightsFieldsAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c5_enum', 'mod_c5', 'query_rights_fields_enum', '启用的类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.rightsfields.QueryRightsFieldsEnumAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c20_query', 'mod_c20', 'query_merchant_page', '查询', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.merchant.QueryMerchantPage"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c20_add', 'mod_c20', 'add_merchant', '新增', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.merchant.AddMerchantAtion"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c20_update', 'mod_c20', 'update_merchant', '修改', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.merchant.UpdateMerchantAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c1', 'mod_c1', 'index', '用户管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="用户管理">
<TK:form id="c1_query">
  <TK:textbox name="login_id" displayName="登录账号"/>
  <TK:textbox name="name" displayName="姓名"/>
  <TK:textbox name="mobile_phone" displayName="手机号码"/>
  <TK:button displayName="查询" action="query" grid="c1_grid"/>
</TK:form>
<TK:datagrid id="c1_grid" eventNo="query_user_list" onRowClick="c1Row">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c1_form"><TK:property eventNo="add_user"/></TK:button>
    <TK:button displayName="修改" form="c1_form" onclick="c1Edit(this)"><TK:property eventNo="edit_user"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的用户?"><TK:property eventNo="delete_user"/></TK:button>
    <TK:button displayName="启用/解锁"><TK:property eventNo="enable_user"/></TK:button>
    <TK:button displayName="注销" confirm="确定注销选中的用户?"><TK:property eventNo="cancel_user"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_user_list"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="login_id" displayName="登录账号"/>
    <TK:field field="name" displayName="姓名"/>
    <TK:field field="employee_no" displayName="员工编号"/>
    <TK:field field="mobile_phone" displayName="手机号码"/>
    <TK:field field="state" displayName="状态" dataType="select" format="USER_STATE"/>
    <TK:field field="login_times" displayName="登录次数"/>
    <TK:field field="last_time" displayName="最后登录"/>
    <TK:field field="merchant_no" displayName="商户"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c1_form" eventNo="add_user" refresh="c1_grid">
  <TK:hidden name="user_id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="login_id" displayName="登录账号" required="required"/>
      <TK:textbox name="name" displayName="姓名" required="required"/>
      <TK:textbox name="employee_no" displayName="员工编号"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="password1" type="password" displayName="密码(新增时)"/>
      <TK:textbox name="password2" type="password" displayName="确认密码"/>
      <TK:textbox name="state" displayName="状态" dataType="select" format="USER_STATE" required="required"/>
    </TK:group>
    <TK:group>
      <TK:select name="sex" displayName="性别"><option value="1">男</option><option value="0">女</option></TK:select>
      <TK:textbox name="age" type="number" displayName="年龄"/>
      <TK:textbox name="birthday" type="date" displayName="生日"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="email" displayName="电子邮件"/>
      <TK:textbox name="mobile_phone" displayName="手机号码"/>
      <TK:textbox name="telephone" displayName="电话"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="address" displayName="地址"/>
      <TK:textbox name="orgno" displayName="机构编号"/>
      <TK:textbox name="merchant_no" displayName="商户编号" value="jalvirex" required="required"/>
    </TK:group>
    <TK:group>
      <TK:select name="is_system" displayName="账号类型"><option value="0">普通用户</option><option value="1">系统管理员</option><option value="2">商户管理员</option></TK:select>
      <TK:textbox name="role_id" displayName="角色(在角色表中点选)"/>
      <TK:textbox name="post_id" displayName="岗位:部门(在部门树中点岗位)"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"/>
</TK:form>
<TK:splitter>
  <TK:group displayName="部门与岗位">
    <TK:tree id="c1_depts" eventNo="user_dept_tree" onNodeClick="c1Post"/>
  </TK:group>
  <TK:group displayName="角色分类">
    <TK:tree id="c1_sorts" eventNo="user_role_tree" idField="sort_id" grid="c1_roles" gridParam="sort_id"/>
  </TK:group>
  <TK:group displayName="角色">
    <TK:datagrid id="c1_roles" eventNo="query_user_role" pageSize="10" onRowClick="c1Role">
      <TK:fields>
        <TK:field field="name" displayName="角色名称"/>
        <TK:field field="role_no" displayName="角色编号"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
</TK:splitter>
<TK:form id="c1_pwd">
  <TK:textbox name="password" type="password" displayName="新密码"/>
  <TK:textbox name="password2" type="password" displayName="确认新密码"/>
  <TK:button displayName="重置选中用户的密码" grid="c1_grid"><TK:property eventNo="reset_user_pwd"/></TK:button>
</TK:form>
<TK:form id="c1_import">
  <TK:upload name="file_data" displayName="用户表(xls/xlsx)"><TK:property business_code="user_import" valueField="upload_id"/></TK:upload>
  <TK:button displayName="导入用户"><TK:property eventNo="import_user"/></TK:button>
</TK:form>
<TK:splitter>
  <TK:group displayName="所选用户的栏目权限">
    <TK:tree id="c1_catalog_rights" eventNo="user_catalog_rights" checkbox="true">
      <TK:toolbar><TK:hidden name="user_id"/></TK:toolbar>
    </TK:tree>
  </TK:group>
  <TK:group displayName="所选用户的数据权限">
    <TK:tree id="c1_data_rights" eventNo="user_data_rights" checkbox="true">
      <TK:toolbar>
        <TK:hidden name="user_id"/>
        <TK:select name="data_type" displayName="权限要素"><option value="branch_data">营业部数据权限</option><option value="module_data">管理模块数据权限</option></TK:select>
      </TK:toolbar>
    </TK:tree>
  </TK:group>
  <TK:group displayName="所选用户的资金账号">
    <TK:datagrid id="c1_accounts" eventNo="query_user_account" autoLoad="false">
      <TK:fields>
        <TK:field field="type" displayName="类型"/>
        <TK:field field="account" displayName="账号"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
  <TK:group displayName="登录账号">
    <TK:form id="c1_login_query">
      <TK:textbox name="login_id" displayName="登录账号"/>
      <TK:button displayName="查询" action="query" grid="c1_logins"/>
    </TK:form>
    <TK:datagrid id="c1_logins" eventNo="query_login_user" pageSize="10">
      <TK:fields>
        <TK:field field="login_id" displayName="登录账号"/>
        <TK:field field="name" displayName="姓名"/>
        <TK:field field="state" displayName="状态" dataType="select" format="USER_STATE"/>
        <TK:field field="login_times" displayName="登录次数"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
function c1Edit(b) { WP.editBy(b, "query_user_info", "user_id"); }
function c1Row(row) {
  $("[data-tree] input[name=user_id]").val(row.user_id);
  WP.loadTree("c1_catalog_rights");
  WP.loadTree("c1_data_rights");
  WP.loadGrid("c1_accounts", 1, {user_id: row.user_id});
}
function c1Post(node) {
  if (node.type === "P") { $("#c1_form input[name=post_id]").val(node.id + ":" + node.pid); }
}
function c1Role(row) {
  var f = $("#c1_form input[name=role_id]"), ids = f.val() ? f.val().split(",") : [];
  if ($.inArray(row.role_id, ids) < 0) { ids.push(row.role_id); }
  f.val(ids.join(","));
}
$(function () { $("select[name=data_type]").on("change", function () { WP.loadTree("c1_data_rights"); }); });
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c2', 'mod_c2', 'index', '组织机构', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="组织机构">
<TK:splitter>
  <TK:group displayName="部门与岗位">
    <TK:tree id="c2_tree" eventNo="org_manage_tree" onNodeClick="c2Pick">
      <TK:toolbar>
        <TK:button displayName="新增下级部门" action="add" form="c2_dept" fill="dept_id:id"><TK:property eventNo="org_manage_add"/></TK:button>
        <TK:button displayName="修改部门" form="c2_dept" onclick="c2Edit(this)"><TK:property eventNo="org_manage_update"/></TK:button>
        <TK:button displayName="删除" confirm="确定删除选中的部门或部门下的岗位?"><TK:property eventNo="org_delete"/></TK:button>
      </TK:toolbar>
    </TK:tree>
  </TK:group>
  <TK:group displayName="部门">
    <TK:form id="c2_dept" eventNo="org_manage_add" refresh="c2_tree,c2_all">
      <TK:hidden name="dept_id"/>
      <TK:table>
        <TK:group>
          <TK:textbox name="name" displayName="部门名称" required="required"/>
          <TK:textbox name="dept_name_en" displayName="英文名" required="required"/>
        </TK:group>
        <TK:group>
          <TK:textbox name="is_branch" displayName="营业部" dataType="select" format="YES_NO"/>
          <TK:textbox name="branch_id" displayName="营业部编号"/>
        </TK:group>
        <TK:group>
          <TK:textbox name="orderline" displayName="排序(修改时)"/>
        </TK:group>
      </TK:table>
      <TK:button displayName="保存"/>
    </TK:form>
    <TK:form id="c2_move">
      <TK:textbox name="deptId_id" displayName="移到(在全部部门中点选)" readonly="readonly"/>
      <TK:button displayName="移动选中部门" tree="c2_tree" fill="dept_id:id" confirm="确定移动选中的部门?" refresh="c2_tree,c2_all"><TK:property eventNo="update_dept_org"/></TK:button>
    </TK:form>
  </TK:group>
  <TK:group displayName="全部部门">
    <TK:tree id="c2_all" eventNo="query_dept_tree" onNodeClick="c2Target"/>
  </TK:group>
</TK:splitter>
<TK:datagrid id="c2_posts" eventNo="query_post_info">
  <TK:toolbar>
    <TK:button displayName="新增岗位" action="add" form="c2_post"><TK:property eventNo="org_post_add"/></TK:button>
    <TK:button displayName="修改岗位" form="c2_post" onclick="c2PostEdit(this)"><TK:property eventNo="org_post_update"/></TK:button>
    <TK:button displayName="删除岗位" confirm="确定删除选中的岗位?"><TK:property eventNo="delete_post_info"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="post_name" displayName="岗位名称"/>
    <TK:field field="post_no" displayName="岗位英文名"/>
    <TK:field field="post_type" displayName="岗位类型"/>
    <TK:field field="modified_date" displayName="修改时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c2_post" eventNo="org_post_add" refresh="c2_posts">
  <TK:hidden name="post_id"/>
  <TK:textbox name="post_name" displayName="岗位名称" required="required"/>
  <TK:textbox name="post_no" displayName="岗位英文名" required="required"/>
  <TK:textbox name="post_type" displayName="岗位类型" required="required"/>
  <TK:textbox name="orderline" displayName="排序"/>
  <TK:button displayName="保存"/>
</TK:form>
<TK:form id="c2_sel"><TK:hidden name="dept_id"/><TK:hidden name="post_id"/></TK:form>
<TK:splitter>
  <TK:group displayName="所选部门可挂靠的岗位">
    <TK:datagrid id="c2_free_posts" eventNo="get_post_info_not_in_org" autoLoad="false">
      <TK:toolbar>
        <TK:button displayName="挂到所选部门" form="c2_sel" refresh="c2_free_posts,c2_tree"><TK:property eventNo="add_post2org"/></TK:button>
      </TK:toolbar>
      <TK:fields>
        <TK:field field="post_name" displayName="岗位名称"/>
        <TK:field field="post_no" displayName="岗位英文名"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
  <TK:group displayName="所选岗位的人员">
    <TK:datagrid id="c2_post_users" eventNo="org_user_info" autoLoad="false">
      <TK:toolbar>
        <TK:button displayName="移出岗位" confirm="确定将选中人员移出岗位?" refresh="c2_post_users,c2_free_users"><TK:property eventNo="org_user_delete"/></TK:button>
      </TK:toolbar>
      <TK:fields>
        <TK:field field="employee_no" displayName="员工编号"/>
        <TK:field field="name" displayName="姓名"/>
        <TK:field field="mobile_phone" displayName="手机号码"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
  <TK:group displayName="可加入所选岗位的人员">
    <TK:form id="c2_user_query">
      <TK:textbox name="key" displayName="姓名"/>
      <TK:textbox name="employee_no" displayName="员工编号"/>
      <TK:button displayName="查询" action="query" grid="c2_free_users"/>
    </TK:form>
    <TK:datagrid id="c2_free_users" eventNo="org_user_list" autoLoad="false">
      <TK:toolbar>
        <TK:button displayName="加入岗位" form="c2_sel" refresh="c2_post_users,c2_free_users"><TK:property eventNo="org_user_add"/></TK:button>
      </TK:toolbar>
      <TK:fields>
        <TK:field field="login_id" displayName="登录账号"/>
        <TK:field field="employee_no" displayName="员工编号"/>
        <TK:field field="name" displayName="姓名"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
</TK:splitter>
<TK:form id="c2_import">
  <TK:upload name="file_data" displayName="组织机构表(xls/xlsx)"><TK:property business_code="org_import" valueField="upload_id"/></TK:upload>
  <TK:button displayName="导入组织机构"><TK:property eventNo="import_org"/></TK:button>
</TK:form>
<script type="text/javascript"><![CDATA[
function c2Edit(b) { WP.editBy(b, "org_manage_info", "dept_id:id"); }
function c2PostEdit(b) { WP.editBy(b, "org_post_info", "post_id"); }
function c2Pick(n) {
  var sel = n.type === "P" ? {dept_id: n.pid, post_id: n.post_id} : {dept_id: n.id, post_id: ""};
  WP.fillForm("c2_sel", sel);
  WP.loadGrid("c2_free_posts", 1, {dept_id: sel.dept_id});
  if (n.type === "P") {
    WP.loadGrid("c2_post_users", 1, sel);
    WP.loadGrid("c2_free_users", 1, sel);
  }
}
function c2Target(n) { $("#c2_move input[name=deptId_id]").val(n.id); }
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c3', 'mod_c3', 'index', '角色管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="角色管理">
<TK:splitter>
  <TK:group displayName="角色分类">
    <TK:tree id="c3_sorts" eventNo="query_sort_tree" grid="c3_roles" gridParam="sort_id">
      <TK:toolbar>
        <TK:button displayName="新增分类" action="add" form="c3_sort"><TK:property eventNo="add_role_sort"/></TK:button>
        <TK:button displayName="修改分类" form="c3_sort" onclick="c3SortEdit(this)"><TK:property eventNo="edit_role_sort"/></TK:button>
        <TK:button displayName="删除分类" fill="sort_id:id" confirm="确定删除选中的角色分类?"><TK:property eventNo="delete_role_sort"/></TK:button>
        <TK:button displayName="在所选分类下新增角色" action="add" form="c3_role" fill="sort_id:id"><TK:property eventNo="add_role"/></TK:button>
      </TK:toolbar>
    </TK:tree>
    <TK:form id="c3_sort" eventNo="add_role_sort" refresh="c3_sorts">
      <TK:hidden name="sort_id"/>
      <TK:textbox name="name" displayName="分类名称" required="required"/>
      <TK:button displayName="保存"/>
    </TK:form>
  </TK:group>
  <TK:group displayName="角色">
    <TK:form id="c3_query">
      <TK:textbox name="key" displayName="角色名称"/>
      <TK:button displayName="查询" action="query" grid="c3_roles"/>
    </TK:form>
    <TK:datagrid id="c3_roles" eventNo="query_role_list" onRowClick="c3Role">
      <TK:toolbar>
        <TK:button displayName="修改角色" form="c3_role" onclick="c3RoleEdit(this)"><TK:property eventNo="edit_role"/></TK:button>
        <TK:button displayName="删除角色" confirm="确定删除选中的角色?"><TK:property eventNo="delete_role"/></TK:button>
        <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_role_list"/></TK:button>
      </TK:toolbar>
      <TK:fields>
        <TK:field field="name" displayName="角色名称"/>
        <TK:field field="role_no" displayName="角色英文名"/>
        <TK:field field="is_system" displayName="系统角色" dataType="select" format="YES_NO"/>
        <TK:field field="is_temp" displayName="临时角色" dataType="select" format="YES_NO"/>
        <TK:field field="parent_no" displayName="上级角色"/>
        <TK:field field="create_date" displayName="创建时间"/>
      </TK:fields>
    </TK:datagrid>
    <TK:form id="c3_role" eventNo="add_role" refresh="c3_roles">
      <TK:hidden name="role_id"/>
      <TK:hidden name="sort_id"/>
      <TK:table>
        <TK:group>
          <TK:textbox name="name" displayName="角色名称" required="required"/>
          <TK:textbox name="role_no" displayName="角色英文名" required="required"/>
        </TK:group>
        <TK:group>
          <TK:textbox name="is_system" displayName="系统角色" dataType="select" format="YES_NO"/>
          <TK:textbox name="is_temp" displayName="临时角色" dataType="select" format="YES_NO"/>
        </TK:group>
        <TK:group>
          <TK:textbox name="parent_no" displayName="上级角色"/>
          <TK:textbox name="invaliddate" type="date" displayName="失效日期"/>
        </TK:group>
      </TK:table>
      <TK:button displayName="保存"/>
    </TK:form>
  </TK:group>
</TK:splitter>
<TK:form id="c3_sel"><TK:hidden name="role_id"/></TK:form>
<TK:splitter>
  <TK:group displayName="所选角色的成员">
    <TK:datagrid id="c3_members" eventNo="query_role_user" autoLoad="false">
      <TK:toolbar>
        <TK:button displayName="移出角色" form="c3_sel" confirm="确定将选中用户移出角色?" refresh="c3_members,c3_candidates"><TK:property eventNo="delete_role_user"/></TK:button>
      </TK:toolbar>
      <TK:fields>
        <TK:field field="login_id" displayName="登录账号"/>
        <TK:field field="name" displayName="姓名"/>
        <TK:field field="employee_no" displayName="员工编号"/>
        <TK:field field="state" displayName="状态" dataType="select" format="USER_STATE"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
  <TK:group displayName="可加入所选角色的用户">
    <TK:form id="c3_user_query">
      <TK:textbox name="key" displayName="姓名"/>
      <TK:button displayName="查询" action="query" grid="c3_candidates"/>
    </TK:form>
    <TK:datagrid id="c3_candidates" eventNo="query_role_user_list" autoLoad="false">
      <TK:toolbar>
        <TK:button displayName="加入角色" form="c3_sel" refresh="c3_members,c3_candidates"><TK:property eventNo="add_role_user"/></TK:button>
      </TK:toolbar>
      <TK:fields>
        <TK:field field="login_id" displayName="登录账号"/>
        <TK:field field="name" displayName="姓名"/>
        <TK:field field="state" displayName="状态" dataType="select" format="USER_STATE"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
function c3SortEdit(b) { WP.editBy(b, "query_role_sort", "sort_id:id"); }
function c3RoleEdit(b) { WP.editBy(b, "query_by_id_role", "role_id"); }
function c3Role(row) {
  WP.fillForm("c3_sel", {role_id: row.role_id});
  WP.loadGrid("c3_members", 1, {role_id: row.role_id});
  WP.loadGrid("c3_candidates", 1, {role_id: row.role_id});
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c4', 'mod_c4', 'index', '权限分配', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="权限分配">
<p>授权对象: <b id="c4_who">在下面的角色、岗位或人员中点选</b></p>
<TK:splitter>
  <TK:group displayName="角色">
    <TK:tree id="c4_roles" eventNo="query_role_sort_tree" onNodeClick="c4Pick"/>
    <TK:form id="c4_role_query">
      <TK:textbox name="group_id" displayName="角色组"/>
      <TK:button displayName="查询角色列表" action="query" grid="c4_role_list"/>
    </TK:form>
    <TK:datagrid id="c4_role_list" eventNo="function_role_query_list" autoLoad="false" pagination="false" onRowClick="c4PickRole">
      <TK:fields>
        <TK:field field="name" displayName="角色名称"/>
        <TK:field field="group_id" displayName="角色组"/>
      </TK:fields>
    </TK:datagrid>
  </TK:group>
  <TK:group displayName="部门岗位">
    <TK:tree id="c4_posts" eventNo="org_manage_tree" onNodeClick="c4Pick"/>
  </TK:group>
  <TK:group displayName="部门人员">
    <TK:tree id="c4_users" eventNo="org_branch_tree" onNodeClick="c4Pick"/>
  </TK:group>
</TK:splitter>
<TK:splitter>
  <TK:group displayName="功能权限(栏目与事件)">
    <TK:tree id="c4_func" eventNo="function_catalog_tree" checkbox="true">
      <TK:toolbar>
        <TK:hidden name="source_type"/>
        <TK:hidden name="source_id"/>
        <TK:button displayName="保存功能权限" onclick="c4Save(this)"><TK:property eventNo="add_catalog_rights"/></TK:button>
      </TK:toolbar>
    </TK:tree>
  </TK:group>
  <TK:group displayName="数据权限">
    <TK:tree id="c4_data" eventNo="data_right_tree" checkbox="true">
      <TK:toolbar>
        <TK:hidden name="source_type"/>
        <TK:hidden name="source_id"/>
        <TK:select name="data_type" displayName="权限要素"><option value="branch_data">营业部数据权限</option><option value="module_data">管理模块数据权限</option></TK:select>
        <TK:button displayName="保存数据权限" onclick="c4Save(this)"><TK:property eventNo="add_data_rights"/></TK:button>
      </TK:toolbar>
    </TK:tree>
  </TK:group>
  <TK:group displayName="把所选岗位的功能权限复制给下面点选的岗位">
    <TK:form id="c4_copy"><TK:hidden name="source_id"/></TK:form>
    <TK:tree id="c4_targets" eventNo="org_manage_tree">
      <TK:toolbar>
        <TK:button displayName="复制权限" form="c4_copy" fill="id:post_id" confirm="确定把所选岗位的权限复制给选中的岗位?"><TK:property eventNo="add_rights_copy"/></TK:button>
      </TK:toolbar>
    </TK:tree>
  </TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
function c4Source(type, id, name) {
  $("input[name=source_type]").val(type);
  $("input[name=source_id]").val(id);
  $("#c4_who").text(name);
  WP.loadTree("c4_func");
  WP.loadTree("c4_data");
}
function c4Pick(n, treeId) {
  if (n.type === "P") { c4Source(treeId === "c4_roles" ? "0" : (treeId === "c4_posts" ? "1" : "2"), n.id, n.nameRoute || n.name); }
}
function c4PickRole(row) { c4Source("0", row.role_id, row.name); }
function c4Save(b) {
  var ev = $(b).attr("data-event"), tree = ev === "add_catalog_rights" ? "c4_func" : "c4_data";
  var p = {source_type: $("input[name=source_type]").val(), source_id: $("input[name=source_id]").val(),
    rightsData: WP.checkedNodes(tree).join(",")};
  if (tree === "c4_data") { p.data_type = $("select[name=data_type]").val(); }
  WP.call(ev, p, function (ans) { alert(ans.error_info); WP.loadTree(tree); });
}
$(function () { $("select[name=data_type]").on("change", function () { WP.loadTree("c4_data"); }); });
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c5', 'mod_c5', 'index', '数据权限类型', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="数据权限类型">
<TK:form id="c5_query">
  <TK:textbox name="key" displayName="标识名称"/>
  <TK:button displayName="查询" action="query" grid="c5_grid"/>
</TK:form>
<TK:datagrid id="c5_grid" eventNo="query_rights_fields_list">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c5_form"><TK:property eventNo="add_rights_fields"/></TK:button>
    <TK:button displayName="修改" form="c5_form" onclick="c5Edit(this)"><TK:property eventNo="edit_rights_fields"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的数据权限类型?"><TK:property eventNo="delete_rights_fields"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_rights_fields_list"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="data_type" displayName="英文编识"/>
    <TK:field field="data_name" displayName="标识名称"/>
    <TK:field field="field_flag" displayName="权限字段"/>
    <TK:field field="field_type" displayName="来源类型"><TK:property value="0" label="查询(加引号)"/><TK:property value="1" label="DML(不加引号)"/></TK:field>
    <TK:field field="data_source_impl" displayName="数据来源实现类"/>
    <TK:field field="status" displayName="状态"><TK:property value="0" label="启用"/><TK:property value="1" label="停用"/></TK:field>
    <TK:field field="orderline" displayName="排序"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c5_form" eventNo="add_rights_fields" refresh="c5_grid,c5_enabled">
  <TK:hidden name="data_id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="data_type" displayName="英文编识" required="required"/>
      <TK:textbox name="data_name" displayName="标识名称" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="field_flag" displayName="权限字段" required="required"/>
      <TK:select name="field_type" displayName="来源类型"><option value="0">查询(加引号)</option><option value="1">DML(不加引号)</option></TK:select>
    </TK:group>
    <TK:group>
      <TK:textbox name="data_source_impl" displayName="数据来源实现类" required="required"/>
      <TK:select name="status" displayName="状态"><option value="0">启用</option><option value="1">停用</option></TK:select>
    </TK:group>
    <TK:group>
      <TK:textbox name="orderline" displayName="排序(修改时)"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"/>
</TK:form>
<TK:group displayName="登录时加载的数据权限类型">
  <TK:datagrid id="c5_enabled" eventNo="query_rights_fields_enum" pagination="false">
    <TK:fields>
      <TK:field field="data_type" displayName="英文编识"/>
      <TK:field field="data_name" displayName="标识名称"/>
      <TK:field field="data_source_impl" displayName="数据来源实现类"/>
    </TK:fields>
  </TK:datagrid>
</TK:group>
<script type="text/javascript"><![CDATA[
function c5Edit(b) { WP.editBy(b, "query_rights_fields_info", "data_id"); }
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c20', 'mod_c20', 'index', '商户管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="商户管理">
<TK:form id="c20_query">
  <TK:textbox name="merchant_no" displayName="商户编号"/>
  <TK:textbox name="merchant_name" displayName="商户名称"/>
  <TK:button displayName="查询" action="query" grid="c20_grid"/>
</TK:form>
<TK:datagrid id="c20_grid" eventNo="query_merchant_page">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c20_form"><TK:property eventNo="add_merchant"/></TK:button>
    <TK:button displayName="修改" action="edit" form="c20_form"><TK:property eventNo="update_merchant"/></TK:button>
    <TK:button displayName="导出" onclick="WP.exportGrid(this)"><TK:property eventNo="query_merchant_page"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="merchant_no" displayName="商户编号"/>
    <TK:field field="merchant_name" displayName="商户名称"/>
    <TK:field field="status" displayName="状态"><TK:property value="1" label="正常"/><TK:property value="0" label="停用"/></TK:field>
    <TK:field field="register_date" displayName="注册日期"/>
    <TK:field field="expiry_date" displayName="到期日期"/>
    <TK:field field="description" displayName="说明"/>
    <TK:field field="modified_date" displayName="修改时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c20_form" eventNo="add_merchant" refresh="c20_grid">
  <TK:hidden name="merchant_id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="merchant_no" displayName="商户编号" required="required"/>
      <TK:textbox name="merchant_name" displayName="商户名称" required="required"/>
    </TK:group>
    <TK:group>
      <TK:select name="status" displayName="状态"><option value="1">正常</option><option value="0">停用</option></TK:select>
      <TK:textbox name="description" displayName="说明"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="register_date" type="date" displayName="注册日期"/>
      <TK:textbox name="expiry_date" type="date" displayName="到期日期"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="sign_key" displayName="签名密钥(空=自动生成)"/>
      <TK:textbox name="encrypt_key" displayName="加密密钥(空=自动生成)"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="保存"/>
</TK:form>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- the released version 100: the working rows copied as PublishModuleAction does (ver_<a>_1 from mod_<a>)
INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS,
	IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE,
	CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID IN ('mod_c1', 'mod_c2', 'mod_c3', 'mod_c4', 'mod_c5', 'mod_c20');
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID IN ('mod_c1', 'mod_c2', 'mod_c3', 'mod_c4', 'mod_c5', 'mod_c20');

-- menu entries (inserted by the main-menu section): binding MODULE_ID opens /servlet/ModuleView?_catalog_id=cat_<a>&_module_id=mod_<a>&_version_type=1
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c1' WHERE CATALOG_ID = 'cat_c1';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c2' WHERE CATALOG_ID = 'cat_c2';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c3' WHERE CATALOG_ID = 'cat_c3';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c4' WHERE CATALOG_ID = 'cat_c4';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c5' WHERE CATALOG_ID = 'cat_c5';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c20' WHERE CATALOG_ID = 'cat_c20';

-- == CMS: A26 preview, modules C22-C29 (sites, site catalogs, site templates, template variables, articles,
-- article rights, publish plans, publish log), dictionaries CMS_* ==
-- Module C26 is named 文章管理: articleRole reads the article events from the latest release of the module of that name.
-- Its events named article_event_* also need the role's catalog right "<catalogId>:<event no>" (RightsManage).

INSERT INTO T_BASE_ENUM_TYPE (ENUM_ID, ENUM_NO, ENUM_NAME, SORT_ID, IS_SYSTEM, IS_DYNAMIC, DYNAMIC_TYPE, DYNAMIC_VALUE, DYNAMIC_ENUM_NAME,
	DYNAMIC_ENUM_VALUE, IS_CACHE, UPDATE_TIME, MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_cms_state', 'CMS_STATE', 'CMS启用状态', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_template_type', 'CMS_TEMPLATE_TYPE', 'CMS模板类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_article_state', 'CMS_ARTICLE_STATE', '文章状态', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_article_type', 'CMS_ARTICLE_TYPE', '文章类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_plan_type', 'CMS_PLAN_TYPE', '发布计划类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_site', 'CMS_SITE', 'CMS站点', 'enum_sort_plat', '1', '1', '1', '[{"sql_id":"enum_sql_cms_site"}]', 'name', 'siteno', '0', 0,
	'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_role', 'CMS_ROLE', '角色', 'enum_sort_plat', '1', '1', '1', '[{"sql_id":"enum_sql_cms_role"}]', 'name', 'role_no', '0', 0,
	'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_ENUM_VALUE (ITEM_ID, ENUM_ID, ITEM_NAME, ITEM_VALUE, STATUS, ORDERLINE, MERCHANT_NO, CREATED_BY, CREATED_DATE,
	MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_cms_state_0', 'enum_cms_state', '停用', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_state_1', 'enum_cms_state', '启用', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_template_type_1', 'enum_cms_template_type', '首页模板', '1', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_template_type_2', 'enum_cms_template_type', '列表模板', '2', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_template_type_3', 'enum_cms_template_type', '细览模板', '3', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_article_state_1', 'enum_cms_article_state', '未发布', '1', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_article_state_3', 'enum_cms_article_state', '已发布', '3', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_article_type_0', 'enum_cms_article_type', '普通文章', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_article_type_1', 'enum_cms_article_type', '链接文章', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_plan_type_0', 'enum_cms_plan_type', '每日(时:分)', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_cms_plan_type_1', 'enum_cms_plan_type', '每小时(分)', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- the sites (CMS data source) and the roles, for the selects of the CMS pages
INSERT INTO T_BASE_ENUM_SQL (SQL_ID, ENUM_ID, DATASOURCE, SQL_TYPE, SQL_VALUE, RESULT_TYPE, MERCHANT_NO, CREATE_BY, CREATE_DATE, MODIFIED_BY,
	MODIFIED_DATE) VALUES
('enum_sql_cms_site', 'enum_cms_site', 'cms', '0', '<select>select siteno, name from t_site order by id</select>', '1', 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_cms_role', 'enum_cms_role', 'plat', '0', '<select>select role_no, name from t_base_role order by role_no</select>', '1', 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mt_c22', 'site', '站点管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c23', 'sitecatalog', '站点栏目', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c24', 'sitetemplate', '站点模板', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c25', 'templatevar', '模板变量', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c26', 'article', '文章管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c27', 'articlerole', '文章权限', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c28', 'publish', '发布计划', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mt_c29', 'publishlog', '发布日志', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('mod_c22', 'm_c22', '站点管理', 'CMS站点:名称与编号唯一(site)', 'mt_c22', 'ver_c22_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c23', 'm_c23', '站点栏目', '站点栏目树、增改删、移动、子栏目数、SEO与文章扩展字段(siteCatalog)', 'mt_c23', 'ver_c23_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c24', 'm_c24', '站点模板', '站点模板、内容与状态、历史、模板树与发布队列(siteTemplate)', 'mt_c24', 'ver_c24_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c25', 'm_c25', '模板变量', 'CMS模板变量(templatevar)', 'mt_c25', 'ver_c25_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c26', 'm_c26', '文章管理', '文章与发布队列(article);事件号含article_event_的另查角色的栏目文章权限', 'mt_c26', 'ver_c26_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c27', 'm_c27', '文章权限', '角色的站点与栏目文章权限(articleRole),登录时读入', 'mt_c27', 'ver_c27_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c28', 'm_c28', '发布计划', 'CMS发布计划(publish),由外部发布程序执行', 'mt_c28', 'ver_c28_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('mod_c29', 'm_c29', '发布日志', 'CMS发布日志(publishLog),由外部发布程序写入', 'mt_c29', 'ver_c29_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c22_0', 'mod_c22', 'm_c22', '站点管理', 'mt_c22', 101, '0', NULL, NULL, NULL, NULL),
('ver_c22_1', 'mod_c22', 'm_c22', '站点管理', 'mt_c22', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c23_0', 'mod_c23', 'm_c23', '站点栏目', 'mt_c23', 101, '0', NULL, NULL, NULL, NULL),
('ver_c23_1', 'mod_c23', 'm_c23', '站点栏目', 'mt_c23', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c24_0', 'mod_c24', 'm_c24', '站点模板', 'mt_c24', 101, '0', NULL, NULL, NULL, NULL),
('ver_c24_1', 'mod_c24', 'm_c24', '站点模板', 'mt_c24', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c25_0', 'mod_c25', 'm_c25', '模板变量', 'mt_c25', 101, '0', NULL, NULL, NULL, NULL),
('ver_c25_1', 'mod_c25', 'm_c25', '模板变量', 'mt_c25', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c26_0', 'mod_c26', 'm_c26', '文章管理', 'mt_c26', 101, '0', NULL, NULL, NULL, NULL),
('ver_c26_1', 'mod_c26', 'm_c26', '文章管理', 'mt_c26', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c27_0', 'mod_c27', 'm_c27', '文章权限', 'mt_c27', 101, '0', NULL, NULL, NULL, NULL),
('ver_c27_1', 'mod_c27', 'm_c27', '文章权限', 'mt_c27', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c28_0', 'mod_c28', 'm_c28', '发布计划', 'mt_c28', 101, '0', NULL, NULL, NULL, NULL),
('ver_c28_1', 'mod_c28', 'm_c28', '发布计划', 'mt_c28', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00'),
('ver_c29_0', 'mod_c29', 'm_c29', '发布日志', 'mt_c29', 101, '0', NULL, NULL, NULL, NULL),
('ver_c29_1', 'mod_c29', 'm_c29', '发布日志', 'mt_c29', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c22_query', 'mod_c22', 'query_site', '查询站点', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.site.QuerySiteAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c22_add', 'mod_c22', 'add_site', '新增站点', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.site.AddSiteAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c22_edit', 'mod_c22', 'edit_site', '修改站点', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.site.EditSiteAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c22_delete', 'mod_c22', 'delete_site', '删除站点', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.site.DeleteSiteAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_tree', 'mod_c23', 'query_site_catalog_tree', '栏目树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.QuerySiteCatalogTree"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_query', 'mod_c23', 'query_site_catalog', '查询栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.QuerySiteCatalogByid"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_add', 'mod_c23', 'add_site_catalog', '新增栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.AddSiteCatalog"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_edit', 'mod_c23', 'edit_site_catalog', '修改栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.EditSiteCatalog"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_delete', 'mod_c23', 'delete_site_catalog', '删除栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.DeleteSiteCatalog"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_move', 'mod_c23', 'move_site_catalog', '移动栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.EditCatalogRoute"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_children', 'mod_c23', 'count_site_catalog_children', '重算子栏目数', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.EditCatalogChildrenNum"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_seo_query', 'mod_c23', 'query_catalog_seo', '查询栏目SEO', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.QueryCatalogSeoByid"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_seo_save', 'mod_c23', 'save_catalog_seo', '保存栏目SEO', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.AddOrUpdateCatalogSeo"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_ext_query', 'mod_c23', 'query_catalog_extend', '查询扩展字段', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.QuerySiteCatalogExtendInfo"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_ext_add', 'mod_c23', 'add_catalog_extend', '新增扩展字段', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.AddCatalogExtendInfo"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_ext_edit', 'mod_c23', 'edit_catalog_extend', '修改扩展字段', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.EditCatalogExtendInfo"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c23_ext_delete', 'mod_c23', 'delete_catalog_extend', '删除扩展字段', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteCatalog.DeleteCatalogExtendInfo"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_tree', 'mod_c24', 'query_site_template_tree', '模板栏目树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.QuerySiteTemplateTree"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_query', 'mod_c24', 'query_site_template', '查询模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.QuerySiteTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_add', 'mod_c24', 'add_site_template', '新增模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.AddSiteTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_edit', 'mod_c24', 'edit_site_template', '修改模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.EditSiteTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_content', 'mod_c24', 'edit_site_template_content', '修改模板内容', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.EditSiteContent"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_state', 'mod_c24', 'edit_site_template_state', '修改模板状态', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.EditSiteTemplateState"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_delete', 'mod_c24', 'delete_site_template', '删除模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.DeleteSiteTemplate"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_history', 'mod_c24', 'query_template_history', '模板历史', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.QueryHisTemplate"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c24_publish', 'mod_c24', 'publish_site_template', '发布模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.siteTemplate.PublishSiteTemplate"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c25_query', 'mod_c25', 'query_templatevar', '查询变量', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.templatevar.QueryTemplatevarPage"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c25_add', 'mod_c25', 'add_templatevar', '新增变量', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.templatevar.AddTemplatevarAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c25_edit', 'mod_c25', 'edit_templatevar', '修改变量', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.templatevar.EditTemplatevarAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c25_delete', 'mod_c25', 'delete_templatevar', '删除变量', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.templatevar.DeleteTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_tree', 'mod_c26', 'query_article_tree', '文章栏目树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.QueryArticleTree"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_query', 'mod_c26', 'query_article_page', '查询文章', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.QueryArticlePage"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_byid', 'mod_c26', 'query_article_by_id', '查询文章详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.QueryArticleById"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_add', 'mod_c26', 'article_event_add', '新增文章', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.AddArticle"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_edit', 'mod_c26', 'article_event_edit', '修改文章', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.EditArticle"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_content', 'mod_c26', 'article_event_content', '修改正文', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.EditArticleContent"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_head', 'mod_c26', 'article_event_head', '置顶', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.EditArticleHead"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_hot', 'mod_c26', 'article_event_hot', '热点', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.EditArticleHot"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_state', 'mod_c26', 'article_event_state', '修改状态', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.UpdateArticleState"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_delete', 'mod_c26', 'article_event_delete', '删除文章', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.DeleteArticle"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_copy', 'mod_c26', 'article_event_copy', '复制到栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.AddCopyArticle"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_publish', 'mod_c26', 'article_event_publish', '发布文章', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.AddToPublishQueueArticle"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_pub_catalog', 'mod_c26', 'article_event_publish_catalog', '发布栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.PublishQueueCatalog"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_pub_children', 'mod_c26', 'article_event_publish_children', '发布栏目及子栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.PublishCatalogChirld"}]', NULL,
	'0', '1', '0', NULL, 14, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c26_pub_reload', 'mod_c26', 'article_event_publish_reload', '重新发布栏目文章', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.article.PublishCatalogReload"}]', NULL,
	'0', '1', '0', NULL, 15, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c27_sites', 'mod_c27', 'query_role_site_tree', '角色站点权限', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.articleRole.QuerySiteTree"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c27_site_save', 'mod_c27', 'save_role_site', '保存站点权限', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.articleRole.AddSiteRole"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c27_catalogs', 'mod_c27', 'query_role_article_tree', '角色栏目权限', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.articleRole.QueryArticleTreeAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c27_catalog_save', 'mod_c27', 'save_role_article', '保存栏目权限', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.articleRole.AddArticleRole"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c28_tree', 'mod_c28', 'query_publish_site_tree', '站点栏目树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publish.QuerySiteTree"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c28_query', 'mod_c28', 'query_publish_plan', '查询计划', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publish.QueryPublishPlanAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c28_byid', 'mod_c28', 'query_publish_plan_byid', '查询计划详情', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publish.QueryPublishPlanByid"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c28_add', 'mod_c28', 'add_publish_plan', '新增计划', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publish.AddPublishPlan"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c28_edit', 'mod_c28', 'edit_publish_plan', '修改计划', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publish.EditPublishPlanAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c28_delete', 'mod_c28', 'delete_publish_plan', '删除计划', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publish.DeletePublishPlanAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c29_query', 'mod_c29', 'query_publish_log', '查询日志', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publishLog.QueryPublishLog"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c29_delete', 'mod_c29', 'delete_publish_log', '删除日志', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publishLog.DeletePublishLog"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c29_delete_all', 'mod_c29', 'delete_all_publish_log', '清空日志', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.publishLog.DeleteAllPublishLog"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c22', 'mod_c22', 'index', '站点管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="站点管理">
<TK:form id="c22_query">
  <TK:textbox name="name" displayName="站点名称"/>
  <TK:textbox name="stieno" displayName="站点编号"/>
  <TK:button displayName="查询" action="query" grid="c22_grid"/>
</TK:form>
<TK:datagrid id="c22_grid" eventNo="query_site">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c22_form"><TK:property eventNo="add_site"/></TK:button>
    <TK:button displayName="修改" action="edit" form="c22_form"><TK:property eventNo="edit_site"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的站点?"><TK:property eventNo="delete_site"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="id" displayName="ID"/>
    <TK:field field="siteno" displayName="站点编号"/>
    <TK:field field="name" displayName="站点名称"/>
    <TK:field field="is_main" displayName="主站" dataType="select" format="YES_NO"/>
    <TK:field field="state" displayName="状态" dataType="select" format="CMS_STATE"/>
    <TK:field field="description" displayName="说明"/>
    <TK:field field="modified_date" displayName="修改时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c22_form" eventNo="add_site" refresh="c22_grid">
  <TK:hidden name="id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="siteno" displayName="站点编号" required="required"/>
      <TK:textbox name="name" displayName="站点名称" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="description" displayName="说明"/>
    </TK:group>
  </TK:table>
  <TK:checkbox name="is_main" value="1" displayName="主站"/>
  <TK:checkbox name="state" value="1" checked="checked" displayName="启用"/>
  <TK:button displayName="保存"/>
</TK:form>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c23', 'mod_c23', 'index', '站点栏目', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="站点栏目">
<TK:splitter>
<TK:group>
<TK:tree id="c23_tree" eventNo="query_site_catalog_tree" rootId="0" grid="c23_grid" gridParam="catalogId" onNodeClick="c23Node">
  <TK:toolbar>
    <TK:textbox name="siteno" displayName="站点" dataType="select" format="CMS_SITE"/>
    <TK:button displayName="新增下级栏目" action="add" form="c23_form" fill="catalogId:id,siteno:siteno"><TK:property eventNo="add_site_catalog"/></TK:button>
  </TK:toolbar>
</TK:tree>
</TK:group>
<TK:group>
<TK:datagrid id="c23_grid" eventNo="query_site_catalog" pagination="false">
  <TK:toolbar>
    <TK:button displayName="修改" action="edit" form="c23_form" fill="catalogId:catalog_id"><TK:property eventNo="edit_site_catalog"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的栏目?" fill="catalogId:catalog_id"><TK:property eventNo="delete_site_catalog"/></TK:button>
    <TK:button displayName="重算子栏目数" fill="catalogId:catalog_id"><TK:property eventNo="count_site_catalog_children"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="catalog_id" displayName="栏目ID"/>
    <TK:field field="parent_id" displayName="父栏目ID"/>
    <TK:field field="catalog_no" displayName="英文名"/>
    <TK:field field="name" displayName="栏目名称"/>
    <TK:field field="siteno" displayName="站点"/>
    <TK:field field="route" displayName="路径"/>
    <TK:field field="childrennum" displayName="子栏目数"/>
    <TK:field field="state" displayName="状态" dataType="select" format="CMS_STATE"/>
    <TK:field field="inherit_mode" displayName="模板继承"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c23_move">
  <TK:textbox name="id" displayName="移到父栏目ID" required="required"/>
  <TK:button displayName="移动选中栏目" grid="c23_grid" fill="catalogId:catalog_id"><TK:property eventNo="move_site_catalog"/></TK:button>
</TK:form>
<TK:form id="c23_form" eventNo="add_site_catalog" refresh="c23_grid,c23_tree">
  <TK:hidden name="catalogId"/>
  <TK:hidden name="parent_id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="siteno" displayName="站点" dataType="select" format="CMS_SITE"/>
      <TK:textbox name="orderline" displayName="排序"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="name" displayName="栏目名称" required="required"/>
      <TK:textbox name="catalog_no" displayName="英文名" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="publish_path" displayName="发布路径"/>
      <TK:textbox name="file_type" displayName="文件类型"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="link_url" displayName="链接地址"/>
      <TK:textbox name="inherit_mode" displayName="模板继承(1或3:沿父栏目找细览模板)" type="number"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="article_examine_flow" displayName="文章审核流程"/>
      <TK:textbox name="catalog_examine_flow" displayName="栏目审核流程"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="description" displayName="说明"/>
    </TK:group>
  </TK:table>
  <TK:checkbox name="state" value="1" checked="checked" displayName="启用"/>
  <TK:checkbox name="need_publish" value="1" displayName="需要发布"/>
  <TK:button displayName="保存"/>
</TK:form>
</TK:group>
</TK:splitter>
<TK:splitter>
<TK:group displayName="栏目SEO">
<TK:datagrid id="c23_seo" eventNo="query_catalog_seo" autoLoad="false" pagination="false">
  <TK:toolbar>
    <TK:button displayName="修改" action="edit" form="c23_seo_form" fill="catalogId:catalog_id"><TK:property eventNo="save_catalog_seo"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="title" displayName="标题"/>
    <TK:field field="keywords" displayName="关键字"/>
    <TK:field field="description" displayName="描述"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c23_seo_form" eventNo="save_catalog_seo" refresh="c23_seo">
  <TK:hidden name="catalogId"/>
  <TK:hidden name="siteno"/>
  <TK:table>
    <TK:group><TK:textbox name="title" displayName="标题"/></TK:group>
    <TK:group><TK:textbox name="keywords" displayName="关键字"/></TK:group>
    <TK:group><TK:textbox name="description" displayName="描述" dataType="textarea"/></TK:group>
  </TK:table>
  <TK:button displayName="保存SEO"/>
</TK:form>
</TK:group>
<TK:group displayName="文章扩展字段">
<TK:datagrid id="c23_ext" eventNo="query_catalog_extend" autoLoad="false">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c23_ext_form"><TK:property eventNo="add_catalog_extend"/></TK:button>
    <TK:button displayName="修改" action="edit" form="c23_ext_form"><TK:property eventNo="edit_catalog_extend"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的字段?"><TK:property eventNo="delete_catalog_extend"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="code" displayName="代码"/>
    <TK:field field="name" displayName="名称"/>
    <TK:field field="alias" displayName="别名"/>
    <TK:field field="input_type" displayName="输入类型"/>
    <TK:field field="ismandatory" displayName="必填" dataType="select" format="YES_NO"/>
    <TK:field field="orderline" displayName="排序"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c23_ext_form" eventNo="add_catalog_extend" refresh="c23_ext">
  <TK:hidden name="id"/>
  <TK:hidden name="catalogId"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="code" displayName="代码" required="required"/>
      <TK:textbox name="name" displayName="名称" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="alias" displayName="别名"/>
      <TK:textbox name="input_type" displayName="输入类型"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="default_value" displayName="默认值"/>
      <TK:textbox name="max_num" displayName="最大长度" type="number"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="width" displayName="宽度" type="number"/>
      <TK:textbox name="height" displayName="高度" type="number"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="orderline" displayName="排序(修改时)" type="number"/>
      <TK:textbox name="extend_content" displayName="扩展内容"/>
    </TK:group>
  </TK:table>
  <TK:checkbox name="ismandatory" value="1" displayName="必填"/>
  <TK:button displayName="保存字段"/>
</TK:form>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
$(document).on("change", "[data-tree] [data-wp=toolbar] select[name=siteno]", function () {
	WP.loadTree($(this).closest("[data-tree]").attr("data-tree"));
});
// a catalog of the tree: its SEO and extended fields; new fields belong to it
function c23Node(node) {
	WP.loadGrid("c23_seo", 1, {catalogId: node.id});
	WP.loadGrid("c23_ext", 1, {catalogId: node.id});
	WP.fillForm("c23_seo_form", {catalogId: node.id, siteno: node.siteno, title: "", keywords: "", description: ""});
	$("#c23_ext_form [name=catalogId]").val(node.id).data("wpDefault", node.id);
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c24', 'mod_c24', 'index', '站点模板', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="站点模板">
<TK:splitter>
<TK:group>
<TK:tree id="c24_tree" eventNo="query_site_template_tree" param="catalogId" rootId="0" grid="c24_grid" gridParam="catalogId">
  <TK:toolbar>
    <TK:textbox name="siteno" displayName="站点" dataType="select" format="CMS_SITE"/>
    <TK:button displayName="新增模板" action="add" form="c24_form" fill="catalogId:id,siteno:siteno"><TK:property eventNo="add_site_template"/></TK:button>
  </TK:toolbar>
</TK:tree>
</TK:group>
<TK:group>
<TK:datagrid id="c24_grid" eventNo="query_site_template">
  <TK:toolbar>
    <TK:button displayName="修改" action="edit" form="c24_form"><TK:property eventNo="edit_site_template"/></TK:button>
    <TK:button displayName="编辑内容" action="edit" form="c24_content_form"><TK:property eventNo="edit_site_template_content"/></TK:button>
    <TK:button displayName="启用/停用" action="edit" form="c24_state_form"><TK:property eventNo="edit_site_template_state"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的模板?"><TK:property eventNo="delete_site_template"/></TK:button>
    <TK:button displayName="发布" confirm="确定发布选中的模板?"><TK:property eventNo="publish_site_template"/></TK:button>
    <TK:button displayName="历史" onclick="c24History()"><TK:property eventNo="query_template_history"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="id" displayName="ID"/>
    <TK:field field="name" displayName="模板名称"/>
    <TK:field field="catalog_id" displayName="栏目ID"/>
    <TK:field field="siteno" displayName="站点"/>
    <TK:field field="type" displayName="类型" dataType="select" format="CMS_TEMPLATE_TYPE"/>
    <TK:field field="state" displayName="状态" dataType="select" format="CMS_STATE"/>
    <TK:field field="filepath" displayName="文件路径"/>
    <TK:field field="modified_date" displayName="修改时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c24_form" eventNo="add_site_template" refresh="c24_grid">
  <TK:hidden name="id"/>
  <TK:hidden name="catalogId"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="name" displayName="模板名称" required="required"/>
      <TK:textbox name="type" displayName="类型" dataType="select" format="CMS_TEMPLATE_TYPE"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="siteno" displayName="站点" dataType="select" format="CMS_SITE"/>
      <TK:textbox name="encoding" displayName="编码" value="UTF-8"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="filepath" displayName="文件路径"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="content" displayName="内容" dataType="textarea" colspan="3"/>
    </TK:group>
  </TK:table>
  <TK:checkbox name="state" value="1" checked="checked" displayName="启用"/>
  <TK:button displayName="保存"/>
</TK:form>
<TK:form id="c24_content_form" eventNo="edit_site_template_content" refresh="c24_grid,c24_his">
  <TK:hidden name="id"/>
  <TK:textbox name="content" displayName="模板内容(原内容存入历史)" dataType="textarea"/>
  <TK:button displayName="保存内容"/>
</TK:form>
<TK:form id="c24_state_form" eventNo="edit_site_template_state" refresh="c24_grid">
  <TK:hidden name="id"/>
  <TK:checkbox name="state" value="1" displayName="启用"/>
  <TK:button displayName="保存状态"/>
</TK:form>
<TK:datagrid id="c24_his" eventNo="query_template_history" autoLoad="false">
  <TK:fields>
    <TK:field field="id" displayName="历史ID"/>
    <TK:field field="template_id" displayName="模板ID"/>
    <TK:field field="create_by" displayName="修改人"/>
    <TK:field field="create_date" displayName="修改时间"/>
    <TK:field field="content" displayName="原内容"/>
  </TK:fields>
</TK:datagrid>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
$(document).on("change", "[data-tree] [data-wp=toolbar] select[name=siteno]", function () {
	WP.loadTree($(this).closest("[data-tree]").attr("data-tree"));
});
// the history of the template selected in the grid
function c24History() {
	var row = WP.selectedRow("c24_grid");
	if (!row) {
		alert("请先选择模板");
		return;
	}
	WP.loadGrid("c24_his", 1, {id: row.id});
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c25', 'mod_c25', 'index', '模板变量', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="模板变量">
<TK:form id="c25_query">
  <TK:textbox name="item_name" displayName="变量名称"/>
  <TK:button displayName="查询" action="query" grid="c25_grid"/>
</TK:form>
<TK:datagrid id="c25_grid" eventNo="query_templatevar">
  <TK:toolbar>
    <TK:button displayName="新增" action="add" form="c25_form"><TK:property eventNo="add_templatevar"/></TK:button>
    <TK:button displayName="修改" action="edit" form="c25_form"><TK:property eventNo="edit_templatevar"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的变量?"><TK:property eventNo="delete_templatevar"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="id" displayName="ID"/>
    <TK:field field="item_name" displayName="变量名称"/>
    <TK:field field="item_value" displayName="变量值"/>
    <TK:field field="siteno" displayName="站点"/>
    <TK:field field="state" displayName="状态" dataType="select" format="CMS_STATE"/>
    <TK:field field="description" displayName="说明"/>
    <TK:field field="create_date" displayName="创建时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c25_form" eventNo="add_templatevar" refresh="c25_grid">
  <TK:hidden name="id"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="item_name" displayName="变量名称" required="required"/>
      <TK:textbox name="siteno" displayName="站点" dataType="select" format="CMS_SITE" required="required"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="item_value" displayName="变量值" dataType="textarea"/>
      <TK:textbox name="description" displayName="说明"/>
    </TK:group>
  </TK:table>
  <TK:checkbox name="state" value="1" checked="checked" displayName="启用"/>
  <TK:button displayName="保存"/>
</TK:form>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c26', 'mod_c26', 'index', '文章管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="文章管理">
<TK:splitter>
<TK:group>
<TK:tree id="c26_tree" eventNo="query_article_tree" param="catalogId" rootId="0" grid="c26_grid" gridParam="catalogId">
  <TK:toolbar>
    <TK:textbox name="siteno" displayName="站点" dataType="select" format="CMS_SITE"/>
    <TK:button displayName="新增文章" action="add" form="c26_form" fill="catalogId:id,siteno:siteno"><TK:property eventNo="article_event_add"/></TK:button>
    <TK:button displayName="发布栏目" fill="catalogId:id"><TK:property eventNo="article_event_publish_catalog"/></TK:button>
    <TK:button displayName="发布栏目及子栏目" fill="catalogId:id"><TK:property eventNo="article_event_publish_children"/></TK:button>
    <TK:button displayName="重新发布栏目文章" fill="catalogId:id"><TK:property eventNo="article_event_publish_reload"/></TK:button>
  </TK:toolbar>
</TK:tree>
</TK:group>
<TK:group>
<TK:form id="c26_query">
  <TK:textbox name="title" displayName="标题"/>
  <TK:textbox name="state" displayName="状态" dataType="select" format="CMS_ARTICLE_STATE"/>
  <TK:textbox name="create_date1" displayName="创建时间从"/>
  <TK:textbox name="create_date2" displayName="到"/>
  <TK:button displayName="查询" action="query" grid="c26_grid"/>
</TK:form>
<TK:datagrid id="c26_grid" eventNo="query_article_page">
  <TK:toolbar>
    <TK:button displayName="修改" form="c26_form" onclick="c26Load(this)"><TK:property eventNo="article_event_edit"/></TK:button>
    <TK:button displayName="编辑正文" form="c26_content_form" onclick="c26Load(this)"><TK:property eventNo="article_event_content"/></TK:button>
    <TK:button displayName="置顶/热点/状态" action="edit" form="c26_flag_form" fill="catalogId:catalog_id"><TK:property eventNo="article_event_state"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的文章?" fill="catalogId:catalog_id"><TK:property eventNo="article_event_delete"/></TK:button>
    <TK:button displayName="发布" fill="catalogId:catalog_id"><TK:property eventNo="article_event_publish"/></TK:button>
    <TK:button displayName="预览" onclick="c26Preview()"/>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="article_id" displayName="ID"/>
    <TK:field field="title" displayName="标题"/>
    <TK:field field="catalog_id" displayName="栏目ID"/>
    <TK:field field="type" displayName="类型" dataType="select" format="CMS_ARTICLE_TYPE"/>
    <TK:field field="state" displayName="状态" dataType="select" format="CMS_ARTICLE_STATE"/>
    <TK:field field="is_head" displayName="置顶" dataType="select" format="YES_NO"/>
    <TK:field field="is_hot" displayName="热点" dataType="select" format="YES_NO"/>
    <TK:field field="author" displayName="作者"/>
    <TK:field field="create_date" displayName="创建时间"/>
    <TK:field field="publish_date" displayName="发布时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c26_copy_form">
  <TK:textbox name="copyCatalogs" displayName="复制到栏目ID(逗号分隔)" required="required"/>
  <TK:checkbox name="is_publish" value="1" displayName="同时发布"/>
  <TK:button displayName="复制选中文章" grid="c26_grid" fill="catalogId:catalog_id"><TK:property eventNo="article_event_copy"/></TK:button>
</TK:form>
<TK:form id="c26_form" eventNo="article_event_add" refresh="c26_grid">
  <TK:hidden name="article_id"/>
  <TK:hidden name="catalogId"/>
  <TK:hidden name="siteno"/>
  <TK:table>
    <TK:group>
      <TK:textbox name="title" displayName="标题" required="required"/>
      <TK:textbox name="show_title" displayName="显示标题"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="author" displayName="作者"/>
      <TK:textbox name="source" displayName="来源"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="type" displayName="类型" dataType="select" format="CMS_ARTICLE_TYPE"/>
      <TK:textbox name="linkurl1" displayName="链接地址(链接文章)"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="rel_keyword" displayName="关键字"/>
      <TK:textbox name="picture_url" displayName="图片地址"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="create_date" displayName="创建时间"/>
      <TK:textbox name="brief" displayName="摘要"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="content" displayName="正文" dataType="textarea" colspan="3"/>
    </TK:group>
  </TK:table>
  <TK:checkbox name="is_head" value="1" displayName="置顶"/>
  <TK:checkbox name="is_hot" value="1" displayName="热点"/>
  <TK:checkbox name="is_new" value="1" displayName="最新"/>
  <TK:checkbox name="is_picture" value="1" displayName="图片文章"/>
  <TK:button displayName="保存"/>
</TK:form>
<TK:form id="c26_content_form" eventNo="article_event_content" refresh="c26_grid">
  <TK:hidden name="article_id"/>
  <TK:hidden name="catalogId"/>
  <TK:textbox name="content" displayName="正文" dataType="textarea"/>
  <TK:button displayName="保存正文"/>
</TK:form>
<TK:form id="c26_flag_form" eventNo="article_event_state" refresh="c26_grid">
  <TK:hidden name="article_id"/>
  <TK:hidden name="catalogId"/>
  <TK:checkbox name="is_head" value="1" displayName="置顶"/>
  <TK:button displayName="保存置顶"><TK:property eventNo="article_event_head"/></TK:button>
  <TK:checkbox name="is_hot" value="1" displayName="热点"/>
  <TK:button displayName="保存热点"><TK:property eventNo="article_event_hot"/></TK:button>
  <TK:textbox name="state" displayName="状态" dataType="select" format="CMS_ARTICLE_STATE"/>
  <TK:button displayName="保存状态"><TK:property eventNo="article_event_state"/></TK:button>
</TK:form>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
$(document).on("change", "[data-tree] [data-wp=toolbar] select[name=siteno]", function () {
	WP.loadTree($(this).closest("[data-tree]").attr("data-tree"));
});
// the whole article (with its content) into a form whose save runs the event of the button
function c26Load(btn) {
	var row = WP.selectedRow("c26_grid"), form = $(btn).attr("form"), eventNo = $(btn).attr("data-event");
	if (!row) {
		alert("请先选择文章");
		return;
	}
	WP.call("query_article_by_id", {article_id: row.article_id}, function (ans) {
		var article = WP.rows(ans)[0];
		if (article) {
			WP.clearForm(form);
			WP.fillForm(form, $.extend({catalogId: article.catalog_id}, article));
			WP.forms[form].event = eventNo;
		}
	});
}
function c26Preview() {
	var row = WP.selectedRow("c26_grid");
	if (!row) {
		alert("请先选择文章");
		return;
	}
	window.open(WP.ctx + "/servlet/article/PreviewArticle?article_id=" + row.article_id, "wp_preview");
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c27', 'mod_c27', 'index', '文章权限', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="文章权限">
<TK:form id="c27_role">
  <TK:textbox name="roleno" displayName="角色" dataType="select" format="CMS_ROLE" required="required"/>
  <TK:button displayName="查询站点权限" action="query" grid="c27_sites"/>
  <TK:button displayName="查询栏目权限" action="query" grid="c27_catalogs"/>
</TK:form>
<TK:splitter>
<TK:group displayName="站点权限">
<TK:datagrid id="c27_sites" eventNo="query_role_site_tree" autoLoad="false" pagination="false">
  <TK:toolbar>
    <TK:button displayName="保存站点权限" grid="c27_sites" onclick="c27Save(this)"><TK:property eventNo="save_role_site"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="checked" displayName="授权"><TK:property render="c27Check"/></TK:field>
    <TK:field field="name" displayName="站点名称"/>
    <TK:field field="siteno" displayName="站点编号"/>
  </TK:fields>
</TK:datagrid>
</TK:group>
<TK:group displayName="栏目与文章事件权限(已授权站点的栏目;末级栏目下为文章管理的事件)">
<TK:datagrid id="c27_catalogs" eventNo="query_role_article_tree" autoLoad="false" pagination="false">
  <TK:toolbar>
    <TK:button displayName="保存栏目权限" grid="c27_catalogs" onclick="c27Save(this)"><TK:property eventNo="save_role_article"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="checked" displayName="授权"><TK:property render="c27Check"/></TK:field>
    <TK:field field="name" displayName="名称"/>
    <TK:field field="id" displayName="节点"/>
    <TK:field field="pid" displayName="上级节点"/>
  </TK:fields>
</TK:datagrid>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
function c27Check(value, row) {
	var box = $("<input/>").attr({type: "checkbox", "data-id": row.id});
	if (String(value) === "true") {
		box.attr("checked", "checked");
	}
	return box[0].outerHTML;
}
// the checked nodes of the grid, joined by commas, as the rights of the role
function c27Save(btn) {
	var grid = $(btn).attr("grid"), roleno = $("#c27_role [name=roleno]").val();
	if (!roleno) {
		alert("请先选择角色");
		return;
	}
	var ids = $("#" + grid + " input[type=checkbox]:checked").map(function () {
		return $(this).attr("data-id");
	}).get();
	WP.call($(btn).attr("data-event"), {roleno: roleno, rightsData: ids.join(",")}, function (ans) {
		alert(ans.error_info || "OK");
		WP.loadGrid(grid);
	});
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c28', 'mod_c28', 'index', '发布计划', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="发布计划">
<TK:splitter>
<TK:group>
<TK:tree id="c28_tree" eventNo="query_publish_site_tree">
  <TK:toolbar>
    <TK:textbox name="siteno" displayName="站点" dataType="select" format="CMS_SITE"/>
    <TK:button displayName="加入发布计划" action="add" form="c28_form" fill="id:id,site:siteno"><TK:property eventNo="add_publish_plan"/></TK:button>
  </TK:toolbar>
</TK:tree>
</TK:group>
<TK:group>
<TK:form id="c28_query">
  <TK:textbox name="catalogId" displayName="栏目ID"/>
  <TK:textbox name="catalog_name" displayName="栏目名称"/>
  <TK:button displayName="查询" action="query" grid="c28_grid"/>
</TK:form>
<TK:datagrid id="c28_grid" eventNo="query_publish_plan">
  <TK:toolbar>
    <TK:button displayName="修改" onclick="c28Edit(this)"><TK:property eventNo="edit_publish_plan"/></TK:button>
    <TK:button displayName="删除" confirm="确定删除选中的计划?"><TK:property eventNo="delete_publish_plan"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="id" displayName="计划ID"/>
    <TK:field field="catalog_id" displayName="栏目ID"/>
    <TK:field field="name" displayName="栏目名称"/>
    <TK:field field="type" displayName="类型" dataType="select" format="CMS_PLAN_TYPE"/>
    <TK:field field="time" displayName="时间"/>
    <TK:field field="recursion" displayName="含子栏目" dataType="select" format="YES_NO"/>
    <TK:field field="siteno" displayName="站点"/>
    <TK:field field="machine_id" displayName="服务器"/>
    <TK:field field="publishtime" displayName="创建时间"/>
  </TK:fields>
</TK:datagrid>
<TK:form id="c28_form" eventNo="add_publish_plan" refresh="c28_grid">
  <TK:table>
    <TK:group>
      <TK:textbox name="id" displayName="栏目ID(新增,逗号分隔)/计划ID(修改)" required="required"/>
      <TK:textbox name="site" displayName="站点" dataType="select" format="CMS_SITE"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="type" displayName="类型" dataType="select" format="CMS_PLAN_TYPE" required="required"/>
      <TK:textbox name="hour" displayName="时(每日)" type="number"/>
    </TK:group>
    <TK:group>
      <TK:textbox name="min" displayName="分" type="number"/>
    </TK:group>
  </TK:table>
  <TK:checkbox name="recursion" value="1" displayName="含子栏目"/>
  <TK:button displayName="保存"/>
</TK:form>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
$(document).on("change", "[data-tree] [data-wp=toolbar] select[name=siteno]", function () {
	WP.loadTree($(this).closest("[data-tree]").attr("data-tree"));
});
// the plan selected in the grid (with its hour and minute) into the form, saved by the event of the button
function c28Edit(btn) {
	var row = WP.selectedRow("c28_grid"), eventNo = $(btn).attr("data-event");
	if (!row) {
		alert("请先选择计划");
		return;
	}
	WP.call("query_publish_plan_byid", {id: row.id}, function (ans) {
		var plan = WP.rows(ans)[0];
		if (plan) {
			WP.clearForm("c28_form");
			WP.fillForm("c28_form", plan);
			WP.forms.c28_form.event = eventNo;
		}
	});
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('tpl_c29', 'mod_c29', 'index', '发布日志', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="发布日志">
<TK:form id="c29_query">
  <TK:textbox name="create_date" displayName="时间从" placeholder="yyyy-MM-dd"/>
  <TK:textbox name="end_date" displayName="到" placeholder="yyyy-MM-dd"/>
  <TK:button displayName="查询" action="query" grid="c29_grid"/>
</TK:form>
<TK:datagrid id="c29_grid" eventNo="query_publish_log">
  <TK:toolbar>
    <TK:button displayName="删除" confirm="确定删除选中的日志?"><TK:property eventNo="delete_publish_log"/></TK:button>
    <TK:button displayName="清空" needRow="false" confirm="确定删除全部发布日志?"><TK:property eventNo="delete_all_publish_log"/></TK:button>
  </TK:toolbar>
  <TK:fields>
    <TK:field field="id" displayName="ID"/>
    <TK:field field="queue_id" displayName="队列ID"/>
    <TK:field field="description" displayName="说明"/>
    <TK:field field="create_by" displayName="发布人"/>
    <TK:field field="create_date" displayName="时间"/>
  </TK:fields>
</TK:datagrid>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- the released version 100 of each: the working rows copied as PublishModuleAction does
INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE
WHERE MODULE_ID IN ('mod_c22', 'mod_c23', 'mod_c24', 'mod_c25', 'mod_c26', 'mod_c27', 'mod_c28', 'mod_c29');
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, CONCAT('ver_', SUBSTRING(MODULE_ID, 5), '_1'), MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT
WHERE MODULE_ID IN ('mod_c22', 'mod_c23', 'mod_c24', 'mod_c25', 'mod_c26', 'mod_c27', 'mod_c28', 'mod_c29');

UPDATE T_BASE_CATALOG SET MODULE_ID = CONCAT('mod_', SUBSTRING(CATALOG_ID, 5))
WHERE CATALOG_ID IN ('cat_c22', 'cat_c23', 'cat_c24', 'cat_c25', 'cat_c26', 'cat_c27', 'cat_c28', 'cat_c29');

-- == Low-code administration: C6 catalogs, C7 modules and C8 transport, C9 templates, C10 events, C11 generator ==
-- The admin modules of the low-code areas, in the pattern of notes/module-pattern.md. cat_c8 (module transport) opens the
-- module page of C7, which runs the export, import and backup events; /servlet/ImportModule (A23) is linked from it.
-- Module pickers (C9, C10) use module.QueryModuleTreeAction; C10 lists the events of a module with template.QueryTemplateAction.

-- dictionaries of the module pages
INSERT INTO T_BASE_ENUM_TYPE (ENUM_ID, ENUM_NO, ENUM_NAME, SORT_ID, IS_SYSTEM, IS_DYNAMIC, DYNAMIC_TYPE, DYNAMIC_VALUE, DYNAMIC_ENUM_NAME,
	DYNAMIC_ENUM_VALUE, IS_CACHE, UPDATE_TIME, MERCHANT_NO, CREATED_BY, CREATED_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_template_parse_type', 'TEMPLATE_PARSE_TYPE', '模板解析方式', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_template_file_type', 'TEMPLATE_FILE_TYPE', '模板来源', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_event_type', 'EVENT_TYPE', '事件类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_type', 'SQL_TYPE', 'SQL类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_result_type', 'SQL_RESULT_TYPE', 'SQL结果类型', 'enum_sort_plat', '1', '0', NULL, NULL, NULL, NULL, '1', 0, 'jalvirex',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_ENUM_VALUE (ITEM_ID, ENUM_ID, ITEM_NAME, ITEM_VALUE, STATUS, ORDERLINE, MERCHANT_NO, CREATED_BY, CREATED_DATE,
	MODIFIED_BY, MODIFIED_DATE) VALUES
('enum_template_parse_type_0', 'enum_template_parse_type', 'TK', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_template_parse_type_1', 'enum_template_parse_type', 'TKBS', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_template_parse_type_2', 'enum_template_parse_type', 'FreeMarker', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_template_file_type_0', 'enum_template_file_type', '模板内容', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_template_file_type_1', 'enum_template_file_type', '类路径文件', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_event_type_0', 'enum_event_type', 'BUS功能号', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_event_type_1', 'enum_event_type', 'SQL', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_event_type_2', 'enum_event_type', '自定义类', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_event_type_3', 'enum_event_type', '存储过程', '3', '1', 4, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_type_0', 'enum_sql_type', '查询', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_type_1', 'enum_sql_type', '修改', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_type_2', 'enum_sql_type', '新增', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_type_3', 'enum_sql_type', '删除', '3', '1', 4, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_result_type_0', 'enum_sql_result_type', '单条', '0', '1', 1, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_result_type_1', 'enum_sql_result_type', '列表', '1', '1', 2, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('enum_sql_result_type_2', 'enum_sql_result_type', '分页', '2', '1', 3, 'jalvirex', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------------
-- C6 菜单栏目树、栏目绑定模块与栏目模块页面发布
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c6', 'catalog', '栏目管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c6', 'm_c6', '栏目管理', '菜单栏目树、栏目绑定模块与栏目模块页面发布', 'mt_c6', 'ver_c6_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c6_0', 'mod_c6', 'm_c6', '栏目管理', 'mt_c6', 101, '0', NULL, NULL, NULL, NULL),
('ver_c6_1', 'mod_c6', 'm_c6', '栏目管理', 'mt_c6', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c6_tree', 'mod_c6', 'query_catalog_tree', '栏目树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.QueryCatalogTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c6_info', 'mod_c6', 'query_catalog_info', '栏目信息', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.QueryCatalogInfoAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c6_add', 'mod_c6', 'add_catalog', '新增栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.AddCatalogAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c6_edit', 'mod_c6', 'edit_catalog', '修改栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.EditCatalogAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c6_delete', 'mod_c6', 'delete_catalog', '删除栏目', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.DeleteCatalogAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c6_publish', 'mod_c6', 'publish_catalog', '发布栏目页面', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.PublishCatalogTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c6_type_tree', 'mod_c6', 'query_module_type_tree', '模块类型树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.QueryModuleTreeAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c6_modules', 'mod_c6', 'query_module_version', '类型下的模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.catalog.QueryModuleVersionAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c6', 'mod_c6', 'index', '栏目管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="栏目管理">
<h3>栏目管理</h3>
<TK:splitter>
<TK:group displayName="栏目树">
  <TK:tree id="c6_tree" eventNo="query_catalog_tree" onNodeClick="c6Node">
    <TK:toolbar>
      <TK:button displayName="新增下级栏目" action="add" form="c6_form" fill="parent_id:id"><TK:property eventNo="add_catalog"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的栏目?" fill="id:id"><TK:property eventNo="delete_catalog"/></TK:button>
      <TK:button displayName="发布栏目页面" confirm="重新发布选中栏目及其下级栏目的模块页面?" fill="id:id"><TK:property eventNo="publish_catalog"/></TK:button>
    </TK:toolbar>
  </TK:tree>
</TK:group>
<TK:group displayName="栏目信息">
  <TK:form id="c6_form" eventNo="edit_catalog" refresh="c6_tree">
    <TK:hidden name="catalogId"/>
    <TK:hidden name="parent_id"/>
    <TK:hidden name="module_id"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="name" displayName="栏目名称" required="required"/>
        <TK:textbox name="link_url" displayName="链接地址"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="module_id_text" displayName="绑定模块" readonly="readonly"/>
        <TK:textbox name="app_id" displayName="所属应用(逗号分隔)"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="orderline" displayName="排序"/>
        <TK:textbox name="state" displayName="启用" dataType="select" format="YES_NO"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="function_no" displayName="功能号"/>
        <TK:textbox name="description" displayName="说明"/>
      </TK:group>
    </TK:table>
    <TK:button displayName="保存"/>
    <TK:button displayName="解除模块" onclick="c6Unbind()"/>
  </TK:form>
</TK:group>
<TK:group displayName="选择模块">
  <TK:tree id="c6_types" eventNo="query_module_type_tree" grid="c6_modules" gridParam="module_type_id"/>
  <TK:datagrid id="c6_modules" eventNo="query_module_version" autoLoad="false" pageSize="10">
    <TK:toolbar>
      <TK:button displayName="绑定到栏目" onclick="c6Pick()"><TK:property eventNo="query_module_version"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="module_no" displayName="模块编号"/>
      <TK:field field="name" displayName="模块名称"/>
      <TK:field field="description" displayName="说明"/>
    </TK:fields>
  </TK:datagrid>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
/* a click on a catalog loads it into the form, whose next save edits it */
function c6Node(node) {
  WP.call("query_catalog_info", {catalogId: node.id}, function (ans) {
    var row = WP.rows(ans)[0] || {};
    row.catalogId = row.catalog_id;
    WP.clearForm("c6_form");
    WP.fillForm("c6_form", row);
    WP.forms.c6_form.event = "edit_catalog";
  });
}
/* the module selected in the module list becomes the catalog''s module (saved with the form) */
function c6Pick() {
  var r = WP.selectedRow("c6_modules");
  if (!r) {
    alert("请先选择模块");
    return;
  }
  WP.fillForm("c6_form", {module_id: r.module_id, module_id_text: r.name + "(" + r.module_no + ")"}, true);
}
function c6Unbind() {
  WP.fillForm("c6_form", {module_id: "", module_id_text: ""}, true);
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c6_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c6';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c6_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c6';

-- ---------------------------------------------------------------------------------------------------
-- C7 模块类型、模块、版本发布，模块导出、导入与备份(C8)
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c7', 'module', '模块管理', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c7', 'm_c7', '模块管理', '模块类型、模块、版本发布，模块导出、导入与备份(C8)', 'mt_c7', 'ver_c7_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c7_0', 'mod_c7', 'm_c7', '模块管理', 'mt_c7', 101, '0', NULL, NULL, NULL, NULL),
('ver_c7_1', 'mod_c7', 'm_c7', '模块管理', 'mt_c7', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c7_type_tree', 'mod_c7', 'get_module_type_tree', '模块类型树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.GetMoudleTypeTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_type_info', 'mod_c7', 'query_module_type_info', '模块类型信息', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.QueryModuleTypeInfoByIdAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_type_add', 'mod_c7', 'add_module_type', '新增模块类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.AddModuleTypeAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_type_update', 'mod_c7', 'update_module_type', '修改模块类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.UpdateModuleTypeAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_type_delete', 'mod_c7', 'delete_module_type', '删除模块类型', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.DeleteModuleTypeAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_tree', 'mod_c7', 'query_module_tree', '模块检索树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.QueryModuleTreeAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_query', 'mod_c7', 'query_module_info', '查询模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.QueryModuleInfoAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_add', 'mod_c7', 'add_module', '新增模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.AddModuleAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_update', 'mod_c7', 'update_module', '修改模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.UpdateModuleAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_delete', 'mod_c7', 'delete_module', '删除模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.DeleteModuleAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_event_id', 'mod_c7', 'create_event_id', '生成事件ID', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.CreateEventIDAction"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_publish', 'mod_c7', 'publish_module', '发布模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.PublishModuleAction"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_export', 'mod_c7', 'export_module', '导出模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.ExportModuleAction"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_import', 'mod_c7', 'import_module', '导入模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.ImportModuleAction"}]', NULL,
	'0', '1', '0', NULL, 14, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_backup', 'mod_c7', 'backup_module', '备份全部模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.BackupModuleAction"}]', NULL,
	'0', '1', '0', NULL, 15, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c7_type_backup', 'mod_c7', 'back_module_type', '按类型备份模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.BackModuleTypeAction"}]', NULL,
	'0', '1', '0', NULL, 16, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c7', 'mod_c7', 'index', '模块管理', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="模块管理">
<h3>模块管理</h3>
<TK:splitter>
<TK:group displayName="模块类型">
  <TK:tree id="c7_types" eventNo="get_module_type_tree" onNodeClick="c7Type">
    <TK:toolbar>
      <TK:button displayName="新增类型" action="add" form="c7_type_form" fill="parent_id:id"><TK:property eventNo="add_module_type"/></TK:button>
      <TK:button displayName="删除类型" confirm="确定删除选中的模块类型?" fill="module_type_id:id"><TK:property eventNo="delete_module_type"/></TK:button>
      <TK:button displayName="备份类型下的模块" confirm="备份选中类型及其下级类型的全部模块?" fill="id:id"><TK:property eventNo="back_module_type"/></TK:button>
    </TK:toolbar>
  </TK:tree>
  <TK:form id="c7_type_form" eventNo="update_module_type" refresh="c7_types">
    <TK:hidden name="module_type_id"/>
    <TK:hidden name="parent_id"/>
    <TK:table>
      <TK:group><TK:textbox name="module_type_name" displayName="类型名称" required="required"/></TK:group>
      <TK:group><TK:textbox name="module_type_no" displayName="类型编号(目录名)"/></TK:group>
    </TK:table>
    <TK:button displayName="保存类型"/>
  </TK:form>
  <TK:tree id="c7_search" eventNo="query_module_tree" pidField="parent_id" onNodeClick="c7Found">
    <TK:toolbar>
      <TK:textbox name="typeKey" displayName="按模块名检索"/>
      <TK:button displayName="检索" onclick="c7Search()"><TK:property eventNo="query_module_tree"/></TK:button>
    </TK:toolbar>
  </TK:tree>
</TK:group>
<TK:group displayName="模块">
  <TK:form id="c7_query">
    <TK:hidden name="module_type_id"/>
    <TK:hidden name="module_id"/>
    <TK:textbox name="name" displayName="模块名称"/>
    <TK:button displayName="查询" action="query" grid="c7_grid"/>
  </TK:form>
  <TK:datagrid id="c7_grid" eventNo="query_module_info">
    <TK:toolbar>
      <TK:button displayName="新增" action="add" form="c7_form"><TK:property eventNo="add_module"/></TK:button>
      <TK:button displayName="修改" action="edit" form="c7_form"><TK:property eventNo="update_module"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的模块?"><TK:property eventNo="delete_module"/></TK:button>
      <TK:button displayName="发布" action="edit" form="c7_publish_form"><TK:property eventNo="publish_module"/></TK:button>
      <TK:button displayName="导出" onclick="c7Export()"><TK:property eventNo="export_module"/></TK:button>
      <TK:button displayName="备份全部模块" needRow="false" confirm="备份全部模块到服务器?"><TK:property eventNo="backup_module"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="module_no" displayName="模块编号"/>
      <TK:field field="name" displayName="模块名称"/>
      <TK:field field="version" displayName="开发版本"/>
      <TK:field field="catalog_name" displayName="所属栏目"/>
      <TK:field field="description" displayName="说明"/>
      <TK:field field="module_id" displayName="模块ID"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c7_form" eventNo="add_module" refresh="c7_grid">
    <TK:hidden name="module_id"/>
    <TK:hidden name="module_type_id"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="name" displayName="模块名称" required="required"/>
        <TK:textbox name="module_no" displayName="模块编号(修改时)"/>
      </TK:group>
      <TK:group><TK:textbox name="description" displayName="说明" colspan="3"/></TK:group>
    </TK:table>
    <TK:button displayName="保存模块"/>
  </TK:form>
  <TK:form id="c7_publish_form" eventNo="publish_module" refresh="c7_grid">
    <TK:hidden name="module_id"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="update_content" displayName="更新内容"/>
        <TK:textbox name="remarks" displayName="备注"/>
      </TK:group>
    </TK:table>
    <TK:button displayName="发布所选模块"/>
  </TK:form>
  <TK:fieldset displayName="导入模块(导出的zip包)">
    <TK:form id="c7_import_form" eventNo="import_module">
      <TK:hidden name="business_code" value="module_import"/>
      <TK:upload name="file" displayName="模块压缩包"/>
      <TK:button displayName="导入"/>
      <a href="${ctxPath}/servlet/ImportModule" target="_blank">打开模块导入页面</a>
    </TK:form>
  </TK:fieldset>
  <TK:fieldset displayName="事件ID">
    <TK:form id="c7_event_id_form">
      <TK:textbox name="event_id" displayName="新事件ID" readonly="readonly"/>
      <TK:button displayName="生成" onclick="c7EventId()"><TK:property eventNo="create_event_id"/></TK:button>
    </TK:form>
  </TK:fieldset>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
/* a click on a type: its record in the type form (saved by 保存类型), and the type of modules added next */
function c7Type(node) {
  WP.call("query_module_type_info", {module_type_id: node.id}, function (ans) {
    WP.clearForm("c7_type_form");
    WP.fillForm("c7_type_form", WP.rows(ans)[0] || {});
    WP.forms.c7_type_form.event = "update_module_type";
  });
  $("#c7_form, #c7_query").find("[name=module_type_id]").val(node.id).data("wpDefault", node.id);
  WP.loadGrid("c7_grid", 1, {module_type_id: node.id, module_id: ""});
}
function c7Search() {
  WP.loadTree("c7_search");
}
/* a module found by name: show it in the list */
function c7Found(node) {
  if (node.type === "M" && node.folder !== "1") {
    WP.loadGrid("c7_grid", 1, {module_id: node.id, module_type_id: "", name: ""});
  }
}
/* the selected module as a zip (transport format) */
function c7Export() {
  var r = WP.selectedRow("c7_grid");
  if (!r) {
    alert("请先选择模块");
    return;
  }
  WP.download("export_module", {module_id: r.module_id});
}
function c7EventId() {
  WP.call("create_event_id", {}, function (ans) {
    WP.fillForm("c7_event_id_form", WP.rows(ans)[0] || {});
  });
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c7_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c7';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c7_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c7';

-- ---------------------------------------------------------------------------------------------------
-- C9 模块的页面模板
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c9', 'moduletpl', '模块模板', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c9', 'm_c9', '模块模板', '模块的页面模板', 'mt_c9', 'ver_c9_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c9_0', 'mod_c9', 'm_c9', '模块模板', 'mt_c9', 101, '0', NULL, NULL, NULL, NULL),
('ver_c9_1', 'mod_c9', 'm_c9', '模块模板', 'mt_c9', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c9_tree', 'mod_c9', 'query_module_tree', '模块树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.QueryModuleTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c9_query', 'mod_c9', 'query_template_info', '查询模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.template.QueryTemplateInfoAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c9_info', 'mod_c9', 'get_template_info', '模板信息', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.template.GetTemplateInfoByIdAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c9_add', 'mod_c9', 'add_template', '新增模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.template.AddTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c9_update', 'mod_c9', 'update_template', '修改模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.template.UpdateTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c9_delete', 'mod_c9', 'delete_template', '删除模板', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.template.DeleteTemplateByIdAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c9', 'mod_c9', 'index', '模块模板', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="模块模板">
<h3>模块模板</h3>
<TK:splitter>
<TK:group displayName="模块">
  <TK:tree id="c9_modules" eventNo="query_module_tree" onNodeClick="c9Module"/>
</TK:group>
<TK:group displayName="页面模板">
  <TK:form id="c9_query">
    <TK:hidden name="module_id"/>
    <TK:textbox name="template_brief" displayName="简述"/>
    <TK:button displayName="查询" action="query" grid="c9_grid"/>
  </TK:form>
  <TK:datagrid id="c9_grid" eventNo="query_template_info" autoLoad="false">
    <TK:toolbar>
      <TK:button displayName="新增" action="add" form="c9_form"><TK:property eventNo="add_template"/></TK:button>
      <TK:button displayName="修改" form="c9_form" onclick="c9Edit(this)"><TK:property eventNo="update_template"/></TK:button>
      <TK:button displayName="删除" confirm="确定删除选中的模板?"><TK:property eventNo="delete_template"/></TK:button>
      <TK:button displayName="预览" onclick="c9Preview()"><TK:property eventNo="get_template_info"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="template_no" displayName="模板编号"/>
      <TK:field field="template_name" displayName="模板名称"/>
      <TK:field field="template_brief" displayName="简述"/>
      <TK:field field="is_index" displayName="首页" dataType="select" format="YES_NO"/>
      <TK:field field="file_encoding" displayName="编码"/>
      <TK:field field="modified_date" displayName="修改时间"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c9_form" eventNo="add_template" refresh="c9_grid">
    <TK:hidden name="template_id"/>
    <TK:hidden name="module_id"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="template_no" displayName="模板编号" required="required"/>
        <TK:textbox name="template_name" displayName="模板名称"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="template_brief" displayName="简述"/>
        <TK:textbox name="is_index" displayName="首页" dataType="select" format="YES_NO"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="parse_type" displayName="解析方式" dataType="select" format="TEMPLATE_PARSE_TYPE"/>
        <TK:textbox name="file_encoding" displayName="文件编码" value="UTF-8"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="file_type" displayName="模板来源" dataType="select" format="TEMPLATE_FILE_TYPE"/>
        <TK:textbox name="template_url" displayName="类路径文件"/>
      </TK:group>
      <TK:group><TK:textbox name="content" displayName="模板内容" dataType="textarea" rows="16" cols="100" colspan="3"/></TK:group>
    </TK:table>
    <TK:button displayName="保存"/>
  </TK:form>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
/* a module of the tree: its templates, and the module of templates added next */
function c9Module(node) {
  if (node.type !== "M") {
    return;
  }
  $("#c9_form, #c9_query").find("[name=module_id]").val(node.id).data("wpDefault", node.id);
  WP.loadGrid("c9_grid", 1, {module_id: node.id});
}
/* the whole template (with its content) into the form, whose next save updates it */
function c9Edit(btn) {
  WP.editBy(btn, "get_template_info", "template_id");
}
/* the selected template of the working copy, as /servlet/ModuleView shows it */
function c9Preview() {
  var r = WP.selectedRow("c9_grid");
  if (!r) {
    alert("请先选择模板");
    return;
  }
  window.open(WP.ctx + "/servlet/ModuleView?" + $.param({_catalog_id: WP.query()._catalog_id, _module_id: r.module_id,
    _version_type: 0, _template_no: r.template_no}), "c9_preview");
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c9_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c9';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c9_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c9';

-- ---------------------------------------------------------------------------------------------------
-- C10 模块的事件、事件SQL与脚本
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c10', 'moduleevent', '模块事件', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c10', 'm_c10', '模块事件', '模块的事件、事件SQL与脚本', 'mt_c10', 'ver_c10_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c10_0', 'mod_c10', 'm_c10', '模块事件', 'mt_c10', 101, '0', NULL, NULL, NULL, NULL),
('ver_c10_1', 'mod_c10', 'm_c10', '模块事件', 'mt_c10', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c10_tree', 'mod_c10', 'query_module_tree', '模块树', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.QueryModuleTreeAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_query', 'mod_c10', 'query_events', '查询事件', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.template.QueryTemplateAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_info', 'mod_c10', 'query_event_info', '事件信息', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.QueryEventInfoByIdAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_add', 'mod_c10', 'add_event', '新增事件', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.AddEventAction"}]', NULL,
	'0', '1', '0', NULL, 4, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_update', 'mod_c10', 'update_event', '修改事件', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.UpdateEventAction"}]', NULL,
	'0', '1', '0', NULL, 5, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_delete', 'mod_c10', 'delete_event', '删除事件', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.DeleteEventAction"}]', NULL,
	'0', '1', '0', NULL, 6, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_sqls', 'mod_c10', 'query_sql_by_event', '事件SQL列表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.QuerySqlByEventAction"}]', NULL,
	'0', '1', '0', NULL, 7, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_sql', 'mod_c10', 'get_sql', 'SQL信息', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.GetSqlByIdAction"}]', NULL,
	'0', '1', '0', NULL, 8, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_sql_add', 'mod_c10', 'add_sql', '保存SQL', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.AddSqlAction"}]', NULL,
	'0', '1', '0', NULL, 9, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_sql_delete', 'mod_c10', 'delete_sql', '删除SQL', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.DeleteSqlByIdAction"}]', NULL,
	'0', '1', '0', NULL, 10, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_js', 'mod_c10', 'get_js', '事件脚本', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.GetJSByIdAction"}]', NULL,
	'0', '1', '0', NULL, 11, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_js_add', 'mod_c10', 'add_js', '保存脚本', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.event.AddJSAction"}]', NULL,
	'0', '1', '0', NULL, 12, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_gen_sql', 'mod_c10', 'gen_sql', '生成SQL语句', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.GengerSqlAction"}]', NULL,
	'0', '1', '0', NULL, 13, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c10_event_id', 'mod_c10', 'create_event_id', '生成事件ID', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.module.CreateEventIDAction"}]', NULL,
	'0', '1', '0', NULL, 14, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c10', 'mod_c10', 'index', '模块事件', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="模块事件">
<h3>模块事件、SQL与脚本</h3>
<TK:splitter>
<TK:group displayName="模块">
  <TK:tree id="c10_modules" eventNo="query_module_tree" onNodeClick="c10Module"/>
</TK:group>
<TK:group displayName="事件">
  <TK:datagrid id="c10_events" eventNo="query_events" autoLoad="false" onRowClick="c10Event">
    <TK:toolbar>
      <TK:button displayName="新增" action="add" form="c10_event_form" onclick="c10Add(this)"><TK:property eventNo="add_event"/></TK:button>
      <TK:button displayName="修改" form="c10_event_form" onclick="c10Edit(this)"><TK:property eventNo="update_event"/></TK:button>
      <TK:button displayName="删除" onclick="c10Delete()"><TK:property eventNo="delete_event"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="event_no" displayName="事件编号"/>
      <TK:field field="event_name" displayName="事件名称"/>
      <TK:field field="event_type" displayName="类型" dataType="select" format="EVENT_TYPE"/>
      <TK:field field="event_value" displayName="事件值"/>
      <TK:field field="is_rights" displayName="权限控制" dataType="select" format="YES_NO"/>
      <TK:field field="description" displayName="说明"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c10_event_form" eventNo="add_event" refresh="c10_events">
    <TK:hidden name="event_id"/>
    <TK:hidden name="module_id"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="event_no" displayName="事件编号" required="required"/>
        <TK:textbox name="event_name" displayName="事件名称"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="event_type" displayName="事件类型" dataType="select" format="EVENT_TYPE"/>
        <TK:textbox name="is_rights" displayName="权限控制" dataType="select" format="YES_NO"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="sql_id" displayName="SQL ID(逗号分隔,类型1)"/>
        <TK:textbox name="func_impl" displayName="实现类(类型2)"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="func_no" displayName="功能号(类型0)"/>
        <TK:textbox name="bus_key" displayName="总线(类型0)"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="proc_id" displayName="存储过程(类型3)"/>
        <TK:textbox name="data_rights" displayName="数据权限" dataType="select" format="YES_NO"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="data_type" displayName="数据权限类型"/>
        <TK:textbox name="description" displayName="说明"/>
      </TK:group>
    </TK:table>
    <TK:button displayName="保存事件"/>
  </TK:form>
  <TK:datagrid id="c10_sqls" eventNo="query_sql_by_event" autoLoad="false" pagination="false">
    <TK:toolbar>
      <TK:button displayName="新增SQL" action="add" form="c10_sql_form" needRow="false"><TK:property eventNo="add_sql"/></TK:button>
      <TK:button displayName="修改SQL" form="c10_sql_form" onclick="c10EditSql(this)"><TK:property eventNo="add_sql"/></TK:button>
      <TK:button displayName="删除SQL" confirm="确定删除选中的SQL?"><TK:property eventNo="delete_sql"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="sql_no" displayName="SQL编号"/>
      <TK:field field="sql_id" displayName="SQL ID"/>
      <TK:field field="state" displayName="启用" dataType="select" format="YES_NO"/>
      <TK:field field="orderline" displayName="顺序"/>
    </TK:fields>
  </TK:datagrid>
  <TK:form id="c10_sql_form" eventNo="add_sql" refresh="c10_sqls">
    <TK:hidden name="sql_id"/>
    <TK:hidden name="module_id"/>
    <TK:hidden name="event_id"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="sql_no" displayName="SQL编号" required="required"/>
        <TK:textbox name="datasource" displayName="数据源" value="plat"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="sql_type" displayName="SQL类型" dataType="select" format="SQL_TYPE"/>
        <TK:textbox name="result_type" displayName="结果类型" dataType="select" format="SQL_RESULT_TYPE"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="result_number" displayName="结果行数"/>
        <TK:textbox name="orderline" displayName="顺序"/>
      </TK:group>
      <TK:group><TK:textbox name="state" displayName="启用" dataType="select" format="YES_NO"/></TK:group>
      <TK:group><TK:textbox name="sql_value" displayName="SQL语句" dataType="textarea" rows="10" cols="100" colspan="3"/></TK:group>
    </TK:table>
    <TK:button displayName="保存SQL"/>
  </TK:form>
  <TK:form id="c10_gen_form">
    <TK:textbox name="tableName" displayName="表名"/>
    <TK:textbox name="dataSource" displayName="数据源" value="plat"/>
    <TK:select name="sqlType" displayName="语句"><option value="select">select</option><option value="insert">insert</option><option value="update">update</option><option value="delete">delete</option></TK:select>
    <TK:button displayName="生成SQL语句" onclick="c10GenSql()"><TK:property eventNo="gen_sql"/></TK:button>
  </TK:form>
  <TK:form id="c10_js_form" eventNo="add_js">
    <TK:hidden name="script_id"/>
    <TK:hidden name="module_id"/>
    <TK:hidden name="event_id"/>
    <TK:table>
      <TK:group>
        <TK:textbox name="script_type" displayName="脚本类型" value="javascript"/>
        <TK:textbox name="status" displayName="启用(替代SQL执行)" dataType="select" format="YES_NO"/>
      </TK:group>
      <TK:group><TK:textbox name="script_value" displayName="脚本(function handler(),内容清空即删除)" dataType="textarea" rows="8" cols="100" colspan="3"/></TK:group>
    </TK:table>
    <TK:button displayName="保存脚本"><TK:property eventNo="add_js"/></TK:button>
  </TK:form>
</TK:group>
</TK:splitter>
<script type="text/javascript"><![CDATA[
/* a module of the tree: its events, and the module of events added next */
function c10Module(node) {
  if (node.type !== "M") {
    return;
  }
  $("#c10_event_form, #c10_sql_form, #c10_js_form").find("[name=module_id]").val(node.id).data("wpDefault", node.id);
  WP.loadGrid("c10_events", 1, {module_id: node.id});
}
/* a click on an event: its SQL statements and its script */
function c10Event(row) {
  var key = {event_id: row.event_id, module_id: row.module_id};
  $("#c10_sql_form, #c10_js_form").find("[name=event_id]").val(row.event_id).data("wpDefault", row.event_id);
  WP.loadGrid("c10_sqls", 1, key);
  WP.call("get_js", key, function (ans) {
    WP.clearForm("c10_js_form");
    WP.fillForm("c10_js_form", $.extend({}, key, WP.rows(ans)[0] || {}));
  });
}
/* 新增 of an event: a new event id first, so that its statements and script are saved under it before the event */
function c10Add(btn) {
  WP.runButton(btn);
  WP.call("create_event_id", {}, function (ans) {
    WP.fillForm("c10_event_form", WP.rows(ans)[0], true);
    c10Event(WP.formData("c10_event_form"));
  });
}
function c10Edit(btn) {
  WP.editBy(btn, "query_event_info", "event_id");
}
/* event_value lists hold commas: they travel as $@# inside the comma lists */
function c10Delete() {
  var r = WP.selectedRow("c10_events");
  if (!r) {
    alert("请先选择事件");
    return;
  }
  if (!confirm("确定删除选中的事件及其SQL?")) {
    return;
  }
  WP.call("delete_event", {event_id: r.event_id, event_type: r.event_type,
    event_value: String(r.event_value || "").split(",").join("$@#")}, function () {
    WP.refresh("c10_events");
  });
}
function c10EditSql(btn) {
  WP.editBy(btn, "get_sql", "sql_id");
}
function c10GenSql() {
  WP.call("gen_sql", WP.formData("c10_gen_form"), function (ans) {
    $("#c10_sql_form").find("[name=sql_value]").val((WP.rows(ans)[0] || {}).sqlContent || "");
  });
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c10_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c10';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c10_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c10';

-- ---------------------------------------------------------------------------------------------------
-- C11 按数据表生成单表或左树右列表模块
-- ---------------------------------------------------------------------------------------------------
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mt_c11', 'generate', '模块生成', 'mt_plat', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, DESCRIPTION, MODULE_TYPE_ID, VERSION_ID, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
VALUES ('mod_c11', 'm_c11', '模块生成', '按数据表生成单表或左树右列表模块', 'mt_c11', 'ver_c11_0',
	'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS,
	PUBLISH_BY, PUBLISH_DATE) VALUES
('ver_c11_0', 'mod_c11', 'm_c11', '模块生成', 'mt_c11', 101, '0', NULL, NULL, NULL, NULL),
('ver_c11_1', 'mod_c11', 'm_c11', '模块生成', 'mt_c11', 100, '1', '初始版本', '系统初始化', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS,
	DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('evt_c11_tables', 'mod_c11', 'query_table_list', '数据表', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.generate.QueryTableListAction"}]', NULL,
	'0', '1', '0', NULL, 1, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c11_columns', 'mod_c11', 'query_table_column', '表字段', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.generate.QueryTableColumnAction"}]', NULL,
	'0', '1', '0', NULL, 2, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00'),
('evt_c11_generate', 'mod_c11', 'generate_module', '生成模块', '2', '[{"func_impl":"com.jalvirex.workplat.event.action.impl.generate.GenerateModuleAction"}]', NULL,
	'0', '1', '0', NULL, 3, 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX,
	FILE_ENCODING, CONTENT, PUBLISH_STATUS, TEMPLATE_URL, FILE_TYPE, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE) VALUES
('tpl_c11', 'mod_c11', 'index', '模块生成', NULL, '1', '0', '1', 'UTF-8',
'<TK:page title="模块生成">
<h3>模块生成</h3>
<TK:form id="c11_form">
  <TK:table>
    <TK:group>
      <TK:textbox name="datasource" displayName="数据源" value="plat" required="required"/>
      <TK:textbox name="module_type_id" displayName="模块类型" dataType="select" format="MODULE_TYPE"/>
      <TK:textbox name="module_name" displayName="模块名称"/>
    </TK:group>
  </TK:table>
  <TK:button displayName="查询数据表" action="query" grid="c11_tables"/>
</TK:form>
<TK:splitter>
<TK:group displayName="数据表(主键)">
  <TK:datagrid id="c11_tables" eventNo="query_table_list" autoLoad="false" pagination="false" onRowClick="c11Table">
    <TK:toolbar>
      <TK:button displayName="生成单表模块" onclick="c11Single()"><TK:property eventNo="generate_module"/></TK:button>
      <TK:button displayName="作为左侧树表" onclick="c11Left()"><TK:property eventNo="generate_module"/></TK:button>
      <TK:button displayName="作为右侧列表" onclick="c11Right()"><TK:property eventNo="generate_module"/></TK:button>
    </TK:toolbar>
    <TK:fields>
      <TK:field field="table_name" displayName="表名"/>
      <TK:field field="column_name" displayName="主键"/>
    </TK:fields>
  </TK:datagrid>
</TK:group>
<TK:group displayName="字段">
  <TK:datagrid id="c11_columns" eventNo="query_table_column" autoLoad="false" pagination="false">
    <TK:fields>
      <TK:field field="column_name" displayName="字段"/>
      <TK:field field="column_comment" displayName="说明"/>
    </TK:fields>
  </TK:datagrid>
</TK:group>
</TK:splitter>
<TK:fieldset displayName="左树右列表模块">
  <TK:form id="c11_list_form">
    <TK:table>
      <TK:group>
        <TK:textbox name="left_table_name" displayName="左侧表"/>
        <TK:textbox name="left_primary_key" displayName="左侧主键"/>
        <TK:textbox name="tree_pid_key" displayName="上级字段"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="left_id_field" displayName="树节点ID字段"/>
        <TK:textbox name="left_text_field" displayName="树节点文字字段"/>
        <TK:textbox name="right_relevance_field" displayName="右侧关联字段"/>
      </TK:group>
      <TK:group>
        <TK:textbox name="right_table_name" displayName="右侧表"/>
        <TK:textbox name="right_primary_key" displayName="右侧主键"/>
      </TK:group>
    </TK:table>
    <TK:button displayName="生成左树右列表模块" onclick="c11List()"><TK:property eventNo="generate_module"/></TK:button>
  </TK:form>
</TK:fieldset>
<script type="text/javascript"><![CDATA[
/* a click on a table: its columns */
function c11Table(row) {
  WP.loadGrid("c11_columns", 1, {datasource: WP.formData("c11_form").datasource, table_name: row.table_name});
}
/* the column form of the generator (/servlet/GenerateModuleFunction); it runs generate_module of this page */
function c11Open(params) {
  var q = WP.query(), p = $.extend(WP.formData("c11_form"), params);
  $.each(["_catalog_id", "_module_id", "_version_type"], function (i, k) {
    p[k] = q[k];
  });
  if (!p.module_type_id || !p.module_name) {
    alert("请选择模块类型并填写模块名称");
    return;
  }
  window.open(WP.ctx + "/servlet/GenerateModuleFunction?" + $.param(p), "c11_generate");
}
function c11Single() {
  var r = WP.selectedRow("c11_tables");
  if (!r) {
    alert("请先选择数据表");
    return;
  }
  c11Open({type: 0, table_name: r.table_name, primary_key: r.column_name});
}
function c11Side(side) {
  var r = WP.selectedRow("c11_tables");
  if (!r) {
    alert("请先选择数据表");
    return;
  }
  var f = {};
  f[side + "_table_name"] = r.table_name;
  f[side + "_primary_key"] = r.column_name;
  WP.fillForm("c11_list_form", f, true);
}
function c11Left() {
  c11Side("left");
}
function c11Right() {
  c11Side("right");
}
function c11List() {
  c11Open($.extend(WP.formData("c11_list_form"), {type: 1}));
}
]]></script>
</TK:page>', '0', NULL, '0', '0', 'system', '2024-01-01 00:00:00', 'system', '2024-01-01 00:00:00');

INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE,
	TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING, CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH,
	WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT TEMPLATE_ID, 'ver_c11_1', MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, TEMPLATE_BRIEF, TEMPLATE_TYPE, TEMPLATE_STATUS, IS_INDEX, FILE_ENCODING,
	CONTENT, PUBLISH_STATUS, PUBLISH_BY, PUBLISH_DATE, TEMPLATE_URL, FILE_TYPE, WINDOW_WIDTH, WINDOW_HEIGHT, PARSE_TYPE, CREATE_BY, CREATE_DATE,
	MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_c11';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT,
	IS_RIGHTS, DATA_RIGHTS, DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE)
SELECT EVENT_ID, 'ver_c11_1', MODULE_ID, EVENT_NO, EVENT_NAME, EVENT_TYPE, EVENT_VALUE, DESCRIPTION, IS_AUDIT, IS_RIGHTS, DATA_RIGHTS,
	DATA_TYPE, ORDERLINE, CREATE_BY, CREATE_DATE, MODIFIED_BY, MODIFIED_DATE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_c11';

-- menu entries (cat_c8 opens the module page of C7)
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c6' WHERE CATALOG_ID = 'cat_c6';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c7' WHERE CATALOG_ID = 'cat_c7';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c7' WHERE CATALOG_ID = 'cat_c8';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c9' WHERE CATALOG_ID = 'cat_c9';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c10' WHERE CATALOG_ID = 'cat_c10';
UPDATE T_BASE_CATALOG SET MODULE_ID = 'mod_c11' WHERE CATALOG_ID = 'cat_c11';
