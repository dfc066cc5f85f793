/*
 * Returns one page of roles, filtered by sort_id and a search key and sorted by the requested
 * field and order. It passes these request parameters to RoleService.querRoleList and wraps the
 * returned DBPage in a Result with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

public class queryRoleList extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		String sort_id = this.getStrParameter("sort_id"); 
		
		// pageIndex and pageSize fall back to 1 and 20, the defaults handed to getIntParameter.
		int curPage = getIntParameter("pageIndex",1);
		int numPerPage = getIntParameter("pageSize", 20);
		String key = this.getStrParameter("key");
		String sortOrder = this.getStrParameter("sortOrder");
	    String sortField = this.getStrParameter("sortField");
	    
		RoleService service = (RoleService)SpringHelper.getBean("RoleService");
		DBPage dbPage = service.querRoleList(sort_id, key, curPage, numPerPage, sortOrder, sortField);
		result.setResult(dbPage);
		result.setErr_no(0);
		return result;
	}
}
