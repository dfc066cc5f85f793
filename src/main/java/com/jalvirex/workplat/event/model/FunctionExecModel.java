package com.jalvirex.workplat.event.model;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;

import java.util.List;
import java.util.Map;

/**
 * Reads the implementation name under "func_impl" from the first entry of a JSON event array. It
 * rejects the event when the array is null or empty, or when that name is empty.
 */
public class FunctionExecModel extends ExecModel {
    private String funcImpl = "";

    @Override
    public void setModelList(String eventValue) {
        List<Map<String, String>> eventObject = (List) JsonHelper.getObjectByJSON(eventValue);
        if (eventObject == null || eventObject.size() == 0) {
            throw new RuntimeException("未定义事件对象");
        } else {
            Map<String, String> eventObjectMap = eventObject.get(0);
            this.funcImpl = MapHelper.getString(eventObjectMap, "func_impl");
            // funcImpl is assigned before this check, so after a throw the field keeps the
            // rejected value, not its earlier one.
            if (StringHelper.isEmpty(funcImpl)) {
                throw new RuntimeException("未定义事件的实现类");
            }
        }
    }

    public String getFuncImpl() {
        return funcImpl;
    }
}
