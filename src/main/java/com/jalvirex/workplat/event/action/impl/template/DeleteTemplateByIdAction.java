/*
 * Deletes one or more templates whose ids arrive comma-separated in template_id, with one service
 * call per id.
 */
package com.jalvirex.workplat.event.action.impl.template;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTemplateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 根据模板主键,删除模板
 */
public class DeleteTemplateByIdAction extends EventBaseAction {
	private static Logger logger = LoggerFactory.getLogger(DeleteTemplateByIdAction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		String template_ids = getStrParameter("template_id");
		// An empty parameter gives no ids, and split drops trailing empty strings, so "," also
		// yields an empty array and is rejected, while "a,,b" still passes an empty middle id.
		String [] idArray = StringHelper.isEmpty(template_ids) ? new String[0] : template_ids.split(",");
		if(idArray.length < 1){
			throw new CommonException(1, "请选择删除记录！");
		}
		ModuleTemplateService templateService = (ModuleTemplateService) SpringHelper.getBean("ModuleTemplateService");
		try {
			// An exception stops the loop at the failing id, so later ids are not attempted; it is
			// logged and rethrown as CommonException code 1.
			for (int i = 0; i < idArray.length; i++) {
				templateService.deleteTemplateByID(idArray[i]);
			}
		} catch (Exception e) {
			logger.error("删除模板异常："+e);
			throw new CommonException(1, "删除模板异常！");
		}
		result.setErr_info("");
		result.setErr_no(0);
		return result;
	}

}
