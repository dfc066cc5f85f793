/*
 * Exports a module's SQL entries. Each row becomes a sql element in sql.xml, and each sql_value
 * body is written to its own .sql file whose relative path replaces the body in the element.
 */
package com.jalvirex.workplat.util.exportxml;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.XMLHelper;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;

@SuppressWarnings("all")
public class CreateSqlXML {

    /**
     * Shared by all createXML calls on one instance, which all append to its root.
     */
    Document document = null;
    Element root = null;

    public CreateSqlXML() {
        document = DocumentHelper.createDocument();
        root = document.addElement("sqls");
    }

    private static JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate();
    }

    public void createXML(String module_id, String path, int version_type, String version_id) {
        String sql = null;
        List<DataRow> dataList = null;
        // A value of 0 selects the working table; any other value selects the release table for
        // the given version_id.
        if (version_type == 0) {
            sql = "SELECT * FROM T_BASE_MODULE_SQL WHERE MODULE_ID = ?";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id});
        } else {
            sql = "SELECT * FROM T_BASE_MODULE_SQL_RELEASE WHERE MODULE_ID = ?  AND VERSION_ID=? ";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id, version_id});
        }
        for (DataRow dataRow : dataList) {
            // Kept only as the attribute; it also names the .sql file.
            String sql_id = (String) dataRow.remove("sql_id");
            Element sqlElement = root.addElement("sql");
            sqlElement.addAttribute("sql_id", sql_id);
            Iterator<String> iter = dataRow.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = dataRow.getString(key);
                Element iterElement = sqlElement.addElement(key.toLowerCase());
                if ("sql_value".equals(key)) {
                    // The relative name is appended straight to path: path "out/" and sql_id "q1"
                    // give the file "out/sqls/q1.sql" and the CDATA text "sqls/q1.sql".
                    String file = "sqls/" + sql_id + ".sql";
                    FileHelper.writeToFile(path + file, value);
                    iterElement.addCDATA(file);
                } else {
                    iterElement.addText(value);
                }
            }
        }
        path = path + "/sql.xml";
        writeToXml(path, document);
    }

    /**
     * Pretty-prints with GBK declared and returns XMLHelper.savaToFile's result, which createXML
     * does not look at.
     */
    public static boolean writeToXml(String filePathName, Document doc) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("GBK");
        return XMLHelper.savaToFile(doc, filePathName, format);
    }

}
