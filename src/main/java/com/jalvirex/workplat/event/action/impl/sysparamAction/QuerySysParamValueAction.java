/*
 * Returns one page of parameter values for a category as a DBPage from SysParamService, optionally
 * filtered by key and sorted by sortField and sortOrder. Paging inputs are defaulted first, then
 * param_no is required (error 1).
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SysParamService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuerySysParamValueAction extends EventBaseAction {

    private static Logger	    logger	= LoggerFactory
			.getLogger(QuerySysParamValueAction.class);

	@Override
	public Result execute() {
		int pageIndex = this.getIntParameter("pageIndex");
		// Only exactly 0 is replaced: pageIndex 0 and pageSize 0 become page 1 with 20 rows, while
		// negative numbers pass through unchanged.
		pageIndex = pageIndex == 0 ? 1 : pageIndex;
		int pageSize = this.getIntParameter("pageSize");
		pageSize = pageSize == 0 ? 20 : pageSize;
		String param_no = this.getStrParameter("param_no");
		String sortOrder = this.getStrParameter("sortOrder");
		String sortField = this.getStrParameter("sortField");
		if(StringHelper.isEmpty(param_no)){
			throw new CommonException(1,"分类编号不能为空！");
		}
		// key, sortOrder and sortField are optional and are handed to the service without checks.
		String key = this.getStrParameter("key");
		Result result = new Result();
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		DBPage page = sysParamService.querySysParamValue(param_no,key,pageIndex,pageSize,sortOrder,sortField);
		result.setErr_no(0);
		result.setResult(page);
		return result;
	}
}
