/*
 * Adds one value to a dictionary type. item_name, item_value, enum_id and status are copied into a
 * DataRow with a millisecond orderline, a new item_id UUID and audit fields, then
 * EnumService.addEnumValue is called. Its return code selects the outcome: 0 succeeds and then
 * refreshes the type's update time through editEnumTypeUpdateTime, 1 reports a repeated name, 2 a
 * repeated value, and anything else a general failure.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * 
 * 类名称：AddEnumsValueAction
 * 类描述： 添加枚举值
 *
 */
public class AddEnumsValueAction extends EventBaseAction {

	/**
	 * 功能描述：添加数据字典值
	 */
	@Override
	public Result execute() {
		Result result = new Result();
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		DataRow dataRow = new DataRow();
		String item_name = this.getStrParameter("item_name");
		String item_value = this.getStrParameter("item_value");
		String enum_id = this.getStrParameter("enum_id");
		String status = this.getStrParameter("status");
		// No parameter is checked in this action; any validation happens in the service, which
		// reports duplicates through its return code.
		long orderline = System.currentTimeMillis();
		dataRow.set("item_name", item_name);
		dataRow.set("item_value", item_value);
		dataRow.set("enum_id", enum_id);
		dataRow.set("status", status);
		dataRow.set("orderline", orderline);
		dataRow.set("item_id", StringUtil.getUUID());
		dataRow.set("created_by", SysLibrary.getLoginId());
		dataRow.set("created_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("modified_by", SysLibrary.getLoginId());
		dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		int result_no = service.addEnumValue(dataRow);
		if(result_no == 0) {
			// The parent type's update time is touched only after a successful insert, so a
			// rejected value leaves the type unchanged.
			service.editEnumTypeUpdateTime(enum_id);
			result.setErr_no(0);
			result.setErr_info("添加数据字典枚举值成功！");
		} else if(result_no == 1) {
			throw new CommonException(1, "该类型下已添加了" + item_name + "名称！");
		} else if(result_no == 2) {
			throw new CommonException(2, "该类型下已添加了" + item_value + "枚举值！");
		} else {
			throw new CommonException(3, "添加数据字典枚举值失败！");
		}
		return result;
	}
}
