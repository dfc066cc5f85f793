/*
 * Pages through a user's fund accounts filtered by account and user_id, using
 * UserService.queryUserAccount with the request's paging and sort values, and returns the DBPage
 * with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

/**
 * @description 用户资金账号查询
 */
public class QueryUserAccountAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String account = getStrParameter("account");
		String user_id = getStrParameter("user_id");
		// Defaults to page 1 with 20 rows per page.
		int curPage = getIntParameter("pageIndex", 1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");

		UserService userService = (UserService) SpringHelper.getBean("UserService");
		DBPage db = userService.queryUserAccount(account, user_id, curPage, numPerPage, sortOrder, sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("用户资金账号查询成功！");

		return result;
	}

}
