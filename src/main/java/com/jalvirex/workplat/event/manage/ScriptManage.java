/*
 * Returns the script bean attached to one module event, read from the VersionCached module tree,
 * which is keyed by an SM3 hash of catalog, module and version type.
 */
package com.jalvirex.workplat.event.manage;

import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.manage.VersionCached;
import com.jalvirex.workplat.module.model.ScriptBean;

public class ScriptManage {

    private ScriptManage() {

    }

    /**
     * Selects the platform datasource the same way as the other manage classes; getEventJSInfo
     * does not call it.
     */
    private static JdbcTemplate getJdbcTemplate() {
        String dataSourceId = SysParameter.getString("datasource_manage.plat");
        if (StringHelper.isEmpty(dataSourceId)) {
            return new JdbcTemplate();
        } else {
            return new JdbcTemplate(dataSourceId);
        }
    }

    /**
     * @param versionType
     * @param catalog_id
     * @param module_id
     * @param eventNo
     * @return com.jalvirex.workplat.module.model.ScriptBean
     * @description 获取事件的脚本信息
     */
    public static ScriptBean getEventJSInfo(int versionType, String catalog_id, String module_id, String eventNo) {
        // An empty module id returns null before any cache lookup. Otherwise the result is the
        // event's script bean, or null when the event has none.
        if (StringHelper.isEmpty(module_id)) {
            return null;
        }
        String key = SMSecurityUtil.sm3((catalog_id + module_id + versionType).getBytes());
        ScriptBean scriptBean = VersionCached.getVersionInfo(key).getModulePageBean().getEventInfo(eventNo).getScripBean();
        if (scriptBean != null) {
            return scriptBean;
        } else {
            return null;
        }
    }

}
