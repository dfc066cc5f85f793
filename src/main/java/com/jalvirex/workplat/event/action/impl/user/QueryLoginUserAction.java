/*
 * Pages through login users filtered by login_id and name, passing the sort order and sort field
 * straight to UserService.queryLoginUser and returning the DBPage with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

/**
 * @description 登录用户查询
 */
public class QueryLoginUserAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String loginId = getStrParameter("login_id");
		String name = getStrParameter("name");
		// Paging defaults to page 1 with 20 rows per page when pageIndex or pageSize is not
		// supplied.
		int curPage = getIntParameter("pageIndex", 1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");

		UserService userService = (UserService) SpringHelper.getBean("UserService");
		DBPage db = userService.queryLoginUser(loginId, name, curPage, numPerPage, sortOrder, sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("用户信息查询成功！");

		return result;
	}

}
