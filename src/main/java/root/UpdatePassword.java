/*
 * Serves the password change page: when the static flag is false it publishes the page template to
 * the static view path, then forwards to that published view.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

/**
 * 更新密码
 */
public class UpdatePassword extends SecurityPlatBaseAction {
	/**
	 * 修改密码静态页
	 */
	private static final String PUBLISH_PASS = "/WEB-INF/plat_files/views/publish/main/update_password.ftl";

	/**
	 * 修改密码页面模板
	 */
	private static final String TEMPLATE_PASS = "/conf/plat/module/index_manage/template/update_password.ftl";

	private static boolean isPublish = false;

	@Override
	public ActionResult execute() {
		if(!isPublish){
			publishHtmlTemplate(TEMPLATE_PASS,PUBLISH_PASS);
		}
		// The forward always targets PUBLISH_PASS, so the page is served from the published copy
		// rather than from the template.
		return new ActionResult(PUBLISH_PASS);
	}

}
