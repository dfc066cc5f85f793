/*
 * Runs a paged query of catalog extension fields. The filters name, code, catalogId and id,
 * together with the sort settings, are forwarded to SiteCatalogService.queryCatalogExtendInfo. The
 * returned DBPage goes back with err_no 0 and a success message.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

/**
 * 查询栏目自定义信息的方法（分页的查询）
 */
public class QuerySiteCatalogExtendInfo extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String name = getStrParameter("name");
		String code = getStrParameter("code");
		String catalogId = getStrParameter("catalogId");
		String id = getStrParameter("id");
		// The second argument supplies the paging defaults: page 1 with 20 rows. The filters are
		// passed on unchecked.
		int curPage = getIntParameter("pageIndex",1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		SiteCatalogService service = (SiteCatalogService)SpringHelper.getBean("SiteCatalogService");
		DBPage db = service.queryCatalogExtendInfo(name,code,catalogId,id,curPage,numPerPage,sortOrder,sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("查询栏目自定义字段成功！");
		return result;
	}
	
}
