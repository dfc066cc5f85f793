/* Replaces the missing framework class com.jalvirex.base.jdbc.session.Session: one pooled connection kept for a unit
   of work with explicit transactions; the statements behave like JdbcTemplate's (SQLException -> JdbcException). */
package com.jalvirex.base.jdbc.session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcSupport;
import com.jalvirex.base.jdbc.exception.JdbcException;

public class Session {

    private static final Logger logger = LoggerFactory.getLogger(Session.class);

    private Connection conn;

    private boolean inTrans;

    private int dataBaseType = -1;

    // the key of the last insert, and the table and row it was made from
    private String generatedKey;
    private String lastTable;
    private DataRow lastRow;

    Session(Connection conn) {
        this.conn = conn;
    }

    private Connection conn() {
        if (conn == null) {
            throw new JdbcException(new SQLException("session is closed"));
        }
        return conn;
    }

    public void beginTrans() {
        try {
            conn().setAutoCommit(false);
            inTrans = true;
        } catch (SQLException e) {
            throw JdbcSupport.wrap(e, "begin transaction");
        }
    }

    // harmless outside a transaction
    public void commitTrans() {
        if (conn == null || !inTrans) {
            return;
        }
        try {
            conn.commit();
            inTrans = false;
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            throw JdbcSupport.wrap(e, "commit");
        }
    }

    // harmless outside a transaction; never throws, since it is called while handling another error
    public void rollbackTrans() {
        if (conn == null || !inTrans) {
            return;
        }
        try {
            inTrans = false;
            conn.rollback();
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            logger.warn("rollback failed: {}", e.getMessage());
        }
    }

    // ends an open transaction (rolled back) and returns the connection; may be called twice
    public void close() {
        if (conn == null) {
            return;
        }
        rollbackTrans();
        try {
            conn.close();
        } catch (SQLException e) {
            logger.warn("close failed: {}", e.getMessage());
        }
        conn = null;
    }

    // 1 = Oracle, 2 = MySQL/MariaDB
    public int getDataBaseType() {
        if (dataBaseType < 0) {
            dataBaseType = JdbcSupport.getDataBaseType(conn());
        }
        return dataBaseType;
    }

    // the auto-increment key of the last insert on this session (or the primary-key value it inserted)
    public String getGeneratedKeys() {
        if (generatedKey != null || lastTable == null) {
            return generatedKey;
        }
        try {
            List<String> keys = JdbcSupport.primaryKeys(conn(), lastTable);
            if (!keys.isEmpty()) {
                for (String key : lastRow.keySet()) {
                    if (key.equalsIgnoreCase(keys.get(0))) {
                        return lastRow.getString(key);
                    }
                }
            }
            return null;
        } catch (SQLException e) {
            throw JdbcSupport.wrap(e, "getPrimaryKeys");
        }
    }

    public int insert(String table, DataRow row) {
        List<Object> args = new ArrayList<Object>();
        String sql = JdbcSupport.insertSql(table, row, args);
        generatedKey = null;
        lastTable = null;
        lastRow = null;
        try (PreparedStatement ps = conn().prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS)) {
            JdbcSupport.bind(ps, args.toArray());
            int count = ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                if (keys != null && keys.next()) {
                    String key = JdbcSupport.toText(keys.getObject(1));
                    // a table without auto-increment reports 0
                    generatedKey = key == null || "0".equals(key) ? null : key;
                }
            }
            lastTable = table;
            lastRow = new DataRow();
            lastRow.putAll(row);
            return count;
        } catch (SQLException e) {
            throw JdbcSupport.wrap(e, sql);
        }
    }

    public int update(String sql) {
        return update(sql, null);
    }

    public int update(String sql, Object[] args) {
        return JdbcSupport.update(conn(), sql, args);
    }

    public int update(String table, DataRow row, String keyField, Object keyValue) {
        return update(table, row, new String[] { keyField }, new Object[] { keyValue });
    }

    public int update(String table, DataRow row, String[] keyFields, Object[] keyValues) {
        return JdbcSupport.update(conn(), table, row, keyFields, keyValues);
    }

    public int delete(String table, String keyField, Object keyValue) {
        return JdbcSupport.delete(conn(), table, keyField, keyValue);
    }

    // all rows, never null
    public List<DataRow> query(String sql, Object[] args) {
        return JdbcSupport.query(conn(), sql, args, 0);
    }

    // at most rows rows; rows <= 0 means all (used by MyBatisSQLSession)
    public List<DataRow> query(String sql, Object[] args, int rows) {
        return JdbcSupport.query(conn(), sql, args, rows);
    }

    public DataRow queryMap(String sql) {
        return queryMap(sql, null);
    }

    // the first row, or null
    public DataRow queryMap(String sql, Object[] args) {
        return JdbcSupport.queryMap(conn(), sql, args);
    }

    public int queryInt(String sql, Object[] args) {
        return JdbcSupport.queryInt(conn(), sql, args);
    }

    public String queryString(String sql, Object[] args) {
        return JdbcSupport.queryString(conn(), sql, args);
    }

    // curPage is 1-based (used by MyBatisSQLSession)
    public DBPage queryPage(String sql, Object[] args, int curPage, int numPerPage) {
        return JdbcSupport.queryPage(conn(), sql, args, curPage, numPerPage);
    }
}
