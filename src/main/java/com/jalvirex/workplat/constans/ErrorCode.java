/*
 * Declares the int result codes returned by platform operations. 0 is success and every failure is
 * negative. The codes fall into bands: general login and request checks (-999, -900 to -903,
 * -1001), signing checks (-920150 to -920157), missing-record and missing-input checks (-920200 to
 * -920202 and -920300 to -920321), common business failures (-920600 to -920627), and save
 * failures (-920811 to -920814). SYS_ERROR_CODE (-10000) sits outside these bands. Within the
 * common band, -920616 and -920621 are not assigned.
 */
package com.jalvirex.workplat.constans;

/**
 * As interface fields, these are implicitly public static final compile-time constants, so their
 * values are copied into the classes that use them. Renumbering a code only takes effect once
 * those classes are recompiled. NO_LOGIN_ERROR (-999) and USER_NO_CATALOG_RIGHTS (-1001) carry the
 * same numbers as ErrorNumEnum.ERROR_NO_LOGIN and ERROR_NO_RIGHTS. Any new code must stay distinct
 * from every existing one here, or callers comparing by number cannot tell them apart.
 */
public interface ErrorCode {

	/**
	 * 操作成功
	 */
	int SUCCESS = 0;

	/**
	 * 操作失败，需要用户登录
	 */
	int NO_LOGIN_ERROR = -999;

    /**
     * 非法请求
     */
    int ILLEGAL_REQUEST = -900;

    /**
     * 重复请求
     */
    int REPEAT_REQUEST = -901;

	/**
	 * 请求已经过期
	 */
	int EXPIRE_REQUEST = -902;

	/**
	 * 请求被禁止
	 */
	int FORBID_REQUEST = -903;

	/**
	 * 系统错误码标志
	 */
	int SYS_ERROR_CODE = -10000;

	/**
	 * 操作失败，该用户没有相关资源权限
	 */
	int USER_NO_CATALOG_RIGHTS = -1001;

    /**
     * 功能暂时不可用
     */
    int SING_NOT_AVAILABLE_NOW = -920150;

    /**
     * 验签失败
     */
    int SING_SIGN_VERIFY_FAIL = -920151;

    /**
     * 不支持的字符集类型
     */
    int SING_NOT_SUPPORT_CHARSET_MODE = -920152;

    /**
     * 不支持的加密类型
     */
    int SING_NOT_SUPPORT_ENCRYPT_MODE = -920153;

    /**
     * 不支持的格式类型
     */
    int SING_NOT_SUPPORT_DATA_FORMAT = -920154;

    /**
     * 空的加签数据
     */
    int SING_EMPTY_BUSINESS_DATA = -920155;

    /**
     * 缺少签名参数
     */
    int SING_EMPTY_SIGN_DATA = -920156;

    /**
     * 该请求中未读取到请求参数
     */
    int SIGN_EMPTY_REQUEST_DATA = -920157;

	/**
	 * 工作平台异常
	 */
	int WORK_PLAT_COMMON_ERROR = -920200;

	/**
	 * 数据字典不存在
	 */
	int DICT_NO_NOT_EXISTS = -920201;

    /**
     * 系统参数不存在
     */
    int SYSPARAM_NO_NOT_EXISTS = -920202;

	/**
	 * 用户名称为空
	 */
	int EMPTY_USER_NAME = -920300;

	/**
	 * 登录账号不能为空
	 */
	int EMPTY_INPUT_LOGIN_ID = -920301;

	/**
	 * 登录密码不能为空
	 */
	int EMPTY_INPUT_PASSWORD = -920302;

	/**
	 * 登录时ticket不能为空
	 */
	int EMPTY_INPUT_TICKET = -920303;

	/**
	 * 版本号为空
	 */
	int EMPTY_VERSION_ID = -920304;

	/**
	 * 事件号为空
	 */
	int EMPTY_EVENT_NO = -920305;

	/**
	 * 目录编号为空
	 */
	int EMPTY_CATALOG_ID = -920306;

	/**
	 * 模块类型为空
	 */
	int EMPTY_MODULE_TYPE = -920307;

	/**
	 * 模块编号为空
	 */
	int EMPTY_MODULE_ID = -920308;

	/**
	 * 事件方法编号为空
	 */
	int EMPTY_EVENT_FUNC_NO = -920309;

	/**
	 * 事件方法执行类全名为空
	 */
	int EMPTY_EVENT_FUNC_IMPL = -920310;

    /**
     * 原生 SQL ID 为空
     */
    int EMPTY_EVENT_SQL_ID = -920311;

	/**
	 * 模板编号为空
	 */
	int EMPTY_TEMPLATE_NO = -920312;

	/**
	 * 模块编号为空
	 */
	int EMPTY_MODULE_NO = -920313;
    
    /**
     * SQL语句为空
     */
    int EMPTY_SQL_VALUE = -920314;

