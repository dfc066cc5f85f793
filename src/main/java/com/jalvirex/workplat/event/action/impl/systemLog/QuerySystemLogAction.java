/*
 * Runs a paged, sortable system-log search filtered by event number and login id, and returns the
 * service's DBPage as the result.
 */
package com.jalvirex.workplat.event.action.impl.systemLog;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SystemLogService;

public class QuerySystemLogAction extends EventBaseAction{

	@Override
	public Result execute() {
		Result result = new Result();
		String query_event_no = getStrParameter("query_event_no");
		String login_id = getStrParameter("login_id");
		// The second argument to getIntParameter supplies the paging default, page 1 and 20 rows,
		// unlike the template actions, which read without a default and replace zero afterwards.
		int  curPage = getIntParameter("pageIndex", 1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		SystemLogService service = (SystemLogService) SpringHelper.getBean("SystemLogService");
		// Filters and sort settings reach the service exactly as read, empty values included, and
		// the page is returned with err_no 0 whatever it holds.
		DBPage db =  service.querySystemLog(query_event_no, login_id, curPage, numPerPage, sortOrder, sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("系统日志查询成功！");
		return result;
	}

}
