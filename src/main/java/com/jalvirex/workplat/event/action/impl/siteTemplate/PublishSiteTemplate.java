/*
 * Queues site templates for publishing. Each comma-separated id is added through
 * ArticleService.addToPublishQueue with the kind "T" and one shared DataRow. That row holds state
 * 0, the first siteno, the login id, the current time and the configured machine id. The combined
 * enqueue results decide between success and error code 2.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class PublishSiteTemplate extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String login_id = SysLibrary.getLoginId();
		 
		String machine_id = Configuration.getString("system.machineId");
		String sitenos = getStrParameter("siteno");
		// An empty siteno becomes an empty array so that the check below can fire; otherwise ""
		// would split to one empty element.
		String[] siteno = StringHelper.isEmpty(sitenos) ? new String[0] : sitenos.split(",");
		if (siteno.length < 1) {
			throw new CommonException(1,"请选择需要发布记录！");
		}
		// Only the first site number is used for every id; for example, "s1,s2" publishes every
		// template under "s1".
		String site_no = siteno[0];
		ArticleService service = (ArticleService)SpringHelper.getBean("ArticleService");
		String id = getStrParameter("id");
		// This same row object is passed for every id in the loop.
		DataRow data = new DataRow();
		data.set("state",0);
		data.set("siteno",site_no);
		data.set("create_by", login_id);
		data.set("create_date",DateHelper.formatDate(new Date()));
		data.set("machine_id",machine_id);
		String[] ids = StringHelper.split(id, ",");
		// Any non-zero enqueue result is kept, so a failed template is reported. With no ids
		// the loop is skipped and zero means success.
		int result_no = 0;
		// 发布进队列
		for (int i=0; i < ids.length; i++) {
			// 进入站点模板队列
			result_no |= service.addToPublishQueue(data,ids[i],"T");
		}
		if(result_no == 0) {
			result.setErr_no(0);
			result.setErr_info("发布成功！");
			return result;
		} else {
			throw new CommonException(2,"发布不成功！");
		}
		
		
	}
	
}
