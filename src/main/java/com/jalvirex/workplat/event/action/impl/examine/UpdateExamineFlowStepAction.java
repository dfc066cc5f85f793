/*
 * Validates and saves changes to one review flow step. Required fields are checked in order, and
 * the first missing one ends the request with its own error code. The collected values are then
 * written through the service as a DataRow keyed by column name, for the step whose id is given.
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
 * 修改审核流程步骤
 */
public class UpdateExamineFlowStepAction extends EventBaseAction {

	@Override
	public Result execute() {
		String stepId = getStrParameter("id");
		if (StringHelper.isEmpty(stepId)) {
			throw new CommonException(1, "审核流程编号不能为空!");
		}
		String stepName = getStrParameter("step_name");
		if (StringHelper.isEmpty(stepName)) {
			throw new CommonException(2, "审核流程步骤名称不能为空!");
		}
		String examineObjectType = getStrParameter("examine_object_type");
		if (StringHelper.isEmpty(examineObjectType)) {
			throw new CommonException(3, "审核对象类型不能为空!");
		}
		// examine_object_type picks the parameter that supplies the reviewer: 0 reads user_id, 1
		// reads role_id, 2 reads execute_class. Any other type keeps the empty string, which then
		// fails the check below with code 3, the same code as a blank type.
		String examineObject = "";
		if ("0".equals(examineObjectType)) {
			examineObject = getStrParameter("user_id");
		} else if ("1".equals(examineObjectType)) {
			examineObject = getStrParameter("role_id");
		} else if ("2".equals(examineObjectType)) {
			examineObject = getStrParameter("execute_class");
		}
		if (StringHelper.isEmpty(examineObject)) {
			throw new CommonException(3, "审核对象不能为空!");
		}
		String invokeType = getStrParameter("invoke_type");
		if (StringHelper.isEmpty(invokeType)) {
			throw new CommonException(4, "审核通过回调类型不能为空!");
		}
		String invokeClass = getStrParameter("invoke_class");
		// Type 2 is the only invoke type that may omit a class. For example, invoke_type 2 with no
		// invoke_class passes, but type 1 with none fails with code 5. The reject pair follows the
		// same rule with code 7.
		if (!"2".equals(invokeType) && StringHelper.isEmpty(invokeClass)) {
			throw new CommonException(5, "审核通过回调脚本不能为空!");
		}
		String rejectInvokeType = getStrParameter("reject_invoke_type");
		if (StringHelper.isEmpty(rejectInvokeType)) {
			throw new CommonException(6, "审核驳回回调类型不能为空!");
		}
		String rejectInvokeClass = getStrParameter("reject_invoke_class");
		if (!"2".equals(rejectInvokeType) && StringHelper.isEmpty(rejectInvokeClass)) {
			throw new CommonException(7, "审核驳回回调脚本不能为空!");
		}
		// Both datasource values are optional and stored as read.
		String rejectDatasource = getStrParameter("reject_datasource");
		String datasource = getStrParameter("datasource");
		DataRow data = new DataRow();
		data.set("step_name", stepName);
		data.set("examine_object_type", examineObjectType);
		data.set("examine_object", examineObject);
		data.set("invoke_class", invokeClass);
		data.set("invoke_type", invokeType);
		data.set("datasource", datasource);
		data.set("reject_invoke_type", rejectInvokeType);
		data.set("reject_invoke_class", rejectInvokeClass);
		data.set("reject_datasource", rejectDatasource);
		data.set("expand_param", getStrParameter("expand_param"));
		Result result = new Result();
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		int num = examineFlowService.updateExamineFlowStep(data, stepId);
		// Here success is a count above zero, and 0 raises code 8. The review and step-move
		// actions instead treat 0 as success.
		if (num > 0) {
			result.setErr_no(0);
			result.setErr_info("修改审核流程步骤成功!");
		} else {
			throw new CommonException(8, "修改审核流程步骤失败!");
		}
		return result;
	}
}
