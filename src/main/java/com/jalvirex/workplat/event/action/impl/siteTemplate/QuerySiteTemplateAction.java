/*
 * Pages through site templates filtered by catalogId, siteno and id via
 * SiteTemplateService.querySiteTemplate. The DBPage comes back with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteTemplateService;

public class QuerySiteTemplateAction extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String catalog_id = getStrParameter("catalogId");
		String id = getStrParameter("id");
		String siteno = getStrParameter("siteno");
		// The paging defaults are page 1 and 20 rows per page.
		int curPage = getIntParameter("pageIndex", 1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");
		// The service takes siteno before id, which is a different order from how the parameters
		// are read above; keep this order when changing the call.
		DBPage db = service.querySiteTemplate(catalog_id,siteno,id,curPage,numPerPage,sortOrder,sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("查询站点模板信息成功！");
		return result;
	}
	
}
