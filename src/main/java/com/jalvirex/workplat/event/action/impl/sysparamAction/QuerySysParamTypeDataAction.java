/*
 * Fetches the parameter category with the given id and returns the service's rows as the result.
 * An empty id is rejected with error 1 before SysParamService is looked up. Otherwise the list
 * comes back with error number 0 whatever it holds.
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SysParamService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuerySysParamTypeDataAction extends EventBaseAction {

    private static Logger	    logger	= LoggerFactory
			.getLogger(QuerySysParamTypeDataAction.class);

	@Override
	public Result execute() {
		Result result = new	Result();
		String  id	= this.getStrParameter("id");
		if(StringHelper.isEmpty(id)){
			throw new CommonException(1,"分类ID不能为空！");
		}
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		List<DataRow> list = sysParamService.querySysParamTypeById(id);
		result.setErr_no(0);
		result.setResult(list);
		return result;
	}
}
