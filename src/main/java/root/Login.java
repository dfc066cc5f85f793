/*
 * Serves the login page. It extends PlatBaseAction, not SecurityPlatBaseAction like the page
 * actions beside it, and publishes the login template once before forwarding to it.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.PlatBaseAction;

/**
 * *************************************************************************
 * </p> 功能描述:登录界面
 * <p>
 */
public class Login extends PlatBaseAction {

    private static String PUBLISH_PATH = "/WEB-INF/plat_files/views/publish/user/login.ftl";

    private static String TEMPLATE_PATH = "/conf/plat/module/login_manage/template/login.ftl";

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
