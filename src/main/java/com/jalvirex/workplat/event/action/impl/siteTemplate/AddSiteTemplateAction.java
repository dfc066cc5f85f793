/*
 * Creates a site template. The request fields, catalogId and siteno go into a DataRow; creator and
 * modifier are both set to the current login id, and both dates to the current time.
 * SiteTemplateService.addSiteTemplate then stores the row. A count of zero or more is success; a
 * negative count raises error code 1.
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

public class AddSiteTemplateAction extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		DataRow dataRow = new DataRow();
		String login_id = SysLibrary.getLoginId();
		
		// None of these parameters is validated here; empty values go into the row as read.
		String catalog_id = getStrParameter("catalogId");
		String siteno = getStrParameter("siteno");
		String name = getStrParameter("name");
		String type = getStrParameter("type");
		String encoding = getStrParameter("encoding");
		String filepath = getStrParameter("filepath");
		String state = getStrParameter("state");
		String content = getStrParameter("content");
		
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");
		
		dataRow.set("name",name);
		dataRow.set("type",type);
		dataRow.set("encoding",encoding);
		dataRow.set("filepath",filepath);
		dataRow.set("state",state);
		dataRow.set("content",content);
		dataRow.set("catalog_id",catalog_id);
		dataRow.set("siteno",siteno);
		// The create and modified fields get the same login id, so a new template starts out as
		// last modified by its creator.
		dataRow.set("create_by",login_id);
		dataRow.set("create_date",DateHelper.formatDate(new Date()));
		dataRow.set("modified_by",login_id);
		dataRow.set("modified_date",DateHelper.formatDate(new Date()));
		
		int num = service.addSiteTemplate(dataRow);
		if(num >= 0) {
			result.setErr_no(0);
			result.setErr_info("添加站点模板成功！");
			return result;
		} else {
			throw new CommonException(1,"添加站点模板失败！");
		}
	}
	
}
