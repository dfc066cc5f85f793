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
