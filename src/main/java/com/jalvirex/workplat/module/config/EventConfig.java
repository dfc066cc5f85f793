/*
 * Loads a module version's event.xml into a ModulePageBean and caches it in a static map, keyed by
 * the SM3 digest of the event number joined to the version. Each event element's event_id
 * attribute, together with its children's trimmed text, becomes an EventBean registered on the
 * bean by its event number.
 */
package com.jalvirex.workplat.module.config;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.workplat.module.model.EventBean;
import com.jalvirex.workplat.module.model.ModulePageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class EventConfig extends ModuleConfig {

	private static Map<String, ModulePageBean> EVENT_INFO =  new HashMap<String, ModulePageBean>();
	
	/**
	 * The module number picks the directory, while the event number only forms the cache key, so
	 * different event numbers under one module each load and cache the same file. Each call
	 * reloads and replaces any entry under its key.
	 */
	public static void loadConfig(String eventNo, String moduleNo, String version){
		ModulePageBean moduleBean = new ModulePageBean();
		
		String configDir = getConfigDir(moduleNo, version);
				
		loadEventConfig(configDir, moduleBean);
		
		String key = SMSecurityUtil.sm3((eventNo + version).getBytes());
		
		EVENT_INFO.put(key, moduleBean);
	}
	
	private static void loadEventConfig(String configDir, ModulePageBean moduleBean){
		Element rootElement = getRootElement(configDir, "event.xml");
		List<Element> eventList = rootElement.elements("event");
		if(eventList != null){
			for (Element eventElement : eventList) {
				// A missing event_id attribute becomes an empty string. Elements sharing one
				// event_no are each passed to setEventInfo in file order.
				String event_id = eventElement.attributeValue("event_id", "");
				DataRow dataRow = elementsToMap(eventElement);
				
				String eventNo = dataRow.getString("event_no");
				String eventType = dataRow.getString("event_type");
				String eventValue = dataRow.getString("event_value");
				
				EventBean bean = new EventBean();
				bean.setEventId(event_id);
				bean.setEventNo(eventNo);
				bean.setEventType(eventType);
				bean.setEventValue(eventValue);
				
				moduleBean.setEventInfo(eventNo, bean);
			}
		}
	}
	private static void parseEventValue(String eventType, String eventValue) {
	}
}
