/*
 * Serves the module export page. The first call copies the export template to its published
 * location, and every call forwards to that published view.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

public class Export extends SecurityPlatBaseAction {

    private static String PUBLISH_PATH = "/WEB-INF/plat_files/views/publish/export/export.ftl";

    private static String TEMPLATE_PATH = "/conf/plat/module/export_manage/template/export.ftl";

    private static boolean isPublish = false;

    //仅在首次调用时发布模板
    public ActionResult execute() {
        if (!isPublish) {
            publishTemplate(TEMPLATE_PATH, PUBLISH_PATH);
            isPublish = true;
        }
        return new ActionResult(PUBLISH_PATH);
    }

}
