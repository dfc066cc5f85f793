/*
 * Saves a role's site rights, using the same service bean and the same success rule as the
 * article-rights action.
 */
package com.jalvirex.workplat.event.action.impl.articleRole;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleRoleService;

public class AddSiteRole extends EventBaseAction {
	@Override
	public Result execute() {

		Result result = new Result();
		String roleno = getStrParameter("roleno");
		// The site list is read from the "rightsData" parameter, the same name the article-rights
		// action uses, so callers must send site numbers under that name.
		String siteno = getStrParameter("rightsData");
		ArticleRoleService service = (ArticleRoleService) SpringHelper.getBean("ArticleRoleService");
		int reno = service.updateSiteRole(roleno, siteno);
		// Only a negative count fails, so zero affected rows still counts as success.
		if (reno < 0) {
			throw new CommonException(1, "修改站点权限失败");
		} else {
			result.setErr_no(0);
			result.setErr_info("修改站点权限成功！");
		}
		return result;
	}
}
