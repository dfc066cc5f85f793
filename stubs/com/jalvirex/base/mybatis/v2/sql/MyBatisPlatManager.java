/* Replaces the missing framework class com.jalvirex.base.mybatis.v2.sql.MyBatisPlatManager: registry and renderer of the
   MyBatis-dialect statements stored in the database, built on org.mybatis (XMLScriptBuilder -> SqlSource -> BoundSql). */
package com.jalvirex.base.mybatis.v2.sql;

import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.mybatis.v2.model.SqlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.builder.xml.XMLMapperEntityResolver;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ParameterMode;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.parsing.XNode;
import org.apache.ibatis.parsing.XPathParser;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.scripting.xmltags.XMLScriptBuilder;
import org.apache.ibatis.session.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyBatisPlatManager {

    private static final Logger logger = LoggerFactory.getLogger(MyBatisPlatManager.class);

    // only the SQL-building part of MyBatis is used; statements run through JdbcTemplate / Session
    private static final Configuration CONFIGURATION = new Configuration();

    // statements registered by id (published event SQL, dictionary SQL)
    private static final Map<String, Statement> REGISTERED = new ConcurrentHashMap<String, Statement>();

    private MyBatisPlatManager() {
    }

    // Registers (or replaces) the statement text under sqlId, to run on the given data source.
    public static void setMyBatisSql(String sqlId, String sqlText, String dataSourceId) {
        if (sqlId == null || sqlId.length() == 0) {
            throw new CommonException(-1, "SQL编号不能为空");
        }
        Statement old = REGISTERED.get(sqlId);
        Statement statement;
        if (old != null && old.text.equals(sqlText)) {
            statement = old.withDataSource(dataSourceId);
        } else {
            statement = parse(sqlId, sqlText).withDataSource(dataSourceId);
        }
        REGISTERED.put(sqlId, statement);
    }

    // Renders the statement registered under sqlId against params.
    public static SqlInfo getSqlInfo(String sqlId, Map params) {
        Statement statement = REGISTERED.get(sqlId);
        if (statement == null) {
            throw new CommonException(-1, "SQL语句[" + sqlId + "]未注册");
        }
        return render(statement, params, statement.dataSourceId);
    }

    // Renders the given statement text against params, to run on the given data source.
    public static SqlInfo getSqlInfo(String sqlText, Map params, String dataSourceId) {
        return render(parse(null, sqlText), params, dataSourceId);
    }

    private static Statement parse(String sqlId, String sqlText) {
        String text = sqlText == null ? "" : sqlText;
        String trimmed = text.replace("\uFEFF", "").trim();
        if (trimmed.length() == 0) {
            throw new BusinessException(-920314);
        }
        try {
            String rootName;
            SqlSource source;
            if (trimmed.startsWith("<")) {
                // one mapper statement element (<select>, <insert>, <update>, <delete>, <script>...)
                XPathParser parser = new XPathParser(trimmed, false, CONFIGURATION.getVariables(),
                        new XMLMapperEntityResolver());
                XNode root = parser.evalNode("/*");
                rootName = root.getName().toUpperCase(Locale.ENGLISH);
                source = new XMLScriptBuilder(CONFIGURATION, root, Map.class).parseScriptNode();
            } else {
                // plain SQL text, may still hold #{} and ${}
                rootName = "";
                source = CONFIGURATION.getDefaultScriptingLanguageInstance()
                        .createSqlSource(CONFIGURATION, trimmed, Map.class);
            }
            return new Statement(text, rootName, source, "");
        } catch (RuntimeException ex) {
            logger.error("SQL语句解析失败[" + (sqlId == null ? "" : sqlId) + "]:" + text, ex);
            String name = (sqlId == null) ? "" : "[" + sqlId + "]";
            throw new CommonException(-1, "SQL语句" + name + "解析失败：" + rootMessage(ex));
        }
    }

    private static SqlInfo render(Statement statement, Map params, String dataSourceId) {
        Object parameter = (params == null) ? new HashMap<String, Object>() : params;
        BoundSql boundSql;
        List<Object> values = new ArrayList<Object>();
        try {
            boundSql = statement.source.getBoundSql(parameter);
            MetaObject metaParam = null;
            for (ParameterMapping mapping : boundSql.getParameterMappings()) {
                if (mapping.getMode() == ParameterMode.OUT) {
                    continue;
                }
                String property = mapping.getProperty();
                Object value;
                if (boundSql.hasAdditionalParameter(property)) {
                    // <bind> and <foreach> values
                    value = boundSql.getAdditionalParameter(property);
                } else {
                    if (metaParam == null) {
                        metaParam = CONFIGURATION.newMetaObject(parameter);
                    }
                    value = metaParam.getValue(property);
                }
                values.add(value);
            }
        } catch (RuntimeException ex) {
            logger.error("SQL语句生成失败:" + statement.text, ex);
            throw new CommonException(-1, "SQL语句生成失败：" + rootMessage(ex));
        }
        String sql = boundSql.getSql().trim();
        SqlInfo info = new SqlInfo();
        info.setSql(sql);
        info.setValueList(values);
        info.setSqlType(sqlType(statement.rootName, sql));
        info.setDataSourceId(dataSourceId);
        return info;
    }

    // the root element names the kind; otherwise the first keyword of the SQL does
    private static String sqlType(String rootName, String sql) {
        if ("SELECT".equals(rootName) || "INSERT".equals(rootName) || "UPDATE".equals(rootName)
                || "DELETE".equals(rootName)) {
            return rootName;
        }
        int end = 0;
        while (end < sql.length() && Character.isLetter(sql.charAt(end))) {
            end++;
        }
        return sql.substring(0, end).toUpperCase(Locale.ENGLISH);
    }

    private static String rootMessage(Throwable ex) {
        Throwable t = ex;
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t.getMessage() == null ? t.toString() : t.getMessage();
    }

    private static final class Statement {
        final String text;
        final String rootName;
        final SqlSource source;
        final String dataSourceId;

        Statement(String text, String rootName, SqlSource source, String dataSourceId) {
            this.text = text;
            this.rootName = rootName;
            this.source = source;
            this.dataSourceId = dataSourceId == null ? "" : dataSourceId;
        }

        Statement withDataSource(String id) {
            return new Statement(text, rootName, source, id);
        }
    }
}
