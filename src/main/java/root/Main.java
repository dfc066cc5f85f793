/*
 * On the first execute, copies the index template to its publish path through publishHtmlTemplate.
 * A static flag skips that copy on later calls, and the published path is always returned.
 */
package root;

import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

public class Main extends SecurityPlatBaseAction {
	private static String PUBLISH_PATH = "/WEB-INF/plat_files/views/publish/main/index.ftl";
	private static String TEMPLATE_PATH = "/conf/plat/module/index_manage/template/index.ftl";
	private static boolean isPublish = false;

	@Override
	public ActionResult execute() {
		if (!isPublish) {
			publishHtmlTemplate(TEMPLATE_PATH, PUBLISH_PATH);
			isPublish = true;
		}
		return new ActionResult(PUBLISH_PATH);
	}
}
