/* Replaces the missing framework class com.jalvirex.base.exception.CommonException: an unchecked error whose
   message is shown to the user as it is, with a small action-local error type. Unrelated to BusinessException. */
package com.jalvirex.base.exception;

public class CommonException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorType;

    public CommonException(int errorType) {
        super();
        this.errorType = errorType;
    }

    public CommonException(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
