/*
 * Records one review decision on a data record. It reads the data id, flow id, review type and
 * remark from the request and rejects a blank data or flow id. It then hands the decision and the
 * current login id to the ExamineFlowService bean.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;
import com.jalvirex.workplat.system.SysLibrary;

/**
 * 审核数据
 */
public class ExamineDataAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		//数据编号
		String dataId = this.getParamModel().getStrParameter("data_id");
		//流程编号
		String flowId = this.getParamModel().getStrParameter("flow_id");
		//审核类型
		int examineType = this.getParamModel().getIntParameter("examine_type");
		//备注
		String remark = this.getParamModel().getStrParameter("remark");
		if (StringHelper.isEmpty(dataId)) {
			throw new CommonException(1, "数据编号不能为空!");
		}
		if (StringHelper.isEmpty(flowId)) {
			throw new CommonException(2, "流程编号不能为空!");
		}
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		// Only examine_type 1 becomes true; any other value, such as 0 or 2, becomes false. A
		// service return of 0 counts as success, and any other number ends the request with error
		// code 3.
		int num = examineFlowService.examineData(flowId, dataId, examineType == 1, remark, SysLibrary.getLoginId(), true);
		if (num == 0) {
			result.setErr_no(0);
			result.setErr_info("审核数据成功!");
		} else {
			throw new CommonException(3, "审核数据失败!");
		}
		return result;
	}
}
