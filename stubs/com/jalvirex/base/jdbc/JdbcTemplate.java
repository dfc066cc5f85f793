/* Replaces the missing framework class com.jalvirex.base.jdbc.JdbcTemplate: statements on a data source of
   ConnManager, each in auto-commit on its own pooled connection; every SQLException becomes a JdbcException. */
package com.jalvirex.base.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Function;

import com.jalvirex.base.jdbc.connection.ConnManager;
import com.jalvirex.base.jdbc.exception.JdbcException;

public class JdbcTemplate {

    private final String dataSourceId;

    // the default data source
    public JdbcTemplate() {
        this("");
    }

    public JdbcTemplate(String dataSourceId) {
        this.dataSourceId = dataSourceId == null ? "" : dataSourceId;
    }

    private Connection open() {
        try {
            return ConnManager.getConnection(dataSourceId);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    // work done on a connection of its own, given back to the pool afterwards
    private <T> T run(Function<Connection, T> work) {
        Connection conn = open();
        try {
            return work.apply(conn);
        } finally {
            try {
                conn.close();
            } catch (SQLException e) {
                // the pool takes the connection back anyway
            }
        }
    }

    // all rows, never null
    public List query(String sql) {
        return query(sql, null, 0);
    }

    public List query(String sql, Object[] args) {
        return query(sql, args, 0);
    }

    // at most rows rows; rows <= 0 means all
    public List query(String sql, Object[] args, int rows) {
        return run(conn -> JdbcSupport.query(conn, sql, args, rows));
    }

    // the first row, or null
    public DataRow queryMap(String sql, Object[] args) {
        return run(conn -> JdbcSupport.queryMap(conn, sql, args));
    }

    // first column of the first row, 0 when there is none
    public int queryInt(String sql, Object[] args) {
        return run(conn -> JdbcSupport.queryInt(conn, sql, args));
    }

    // first column of the first row, null when there is none
    public String queryString(String sql, Object[] args) {
        return run(conn -> JdbcSupport.queryString(conn, sql, args));
    }

    public String[] queryStringArray(String sql) {
        return queryStringArray(sql, null);
    }

    // first column of every row, never null
    public String[] queryStringArray(String sql, Object[] args) {
        return run(conn -> JdbcSupport.queryStringArray(conn, sql, args));
    }

    // curPage is 1-based
    public DBPage queryPage(String sql, Object[] args, int curPage, int numPerPage) {
        return run(conn -> JdbcSupport.queryPage(conn, sql, args, curPage, numPerPage));
    }

    public int update(String sql) {
        return update(sql, null);
    }

    public int update(String sql, Object[] args) {
        return run(conn -> JdbcSupport.update(conn, sql, args));
    }

    // INSERT of every entry of the row; keys are column names in any case
    public int insert(String table, DataRow row) {
        return run(conn -> JdbcSupport.insert(conn, table, row));
    }

    // UPDATE table SET <every entry of the row> WHERE keyField = keyValue
    public int update(String table, DataRow row, String keyField, Object keyValue) {
        return update(table, row, new String[] { keyField }, new Object[] { keyValue });
    }

    public int update(String table, DataRow row, String[] keyFields, Object[] keyValues) {
        return run(conn -> JdbcSupport.update(conn, table, row, keyFields, keyValues));
    }

    public int delete(String table, String keyField, Object keyValue) {
        return run(conn -> JdbcSupport.delete(conn, table, keyField, keyValue));
    }
}
