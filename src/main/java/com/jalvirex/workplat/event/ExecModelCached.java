/*
 * Caches ExecModel instances loaded through EventManage, so repeated event and dictionary calls
 * reuse one model object. Event and dictionary models share a single map, keyed by the SM3 hash of
 * the int 0 concatenated as text with the ids. Each remove method must build its key exactly as
 * the matching getter does to evict the right entry.
 */
package com.jalvirex.workplat.event;

import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.workplat.event.manage.EventManage;
import com.jalvirex.workplat.event.model.ExecModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of exec models behind a ConcurrentHashMap.
 */
public class ExecModelCached {
	
	
	private static Map<String, ExecModel> EXEC_MODEL_CACHE = new ConcurrentHashMap<String, ExecModel>();
	
	private ExecModelCached() {
		
	}
	
	/**
	 * versionType is not part of the key, so only release lookups read or write the cache. Any
	 * other version reloads from EventManage on every call.
	 */
	public static ExecModel getEventExecModel(int versionType, String catalogId, String moduleId, String eventNo) {
		
		// only the release version (1) is cached
		boolean isRelease = versionType == 1;
		
		String key = SMSecurityUtil.sm3((0 + catalogId + moduleId + eventNo).getBytes());
		
		if(isRelease && EXEC_MODEL_CACHE.containsKey(key)) {
			return EXEC_MODEL_CACHE.get(key);
		}
		
		ExecModel execModel = EventManage.getEventExecModelInfo(versionType, catalogId, moduleId, eventNo);
		
		if(isRelease && execModel != null) {
			EXEC_MODEL_CACHE.put(key, execModel);
		}
		
		return execModel;
	}
	
	public static void removeEventExecModel(String catalogId, String moduleId, String eventNo) {
		
		String key = SMSecurityUtil.sm3((0 + catalogId + moduleId + eventNo).getBytes());
		
		if(EXEC_MODEL_CACHE.containsKey(key)) {
			EXEC_MODEL_CACHE.remove(key);
		}
		
	}
	
	/**
	 * A dictionary model is cached as soon as it is found. A null result is not stored, so an
	 * undefined id queries EventManage again each time.
	 */
	public static ExecModel getDictExecModel(String dictId) {
		
		String key = SMSecurityUtil.sm3((0 + dictId).getBytes());
		
		if(EXEC_MODEL_CACHE.containsKey(key)) {
			return EXEC_MODEL_CACHE.get(key);
		}
		
		ExecModel execModel = EventManage.getDictExecModelInfo(dictId);
		
		if(execModel != null) {
			EXEC_MODEL_CACHE.put(key, execModel);
		}
		
		return execModel;
	}
	
	public static void removeDictExecModel(String dictId) {
		
		String key = SMSecurityUtil.sm3((0 + dictId).getBytes());
		
		if(EXEC_MODEL_CACHE.containsKey(key)) {
			EXEC_MODEL_CACHE.remove(key);
		}
		
	}

}
