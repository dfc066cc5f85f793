/*
 * Enumerates error outcomes, each paired with a fixed int code that getErrNo returns. SUCCESS is
 * 0, ERROR_NO_LOGIN is -999, and the rest run from -1000 to -1017, with -1004 not used.
 */
package com.jalvirex.workplat.constans;

public enum ErrorNumEnum {

    /**
     * 操作成功
     */
    SUCCESS(0),

    /**
     * 操作失败，需要用户登录
     */
    ERROR_NO_LOGIN(-999),

    /**
     * 操作失败，系统出错
     */
    ERROR_NO_SYS(-1000),

    /**
     * 操作失败，用户没有权限
     */
    ERROR_NO_RIGHTS(-1001),

    /**
     * 操作失败，function为空
     */
    ERROR_NO_EMPTY_FUNC(-1002),

    /**
     * 原生SQL语句ID为空
     */
    EMPTY_SQL_ID(-1003),

    /**
     * 未获取到客户端
     */
    ERROR_NO_CLIENT(-1005),

    /**
     * 登录时ticket不能为空
     */
    ERROR_NO_TICKET(-1006),

    /**
     * 操作失败，开户登录失败
     */
    ERROR_NO_LOGIN_FAILURE(-1007),

    /**
     * 操作失败，catalogNo不存在
     */
    ERROR_NO_CATALOGNO_NOT_EXISTS(-1008),

    /**
     * 操作失败，catalogNo对应的xml格式错误
     */
    ERROR_NO_CATALOGNO_NOT_XML(-1009),

    /**
     * 操作失败，程序未启动
     */
    ERROR_NO_NOT_WINDOW(-1010),

    /**
     * 操作失败，主程序启动失败
     */
    ERROR_NO_MAIN_WINDOWS_FAILURE(-1011),
    
    /**
     * 操作失败，functionType为空
     */
    ERROR_NO_EMPTY_FUNCTION_TYPE(-1012),
    
    /**
     * 操作失败，栏目ID不能为空
     */
    ERROR_EMPTY_CATALOG_ID(-1013),
    
    /**
     * 操作失败,窗口ID不能为空
     */
    ERROR_EMPTY_WINDOW_ID(-1014),
    
    /**
     * 窗口内容读取异常
     */
    ERROR_READ_WINDOW_CONTENT(-1015),
    
    /**
     * 发布栏目内容出现异常 
     */
    ERROR_PUBLISH_CATALOG(-1016),
    
    /**
     * 栏目没有存放该内容的模块
     */
    ERROR_CATALOG_NO_TEMPLATE(-1017);
    ;

    /**
     * The 0 default never survives, because the only constructor always assigns the given code.
     */
    private int errNo = 0;

    ErrorNumEnum(int errNo){
        this.errNo = errNo;
    }

    /**
     * Callers needing the number must use this, not ordinal(), since ordinals count 0, 1, 2 in
     * declaration order and do not match the codes.
     */
    public int getErrNo() {
        return errNo;
    }

}
