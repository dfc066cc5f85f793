/*
 * Exports a module's scripts. Each row becomes a script element in script.xml, while each script
 * body is saved as its own .js file beside it and the element stores only that file's relative
 * path. The version_type argument chooses between the working table and the release table for one
 * version.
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
public class CreateScriptXML {

    /**
     * One document per instance; repeated createXML calls keep appending to it.
     */
    Document document = null;
    Element root = null;

    public CreateScriptXML() {
        document = DocumentHelper.createDocument();
        root = document.addElement("scripts");
    }

    private static JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate();
    }

    public void createXML(String module_id, String path, int version_type, String version_id) {
        String sql = null;
        List<DataRow> dataList = null;
        // A value of 0 reads T_BASE_MODULE_SCRIPT; any other value reads the release table,
        // filtered by version_id too.
        if (version_type == 0) {
            sql = "SELECT * FROM T_BASE_MODULE_SCRIPT WHERE MODULE_ID = ?";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id});
        } else {
            sql = "SELECT * FROM T_BASE_MODULE_SCRIPT_RELEASE WHERE MODULE_ID = ?  AND VERSION_ID=? ";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id, version_id});
        }
        for (DataRow dataRow : dataList) {
            // Removed from the row so it appears only as the attribute; it is also used below to
            // name the script's .js file.
            String script_id = (String) dataRow.remove("script_id");
            Element scriptElement = root.addElement("script");
            scriptElement.addAttribute("script_id", script_id);
            Iterator<String> iter = dataRow.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = dataRow.getString(key);
                Element iterElement = scriptElement.addElement(key.toLowerCase());
                if ("script_value".equals(key)) {
                    // Example: script_id "abc" gives "scripts/abc.js", joined to path with a
                    // separator, just as "/script.xml" is below.
                    String file = "scripts/" + script_id + ".js";
                    FileHelper.writeToFile(path + "/" + file, value);
                    // The element holds the relative path, not the script text, so a reader must
                    // load the body from that file.
                    iterElement.addCDATA(file);
                } else {
                    iterElement.addText(value);
                }
            }
        }
        // Written after the loop, so script.xml is saved only once every .js file has been
        // written.
        path = path + "/script.xml";
        writeToXml(path, document);
    }

    public static boolean writeToXml(String filePathName, Document doc) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("GBK");
        return XMLHelper.savaToFile(doc, filePathName, format);
    }

}
