/*
 * Adds a custom field definition to a catalog. It copies the field's settings from the request
 * into a DataRow, stamps creator and modifier with the login id and current time, and passes the
 * row to SiteCatalogService.addCatalogExtendInfo. No parameter is validated here, and only a
 * negative return is treated as failure.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/*
 * 新增栏目自定义字段
 */

public class AddCatalogExtendInfo extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService) SpringHelper
				.getBean("SiteCatalogService");
		String login_id = SysLibrary.getLoginId();
		String catalog_id = getStrParameter("catalogId");
		String code = getStrParameter("code");
		String input_type = getStrParameter("input_type");
		String name = getStrParameter("name");
		String alias = getStrParameter("alias");
		String ismandatory = getStrParameter("ismandatory");
		String orderline = getStrParameter("orderline");
		String default_value = getStrParameter("default_value");
		String max_num = getStrParameter("max_num");
		String width = getStrParameter("width");
		String height = getStrParameter("height");
		String extend_content = getStrParameter("extend_content");
		DataRow dataRow = new DataRow();

		dataRow.set("catalog_id", catalog_id);
		dataRow.set("code", code);
		dataRow.set("input_type", input_type);
		dataRow.set("name", name);
		dataRow.set("alias", alias);
		dataRow.set("ismandatory", ismandatory);
		dataRow.set("orderline", orderline);
		dataRow.set("default_value", default_value);
		dataRow.set("max_num", max_num);
		dataRow.set("width", width);
		dataRow.set("height", height);
		dataRow.set("extend_content", extend_content);
		dataRow.set("create_by", login_id);
		dataRow.set("create_date", DateHelper.formatDate(new Date()));
		// This table's audit columns are modify_by and modify_date, unlike the modified_by and
		// modified_date names used for sites.
		dataRow.set("modify_by", login_id);
		dataRow.set("modify_date", DateHelper.formatDate(new Date()));
		// This overwrites the orderline taken from the request a few lines above, so the client's
		// value never reaches addCatalogExtendInfo and the position comes from getOrderLineNum for
		// the catalog.
		dataRow.set("orderline", service.getOrderLineNum(catalog_id));
		int reno = service.addCatalogExtendInfo(dataRow);
		// A zero return still counts as success, unlike the site actions, which require a positive
		// count.
		if (reno < 0) {
			throw new CommonException(1, "新增自定义字段失败！");
		} else {
			result.setErr_no(0);
			result.setErr_info("新增自定义字段成功!");
		}
		return result;
	}

}
