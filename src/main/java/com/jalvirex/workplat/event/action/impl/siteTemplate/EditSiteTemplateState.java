/*
 * Sets the state of the templates named by id. The first comma-separated value of the state
 * parameter goes into a DataRow, which is passed with the raw id and the login id to the
 * three-argument SiteTemplateService.updateSiteTemplate.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteTemplateService;
import com.jalvirex.workplat.system.SysLibrary;

public class EditSiteTemplateState extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");
		// Only the first value is used, so "1,0" gives "1". A state of "," splits to an empty
		// array, which leaves state as an empty string.
		String[] states = getStrParameter("state").split(",");
		String state = "";
		if(states.length > 0) {
			state = states[0];
		}
		String login_id = SysLibrary.getLoginId();
		DataRow dataRow = new DataRow();
		dataRow.set("state", state);
		int num = service.updateSiteTemplate(dataRow,id,login_id);
		
		// Only a count above zero is success; zero raises code 1.
		if(num > 0) {
			result.setErr_no(0);
			result.setErr_info("修改成功！");
			return result;
		} else {
			throw new CommonException(1,"修改失败！");
		}
		
		
	}
	
}
