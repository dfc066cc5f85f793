/*
 * Returns one page of modules for a grid through MoudleService.getAllModuleByType, filtered by
 * module id, module type and name, and sorted by the requested field and order.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MoudleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询模块信息
 */
public class QueryModuleInfoAction extends EventBaseAction {
	// 操作日志
	private static Logger logger = LoggerFactory
			.getLogger(QueryModuleInfoAction.class);
	@Override
	public Result execute() {
        int pageIndex = this.getIntParameter("pageIndex");
        // Zero paging values fall back to defaults: pageIndex 0 becomes page 1 and pageSize 0
        // becomes 20, so 0 and 0 ask for page 1 of size 20.
        pageIndex = (pageIndex == 0 ? 1 : pageIndex);
        int pageSize = this.getIntParameter("pageSize");
        pageSize = (pageSize == 0 ? 20 : pageSize);
		Result result = new Result();
			MoudleService service = (MoudleService) SpringHelper
					.getBean("MoudleService");
		String name = this.getStrParameter("name");
		String moduleId = this.getStrParameter("module_id");
		String moduleTypeId = this.getStrParameter("module_type_id");
        String sortOrder = this.getStrParameter("sortOrder");
        String sortField = this.getStrParameter("sortField");
		 DBPage page = service.getAllModuleByType(moduleId,moduleTypeId,name,pageIndex,pageSize,sortOrder,sortField);
		result.setErr_no(0);
		result.setErr_info("");
		// The DBPage is returned as it is, with error code 0.
		result.setResult(page);
		return result;
	}
}
