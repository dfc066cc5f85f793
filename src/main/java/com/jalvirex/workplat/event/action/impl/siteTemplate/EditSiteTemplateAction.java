/*
 * Updates a site template's fields by id. Name, type, encoding, filepath, state and content go
 * into a DataRow, with modified_by and modified_date taken from the login id and the clock.
 * SiteTemplateService.updateSiteTemplate(DataRow) then writes the row.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteTemplateService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class EditSiteTemplateAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		DataRow dataRow = new DataRow();
		String id = getStrParameter("id");
		String login_id = SysLibrary.getLoginId();		
		String name = getStrParameter("name");
		String type = getStrParameter("type");
		String encoding = getStrParameter("encoding");
		String filepath = getStrParameter("filepath");
		String state = getStrParameter("state");
		String content = getStrParameter("content");
		
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");
		
		// The id travels inside the row alongside the fields. Unlike the create action, no
		// creator, catalog or site fields are set, so they are not part of this row.
		dataRow.set("id",id);
		dataRow.set("name",name);
		dataRow.set("type",type);
		dataRow.set("encoding",encoding);
		dataRow.set("filepath",filepath);
		dataRow.set("state",state);
		dataRow.set("content",content);
		dataRow.set("modified_by",login_id);
		dataRow.set("modified_date",DateHelper.formatDate(new Date()));
		
		int num = service.updateSiteTemplate(dataRow);
		// Any count of zero or more is success, so an update that changes no rows still reports
		// success. Only a negative count raises code 1.
		if(num >= 0) {
			result.setErr_no(0);
			result.setErr_info("修改站点模板成功！");
			return result;
		} else {
			throw new CommonException(1,"修改站点模板失败！");
		}
	}
	
}
