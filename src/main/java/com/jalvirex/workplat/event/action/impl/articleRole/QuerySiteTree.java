/*
 * Returns the site functions for a role. The role number goes straight to ArticleRoleService, and
 * the list it returns becomes the response result unchanged.
 */
package com.jalvirex.workplat.event.action.impl.articleRole;

import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleRoleService;

import java.util.List;

public class QuerySiteTree extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String roleno = getStrParameter("roleno");

		ArticleRoleService service = (ArticleRoleService) SpringHelper.getBean("ArticleRoleService");

		// roleno is passed even when empty, and the service decides how that case is handled.
		List list = service.queryRoleSiteFunction(roleno);
		result.setResult(list);

		return result;
	}
}
