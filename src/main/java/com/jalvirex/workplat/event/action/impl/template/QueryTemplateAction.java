/*
 * Returns one page of a module's templates, sorted as requested, once module_id is present.
 */
package com.jalvirex.workplat.event.action.impl.template;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTemplateService;

/***
 * 根据模块ID获取所有模板
 */
public class QueryTemplateAction extends EventBaseAction {

	@Override
	public Result execute() {
		String module_id = getStrParameter("module_id");
		if(StringHelper.isEmpty(module_id)){
			throw new CommonException(1, "模块主键编号不能为空");
		}
		ModuleTemplateService service = (ModuleTemplateService) SpringHelper.getBean("ModuleTemplateService");
		// getIntParameter is called without a default, so zero is replaced here: a page index of 0
		// becomes 1 and a page size of 0 becomes 20, while other values, negatives included, pass
		// through.
		int pageIndex = getIntParameter("pageIndex");
		pageIndex = pageIndex == 0 ? 1 : pageIndex;
		int pageSize = getIntParameter("pageSize");
		pageSize = pageSize == 0 ? 20 : pageSize;
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		DBPage dbPage = service.getAllTemplateByModuleId(module_id, pageIndex, pageSize, sortOrder, sortField);
		Result result = new Result();
		// When the service returns null, the Result goes back with neither err_no nor a result set
		// on it.
		if(dbPage != null){
			result.setErr_no(0);
			result.setResult(dbPage);
		}
		return result;
	}

}
