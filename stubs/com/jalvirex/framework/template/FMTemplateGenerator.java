/* Replaces the missing framework class com.jalvirex.framework.template.FMTemplateGenerator: renders a FreeMarker
   template given as text. The one implementation of this job; the project's two webpart generators hand on to it. */
package com.jalvirex.framework.template;

import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FMTemplateGenerator {

    private static final Configuration CONFIG = createConfiguration();

    // compiled templates by their text; views are few, CMS tag bodies may vary, so the cache is bounded
    private static final int CACHE_MAX = 512;
    private static final Map<String, Template> CACHE = new ConcurrentHashMap<String, Template>();

    private FMTemplateGenerator() {
    }

    private static Configuration createConfiguration() {
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
        cfg.setObjectWrapper(new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_34).build());
        cfg.setDefaultEncoding("UTF-8");
        // output is HTML or FreeMarker source for a later pass: no auto-escaping (the default output format)
        cfg.setNumberFormat("computer");
        cfg.setBooleanFormat("c");
        cfg.setDateFormat("yyyy-MM-dd");
        cfg.setTimeFormat("HH:mm:ss");
        cfg.setDateTimeFormat("yyyy-MM-dd HH:mm:ss");
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        cfg.setLogTemplateExceptions(false);
        cfg.setWrapUncheckedExceptions(true);
        // templates may come from the database: no ?new on arbitrary classes
        cfg.setNewBuiltinClassResolver(TemplateClassResolver.ALLOWS_NOTHING_RESOLVER);
        return cfg;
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
            Template template = CACHE.get(templateText);
            if (template == null) {
                template = new Template("view", new StringReader(templateText), CONFIG);
                if (CACHE.size() >= CACHE_MAX) {
                    CACHE.clear();
                }
                CACHE.put(templateText, template);
            }
            StringWriter out = new StringWriter();
            template.process(model == null ? new HashMap() : model, out);
            return out.toString();
        } catch (Exception e) {
            throw new RuntimeException("FreeMarker template error: " + e.getMessage(), e);
        }
    }
}
