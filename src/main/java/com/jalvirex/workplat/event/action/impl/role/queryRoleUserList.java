/*
 * Pages through the users of a role as queryRoleUserAction does, but packs role_id and key into a
 * DataRow. It calls RoleService.queryRoleUserList with that row plus the paging and sorting
 * values.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

public class queryRoleUserList extends EventBaseAction {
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
	    // An empty role_id stops the request with CommonException code 1 before any query runs.
	    Boolean flag = StringHelper.isEmpty(role_id);
	    if(flag){
	    	throw new CommonException(1,"角色id不能为空！");
	    }
		// The filter values travel in the DataRow, while page number, page size, sort order and
		// sort field stay separate arguments. With no pageIndex or pageSize, page 1 of 20 rows is
		// requested.
		DataRow dataRow = new DataRow();
		dataRow.set("role_id", role_id);
		dataRow.set("key", key);
		DBPage dbPage = service.queryRoleUserList(dataRow,curPage, numPerPage, sortOrder, sortField);
		result.setResult(dbPage);
		result.setErr_no(0);
		return result;
	}
}
