/*
 * Fetches one page of user login log rows for a login_id through the UserLoginService bean and
 * wraps the DBPage in a Result with err_no 0 and a success message.
 */
package com.jalvirex.workplat.event.action.impl.userLogin;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserLoginService;

/**
 * 查询用户登录日志
 */

public class QueryUserLoginAction extends EventBaseAction{
	@Override
	public Result execute() {
		Result result = new Result();
		String loginId = this.getStrParameter("login_id");
		// Without pageIndex or pageSize the query asks for page 1 at 20 rows; unlike getCurrPage
		// and getPageCount in the handler base, this code applies no lower or upper bound of its
		// own.
		int curPage = this.getIntParameter("pageIndex",1);
		int numPerPage = this.getIntParameter("pageSize",20);
		String sortOrder = this.getStrParameter("sortOrder");
		String sortField = this.getStrParameter("sortField");
		UserLoginService service = (UserLoginService)SpringHelper.getBean("UserLoginService");
		DBPage db = service.queryUserLogin(loginId,  curPage, numPerPage,sortOrder,sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("用户登录日志查询成功！");
		return result;
	}

}
