/*
 * Fetches the review history rows for one data record within one flow and returns them as a list
 * payload. flow_id and data_id are required, with codes 1 and 2.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;

import java.util.List;

/**
 * 查询审核数据的审核日志
 */
public class QueryExamineLogAction extends EventBaseAction {

	@Override
	public Result execute() {
		String flowId = this.getStrParameter("flow_id");
		String dataId = this.getStrParameter("data_id");
		// examine_id is optional. Unlike the two ids above it is never checked and is passed to
		// the service as read, blank included.
		String examineId = this.getStrParameter("examine_id");
		if (StringHelper.isEmpty(flowId)) {
			throw new CommonException(1, "流程编号不能为空!");
		}
		if (StringHelper.isEmpty(dataId)) {
			throw new CommonException(2, "数据编号不能为空!");
		}
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		List<DataRow> stepList = examineFlowService.queryExamineLog(flowId, dataId, examineId);
		Result result = new Result();
		result.setResult(stepList);
		result.setErr_no(0);
		result.setErr_info("查询审核历史成功!");
		return result;
	}
}
