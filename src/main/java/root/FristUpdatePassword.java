/*
 * Shows the first-login password change page by publishing the update-password template and
 * forwarding to the published view.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

/**
 * *************************************************************************
 * </p> 功能描述:首次登录后更新密码
 * <p>
 */
public class FristUpdatePassword extends SecurityPlatBaseAction {

    /**
     * Published view path; the forward below targets this copy, not the template under conf.
     */
    private static final String PUBLISH_PASS = "/WEB-INF/plat_files/views/publish/user/first_update_password.ftl";

    private static final String TEMPLATE_PASS = "/conf/plat/module/login_manage/template/update_password.ftl";


    private static boolean isPublish = false;

    @Override
    public ActionResult execute() {
        if (!isPublish) {
            publishTemplate(TEMPLATE_PASS,PUBLISH_PASS);
        }
        return new ActionResult(PUBLISH_PASS);
    }
}
