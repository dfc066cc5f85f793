/*
 * Lists, one page at a time, the review records submitted by the logged-in user, narrowed by flow
 * and by the finished filter.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;
import com.jalvirex.workplat.system.SysLibrary;

/**
 * 查询我提交的审核数据
 */
public class QuerySubmitExamineAction extends EventBaseAction {

	@Override
	public Result execute() {
		int currentPage = getIntParameter("pageIndex", 1);
		int pageSize = getIntParameter("pageSize", 20);
		// The submitter comes from the session's login id, not from the request, so no request
		// parameter can name another submitter.
		String loginId = SysLibrary.getLoginId();
		String flowId = this.getStrParameter("flow_id");
		// finished stays a raw string; the service decides what its values mean.
		String finished = this.getStrParameter("finished");
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		DBPage page = examineFlowService.querySubmitExamineData(loginId,flowId, finished, currentPage, pageSize);
		Result result = new Result();
		result.setErr_no(0);
		result.setErr_info("查询用户提交的审核数据成功!");
		result.setResult(page);
		return result;
	}
}
