/* Part of the replacement of the missing framework package com.jalvirex.base.jdbc: the statement work shared by
   JdbcTemplate and Session on a given connection (not called by the project itself). */
package com.jalvirex.base.jdbc;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.jalvirex.base.jdbc.exception.JdbcException;

public final class JdbcSupport {

    private static final Logger logger = LoggerFactory.getLogger(JdbcSupport.class);

    public static final int DB_UNKNOWN = 0;
    public static final int DB_ORACLE = 1;
    public static final int DB_MYSQL = 2;

    // table and column names are pasted into the SQL text, so only plain identifiers pass
    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_$#]*(\\.[A-Za-z_][A-Za-z0-9_$#]*)?");

    private JdbcSupport() {
    }

    public static JdbcException wrap(SQLException e, String sql) {
        logger.warn("SQL failed [{}]: {}", sql, e.getMessage());
        return new JdbcException(e);
    }

    // 1 = Oracle, 2 = MySQL (MariaDB with a driver reporting "MySQL" or "MariaDB"), 0 = other
    public static int getDataBaseType(Connection conn) {
        try {
            String name = conn.getMetaData().getDatabaseProductName();
            String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
            if (n.contains("oracle")) {
                return DB_ORACLE;
            }
            if (n.contains("mysql") || n.contains("mariadb")) {
                return DB_MYSQL;
            }
            return DB_UNKNOWN;
        } catch (SQLException e) {
            throw wrap(e, "getDatabaseProductName");
        }
    }

