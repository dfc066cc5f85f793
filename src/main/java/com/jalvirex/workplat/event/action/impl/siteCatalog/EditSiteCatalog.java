/*
 * Edits a site catalog. It copies the request parameters into a DataRow, stamps the row with the
 * login id and the current time, validates it, sets is_root and passes it to
 * SiteCatalogService.updateCataLog. A service result of zero is reported as success; any other
 * value raises error code 4.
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

public class EditSiteCatalog extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService)SpringHelper.getBean("SiteCatalogService");
		DataRow dataRow = new DataRow();
		String login_id = SysLibrary.getLoginId();
		
		// Read as an int; a value of zero is rejected by the first check below with code 1, so it
		// never reaches the service.
		int catalog_id = getIntParameter("catalogId");
		dataRow.set("catalog_id",catalog_id);
		dataRow.set("parent_id", getIntParameter("parent_id"));
		dataRow.set("catalog_no",getStrParameter("catalog_no"));
		dataRow.set("name",getStrParameter("name"));
		dataRow.set("description",getStrParameter("description"));
		dataRow.set("state",getIntParameter("state"));
		dataRow.set("orderline",getIntParameter("orderline"));
		dataRow.set("page_type",getIntParameter("page_type"));
		dataRow.set("need_publish",getIntParameter("need_publish"));
		dataRow.set("inherit_mode",getIntParameter("inherit_mode"));
		dataRow.set("file_type",getStrParameter("file_type"));
		dataRow.set("inherit_field",getIntParameter("inherit_field"));
		dataRow.set("attribute",getIntParameter("attribute"));
		dataRow.set("publish_path",getStrParameter("publish_path"));
		dataRow.set("link_url",getStrParameter("link_url"));
		dataRow.set("special_url",getStrParameter("special_url"));
		dataRow.set("small_image",getStrParameter("small_image"));
		dataRow.set("large_image",getStrParameter("large_image"));
		dataRow.set("column_level",getIntParameter("column_level"));
		dataRow.set("type",getStrParameter("type"));
		dataRow.set("is_system",getIntParameter("is_system"));
		// modified_by and modified_date come from the login id and the clock, not from request
		// parameters.
		dataRow.set("modified_by",login_id);
		dataRow.set("modified_date",DateHelper.formatDate(new Date()));
		dataRow.set("catalog_examine_flow",getStrParameter("catalog_examine_flow"));
		dataRow.set("article_examine_flow",getStrParameter("article_examine_flow"));
		
		// The checks run after the row is filled, in the order catalogId, name, catalog_no. The
		// first one that fails sets the error code (1, 2 or 3), and nothing is written.
		if(catalog_id == 0) {
			throw new CommonException(1,"此目录不能编辑！");
		}
		// name and catalog_no are read back from the row, so the values tested are exactly the
		// strings that would be saved.
		if(StringHelper.isEmpty(dataRow.getString("name"))) {
			throw new CommonException(2,"目录名不能为空！");
		}
		if(StringHelper.isEmpty(dataRow.getString("catalog_no"))) {
			throw new CommonException(3,"目录英文名不能为空！");
		}
		// is_root depends on whether the parent_id parameter is empty. The row holds the int from
		// getIntParameter, so a missing parent appears as zero there; the raw parameter is checked.
		if(StringHelper.isEmpty(getStrParameter("parent_id"))) {	
			dataRow.set("is_root",0);
		} else {
			dataRow.set("is_root",1);
		}
		// Zero from updateCataLog means success here. For example, 0 gives err_no 0, while 1 or -1
		// throws code 4.
		int result_no = service.updateCataLog(dataRow);
		if(result_no == 0) {
			result.setErr_no(0);
			result.setErr_info("编辑栏目成功！");
		} else {
			throw new CommonException(4,"编辑栏目失败！");
		}
		return result;
		
		
	}
	
}
