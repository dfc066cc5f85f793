/*
 * Pages through user records through UserService.queryAllUserInfo, filtered by login_id, type,
 * user_id, name and mobile_phone. It passes the request's paging and sort values unchanged and
 * returns the DBPage with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

/**
 * @description 用户信息查询
 */
public class QueryUserListAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String loginId = getStrParameter("login_id");
		String type = getStrParameter("type");
		String user_id = getStrParameter("user_id");
		String name = getStrParameter("name");
		String mobile_phone = getStrParameter("mobile_phone");		
		// Defaults to page 1 with 20 rows per page.
		int curPage = getIntParameter("pageIndex", 1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		
		UserService userService = (UserService) SpringHelper.getBean("UserService");
		// The filters are passed in the same order they are read above, ahead of the paging and
		// sort arguments.
		DBPage db = userService.queryAllUserInfo(loginId,type,user_id,name,mobile_phone,curPage, numPerPage, sortOrder, sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("用户信息查询成功！");

		return result;
	}

}
