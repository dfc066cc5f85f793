/*
 * Escapes request parameter values unless HTML formatting is switched off or the event and field
 * pair is exempted, then replaces anything matching a configured script pattern. The exemption set
 * and the on/off flag are both read once, when the class loads.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertParameterUtil {
	
	/**
	 * Entries have the form "eventNo.field" and come only from the static block below. For
	 * example, config key "eventNotFormatHtml.1001" with value "name|desc" adds "1001.name" and
	 * "1001.desc".
	 */
	private static HashSet<String> NOLOG_RESULT_EVENT = new HashSet<String>();
	
	/**
	 * Read once at class load, so later changes to this system parameter are not seen by this
	 * class.
	 */
	private static final boolean FLAG = "1".equals(SysParameter.getString("system.isParamFormatHtml"));
	
	static {
		Map<String, String> map = Configuration.getItems();
		Iterator<Entry<String,String>> iterator = map.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String,String> entry = iterator.next();	           
	        String key = entry.getKey();	            
	        String value = entry.getValue();
	        // lastIndexOf matches the text anywhere in the key, not only as a prefix. Empty
	        // pieces, as in "a||b", are skipped by the isNotEmpty check.
	        if (key.lastIndexOf("eventNotFormatHtml")>-1){
	        	String[] propertys = value.split("\\|");
	        	if(null != propertys && propertys.length>0){
	        		String eventNo = key.replace("eventNotFormatHtml.", "");
	        		for (int i = 0; i < propertys.length; i++) {
	        			String property = propertys[i];
	        			if (StringHelper.isNotEmpty(property)) {
	        				NOLOG_RESULT_EVENT.add(eventNo + "." + property);
	        			}
	        		}
	        	}
	        }
		}
	}
	
	public static boolean isFormatHtml(){
		return FLAG;
	}
	
	public static String convertParameterValue(String eventNo,String field,String value){
		// Escaping runs before the script regex, so the configured pattern sees "&lt;script"
		// rather than "<script"; "&" goes first so the later "&lt;" and "&gt;" are not escaped
		// again.
		if (!isNotFormatHtml(eventNo,field) && StringHelper.isNotEmpty(value)) {
			value = StringHelper.replace(value, "&", "&amp;");
			value = StringHelper.replace(value, "<", "&lt;");
			value = StringHelper.replace(value, ">", "&gt;");
		}
		// Null or empty input returns "" before the regex step.
		if(StringHelper.isEmpty(value)) return "";
		//判断脚本注入
		String REGEX_SCRIPT = Configuration.getString("system.regex_script");
		// The pattern is compiled on each call, and every case-insensitive match is replaced by
		// the literal text "jalvirex".
		if(StringHelper.isNotEmpty(REGEX_SCRIPT)){
			Pattern p_script = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);        
	        Matcher m_script = p_script.matcher(value);
	        value = m_script.replaceAll("jalvirex"); 
		}
		return value;
	}
	
	public static boolean isNotFormatHtml(String eventNo,String field){
		String key = eventNo + "." + field;
		// A result of true means "skip escaping". With the flag off, every field skips; with it
		// on, a blank event or field also skips. So only non-blank pairs that are absent from the
		// set get escaped.
		if (isFormatHtml()) {
			if (StringHelper.isNotEmpty(eventNo) && StringHelper.isNotEmpty(field)) {
				return NOLOG_RESULT_EVENT.contains(key);
			}
		} else {
			return true;
		}
		return true;
	}
}
