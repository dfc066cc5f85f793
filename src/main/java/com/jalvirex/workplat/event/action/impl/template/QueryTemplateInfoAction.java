/*
 * Searches templates by module, brief, type and status with paging and sorting, through
 * MoudleService rather than ModuleTemplateService, and returns the DBPage it gives.
 */
package com.jalvirex.workplat.event.action.impl.template;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MoudleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 查询符合条件的模板信息
 */
public class QueryTemplateInfoAction extends EventBaseAction {
	private static Logger logger = LoggerFactory.getLogger(QueryTemplateInfoAction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		MoudleService service = (MoudleService) SpringHelper.getBean("MoudleService");
		String template_brief = getStrParameter("template_brief");//模板简述
		String template_status = getStrParameter("template_status");//状态
		String moduleId = getStrParameter("module_id");//主键编号
		String template_type = getStrParameter("template_type");//模板类型
		int pageIndex = getIntParameter("pageIndex");
		// A zero index or size becomes page 1 or 20 rows; for example pageIndex 0 with pageSize 50
		// asks for page 1 with 50 rows.
		pageIndex = pageIndex == 0 ? 1 : pageIndex;
		int pageSize = getIntParameter("pageSize");
		pageSize = pageSize == 0 ? 20 : pageSize;
		String sortOrder  = getStrParameter("sortOrder");
		String sortField  = getStrParameter("sortField");
		// Arguments follow the service's order, module id first and type before status, not the
		// order they were read in; no filter is checked, so empty values reach the query as read.
		DBPage db = service.queryTemplateInfo(moduleId,template_brief,template_type,template_status,pageIndex, pageSize, sortOrder, sortField);
		result.setErr_no(0);
		result.setErr_info("");
		result.setResult(db);
		return result;
	}

}
