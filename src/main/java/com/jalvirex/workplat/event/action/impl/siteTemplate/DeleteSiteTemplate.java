/*
 * Deletes site templates whose ids arrive as a comma-separated list. For example, "4,9" becomes
 * two ids, passed together to SiteTemplateService.deleteSiteTemplate.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteTemplateService;

public class DeleteSiteTemplate extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		// An empty id yields an empty array instead of a one-element array holding "", so the
		// check below raises code 1.
		String[] ids = StringHelper.isEmpty(id) ? new String[0] : id.split(",");
		if(ids.length < 1) {
			throw new CommonException(1,"请选择一条删除的记录！");
		}
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");
		int num = service.deleteSiteTemplate(ids);
		// Only a count above zero is success; a count of zero raises code 2.
		if(num > 0) {
			result.setErr_no(0);
			result.setErr_info("删除模板信息成功！");
			return result;
		} else {
			throw new CommonException(2,"删除模板信息失败！");
		}
		
	}
	
}
