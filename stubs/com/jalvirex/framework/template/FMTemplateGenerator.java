/* Replaces the missing framework class com.jalvirex.framework.template.FMTemplateGenerator: renders a FreeMarker
   template given as text. The one implementation of this job; the project's two webpart generators hand on to it. */
package com.jalvirex.framework.template;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class FMTemplateGenerator {

    private static final Configuration CONFIG = new Configuration(Configuration.VERSION_2_3_34);

    static {
        // numbers such as the article ids a CMS view writes into its links are written without grouping
        CONFIG.setNumberFormat("computer");
    }

    private FMTemplateGenerator() {
    }

    /**
     * Renders templateText with model; a null or empty text gives "". Any FreeMarker error is thrown as a
     * RuntimeException.
     */
    public static String parseTemplate(Map model, String templateText) {
        if (templateText == null || templateText.length() == 0) {
            return "";
        }
        try {
            StringWriter out = new StringWriter();
            new Template("view", new StringReader(templateText), CONFIG).process(model == null ? new HashMap() : model, out);
            return out.toString();
        } catch (Exception e) {
            throw new RuntimeException("FreeMarker template error: " + e.getMessage(), e);
        }
    }
}
