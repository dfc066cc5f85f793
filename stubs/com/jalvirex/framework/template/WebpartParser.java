/* Replaces the missing framework interface com.jalvirex.framework.template.WebpartParser: renders one tag of a CMS
   template from its attributes and its view (FreeMarker text). */
package com.jalvirex.framework.template;

import java.util.Map;

public interface WebpartParser {

    // webpartProp: the tag's attributes (String values); returns the HTML that replaces the tag, "" for nothing
    public String parse(Context context, Map webpartProp, String viewStr);
}
