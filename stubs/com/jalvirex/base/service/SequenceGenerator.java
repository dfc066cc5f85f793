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
        Object[] key = new Object[] { name.trim().toUpperCase(Locale.ROOT) };
        // the pool rolls back what is left uncommitted when the connection is closed
        try (Connection conn = ConnManager.getConnection(dataSourceId)) {
            conn.setAutoCommit(false);
            // the UPDATE locks the row until commit, so concurrent callers get distinct values
            if (JdbcSupport.update(conn, "UPDATE " + TABLE + " SET CURRENT_VALUE = CURRENT_VALUE + 1 WHERE SEQ_NAME = ?", key) == 0) {
                JdbcSupport.update(conn, "INSERT INTO " + TABLE + " (SEQ_NAME, CURRENT_VALUE) VALUES (?, 1)", key);
            }
            String value = JdbcSupport.queryString(conn, "SELECT CURRENT_VALUE FROM " + TABLE + " WHERE SEQ_NAME = ?", key);
            conn.commit();
            return value;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }
}
