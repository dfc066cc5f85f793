/*
 * Loads a single parameter value by id through SysParamService.querySysParamValueById and returns
 * that row as the result with error number 0. The id must be non-empty (error 1), and this action
 * does no decryption of the returned value.
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SysParamService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuerySysParamValueDataAction extends EventBaseAction {

    private static Logger	    logger	= LoggerFactory
			.getLogger(QuerySysParamValueDataAction.class);

	@Override
	public Result execute() {
		Result result = new	Result();
		// Unlike the category lookup, this returns one DataRow rather than a list.
		String  id	= this.getStrParameter("id");
		if(StringHelper.isEmpty(id)){
			throw new CommonException(1,"系统参数ID不能为空！");
		}
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		DataRow row = sysParamService.querySysParamValueById(id);
		result.setErr_no(0);
		result.setResult(row);
		return result;
	}
}