    /**
     * 模板ID为空
     */
    int EMPTY_TEMPLATE_ID = -920315;
    /**
     * 模块类型名称为空
     */
    int EMPTY_MODULE_TYPE_NAME = -920316;
    
    /**
     * 模块类型编号为空
     */
    int EMPTY_MODULE_TYPE_NO = -920317;
    
    /**
     * SQL表名为空
     */
    int EMPTY_TABLE_NAME = -920318;
    
    /**
     * SQL类型为空
     */
    int EMPTY_SQL_TYPE =-920319;
    
    /**
     * 事件编号
     */
    int EMPTY_EVENT_ID =-920320;
    
    /**
     * 总线事件编号为空
     */
    int EMPTY_EVENT_BUS_FUNC_NO =-920321;
    
    /// 公共的错误编码（-920600~-920699）
    //-------------------------------------------------------------------------------------
    /**
     * 该登录账号不存在
     */
    int COMMON_LOGIN_ID_NOT_EXISTS = -920600;

    /**
     * 登录时ticket无效
     */
    int COMMON_INPUT_TICKET_ERROR = -920601;

    /**
     * 输入的原始密码不正确
     */
    int COMMON_PASSWORD_INPUT_ERROR = -920602;

    /**
     * 版本号不存在
     */
    int COMMON_VERSION_ID_NOT_EXISTS = -920603;

    /**
     * 目录与版本号不对应
     */
    int COMMON_CATALOG_UNING_VERSION_ERROR = -920604;

    /**
     * 模块编号不存在
     */
    int COMMON_MODULE_ID_NOT_EXISTS = -920605;

    /**
     * 模块类型不存在
     */
    int COMMON_MODULE_TYPE_ID_NOT_EXISTS = -920606;

    /**
     * 所选模块不可发布到该栏目
     */
    int COMMON_PUBLISH_MODULE_ID_ERROR = -920607;

    /**
     * 预览模块时无主页
     */
    int COMMON_PREVIEW_MODULE_NO_MAINPAGE = -920608;

    /**
     * 新发布目录不存在
     */
    int COMMON_CATALOG_ID_NOT_EXISTS = -920609;

    /**
     * 获取模板路径失败
     */
    int COMMON_GET_TEMPLATE_PATH_ERROR = -920610;

    /**
     * 模块未配置发布模板
     */
    int COMMON_PUBLISH_TEMLATE_ERROR = -920611;

    /**
     * 栏目没有绑定版本
     */
    int COMMON_CATALOG_NO_BINDING_VERSION = -920612;
    
    /**
     * 事件编号已存在，不能重复添加
     */
    int COMMON_EVENT_ID_EXISTS = -920613;
    
    /**
     * 模板编号不存在，请重新输入
     */
    int COMMON_TEMPLATE_NO_EXISTS = -920614;
    
    /**
     * 模块编号不存在，请重新输入
     */
    int COMMON_MODULE_NO_EXISTS = -920615;
    
    /**
     * This constant has no description; its value follows -920615 directly, and no constant uses
     * -920616.
     */
    int COMMON_DELETE_TEMPLATE_EXCEPTION = -920617;
    
    /**
     * 请输入正确的模块类型编号
     */
    int COMMON_ADD_MODULE_TYPE = -920618;
    
    /**
     * 模块类型编号不存在
     */
    int COMMON_MODULE_TYPE_NO_EXISTS = -920619;
    /**
     * 编辑模块类型时不允许修改编号
     */
    int COMMON_EDITE_MODULE_TYPE = -920620;
    
    /**
     * 生成SQL语句失败
     */
    int COMMON_GENTER_SQL_FAIL = -920622;
    
    /**
     * 事件编号不存在，请重新输入
     */
    int COMMON_EVENT_NO_EXISTS = -920623;
    
    /**
     * 修改事件编号时，事件编号不能为空,不能重复
     */
    int COMMON_EVENT_EDITE_FAIL = -920624;
    
    /**
     * 导入XML出错，请检查XML格式
     */
    int COMMON_IMP_XML_ERROR = -920625;
    
    
    /**
     * 未找到对应的工作流映射
     */
    int COMMON_ACTIVITY_PROCESS_NO_EXISTS = -920626;
    
    
    /**
     * 流程生成/审核错误
     */
    int COMMON_ACTIVITY_PROCESS_ERROR = -920627;
    //-------------------------------------------------------------------------------------

    /**
     * 原生 SQL 未找到或无对应的 SQL 类型
     */
    int EVENT_TYPE_FAIL = -920811;

    /**
     * 新增模板失败
     */
    int TEMPLATE_ADD_FAIL = -920812;

    /**
     * 修改模块失败
     */
    int MODULE_EDITE_FAIL = -920813;

    /**
     * 修改模板失败
     */
    int TEMPLATE_EDITE_FAIL = -920814;
}
