/*
 * Process-wide lookups of module version rows and event rows, each backed by a static
 * ConcurrentHashMap that is filled on first request and never emptied by this class. Version rows
 * come from the ModuleVersionService bean. Event rows come from the VersionBean held by
 * VersionCached when system.isProduction is "1", and from the EventService bean otherwise. Null
 * results are not stored, so a lookup that found nothing is retried on the next call.
 */
package com.jalvirex.workplat.manage;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.workplat.module.model.EventBean;
import com.jalvirex.workplat.module.model.VersionBean;
import com.jalvirex.workplat.service.EventService;
import com.jalvirex.workplat.service.ModuleVersionService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide caches of module version rows and event rows; the maps are safe for
 * concurrent access.
 */
public class ModuleCached {

    private static Map<String, DataRow> MODULE_VERSION_CACHED = new ConcurrentHashMap<String, DataRow>();
    private static Map<String, DataRow> MODULE_EVENT_CACHED = new ConcurrentHashMap<String, DataRow>();

    public ModuleCached(){
    }

    public static DataRow getModuleVersion(String moduleId,String version_type){
        if (MODULE_VERSION_CACHED.containsKey(moduleId+version_type)){
            return MODULE_VERSION_CACHED.get(moduleId+version_type);
        }

        ModuleVersionService versionService = (ModuleVersionService) SpringHelper.getBean("ModuleVersionService");
        DataRow versionData = versionService.getModuleVersionById(moduleId,version_type);
        if (versionData != null){
            MODULE_VERSION_CACHED.put(moduleId+version_type,versionData);
        }
        return versionData;
    }

    public static DataRow getEventInfo(String moduleId, String catalogId,String eventNo){
        // The event key is the SMSecurityUtil.sm3 digest of moduleId + eventNo + "1"; catalogId
        // plays no part in it.
        String key = SMSecurityUtil.sm3((moduleId + eventNo + "1").getBytes());
        if (MODULE_EVENT_CACHED.containsKey(key)){
            return MODULE_EVENT_CACHED.get(key);
        }

        EventService eventService = (EventService) SpringHelper.getBean("EventService");
        DataRow eventData = new DataRow();
        if (Configuration.getString("system.isProduction").equals("1") ) {
            // This finds a version only if VersionCached.loadConfig stored one under the same sm3
            // digest of catalogId + moduleId + "1"; otherwise the module is reported as missing.
            String type_key = SMSecurityUtil.sm3((catalogId + moduleId + "1").getBytes());
            VersionBean versionData =  VersionCached.getVersionInfo(type_key);
            if (versionData == null){
                throw new RuntimeException("模块["+moduleId+"]在系统中不存在");
            }else {
                EventBean dataRow = versionData.getModulePageBean().getEventInfo(eventNo);
                eventData.set("event_id",dataRow.getEventId());
                eventData.set("event_no",dataRow.getEventNo());
                eventData.set("event_type",dataRow.getEventType());
                eventData.set("event_value",dataRow.getEventValue());
                eventData.set("is_rights",dataRow.getIsRight());
            }
        }else{
            eventData = eventService.getEventInfoByVerId(moduleId,eventNo);
        }

        // Only the non-production branch can yield null here, because the production branch always
        // fills a new DataRow.
        if (eventData != null){
            MODULE_EVENT_CACHED.put(key,eventData);
        }
        return eventData;
    }

}
