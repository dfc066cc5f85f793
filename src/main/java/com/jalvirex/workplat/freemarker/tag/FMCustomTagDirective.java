/*
 * A FreeMarker directive that renders its nested body into a buffer. When the tagName parameter is
 * "permission" in any letter case, it wraps that text in FreeMarker source for a permission
 * directive call, using the remaining parameters as attributes. Without a tagName the body is
 * rendered straight to the output. With any other tagName an error is logged and the buffered body
 * is written unchanged.
 */
package com.jalvirex.workplat.freemarker.tag;

import com.jalvirex.base.util.StringHelper;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FMCustomTagDirective implements TemplateDirectiveModel {

    private static Logger logger = LoggerFactory.getLogger(FMCustomTagDirective.class);

    private static final String PERMISSION_TAG = "permission";

    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars,
                        TemplateDirectiveBody body) throws TemplateException, IOException {

        String tagName = "";

        if (params != null) {
            // Removing tagName instead of just reading it keeps it out of the attribute list that
            // createPermissionTagStr later builds from the same map.
            Object value = params.remove("tagName");
            tagName = String.valueOf(value);
        }

        if(StringHelper.isEmpty(tagName)){
            body.render(env.getOut());
        } else {
            StringWriter bodyWriter = new StringWriter();
            // The body is buffered because the permission branch must place its text between an
            // opening and a closing tag string.
            body.render(bodyWriter);

            if (PERMISSION_TAG.equals(tagName.toLowerCase())) {

                String bodyContent = createPermissionTagStr(params, bodyWriter.toString());
                env.getOut().write(bodyContent);

            } else {
                logger.error("未定义[{}]标签", tagName);

                // 没有对应标签时，输出原body
                env.getOut().write(bodyWriter.toString());
            }
        }


    }

    private String createPermissionTagStr(Map params, String bodyContent){

        Object eventNo = params.get("eventNo");

        // A missing or blank eventNo means no wrapping, and the rendered body is returned as it
        // is.
        if(eventNo == null || String.valueOf(eventNo).trim().length() ==0){
            return bodyContent;
        }

        StringBuilder buffer = new StringBuilder();

        buffer.append("<@").append(PERMISSION_TAG);
        Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Example: params {eventNo: e1} and body <b>x</b> give <@permission
            // eventNo="e1"><b>x</b></@permission>.
            buffer.append(" ").append(key).append("=\"").append(String.valueOf(value)).append("\"");
        }
        buffer.append(">");
        buffer.append(bodyContent);
        buffer.append("</@").append(PERMISSION_TAG).append(">");

        return buffer.toString();
    }
}
