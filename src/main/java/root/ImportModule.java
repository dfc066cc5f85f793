/*
 * Serves the module import page. It publishes its template to the view path only on the first call
 * and forwards to that published view every time.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

/**
 * *************************************************************************
 * </p> 功能描述:导入模块页面
 * <p>
 */
public class ImportModule extends SecurityPlatBaseAction {

    private static String PUBLISH_PATH = "/WEB-INF/plat_files/views/publish/import/import.ftl";

    private static String TEMPLATE_PATH = "/conf/plat/module/import_manage/template/import.ftl";

    /**
     * Static, so the publish step runs once per loaded class for all instances.
     */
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
