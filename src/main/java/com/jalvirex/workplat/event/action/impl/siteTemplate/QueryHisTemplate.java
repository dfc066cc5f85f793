/*
 * Returns one page of history records for a template id through
 * SiteTemplateService.queryHisTemplate. The result carries the DBPage and a success message.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteTemplateService;

public class QueryHisTemplate extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		// The second arguments give the paging defaults, page 1 and 20 rows. sortOrder and
		// sortField are forwarded unchecked.
		int curPage = getIntParameter("pageIndex",1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");		
		DBPage db = service.queryHisTemplate(id,curPage,numPerPage,sortOrder,sortField);
		
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("查询历史模板信息成功！");
		return result;
	}
	
}
