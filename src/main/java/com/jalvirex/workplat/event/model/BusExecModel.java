/*
 * Parses a JSON array of event entries and keeps, from its first entry only, a string under
 * "bus_key" and an integer under "func_no". Both fields hold "" and 0 until setModelList runs.
 */
package com.jalvirex.workplat.event.model;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;

import java.util.List;
import java.util.Map;

public class BusExecModel extends ExecModel {
    private String busKey = "";
    private int funcNo = 0;

    @Override
    public void setModelList(String eventValue) {
        List<Map<String, String>> eventObject = (List) JsonHelper.getObjectByJSON(eventValue);
        // A null or empty array throws a RuntimeException, so callers must supply at least one
        // entry.
        if (eventObject == null || eventObject.size() <= 0) {
            throw new RuntimeException("未定义事件对象");
        } else {
            Map<String, String> eventObjectMap = eventObject.get(0);
            this.busKey = MapHelper.getString(eventObjectMap, "bus_key");
            this.funcNo = MapHelper.getInt(eventObjectMap, "func_no");
        }
    }

    public String getBusKey() {
        return busKey;
    }

    public int getFuncNo() {
        return funcNo;
    }

}
