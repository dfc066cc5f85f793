/*
 * Serves the upload management page. The first request publishes the upload module template to the
 * static view path and sets a static flag so later requests skip publishing; every request then
 * forwards to the published view.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

/**
 * 上传组件事件处理
 */
public class UploadAction extends SecurityPlatBaseAction {

    private static String PUBLISH_PATH = "/WEB-INF/plat_files/views/publish/upload/upload_manage.ftl";

    private static String TEMPLATE_PATH = "/conf/plat/module/common_module_manage/template/m_upload_module.ftl";

    private static boolean isPublish = false;

    @Override
    public ActionResult execute() {

        if(!isPublish) {
            publishTemplate(TEMPLATE_PATH, PUBLISH_PATH);
            // The flag is static, so all instances share it, and it is set only after
            // publishTemplate returns; if publishing throws, the next request tries again.
            isPublish = true;
        }

        return new ActionResult(PUBLISH_PATH);
    }

}
