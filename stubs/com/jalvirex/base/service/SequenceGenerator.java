/* Replaces the missing framework class com.jalvirex.base.service.SequenceGenerator: named counters kept in the table
   T_BASE_SEQUENCE(SEQ_NAME, CURRENT_VALUE) of a data source; names are stored upper-case, a new name starts at 1. */
package com.jalvirex.base.service;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import com.jalvirex.base.jdbc.JdbcSupport;
import com.jalvirex.base.jdbc.connection.ConnManager;
import com.jalvirex.base.jdbc.exception.JdbcException;

public final class SequenceGenerator {

    public static final String TABLE = "T_BASE_SEQUENCE";

    private static final SequenceGenerator INSTANCE = new SequenceGenerator();

    private SequenceGenerator() {
    }

    public static SequenceGenerator getInstance() {
        return INSTANCE;
    }

    // the next value in the default data source
    public String getNextSequence(String name) {
        return getNextSequence("", name);
    }

    // the next value in the given data source ("" = default), in its own committed transaction
    public String getNextSequence(String dataSourceId, String name) {
        if (name == null || name.trim().length() == 0) {
            throw new JdbcException(new SQLException("empty sequence name"));
        }
        String seqName = name.trim().toUpperCase(Locale.ROOT);
        Object[] key = new Object[] { seqName };
        Connection conn = null;
        try {
            conn = ConnManager.getConnection(dataSourceId);
            conn.setAutoCommit(false);
            for (int attempt = 0; ; attempt++) {
                // the UPDATE locks the row until commit, so concurrent callers get distinct values
                int n = JdbcSupport.update(conn, "UPDATE " + TABLE + " SET CURRENT_VALUE = CURRENT_VALUE + 1 WHERE SEQ_NAME = ?", key);
                if (n > 0) {
                    String value = JdbcSupport.queryString(conn, "SELECT CURRENT_VALUE FROM " + TABLE + " WHERE SEQ_NAME = ?", key);
                    conn.commit();
                    return value;
                }
                try {
                    JdbcSupport.update(conn, "INSERT INTO " + TABLE + " (SEQ_NAME, CURRENT_VALUE) VALUES (?, 1)", key);
                    conn.commit();
                    return "1";
                } catch (JdbcException e) {
                    // another caller created the row first: take the next value from it
                    conn.rollback();
                    if (attempt > 0) {
                        throw e;
                    }
                }
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        } catch (RuntimeException e) {
            rollback(conn);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.setAutoCommit(true);
                } catch (SQLException e) {
                    // the pool resets it
                }
                try {
                    conn.close();
                } catch (SQLException e) {
                    // the pool takes the connection back anyway
                }
            }
        }
    }

    private static void rollback(Connection conn) {
        if (conn != null) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                // the connection is closed next
            }
        }
    }
}
