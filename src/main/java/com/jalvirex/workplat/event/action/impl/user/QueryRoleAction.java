/*
 * Pages through roles filtered by key and sort_id through UserService.queryRole, and returns the
 * resulting DBPage with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

/**
 * @description 查询角色
 */
public class QueryRoleAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String key = getStrParameter("key");
		String sort_id = getStrParameter("sort_id");
		// Defaults to page 1 with 20 rows per page.
		int curPage = getIntParameter("pageIndex", 1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");

		UserService userService = (UserService) SpringHelper.getBean("UserService");
		// queryRole takes sort_id before key, the reverse of the order in which they are read
		// above.
		DBPage page = userService.queryRole(sort_id, key, curPage, numPerPage, sortOrder, sortField);

		result.setErr_no(0);
		result.setResult(page);
		result.setErr_info("角色信息查询成功！");

		return result;
	}

}
