/* Replaces the missing framework class com.jalvirex.base.jdbc.exception.JdbcException: the unchecked wrapper of every
   database failure raised by JdbcTemplate, Session and the data-source registry. */
package com.jalvirex.base.jdbc.exception;

public class JdbcException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JdbcException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public JdbcException(String message, Throwable cause) {
        super(message, cause);
    }
}
