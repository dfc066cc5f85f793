/*
 * Lists parameter categories through SysParamService.querySysParamType, with the name parameter as
 * the filter, and returns the list with error number 0. There is no validation, so an empty or
 * absent name goes to the service as it is.
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SysParamService;

import java.util.List;

public class QuerySysParamTypeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new	Result();
		String  name	= this.getStrParameter("name");
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		List<DataRow> list = sysParamService.querySysParamType(name);
		result.setErr_no(0);
		result.setResult(list);
		return result;
	}

}
