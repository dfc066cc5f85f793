/* Replaces the missing framework class com.jalvirex.base.jdbc.session.SessionFactory: a new Session on a pooled
   connection of the default or a named data source; the caller closes it. */
package com.jalvirex.base.jdbc.session;

import java.sql.SQLException;

import com.jalvirex.base.jdbc.connection.ConnManager;
import com.jalvirex.base.jdbc.exception.JdbcException;

public final class SessionFactory {

    private SessionFactory() {
    }

    public static Session getSession() {
        return getSession("");
    }

    public static Session getSession(String dataSourceId) {
        try {
            return new Session(ConnManager.getConnection(dataSourceId));
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }
}
