/*
 * Updates an existing custom catalog field identified by id. The editable settings from the
 * request are copied into a DataRow with the modifier's login id and the current time, then passed
 * to SiteCatalogService.updateCatalogExtendInfo. Unlike AddCatalogExtendInfo, it sends neither
 * catalog_id nor code, and it keeps the orderline supplied by the request.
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
 * 修改栏目自定义字段
 */
public class EditCatalogExtendInfo extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService) SpringHelper
				.getBean("SiteCatalogService");
		String login_id = SysLibrary.getLoginId();
		String id = getStrParameter("id");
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

		// No parameter, including id, is checked before the update is sent.
		dataRow.set("id", id);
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
		// These audit column names match the modify_by and modify_date used by
		// AddCatalogExtendInfo.
		dataRow.set("modify_by", login_id);
		dataRow.set("modify_date", DateHelper.formatDate(new Date()));
		int reno = service.updateCatalogExtendInfo(dataRow);
		// Only a negative return is failure, so an update that touches zero rows still reports
		// 修改成功.
		if (reno < 0) {
			throw new CommonException(1, "修改自定义字段失败");
		} else {
			result.setErr_no(0);
			result.setErr_info("修改成功");
		}
		return result;
	}
}
