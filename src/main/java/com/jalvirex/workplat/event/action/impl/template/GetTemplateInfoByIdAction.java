/*
 * Looks up a single template by its template_id and returns that row as the result.
 */
package com.jalvirex.workplat.event.action.impl.template;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTemplateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetTemplateInfoByIdAction extends EventBaseAction {
	private static Logger logger = LoggerFactory.getLogger(GetTemplateInfoByIdAction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		String template_id = getStrParameter("template_id");
		ModuleTemplateService templateService = (ModuleTemplateService) SpringHelper.getBean("ModuleTemplateService");
		// The service bean is fetched before this check, but an empty template_id is rejected with
		// code 1 before any lookup runs.
		if(StringHelper.isEmpty(template_id)){
			throw new CommonException(1, "模板编号不能为空！");
		}
		// The row goes back as getTemplateInfoByID returned it, with err_no 0; this action has no
		// separate not-found branch.
		DataRow data = templateService.getTemplateInfoByID(template_id);
		result.setErr_no(0);
		result.setErr_info("");
		result.setResult(data);
		return result;
	}

}
