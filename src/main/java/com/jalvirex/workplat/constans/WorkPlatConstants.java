/*
 * Collects shared constants for the work platform. They include session attribute keys (all
 * beginning "@session_"), int and String type and status flags, web-root paths under
 * "/WEB-INF/plat_files/" or "/plat_files/", user login-log, account-state, password and
 * login-status codes, and a cache key. Flags are only meaningful within their own group, because
 * values repeat across groups; DICT_TYPE_DYNAMIC and DICT_TYPE_CACHE are both 1, for example.
 */
package com.jalvirex.workplat.constans;

/**
 * Declaring the class abstract keeps it from being instantiated; its fields are compile-time
 * constants inlined into callers, so callers must be recompiled after a value changes. Types
 * differ between groups that look alike. CATALOG_TEMPLATE_DB_TYPE is the String "1", while
 * TEMPLATE_SAVE_TYPE_DB is the int 0. The RIGHTS_SOURCE_TYPE values are 0 for role, 1 for branch
 * and 2 for user, yet RIGHTS_POST_TYPE_ROLE is 1. USER_LOGIN_LOG_TYPE codes start at "0", while
 * USER_LOGIN_STATUS_TYPE codes start at "1".
 */
public abstract class WorkPlatConstants {

    /**
     * session 票据
     */
    public static final String SESSION_TICKET = "@session_base_ticket";

    /**
     * session 登录账号
     */
    public static final String ADMIN_LOGIN_ID = "@session_base_login_id";

    /**
     * session 用户ID
     */
    public static final String ADMIN_USER_ID = "@session_base_user_id";

    /**
     * session 用户名称
     */
    public static final String ADMIN_USER_NAME = "@session_base_user_name";

    /**
     * session 用户所属组
     */
    public static final String ADMIN_USER_GROUPS = "@session_base_group_id";

    /**
     * session 默认机构
     */
    public static final String ADMIN_ORGNO = "@session_base_orgno";
    
    /**
     * session 默认商户号
     */
    public static final String ADMIN_MERCHANT_NO = "@session_base_merchant_no";
    
    /**
     * session 是否超级管理员
     */
    public static final String ADMIN_IS_SYSTEM = "@session_base_is_system";
    
    /**
     * session 商户后台是否超级管理员
     */
    public static final String MERCHANT_ADMIN_IS_SYSTEM = "@session_merchant_is_system";

    /**
     * session 用户栏目权限
     */
    public static final String SESSION_MY_CATALOG_RIGHTS = "@session_base_my_catalog_rights";

    /**
     * session 用户数据权限
     */
    public static final String SESSION_MY_DATA_RIGHTS = "@session_base_my_data_rights_";

    /**
     * session 可管辖的下级机构列表
     */
    public static final String SESSION_MY_DEPT_RIGHTS = "@session_base_my_dept_rights";
    
    /**
     * session 文章栏目权限
     */
    public static final String ARTICLE_CATALOG_RIGHTS = "@session_article_catalog_rights";

    /**
     * 菜单打开状态
     */
    public static final int OPEN_STATUS = 0;

    /**
     * 菜单关闭状态
     */
    public static final int CLOSE_STATUS = 1;

    /**
     * 模块模板保存到数据库标识
     */
    public static final String CATALOG_TEMPLATE_DB_TYPE = "1";

    /**
     * 版本日志类型，release
     */
    public static final int VERSION_TYPE_RELEASE = 1;

    /**
     * 版本日志类型，snapshot
     */
    public static final int VERSION_TYPE_SNAPSHOT = 0;

    /**
     * 数据字典类型 静态
     */
    public static final int DICT_TYPE_STATIC = 0;

    /**
     * 数据字典类型动态
     */
    public static final int DICT_TYPE_DYNAMIC = 1;

    /**
     * 数据字典 缓存类型
     */
    public static final int DICT_TYPE_CACHE = 1;

    /**
     * 系统标识
     */
    public static final int SYSTEM_FLAG = 1;
    
    /**
     * 商户后台系统标识
     */
    public static final int MERCHANT_SYSTEM_FLAG = 2;

    /**
     * 使用权限标识
     */
    public static final int USE_RIGHTS_FLAG = 1;

    /**
     * 从角色获取权限的标识
     */
    public static final int RIGHTS_SOURCE_TYPE_ROLE = 0;

    /**
     * 从机构获取权限的标识
     */
    public static final int RIGHTS_SOURCE_TYPE_BRANCH = 1;

    /**
     * 角色为权限发放目标
     */
    public static final int RIGHTS_POST_TYPE_ROLE = 1;

    /**
     * 从用户获取权限的标识
     */
    public static final int RIGHTS_SOURCE_TYPE_USER = 2;

    /**
     * 模块模板保存类型 数据库
     */
    public static final int TEMPLATE_SAVE_TYPE_DB = 0;

    /**
     * 模块模板保存类型 文件
     */
    public static final int TEMPLATE_SAVE_TYPE_FILE = 1;

    /**
     * 模块模板是否为默认页面
     */
    public static final int TEMPLATE_PAGE_INDEX_FLAG = 1;

    /**
     * 事件执行类型 事件总线标识
     */
    public static final int EXEC_EVENT_BUS_FLAG = 0;

    /**
     * 事件执行类型 原生 SQL 标识
     */
    public static final int EXEC_EVENT_MYBATIS_FLAG = 1;

    /**
     * 事件执行类型 执行方法标识
     */
    public static final int EXEC_EVENT_FUNCTION_FLAG = 2;

