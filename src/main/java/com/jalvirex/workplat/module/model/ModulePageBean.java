/*
 * Groups a module's page data: a default template, template info by page number, event beans by
 * event number and a publish path per template number. The keyed helpers read and write the event
 * and path maps directly, and the map getters return those same maps, so both routes see each
 * other's changes until a map setter swaps in a different map.
 */
package com.jalvirex.workplat.module.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ModulePageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String defaultTemplate = null;// 默认页面
    /**
     * Left null by the constructor, so getTmpInfo returns null until setTmpInfo is called.
     */
    private Map<String, TemplateBean> tmpInfo;// 页面信息 key:页面编号 value:页面信息
    private Map<String, EventBean> eventInfo;// 交易信息
    private Map<String, String> tmpPublishArr = new HashMap<String, String>();

    public ModulePageBean() {
        eventInfo = new HashMap<String, EventBean>();
    }

    public String getDefaultTemplate() {
        return defaultTemplate;
    }

    public void setDefaultTemplate(String defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    public String getTmpPublishPath(String templateNo) {
        return tmpPublishArr.get(templateNo);
    }

    public void setTmpPublishPath(String templateNo, String tmpPublishPath) {
        tmpPublishArr.put(templateNo, tmpPublishPath);
    }

    /**
     * Returns null for an unknown event number, as HashMap.get does; a second setEventInfo under
     * the same number replaces the earlier bean.
     */
    public EventBean getEventInfo(String eventNo) {
        return eventInfo.get(eventNo);
    }

    public void setEventInfo(String eventNo, EventBean eventBean) {
        eventInfo.put(eventNo, eventBean);
    }

    public Map<String, TemplateBean> getTmpInfo() {
        return tmpInfo;
    }

    public void setTmpInfo(Map<String, TemplateBean> tmpInfo) {
        this.tmpInfo = tmpInfo;
    }

    public Map<String, EventBean> getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(Map<String, EventBean> eventInfo) {
        this.eventInfo = eventInfo;
    }

    public Map<String, String> getTmpPublishArr() {
        return tmpPublishArr;
    }

    public void setTmpPublishArr(Map<String, String> tmpPublishArr) {
        this.tmpPublishArr = tmpPublishArr;
    }

}
