/*
 * Exports a module's templates into template.xml and writes each template twice: the raw text
 * under template/ and a published copy under publish/, both named from template_no. Each row
 * becomes a template element. Its content is replaced by the raw file's relative path, and its
 * file_publish_path by a path under /WEB-INF built from temPath. The version_type argument chooses
 * working or release rows.
 */
package com.jalvirex.workplat.util.exportxml;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapTemplatePublish;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;

@SuppressWarnings("all")
public class CreateTemplateXML {

    /**
     * One document per instance; each createXML call appends to it.
     */
    Document document = null;
    Element root = null;

    public CreateTemplateXML() {
        document = DocumentHelper.createDocument();
        root = document.addElement("templates");
    }

    private static JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate();
    }

    public void createXML(String module_id, String path, String temPath, int version_type, String version_id) {
        String sql = null;
        List<DataRow> dataList = null;
        // A value of 0 reads the working table; any other value reads the release table for
        // version_id.
        if (version_type == 0) {
            sql = "SELECT * FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ?";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id});
        } else {
            sql = "SELECT * FROM T_BASE_MODULE_TEMPLATE_RELEASE WHERE MODULE_ID = ?  AND VERSION_ID=? ";
            dataList = getJdbcTemplate().query(sql, new String[]{module_id, version_id});
        }
        for (DataRow dataRow : dataList) {
            String template_id = (String) dataRow.remove("template_id");
            Element templateElement = root.addElement("template");
            templateElement.addAttribute("template_id", template_id);
            Iterator<String> iter = dataRow.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = dataRow.getString(key);
                Element iterElement = templateElement.addElement(key.toLowerCase());
                // Only these two columns are rewritten and put in CDATA; all others are copied as
                // escaped text.
                if ("content".equals(key) || "file_publish_path".equals(key)) {
                    if ("content".equals(key)) {
                        String template_content;
                        // When file_type is 1 the text is loaded through PlatTemplatePublish from
                        // template_url; otherwise the content column itself is used.
                        if (1 == dataRow.getInt("file_type")) {
                            String template_url = dataRow.getString("template_url");
                            template_content = PlatTemplatePublish.getFileTemplateContent(template_url);
                        } else {
                            template_content = dataRow.getString("content");
                        }
                        // template_no is lower-cased here and below, so it must not be null; e.g.
                        // "Order" with path "out/" gives "out/template/order.ftl", written as
                        // UTF-8.
                        String file = "template/" + dataRow.getString("template_no").toLowerCase() + ".ftl";
                        FileHelper.writeToFile(path + file, template_content, "UTF-8");


                        // A parse_type of "1" hands the text to BootstrapTemplatePublish, and any
                        // other value to PlatTemplatePublish. Both get the row's file_encoding and
                        // the target publish/<template_no>.ftl under path.
                        if ("1".equals(dataRow.getString("parse_type"))) {
                            BootstrapTemplatePublish.htmlPublish(path + "publish/" + dataRow.getString("template_no").toLowerCase() + ".ftl", dataRow.getString("file_encoding"), template_content);
                        } else {
                            PlatTemplatePublish.publish(path + "publish/" + dataRow.getString("template_no").toLowerCase() + ".ftl", dataRow.getString("file_encoding"), template_content);
                        }

                        value = file;
                    } else if ("file_publish_path".equals(key)) {
                        // Example: temPath "/m1" and template_no "Order" give
                        // "/WEB-INF/plat_files/views/module_view/m1/publish/order.ftl".
                        value = "/WEB-INF/plat_files/views/module_view" + temPath + "/" + "publish/" + dataRow.getString("template_no").toLowerCase() + ".ftl";
                    }
                    iterElement.addCDATA(value);
                } else {
                    iterElement.addText(value);
                }
            }
        }
        path = path + "/template.xml";
        writeToXml(path, document);
    }

    public static boolean writeToXml(String filePathName, Document doc) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("GBK");
        return XMLHelper.savaToFile(doc, filePathName, format);
    }
}
