/*
 * Builds log strings for servlet request parameters and gateway Result objects, masking the values
 * of sensitive keys. requestToString and resultVoToString both pass their data to getLogStr, which
 * walks Maps and Lists recursively. The mask set FILTER_PWD_FIELD_ARR is filled once at class load
 * from three fixed names plus the comma-separated system.nolog_inout_keys setting. Each formatting
 * call merges that set into the caller's key set.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 记录请求参数和返回的数据 工具类
 *
 */
public class LoggerUtil {

	/**
	 * 字段过滤密码 字段
	 */
	private static HashSet<String> FILTER_PWD_FIELD_ARR = new HashSet<String>();
	static{
		// Keys are stored lower case to match the lowercased map keys in getLogStr; configured
		// keys from system.nolog_inout_keys are lowercased too.
		FILTER_PWD_FIELD_ARR.add("password".toLowerCase());
		FILTER_PWD_FIELD_ARR.add("trade_pwd".toLowerCase());
		FILTER_PWD_FIELD_ARR.add("bank_pwd".toLowerCase());
		// 添加配置的屏蔽参数列表
		String keys =  Configuration.getString("system.nolog_inout_keys");
		if(StringUtil.isNotEmpty(keys)){
			// Each entry of the split setting is turned into a string and lowercased before it is
			// added. An empty or missing setting adds nothing beyond the three fixed names.
			for(Object configKey : StringUtil.split2List(keys, ",")){
				FILTER_PWD_FIELD_ARR.add(String.valueOf(configKey).toLowerCase());
			}
		}


	}

	/**
	 * 请求参数request转换String
	 * @param request
	 * @param invisibilityKeys 被屏蔽的key
	 * @return
	 */
	public static String requestToString(HttpServletRequest request, Set<String> invisibilityKeys){
		Map<String, String> paraMap = new HashMap<String, String>(); // 请求的参数
		Enumeration e = request.getParameterNames(); // 获得一个枚举类型的值来存放所有的key，在对应的key值来取相对应的value值
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement(); // 获得键的名称
			// getParameter returns only the first value of a repeated parameter, so a=1&a=2 is
			// logged as a:1.
			String paramValues = request.getParameter(key); // 根据相应的key的名称获得对应的value值
			paraMap.put(key, paramValues); // 存入Map中
		}

		return LoggerUtil.getLogStr(paraMap, invisibilityKeys);
	}


	/**
	 * Result 返回实体转换为String
	 * @param result
	 * @return
	 */
	public static String resultVoToString(Result result){

		return resultVoToString(result, null);
	}


	/**
	 * Result 返回实体转换为String
	 * @param result
	 * @param invisibilityKeys
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String resultVoToString(Result result, Set<String> invisibilityKeys){
		// 字段过滤
		if(invisibilityKeys == null){
			invisibilityKeys = new HashSet<String>();
		}
		// The caller's set is changed in place, so after the call it also holds the default mask
		// keys.
		invisibilityKeys.addAll(FILTER_PWD_FIELD_ARR);

		StringBuilder resStrBuilder = new StringBuilder();
		if(null == result) {
			// A null result is logged as code 0 with success text and no datasets.
			resStrBuilder.append("0|调用成功|");
		}else{
			resStrBuilder.append(result.getErr_no() + "|" +result.getErr_info() +"|");
			Set<String> keySet = result.dsNameSet();
			if(keySet != null){
				for( String key : keySet){
					List results = result.getList(key);
					if(results != null && results.size() > 0){
						resStrBuilder.append("<");
						// Only the first element of each non-empty dataset is logged. A DBPage in
						// that position is shown with its paging counters, and only its data is
						// masked recursively.
						Object value = results.get(0);
						if(value instanceof DBPage){
							DBPage page = (DBPage)value;
							resStrBuilder.append(key).append(":DBPage{");
							resStrBuilder.append("totalRows:").append(page.getTotalRows());
							resStrBuilder.append(",currentPage:").append(page.getCurrentPage());
							resStrBuilder.append(",numPerPage:").append(page.getNumPerPage());
							resStrBuilder.append(",data:").append(getLogStr(page.getData(), invisibilityKeys));
							resStrBuilder.append("}");
						}else{
							resStrBuilder.append(key + ":" + getLogStr(value , invisibilityKeys));
						}
						resStrBuilder.append(">,");
					}
				}
			}
			// Drops the last character: the comma after the last dataset, or the '|' after
			// err_info when no dataset was appended. Example: code 0, info ok and dataset users
			// holding [{Name:a}] give 0|ok|<users:{name:a}>.
			resStrBuilder.deleteCharAt(resStrBuilder.length() - 1);
		}

		return resStrBuilder.toString();
	}


	/**
	 * Map、List对象转换为String
	 *
	 * @param value
	 * @return
	 */
	public static String getLogStr(Object value){
		return getLogStr(value, null);
	}


	/**
	 * Map、List对象转换为String
	 *
	 * @param value
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String getLogStr(Object value, Set<String> invisibilityKeys){

		// 字段过滤
		if(invisibilityKeys == null){
			invisibilityKeys = new HashSet<String>();
		}
		// Recursive calls pass the same set back in, so later merges add nothing new.
		invisibilityKeys.addAll(FILTER_PWD_FIELD_ARR);

		if(value instanceof Map){
			Map map = (Map)value;
			StringBuilder sb = new StringBuilder("{");
			if(map != null && map.size() > 0){
				for( Object keyObj : map.keySet()){
					String keyStr = null;
					if(keyObj == null){
						keyStr = "null";
					}else{
						// Keys are lowercased before lookup, so "Password" is masked too;
						// configured keys are lowercased when loaded, so they match.
						keyStr = keyObj.toString().toLowerCase();
					}
					Object valueObj = map.get(keyObj);
					// Masked values never appear in the output. Null stays null, a String shows
					// only its length, and any other value shows only the stars. Example: password
					// "abc123" becomes password:6|******.
					if(invisibilityKeys.contains(keyStr)){
						if(valueObj == null){
							sb.append(keyStr).append(":null,");
						} else if(valueObj instanceof String){
							sb.append(keyStr).append(":").append(String.valueOf(valueObj).length()).append("|******,");
						}else{
							sb.append(keyStr).append(":").append("|******,");
						}
						continue;
					}
					sb.append(keyStr).append(":");
					sb.append(getLogStr(valueObj, invisibilityKeys)).append(",");
				}
				// Strips the trailing comma. This runs only when the map had entries, so an empty
				// map still prints {}.
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append("}");
			return sb.toString();

		}else if(value instanceof List){
			List list = (List)value;
			StringBuilder sb = new StringBuilder("[");
			if(list != null && list.size() > 0){
				for( Object ojb : list){
					sb.append(getLogStr(ojb, invisibilityKeys)).append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append("]");
			return sb.toString();
		}
		else{
			// Any other object is written through toString with no masking inside it, including
			// sets and DBPage objects nested in maps.
			return value == null ?  "null"  : value.toString();
		}
	}




    public static void main(String[] args){

    }


}
