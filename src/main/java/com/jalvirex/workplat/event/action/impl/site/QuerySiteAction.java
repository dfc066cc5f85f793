/*
 * Returns one page of sites filtered by number, name and id. Filtering, paging and sorting are
 * delegated to SiteService.queryAllSite, and the resulting DBPage is placed in the Result.
 */
package com.jalvirex.workplat.event.action.impl.site;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteService;

public class QuerySiteAction extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();

		// The request key is spelled "stieno", so a value sent under "siteno" is not read here.
		String stieno = getStrParameter("stieno");
		String name = getStrParameter("name");
		String id = getStrParameter("id");

		int curPage = getIntParameter("pageIndex", 1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		SiteService siteService = (SiteService) SpringHelper.getBean("SiteService");
		DBPage db = siteService.queryAllSite(stieno, name, id, curPage, numPerPage,
				sortOrder, sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("查询站点信息成功！");
		return result;
	}
}
