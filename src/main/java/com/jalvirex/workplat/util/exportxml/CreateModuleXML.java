/*
 * Exports one module row, and the module types it refers to, into module.xml. createXML first
 * turns each T_BASE_MODULE row into a module element and gathers its module_type_id values. It
 * then looks up each distinct type and appends a module_type element after all module elements,
 * and writeToXml saves the result with GBK declared.
 */
package com.jalvirex.workplat.util.exportxml;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.XMLHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;

@SuppressWarnings("all")
public class CreateModuleXML {

    /**
     * Shared across createXML calls on this instance; every call adds to the same root.
     */
    Document document = null;
    Element root = null;

    public CreateModuleXML() {
        document = DocumentHelper.createDocument();
        root = document.addElement("modules");
    }

    private static JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate();
    }

    public void createXML(String moduleId, String path) {
        String sql = "SELECT * FROM T_BASE_MODULE WHERE MODULE_ID = ?";
        List<DataRow> dataList = getJdbcTemplate().query(sql, new String[]{moduleId});
        // A set, so a type used by several module rows is fetched and written once; its iteration
        // order, and so the order of the module_type elements, is not fixed.
        Set<String> moduleTypeList = new HashSet<>();
        for (DataRow dataRow : dataList) {
            // The id moves to the attribute and out of the row, so it is not repeated as a child.
            String module_id = (String) dataRow.remove("module_id");
            Element moduleElement = root.addElement("module");
            moduleElement.addAttribute("module_id", module_id);
            Iterator<String> iter = dataRow.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = dataRow.getString(key);
                Element iterElement = moduleElement.addElement(key.toLowerCase());
                iterElement.addText(value);
                if ("module_type_id".equals(key)) {
                    moduleTypeList.add(value);
                }
            }
        }
        sql = "SELECT * FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = ?";
        for (String moduleType : moduleTypeList) {
            DataRow dataRow = getJdbcTemplate().queryMap(sql, new Object[]{moduleType});
            // A type id with no matching row is skipped, leaving the module's module_type_id child
            // without a matching module_type element.
            if (dataRow != null) {
                String module_type_id = (String) dataRow.remove("module_type_id");
                Element moduleTypeElement = root.addElement("module_type");
                moduleTypeElement.addAttribute("module_type_id", module_type_id);
                Iterator<String> iter = dataRow.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = dataRow.getString(key);
                    Element iterElement = moduleTypeElement.addElement(key.toLowerCase());
                    iterElement.addText(value);
                }
            }
        }
        path = path + "/module.xml";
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
        CreateModuleXML xml = new CreateModuleXML();
        xml.createXML("a55db1c562d5431481fd1d0cb4ef48c1", "D:/temp");
    }
}
