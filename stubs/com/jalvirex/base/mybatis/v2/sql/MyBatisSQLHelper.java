/* Replaces the missing framework class com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper: safe ORDER BY fragments, ids,
   and MyBatis-dialect statements generated for a table from the database metadata. */
package com.jalvirex.base.mybatis.v2.sql;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.JdbcSupport;
import com.jalvirex.base.jdbc.connection.ConnManager;
import com.jalvirex.base.util.StringHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyBatisSQLHelper {

    private static final Logger logger = LoggerFactory.getLogger(MyBatisSQLHelper.class);

    // a column, optionally qualified by a table alias
    private static final Pattern SORT_FIELD = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

    private MyBatisSQLHelper() {
    }

    public static String getUUID() {
        return StringHelper.getUUID();
    }

    // "<field> ASC|DESC" (without ORDER BY) for pasting into SQL; the field must be a plain identifier
    public static String orderByFilter(String sortField, String sortOrder) {
        String field = sortField == null ? "" : sortField.trim();
        if (!SORT_FIELD.matcher(field).matches()) {
            throw new CommonException(-1, "排序字段[" + sortField + "]不合法");
        }
        String order = "desc".equalsIgnoreCase(sortOrder == null ? "" : sortOrder.trim()) ? "DESC" : "ASC";
        return field + " " + order;
    }

    // A <select>, <update>, <insert> or <delete> statement for the table; "" when it cannot be built.
    public static String getMyBatisSQL(String tableName, String sqlType, String dataSourceId) {
        String table = tableName == null ? "" : tableName.trim();
        String type = sqlType == null ? "" : sqlType.trim().toLowerCase(Locale.ENGLISH);
        if (!JdbcSupport.isIdentifier(table)) {
            logger.warn("生成sql语句失败,表名不合法[{}]", tableName);
            return "";
        }
        Connection conn = null;
        try {
            conn = ConnManager.getConnection(dataSourceId == null ? "" : dataSourceId);
            List<String> columns = getColumns(conn, table);
            if (columns.isEmpty()) {
                return "";
            }
            if ("select".equals(type)) {
                return selectSQL(table, columns);
            } else if ("insert".equals(type)) {
                return insertSQL(table, columns);
            }
            List<String> keys = getPrimaryKeys(conn, table, columns);
            if (keys.isEmpty()) {
                logger.warn("生成sql语句失败,表[{}]没有主键", table);
                return "";
            }
            if ("update".equals(type)) {
                return updateSQL(table, columns, keys);
            } else if ("delete".equals(type)) {
                return deleteSQL(table, keys);
            }
            logger.warn("生成sql语句失败,sql类型不支持[{}]", sqlType);
            return "";
        } catch (Exception ex) {
            logger.error("生成sql语句失败[" + table + "," + sqlType + "]", ex);
            return "";
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException ex) {
                    logger.error("", ex);
                }
            }
        }
    }

    private static String selectSQL(String table, List<String> columns) {
        StringBuilder sql = new StringBuilder("<select>select ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i > 0 ? "," : "").append(columns.get(i));
        }
        sql.append("\nfrom ").append(table).append("\n<where>\n");
        for (String column : columns) {
            String param = column.toLowerCase(Locale.ENGLISH);
            sql.append("<if test=\"").append(param).append(" != null and ").append(param).append(" != ''\">and ")
                    .append(column).append(" = #{").append(param).append("}</if>\n");
        }
        sql.append("</where>\n</select>");
        return sql.toString();
    }

    private static String insertSQL(String table, List<String> columns) {
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (String column : columns) {
            String param = column.toLowerCase(Locale.ENGLISH);
            names.append("<if test=\"").append(param).append(" != null\">").append(column).append(",</if>\n");
            values.append("<if test=\"").append(param).append(" != null\">#{").append(param).append("},</if>\n");
        }
        return "<insert>insert into " + table + "\n"
                + "<trim prefix=\"(\" suffix=\")\" suffixOverrides=\",\">\n" + names + "</trim>\n"
                + "<trim prefix=\"values (\" suffix=\")\" suffixOverrides=\",\">\n" + values + "</trim>\n"
                + "</insert>";
    }

    private static String updateSQL(String table, List<String> columns, List<String> keys) {
        StringBuilder sql = new StringBuilder("<update>update ").append(table).append("\n<set>\n");
        for (String column : columns) {
            if (containsIgnoreCase(keys, column)) {
                continue;
            }
            String param = column.toLowerCase(Locale.ENGLISH);
            sql.append("<if test=\"").append(param).append(" != null\">").append(column).append(" = #{")
                    .append(param).append("},</if>\n");
        }
        sql.append("</set>\n").append(keyCondition(keys)).append("\n</update>");
        return sql.toString();
    }

    private static String deleteSQL(String table, List<String> keys) {
        return "<delete>delete from " + table + "\n" + keyCondition(keys) + "\n</delete>";
    }

    private static String keyCondition(List<String> keys) {
        StringBuilder where = new StringBuilder("where ");
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            where.append(i > 0 ? " and " : "").append(key).append(" = #{")
                    .append(key.toLowerCase(Locale.ENGLISH)).append("}");
        }
        return where.toString();
    }

    // column names of the table, in table order
    private static List<String> getColumns(Connection conn, String table) throws SQLException {
        List<String> columns = new ArrayList<String>();
        Statement st = conn.createStatement();
        try {
            ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1=0");
            try {
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    columns.add(md.getColumnName(i));
                }
            } finally {
                rs.close();
            }
        } finally {
            st.close();
        }
        return columns;
    }

    // primary key columns, spelled as in the column list
    private static List<String> getPrimaryKeys(Connection conn, String table, List<String> columns)
            throws SQLException {
        List<String> keys = new ArrayList<String>();
        for (String key : JdbcSupport.primaryKeys(conn, table)) {
            for (String column : columns) {
                if (column.equalsIgnoreCase(key) && !keys.contains(column)) {
                    keys.add(column);
                }
            }
        }
        return keys;
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String s : list) {
            if (s.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
