/*
 * Serves the bootstrap export page. On the first call it copies the source template to the
 * published view path with publishHtmlTemplate, not publishTemplate, and every call forwards to
 * that path.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

/**
 * *************************************************************************
 * </p> 功能描述:bootstrap导出页面发布处理类
 * <p>
 */
public class BootstrapExport extends SecurityPlatBaseAction {

    private static String PUBLISH_PATH = "/WEB-INF/plat_files/views/publish/export/bootstrap_export.ftl";

    private static String TEMPLATE_PATH = "/conf/plat/bootstrap/export_manage/template/export.ftl";

    /**
     * Static, so it is shared by every instance and stays set until the class is reloaded.
     */
    private static boolean isPublish = false;

    //仅在首次调用时发布模板
    public ActionResult execute() {
        if (!isPublish) {
            publishHtmlTemplate(TEMPLATE_PATH, PUBLISH_PATH);
            isPublish = true;
        }
        return new ActionResult(PUBLISH_PATH);
    }

}
