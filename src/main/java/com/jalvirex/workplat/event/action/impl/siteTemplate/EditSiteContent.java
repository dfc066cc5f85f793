/*
 * Replaces the content of one site template. The id and content go into a DataRow passed to
 * SiteTemplateService.updateSiteContent, and a count above zero is reported as success.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteTemplateService;

public class EditSiteContent extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		String content = getStrParameter("content");
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");
		DataRow dataRow = new DataRow();
		dataRow.set("id",id);
		dataRow.set("content",content);
		int num = service.updateSiteContent(dataRow);
		// A count of zero raises code 1. Neither id nor content is checked before the call.
		if(num > 0) {
			result.setErr_no(0);
			result.setErr_info("修改模板内容成功！");
			return result;
		} else {
			throw new CommonException(1,"修改模板内容失败！");
		}
	}
	
}
