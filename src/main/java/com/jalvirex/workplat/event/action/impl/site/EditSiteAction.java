/*
 * Updates an existing site identified by id. It requires id, siteno and name, and rejects the
 * change if SiteService finds another row with the same name or number. It then sends a DataRow
 * with the new values and a modification stamp to editSite. Errors are thrown as CommonException
 * codes 1 to 6, and only a positive update count gives err_no 0.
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

public class EditSiteAction extends EventBaseAction {
	@SuppressWarnings("unchecked")
	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		String siteno = getStrParameter("siteno");
		String name = getStrParameter("name");
		String state = getStrParameter("state");
		String is_main = getStrParameter("is_main");
		String description = getStrParameter("description");
		if (StringHelper.isEmpty(id)) {
			throw new CommonException(1, "站点id不能为空！");
		}
		if (StringHelper.isEmpty(siteno)) {
			throw new CommonException(2, "站点编号不能为空！");
		}
		if (StringHelper.isEmpty(name)) {
			throw new CommonException(3, "站点名称不能为空！");
		}
		SiteService service = (SiteService) SpringHelper.getBean("SiteService");
		
		// Unlike AddSiteAction, the record's own id is passed as the third criterion of
		// querySiteno in both uniqueness checks.
		List<DataRow> datasite = service.querySiteno("",name,id);// 查询其他同名站点
		if (datasite.size() > 0) {
			throw new CommonException(4, "该站点名称" + name + "已经存在！");
		}
		List<DataRow> data = service.querySiteno(siteno,"",id);// 查询其他同编号站点
		
		if (data.size() > 0) {
			throw new CommonException(5, "该站点编号" + siteno + "已经存在！");
		}
		// No create_by or create_date is set, so the update carries only the modified_by and
		// modified_date audit fields alongside the editable columns.
		DataRow siteData = new DataRow();
		siteData.set("id", id);
		siteData.set("siteno", siteno);
		siteData.set("name", name);
		siteData.set("is_main", is_main);
		siteData.set("state", state);
		siteData.set("description", description);
		siteData.set("modified_by", SysLibrary.getLoginId());
		siteData.set("modified_date", DateHelper.formatDate(new Date()));
		int num = service.editSite(siteData);
		if (num > 0) {
			result.setErr_no(0);
			result.setErr_info("修改站点信息成功！");
		} else {
			throw new CommonException(6, "修改站点信息失败！");
		}
		return result;
	}
}
