/* Replaces the missing framework class com.jalvirex.base.exception.BusinessException: an unchecked error carrying a
   message code of showmsg.properties and the values for its {0}, {1}... placeholders. Unrelated to CommonException. */
package com.jalvirex.base.exception;

public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    private final String[] params;

    public BusinessException(int errorCode) {
        super();
        this.errorCode = errorCode;
        this.params = null;
    }

    // the message is a log text, not the text shown to the user
    public BusinessException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.params = null;
    }

    public BusinessException(int errorCode, String[] params) {
        super();
        this.errorCode = errorCode;
        this.params = params;
    }

    public int getErrorCode() {
        return errorCode;
    }

    // may be null when the code takes no values
    public String[] getParams() {
        return params;
    }
}
