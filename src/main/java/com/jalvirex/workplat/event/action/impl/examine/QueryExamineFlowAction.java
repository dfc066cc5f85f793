/*
 * Looks up one review flow by flow_id and returns the service's DataRow as the payload, after
 * rejecting a blank id with code 1.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;

/**
 * 查询审核流程
 */
public class QueryExamineFlowAction extends EventBaseAction {

	@Override
	public Result execute() {
		String flowId = this.getStrParameter("flow_id");
		if (StringHelper.isEmpty(flowId)) {
			throw new CommonException(1, "审核流程编号不能为空!");
		}
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		DataRow flowInfo = examineFlowService.queryExamineFlow(flowId);
		Result result = new Result();
		result.setErr_no(0);
		result.setErr_info("查询审核流程成功!");
		// The row is set without a null check, so whatever the service returns for this id is
		// reported with err_no 0.
		result.setResult(flowInfo);
		return result;
	}
}
