/*
 * A FreeMarker directive that outputs its body only when a rights check passes. The catalog,
 * module and version type come from the _catalog_id, _module_id and _version_type parameters of
 * the request held by RequestContext. The event number comes from the tag's eventNo parameter, and
 * RightsManage.isRights decides.
 */
package com.jalvirex.workplat.freemarker.tag;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.RequestHelper;
import com.jalvirex.workplat.RequestContext;
import com.jalvirex.workplat.util.RightsManage;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 权限校验标签
 *
 */
public class PermissionDirective implements TemplateDirectiveModel {

    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException {
        HttpServletRequest request = RequestContext.get().getRequest();

        String catalogId = RequestHelper.getString(request, "_catalog_id");
        String moduleId = RequestHelper.getString(request, "_module_id");
        int version_type = RequestHelper.getInt(request, "_version_type");
        String eventNo = MapHelper.getString(params,"eventNo");
        boolean isRights = false;

        // Any exception from the rights check counts as denial, so the body is left out instead of
        // the page failing.
        try {
            isRights = RightsManage.isRights(request, moduleId, version_type, catalogId, eventNo);
        } catch (Exception e) {
            isRights = false;
        }
        if (isRights) {
            body.render(env.getOut());
        } else {
            env.getOut().write("");
        }
    }
}
