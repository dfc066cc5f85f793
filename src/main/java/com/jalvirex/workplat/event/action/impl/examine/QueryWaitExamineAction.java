/*
 * Lists a page of records awaiting review and chooses whose queue to show from the caller's role.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;
import com.jalvirex.workplat.system.SysLibrary;

/**
 * 查询待审核的数据
 */
public class QueryWaitExamineAction extends EventBaseAction {

	@Override
	public Result execute() {
		int currentPage = getIntParameter("pageIndex", 1);
		int pageSize = getIntParameter("pageSize", 20);
		String flowId = this.getStrParameter("flow_id");
		ExamineFlowService examineFlowService = SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
		// page is assigned on both branches below, so it is always set before the result is built.
		DBPage page;
		// 是管理员
		if (SysLibrary.isAdminSystem()) {
			//查询所有待审核的数据
			page = examineFlowService.queryWaitExamineData("", flowId, currentPage, pageSize);
		} else {
			//查询当前用户可审核的数据
			page = examineFlowService.queryWaitExamineData(SysLibrary.getUserId(), flowId, currentPage, pageSize);
		}
		Result result = new Result();
		result.setErr_no(0);
		result.setErr_info("查询待审核的数据成功!");
		result.setResult(page);
		return result;
	}
}
