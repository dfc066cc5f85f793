/*
 * Keeps two in-memory lists of event definitions read from event.xml files under the working
 * directory: one from release folders and one from article_manage folders below them. Both are
 * loaded when the class initialises. If that load throws, the error is logged and each query
 * method tries again on first use while its list is still null. Each list holds one DataRow per
 * distinct event_id, with event_id, module_id, event_no and event_name.
 */
package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.workplat.template.htmltemplate.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventConfigLoader {

    private static final Logger logger = LoggerFactory.getLogger(EventConfigLoader.class);

    /**
     * Events from the release event.xml files; null until loadEvent assigns it.
     */
    private volatile static List<DataRow> list = null;

    /**
     * Events from the article_manage event.xml files, assigned by loadArctiveEvent.
     */
    private volatile static List<DataRow> eventList = null;

    static {
        try {
            loadEvent();
            loadArctiveEvent();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void loadEvent() throws IOException {
        File[] files = FileUtil.getFiles(System.getProperty("user.dir"),
                "WEB-INF/*/release/*/event.xml");
        // Rows are keyed by event_id, so an id found in several files keeps the row from the last
        // file read. A missing event_id attribute gives a null key, so all such events share one
        // entry.
        Map<String, DataRow> dict = new HashMap<String, DataRow>();
        for (File file : files) {
            Document document = XMLHelper.getDocument(file);
            Element element = document.getRootElement();
            List<Element> events = element.elements("event");
            for (Element event : events) {
                DataRow row = new DataRow();
                // event_id comes from an attribute, the other fields from child element text,
                // which dom4j returns as null when the element is absent.
                String event_id = event.attributeValue("event_id");
                String module_id = event.elementText("module_id");
                String event_no = event.elementText("event_no");
                String event_name = event.elementText("event_name");
                row.set("event_id", event_id);
                row.set("module_id", module_id);
                row.set("event_no", event_no);
                row.set("event_name", event_name);
                dict.put(event_id, row);
            }
        }
        // List order follows HashMap iteration, not file or document order.
        Iterator<Map.Entry<String, DataRow>> it = dict.entrySet().iterator();
        list = new ArrayList<DataRow>();
        while (it.hasNext()) {
            Map.Entry<String, DataRow> entry = it.next();
            list.add(entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static void loadArctiveEvent() throws IOException {
        File[] files = FileUtil.getFiles(System.getProperty("user.dir"),
                "WEB-INF/*/release/*/article_manage/*/event.xml");
        Map<String, DataRow> dict = new HashMap<String, DataRow>();
        for (File file : files) {
            Document document = XMLHelper.getDocument(file);
            Element element = document.getRootElement();
            List<Element> events = element.elements("event");
            for (Element event : events) {
                DataRow row = new DataRow();
                String event_id = event.attributeValue("event_id");
                String module_id = event.elementText("module_id");
                String event_no = event.elementText("event_no");
                String event_name = event.elementText("event_name");
                row.set("event_id", event_id);
                row.set("module_id", module_id);
                row.set("event_no", event_no);
                row.set("event_name", event_name);
                dict.put(event_id, row);
            }
        }
        Iterator<Map.Entry<String, DataRow>> it = dict.entrySet().iterator();
        eventList = new ArrayList<DataRow>();
        while (it.hasNext()) {
            Map.Entry<String, DataRow> entry = it.next();
            eventList.add(entry.getValue());
        }
    }

    public static List<DataRow> queryEventInfo() {
        // Reloads only while list is null, so a list emptied by clean is returned as it is.
        if (list == null) {
            try {
                loadEvent();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return list;
    }

    public static List<DataRow> queryArctiveEventInfo() {
        if (eventList == null) {
            try {
                loadArctiveEvent();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return eventList;
    }

    /**
     * Empties only the release event list, in place; eventList is untouched.
     */
    public static void clean() {
        EventConfigLoader.list.clear();
    }

    public static void main(String[] args) {}
}
