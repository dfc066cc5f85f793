/*
 * Looks up a role by role_id. The id is wrapped in a DataRow and passed to
 * RoleService.queryRoleById, and the returned list becomes the Result payload with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

import java.util.List;

public class queryByIdRole extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		RoleService service = (RoleService)SpringHelper.getBean("RoleService");
		String role_id = this.getStrParameter("role_id"); 
		DataRow dataRow = new DataRow();
		dataRow.set("role_id", role_id);
		// The cast assumes the service returns a list of DataRow rows.
		List<DataRow> list = (List<DataRow>) service.queryRoleById(dataRow);
		result.setResult(list);
		result.setErr_no(0);
		return result;
	}
}
