/*
 * Fetches the content rows of one system log by log_id and returns them as the result list.
 */
package com.jalvirex.workplat.event.action.impl.systemLog;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SystemLogService;

import java.util.List;

public class QuerySystemLogContent extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String log_id = getStrParameter("log_id");
		SystemLogService service = (SystemLogService) SpringHelper.getBean("SystemLogService");
		List<DataRow> data = service.querySystemContent(log_id);
		result.setResult(data);
		// err_no is set to 0 but no err_info is set, and the list goes back as querySystemContent
		// returned it, with no null or empty check.
		result.setErr_no(0);
		return result;
	}
}
