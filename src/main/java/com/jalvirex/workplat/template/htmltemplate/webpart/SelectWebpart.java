/*
 * Builds the model for a select webpart: whether it is a table instance, the property string from
 * getPropStr, and, when a dictId is set, a list of option maps with label and value keys.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下拉框组件解析器
 */
public class SelectWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file template parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        String dictId = MapHelper.getString(webpartProp, "dictId");

        /************** 是否存在下拉框组件子元素的相关处理 **************/
        boolean isTable = WebpartUtil.isInstanceOf(context.getWebpartInfo(), getCurrWebpartId(), "table");
        // The property string comes from the props as passed in; this parser changes nothing in
        // webpartProp.
        String propList = getPropStr(webpartProp);

        /************** 是否存在字典表的相关处理 **************/
        List<Map<String, String>> dictList = null;
        // Any non-empty dictId gives the same two fixed entries, with values "1" and "2"; the
        // dictId text is not used beyond this check.
        if(StringHelper.isNotEmpty(dictId)){
            dictList = new ArrayList<Map<String, String>>();
            Map<String,String> dictMap = new HashMap<String, String>();
            dictMap.put("label","男");
            dictMap.put("value","1");
            dictList.add(dictMap);

            dictMap = new HashMap<String, String>();
            dictMap.put("label","女");
            dictMap.put("value","2");
            dictList.add(dictMap);
        }

        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("isTable", isTable);
        modelMap.put("propList", propList);
        // When dictId is empty, the dictList key is left out of the model rather than set to null,
        // so the template sees it as absent.
        if(dictList != null) {
            modelMap.put("dictList", dictList);
        }

        return modelMap;
    }
}