    // text form of a column value: numbers in plain notation, null stays null
    public static String toText(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        if (v instanceof byte[]) {
            return new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8);
        }
        return String.valueOf(v);
    }

    public static void bind(PreparedStatement ps, Object[] args) throws SQLException {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, jdbcValue(args[i]));
        }
    }

    // values the driver does not know (StringBuilder, sets, ...) are bound as their text
    private static Object jdbcValue(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean
                || v instanceof java.util.Date || v instanceof byte[]) {
            return v;
        }
        return String.valueOf(v);
    }

    // rows with lower-case column labels; maxRows <= 0 means all
    public static List<DataRow> query(Connection conn, String sql, Object[] args, int maxRows) {
        logger.debug("query [{}]", sql);
        List<DataRow> rows = new ArrayList<DataRow>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            if (maxRows > 0) {
                ps.setMaxRows(maxRows);
            }
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                String[] labels = new String[n];
                for (int i = 0; i < n; i++) {
                    labels[i] = md.getColumnLabel(i + 1).toLowerCase(Locale.ROOT);
                }
                while (rs.next()) {
                    DataRow row = new DataRow();
                    for (int i = 0; i < n; i++) {
                        row.put(labels[i], rs.getObject(i + 1));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
        return rows;
    }

    // the first row, or null
    public static DataRow queryMap(Connection conn, String sql, Object[] args) {
        List<DataRow> rows = query(conn, sql, args, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // first column of the first row; null when there is no row or the value is NULL
    public static String queryString(Connection conn, String sql, Object[] args) {
        Object v = firstValue(conn, sql, args);
        return toText(v);
    }

    // first column of the first row as int; 0 when there is none
    public static int queryInt(Connection conn, String sql, Object[] args) {
        DataRow row = new DataRow();
        row.put("v", firstValue(conn, sql, args));
        return row.getInt("v");
    }

    private static Object firstValue(Connection conn, String sql, Object[] args) {
        logger.debug("query [{}]", sql);
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setMaxRows(1);
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    // first column of every row, never null
    public static String[] queryStringArray(Connection conn, String sql, Object[] args) {
        logger.debug("query [{}]", sql);
        List<String> values = new ArrayList<String>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    values.add(toText(rs.getObject(1)));
                }
            }
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
        return values.toArray(new String[values.size()]);
    }

    // page is 1-based; the SQL may end with its own ORDER BY
    public static DBPage queryPage(Connection conn, String sql, Object[] args, int page, int numPerPage) {
        if (page < 1) {
            page = 1;
        }
        if (numPerPage < 1) {
            numPerPage = 20;
        }
        int total = queryInt(conn, "SELECT COUNT(1) FROM (" + sql + ") t_count", args);
        List<DataRow> data;
        if (total == 0) {
            data = new ArrayList<DataRow>();
        } else {
            long offset = (long) (page - 1) * numPerPage;
            data = query(conn, sql + " LIMIT " + offset + "," + numPerPage, args, 0);
        }
        return new DBPage(page, numPerPage, total, data);
    }

    public static int update(Connection conn, String sql, Object[] args) {
        logger.debug("update [{}]", sql);
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, args);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw wrap(e, sql);
        }
    }

    public static boolean isIdentifier(String s) {
        return s != null && IDENTIFIER.matcher(s).matches();
    }

    // primary-key columns of a table ("database.table" allowed), spelled as the database reports them; empty when none
    public static List<String> primaryKeys(Connection conn, String table) throws SQLException {
        int dot = table.lastIndexOf('.');
        String catalog = dot > 0 ? table.substring(0, dot) : conn.getCatalog();
        List<String> keys = new ArrayList<String>();
        try (ResultSet rs = conn.getMetaData().getPrimaryKeys(catalog, null, table.substring(dot + 1))) {
            while (rs.next()) {
                keys.add(rs.getString("COLUMN_NAME"));
            }
        }
        return keys;
    }

    static String name(String identifier) {
        String s = identifier == null ? "" : identifier.trim();
        if (!isIdentifier(s)) {
            throw new JdbcException(new SQLException("invalid table or column name: " + identifier));
        }
        return s;
    }

    // the row's entries with lower-case column names; keys differing only in case count once
    static Map<String, Object> columns(DataRow row) {
        Map<String, Object> cols = new LinkedHashMap<String, Object>();
        if (row != null) {
            for (Map.Entry<String, Object> e : row.entrySet()) {
                cols.put(name(e.getKey()).toLowerCase(Locale.ROOT), e.getValue());
            }
        }
        return cols;
    }

    // INSERT INTO table (cols) VALUES (?...); the values are appended to args
    public static String insertSql(String table, DataRow row, List<Object> args) {
        Map<String, Object> cols = columns(row);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Map.Entry<String, Object> e : cols.entrySet()) {
            if (names.length() > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(e.getKey());
            marks.append('?');
            args.add(e.getValue());
        }
        return "INSERT INTO " + name(table) + " (" + names + ") VALUES (" + marks + ")";
    }

    // UPDATE table SET col=?... WHERE key=? [AND ...]; the values are appended to args
    public static String updateSql(String table, DataRow row, String[] keyFields, Object[] keyValues, List<Object> args) {
        if (keyFields == null || keyFields.length == 0 || keyValues == null || keyValues.length != keyFields.length) {
            throw new JdbcException(new SQLException("update of " + table + " needs as many key values as key fields"));
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(name(table)).append(" SET ");
        int n = 0;
        for (Map.Entry<String, Object> e : columns(row).entrySet()) {
            if (n++ > 0) {
                sql.append(',');
            }
            sql.append(e.getKey()).append("=?");
            args.add(e.getValue());
        }
        sql.append(" WHERE ");
        for (int i = 0; i < keyFields.length; i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            sql.append(name(keyFields[i])).append("=?");
            args.add(keyValues[i]);
        }
        return sql.toString();
    }

    public static String deleteSql(String table, String keyField) {
        return "DELETE FROM " + name(table) + " WHERE " + name(keyField) + "=?";
    }

    public static int insert(Connection conn, String table, DataRow row) {
        List<Object> args = new ArrayList<Object>();
        String sql = insertSql(table, row, args);
        return update(conn, sql, args.toArray());
    }

    public static int update(Connection conn, String table, DataRow row, String[] keyFields, Object[] keyValues) {
        List<Object> args = new ArrayList<Object>();
        String sql = updateSql(table, row, keyFields, keyValues, args);
        return update(conn, sql, args.toArray());
    }

    public static int delete(Connection conn, String table, String keyField, Object keyValue) {
        return update(conn, deleteSql(table, keyField), new Object[] { keyValue });
    }
}
