/*
 * Fetches role categories for the given sort_id from RoleService.queryRoleSort and returns the
 * list as the payload of a Result with err_no 0. No parameter is validated.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

import java.util.List;

public class queryRoleSortAction extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		RoleService service = (RoleService)SpringHelper.getBean("RoleService");
		String sort_id = this.getStrParameter("sort_id"); 
		List<DataRow> list = (List<DataRow>) service.queryRoleSort(sort_id);
		result.setErr_no(0);
		result.setResult(list);
		return result;
	}
}
