/*
 * Loads the role category tree from RoleService.querySortTree, which takes no request parameters,
 * and returns the rows as the payload of a Result with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

import java.util.List;

public class querySortTreeAction extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		RoleService service = (RoleService)SpringHelper.getBean("RoleService");
		List<DataRow> list = (List<DataRow>) service.querySortTree();
		result.setResult(list);
		result.setErr_no(0);
		return result;
	}
}
