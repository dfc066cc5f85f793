/*
 * Creates a catalog column under a site from request parameters. Most values are copied straight
 * into a DataRow, while layer, need_approve, source_id, childrennum, user_right and catalog_type
 * are fixed at zero and column_level defaults to "0". The name and catalog_no are checked only
 * after the row is built, and is_root depends on whether a parent catalogId was supplied. The row
 * goes to SiteCatalogService.addCataLog, which must return exactly 0 for success.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * 新增栏目信息 
 */
public class AddSiteCatalog extends EventBaseAction{
	@SuppressWarnings("unchecked")
	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService) SpringHelper.getBean("SiteCatalogService");
		DataRow dataRow = new DataRow();
		String login_id = SysLibrary.getLoginId();
		
		// catalogId is read as an int for parent_id, while the root check below reads the same
		// parameter as a string.
		dataRow.set("parent_id", getIntParameter("catalogId"));
		dataRow.set("catalog_no", getStrParameter("catalog_no"));
		dataRow.set("name", getStrParameter("name"));
		dataRow.set("description", getStrParameter("description"));
		dataRow.set("state", getIntParameter("state"));
		dataRow.set("page_type", getIntParameter("page_type"));
		dataRow.set("need_publish", getIntParameter("need_publish"));
		dataRow.set("inherit_mode", getIntParameter("inherit_mode"));
		dataRow.set("file_type", getStrParameter("file_type"));
		dataRow.set("inherit_field", getIntParameter("inherit_field"));
		dataRow.set("attribute", getIntParameter("attribute"));
		dataRow.set("publish_path", getStrParameter("publish_path"));
		dataRow.set("link_url", getStrParameter("link_url"));
		dataRow.set("special_url", getStrParameter("special_url"));
		dataRow.set("small_image", getStrParameter("small_image"));
		dataRow.set("large_image", getStrParameter("large_image"));
		dataRow.set("type", getIntParameter("type"));
		dataRow.set("is_system", getIntParameter("is_system"));
		dataRow.set("create_by", login_id);
		dataRow.set("create_date", DateHelper.formatDate(new Date()));
		dataRow.set("modified_by", login_id);
		dataRow.set("modified_date", DateHelper.formatDate(new Date()));
		dataRow.set("layer", "0");
		dataRow.set("siteno", getStrParameter("siteno"));
		dataRow.set("need_approve", "0");
		dataRow.set("source_id", "0");
		String column_level = getStrParameter("column_level");
		if (StringHelper.isEmpty(column_level)) {
			column_level = "0";
		}
		dataRow.set("column_level", column_level);
		dataRow.set("childrennum", 0);
		dataRow.set("user_right", 0);
		dataRow.set("catalog_type", 0);
		dataRow.set("catalog_examine_flow", getStrParameter("catalog_examine_flow"));
		dataRow.set("article_examine_flow", getStrParameter("article_examine_flow"));
		
		// Validation reads back from the DataRow rather than from the raw parameters, so it checks
		// the values that will be stored.
		if (StringHelper.isEmpty(dataRow.getString("name"))) {
			throw new CommonException(1, "目录名不能为空！");
		}
		if (StringHelper.isEmpty(dataRow.getString("catalog_no"))) {
			throw new CommonException(2, "目录英文名不能为空！");
		}
		// A missing catalogId sets is_root to 0, and any supplied value such as "12" sets it to 1.
		if (StringHelper.isEmpty(getStrParameter("catalogId"))) {
			dataRow.set("is_root", 0);
		} else {
			dataRow.set("is_root", 1);
		}
		
		int result_no = service.addCataLog(dataRow);
		// Success here is a return of exactly 0, the opposite of the site actions, where a
		// positive count means success; any other value raises code 3.
		if (result_no == 0)
		{
			result.setErr_no(0);
			result.setErr_info("增加栏目成功！");
		}
		else
		{
			throw new CommonException(3, "添加栏目失败,请联系系统管理员");
		}
		return result;
	}

}
