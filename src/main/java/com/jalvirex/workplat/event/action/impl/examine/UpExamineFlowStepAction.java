/*
 * Moves one review flow step up by its id through the service, rejecting a blank id with code 1.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;

/**
 * 上移审核流程步骤
 */
public class UpExamineFlowStepAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String stepId = getStrParameter("id");
		if (StringHelper.isEmpty(stepId)) {
			throw new CommonException(1, "审核流程步骤编号不能为空!");
		}
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		int num = examineFlowService.upExamineFlowStep(stepId);
		// A service return of 0 means success; any other number ends the request with error code
		// 2.
		if (num == 0) {
			result.setErr_no(0);
			result.setErr_info("上移审核流程步骤成功!");
		} else {
			throw new CommonException(2, "上移审核流程步骤失败!");
		}
		return result;
	}
}
