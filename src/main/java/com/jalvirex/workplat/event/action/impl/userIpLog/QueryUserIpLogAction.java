/*
 * Looks up one page of user access-IP log rows filtered by ip, passes paging and sort parameters
 * to UserIpLogService, and returns the resulting DBPage as the result body with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.userIpLog;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserIpLogService;

/**
 * 查询用户访问ip所用
 */

public class QueryUserIpLogAction extends EventBaseAction{
	@Override
	public Result execute() {
		Result result = new Result();
		String ip = this.getStrParameter("ip");
		// Missing page parameters fall back to page 1 with 20 rows, and sortOrder and sortField go
		// to the service as read.
		int curPage = this.getIntParameter("pageIndex",1);
		int numPerPage = this.getIntParameter("pageSize",20);
		String sortOrder = this.getStrParameter("sortOrder");
		String sortField = this.getStrParameter("sortField");
		UserIpLogService service = (UserIpLogService)SpringHelper.getBean("UserIpLogService");
		DBPage db = service.queryUserIpLog(ip, curPage, numPerPage,sortOrder,sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("用户访问ip日志查询成功！");
		return result;
	}

}
