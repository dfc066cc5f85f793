/* Replaces the missing framework class com.jalvirex.framework.template.FMWebpartParser: a CMS webpart whose output is
   its view rendered by FreeMarker with the model that the subclass builds. */
package com.jalvirex.framework.template;

import java.util.HashMap;
import java.util.Map;

public abstract class FMWebpartParser implements WebpartParser {

    public String parse(Context context, Map webpartProp, String viewStr) {
        Map model = getModel(context, webpartProp);
        if (model == null) {
            model = new HashMap();
        }
        return FMTemplateGenerator.parseTemplate(model, viewStr);
    }

    // the FreeMarker model of the view
    public abstract Map getModel(Context context, Map webpartProp);
}