    /**
     * 事件执行类型 执行流程标识
     */
    public static final int EXEC_EVENT_PROCESS_FLAG = 3;
    
    /**
     * 事件执行类型 执行总线方法标识
     */
    public static final int EXEC_EVENT_NATIVE_FLAG = 4;
    
    /**
     * 1.查询返回结果类型-单个结果集 0：hashmap
     */
    public static final int SQL_RESULT_TYPE_MAP = 0;

    /**
     * 1.查询返回结果类型-多个结果集 1：list
     */
    public static final int SQL_RESULT_TYPE_LIST = 1;
    
    /**
     * 原生 SQL 返回结果类型 3分页结果集 2：分页
     */
    public static final int SQL_RESULT_TYPE_PAGE = 2;
    
    
    /**
     * 0 : 事件执行
     */
    public static final int EXEC_SQL_TYPE_EVENT = 0;
    
    /**
     * 1 : 初始化数据字典
     */
    public static final int EXEC_SQL_TYPE_DICT = 1;

    /**
     * 导出 xml 类型
     */
    public static final String EXPORT_XML_TYPE = "export";

    /**
     * 备份 xml 类型
     */
    public static final String BACKUP_XML_TYPE = "backup";

    /**
     * 运营程序 xml 配置文件目录
     */
    public static final String MODULE_CONFIG_DIR = "/WEB-INF/plat_files/modules/";

    /**
     * 开发程序导出的 xml 文件目录
     */
    public static final String EXPORT_XML_DIR = "/WEB-INF/plat_files/export_file/";

    /**
     * 开发程序锁备份的 xml 文件目录
     */
    public static final String BACKUP_XML_DIR = "/WEB-INF/plat_files/backup_file/";

    /**
     * 文件上传的相对路径
     */
    public static final String UPLOAD_SAFE_IDR = "/WEB-INF/plat_files/upload/";
    
    /**
     * 文件上传的相对路径(不存在安全问题的)
     */
    public static final String UPLOAD_UNSAFE_IDR = "/plat_files/upload/";

    /**
     * 模板发布在 WEB-INF 目录内的快照文件（开发）
     */
    public static final String PUBLISH_TEMPLATE_SNAPSHOT_DIR = "/WEB-INF/plat_files/views/module_view/snapshot/";

    /**
     * 模板发布在 WEB-INF 目录内的发布文件
     */
    public static final String PUBLISH_TEMPLATE_RELEASE_DIR = "/WEB-INF/plat_files/views/module_view/release/";
    /**
     * Unlike the snapshot and release paths, which extend it with "/snapshot/" and "/release/",
     * this path has no trailing slash. A file name appended to it therefore needs its own
     * separator.
     */
    public static final String PUBLISH_TEMPLATE_DIR = "/WEB-INF/plat_files/views/module_view";

    /**
     * 生产环境标识
     */
    public static final String IS_PRODUCTION = "1";
    
    
    /*****************************************************************************
     * 用户登录日志
     *****************************************************************************/
    /**
     * 用户登录
     */
    public static final String USER_LOGIN_LOG_TYPE_0 = "0";
    
    
    /**
     * 失败登录日志
     */
    public static final String USER_LOGIN_LOG_TYPE_1 = "1";
    
    /**
     * 用户退出
     */
    public static final String USER_LOGIN_LOG_TYPE_2 = "2";
    
    
    /*****************************************************************************
     * 用户账号状态
     *****************************************************************************/
    /**
     * 正常状态
     */
    public static final String USER_STATE_0 = "0";
    
    /**
     * 禁用状态
     */
    public static final String USER_STATE_1 = "1";
    
    /**
     * 锁定状态
     */
    public static final String USER_STATE_2 = "2";
    
    /**
     * 登录过期
     */
    public static final String USER_STATE_3 = "3";
    
    
    /*****************************************************************************
     * 登录密码 分类
     *****************************************************************************/
    /**
     * 登录密码
     */
    public static final String USER_PASSWORD_TYPE_0 = "0";
    
    /**
     * 交易密码
     */
    public static final String USER_PASSWORD_TYPE_1 = "1";
    
    /**
     * 一次性密码
     */
    public static final String USER_PASSWORD_TYPE_2 = "2";
    
    
    
    /*****************************************************************************
     * 登录状态 分类
     *****************************************************************************/
    /**
     * 登录状态 成功
     */
    public static final String USER_LOGIN_STATUS_TYPE_1 = "1";
    
    /**
     * 登录状态 密码错误
     */
    public static final String USER_LOGIN_STATUS_TYPE_2 = "2";
    
    /**
     * 登录状态 账号被锁定
     */
    public static final String USER_LOGIN_STATUS_TYPE_3 = "3";
    
      
    /**
     * 用户签名KEY
     */
   public static final String CACHE_KEY_WORKPLAT_SIGN="jalvirex_cache_base_workplat_sign";
   
   /**
    * 是否加密数据
    */
   public static final String ISENCRYPT="0";
   
   /**
    * 加密秘钥
    */
   public static final String ENCRYPT_KEY="<ENCRYPT_KEY>";

    /**
     * session 用户栏目角色
     */
    public static final String SESSION_MY_CATALOG_TREE_RIGHTS = "@session_base_my_catalog_tree_rights";
    
    /**
     * 使用模板结果集解析方式
     */
    public static final String TEMPLATE_PARSE_TYPE = "1";
    
    //引用bootstrap前缀
    public static final String BOOSTRAP_TAG = "TKBS";
   

}
