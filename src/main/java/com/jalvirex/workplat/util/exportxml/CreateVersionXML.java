/*
 * Exports all version rows of one module to version.xml under the given directory. Each row
 * becomes one version element with version_id as an attribute and every other column as an escaped
 * text child.
 */
package com.jalvirex.workplat.util.exportxml;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.XMLHelper;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;

@SuppressWarnings("all")
public class CreateVersionXML {

    /**
     * Shared by every createXML call on one instance, so repeated calls append rows to the same
     * document.
     */
    Document document = null;
    Element root = null;

    public CreateVersionXML() {
        document = DocumentHelper.createDocument();
        root = document.addElement("versions");
    }

    private static JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate();
    }

    public void createXML(String module_id, String path) {
        String sql = "SELECT * FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ?";
        List<DataRow> dataList = getJdbcTemplate().query(sql, new String[]{module_id});
        for (DataRow dataRow : dataList) {
            // Taken out of the row so it is written only as the attribute.
            String version_id = (String) dataRow.remove("version_id");
            Element versionElement = root.addElement("version");
            versionElement.addAttribute("version_id", version_id);
            Iterator<String> iter = dataRow.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = dataRow.getString(key);
                Element iterElement = versionElement.addElement(key.toLowerCase());
                iterElement.addText(value);
            }
        }
        // Example: path "out" gives "out/version.xml".
        path = path + "/version.xml";
        writeToXml(path, document);
    }

    public static boolean writeToXml(String filePathName, Document doc) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("GBK");
        return XMLHelper.savaToFile(doc, filePathName, format);
    }


    /**
     * Runs an export of one fixed module id into a fixed local directory.
     */
    public static void main(String[] args) {
        CreateVersionXML xml = new CreateVersionXML();
        xml.createXML("a55db1c562d5431481fd1d0cb4ef48c1", "D:/temp");
    }
}
