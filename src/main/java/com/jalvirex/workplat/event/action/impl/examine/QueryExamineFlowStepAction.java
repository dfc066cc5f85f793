/*
 * Returns one page of steps for a review flow, filtered by flow_id and an optional step id, as the
 * DBPage built by the service.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;

/**
 * 查询审核流程步骤
 */
public class QueryExamineFlowStepAction extends EventBaseAction {

	@Override
	public Result execute() {
		// Paging falls back to page 1 with 20 rows when the parameters are absent. Neither flow_id
		// nor id is validated here, so blank values reach the service unchanged.
		int currentPage = this.getIntParameter("pageIndex", 1);
		int pageSize = this.getIntParameter("pageSize", 20);
		String flowId = this.getStrParameter("flow_id");
		String stepId = this.getStrParameter("id");
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		DBPage stepPage = examineFlowService.queryExamineFlowStep(flowId, stepId , currentPage, pageSize);
		Result result = new Result();
		result.setErr_no(0);
		result.setErr_info("查询审核流程步骤成功!");
		result.setResult(stepPage);
		return result;
	}
}
