/*
 * Exports the event rows of one module into an event.xml file under a given directory. createXML
 * picks the working or release table and turns each row into an event element whose children hold
 * the columns. writeToXml then saves the document.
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
public class CreateEventXML {

    /**
     * Built once per instance and never reset, so calling createXML twice on one instance writes
     * the rows of both calls into the second file.
     */
    Document document = null;
    Element root = null;

    public CreateEventXML() {
        document = DocumentHelper.createDocument();
        root = document.addElement("events");
    }

    private static JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate();
    }

    public void createXML(String module_id, String path, int version_type, String version_id) {
        String sql = null;
        List<DataRow> dataList = null;
        // A version_type of 0 reads the working table by module only; any other value reads the
        // release table and also filters on version_id.
        if (version_type == 0) {
            sql = "SELECT * FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = ?";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id});
        } else {
            sql = "SELECT * FROM T_BASE_MODULE_EVENT_RELEASE WHERE MODULE_ID = ?  AND VERSION_ID=? ";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id, version_id});
        }
        for (DataRow dataRow : dataList) {
            // Removing event_id puts it on the attribute only, so the key loop below does not also
            // emit it as a child element.
            String event_id = (String) dataRow.remove("event_id");
            Element eventElement = root.addElement("event");
            eventElement.addAttribute("event_id", event_id);
            Iterator<String> iter = dataRow.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = dataRow.getString(key);
                Element iterElement = eventElement.addElement(key.toLowerCase());
                // Only event_value is wrapped in a CDATA section, so its text is written
                // unescaped; every other column goes through addText and is escaped.
                if ("event_value".equals(key)) {
                    iterElement.addCDATA(value);
                } else {
                    iterElement.addText(value);
                }
            }
        }
        path = path + "/event.xml";
        writeToXml(path, document);
    }

    public static boolean writeToXml(String filePathName, Document doc) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("GBK");
        return XMLHelper.savaToFile(doc, filePathName, format);
    }
}
