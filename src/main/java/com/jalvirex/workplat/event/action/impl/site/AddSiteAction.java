/*
 * Creates a site record from request parameters. It requires siteno and name, and rejects the
 * request if a SiteService lookup finds any row with the same name or the same number. It then
 * builds a DataRow with audit fields and hands it to addSite. Every failure is thrown as a
 * CommonException with codes 1 to 5, and only a positive insert count yields a Result with err_no
 * 0.
 */
package com.jalvirex.workplat.event.action.impl.site;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;

public class AddSiteAction extends EventBaseAction{
	@SuppressWarnings("unchecked")
	@Override
	public Result execute() {
		Result result = new Result();
		String siteno = getStrParameter("siteno");
		String name = getStrParameter("name");
		String is_main = getStrParameter("is_main");
		String state = getStrParameter("state");
		String description = getStrParameter("description");
		
		if (StringHelper.isEmpty(siteno)) {
			throw new CommonException(1, "站点编号不能为空！");
		}
		if (StringHelper.isEmpty(name)) {
			throw new CommonException(2, "站点名称不能为空！");
		}
		SiteService service = (SiteService) SpringHelper.getBean("SiteService");
		// The name check runs before the number check, so a request that clashes on both reports
		// code 3.
		List<DataRow> datasite = service.querySiteno("",name,"");// 查询同名站点
		if (datasite.size() > 0) {
			throw new CommonException(3, "该站点名称" + name + "已经存在！");
		}
		List<DataRow> data = service.querySiteno(siteno,"","");// 查询同编号站点
		if (data.size() > 0) {
			throw new CommonException(4, "该站点编号" + siteno + "已经存在！");
		}
		DataRow siteData = new DataRow();
		siteData.set("siteno", siteno);
		siteData.set("name", name);
		siteData.set("is_main", is_main);
		siteData.set("state", state);
		siteData.set("description", description);
		// Both the create and the modified pairs take the current login id and the current time
		// formatted by DateHelper.
		siteData.set("create_by", SysLibrary.getLoginId());
		siteData.set("create_date", DateHelper.formatDate(new Date()));
		siteData.set("modified_by", SysLibrary.getLoginId());
		siteData.set("modified_date", DateHelper.formatDate(new Date()));
		int num = service.addSite(siteData);
		// A zero or negative count from addSite is treated as failure and raises code 5.
		if (num > 0) {
			result.setErr_no(0);
			result.setErr_info("添加站点信息成功！");
		} else {
			throw new CommonException(5, "添加站点信息失败！");
		}
		return result;
	}
}
