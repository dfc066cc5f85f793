/*
 * Returns one page of the users attached to a role. role_id, an optional search key, paging values
 * and sort values are read from the request. RoleService.queryRoleUser then produces the DBPage
 * that is set into the Result.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

public class queryRoleUserAction extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		RoleService service = (RoleService)SpringHelper.getBean("RoleService");
		String role_id = this.getStrParameter("role_id"); 
		String key = this.getStrParameter("key"); 
		int curPage = getIntParameter("pageIndex",1);
		int numPerPage = getIntParameter("pageSize", 20);
		String sortOrder = this.getStrParameter("sortOrder");
	    String sortField = this.getStrParameter("sortField");
	    // All parameters are read before this check, but the service is called only when role_id
	    // is non-empty; otherwise CommonException code 1 is raised. Without pageIndex or pageSize,
	    // the query asks for page 1 with 20 rows.
	    Boolean flag = StringHelper.isEmpty(role_id);
	    if(flag){
	    	throw new CommonException(1,"角色id不能为空！");
	    }
		DBPage dbPage = service.queryRoleUser(role_id, key, curPage, numPerPage, sortOrder, sortField);
		result.setResult(dbPage);
		result.setErr_no(0);
		return result;
	}
}
