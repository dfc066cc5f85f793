/*
 * Adds one conversion value for a dictionary item. It requires item_id, then copies the platform,
 * value and state parameters into a DataRow with a fresh exchange_id UUID, login id, merchant
 * number and timestamps, and passes it to the EnumService bean's addEnumChange. A positive return
 * counts as success; zero or a negative value raises CommonException code 2.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * 
 * 类名称：AddEnumsChangeAction
 * 类描述： 添加转换值
 *
 */
public class AddEnumsChangeAction extends EventBaseAction {

	/**
	 * 功能描述：添加枚举值转换值
	 */
	@Override
	public Result execute() {
		Result result = new Result();
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		DataRow dataRow = new DataRow();
		String item_id = this.getStrParameter("item_id");
		// Only item_id is checked; change_plat, change_value and state are stored as received,
		// even when empty.
		if(StringHelper.isEmpty(item_id)) {
			throw new CommonException(1, "数据字典编号不能为空！");
		}
		String state = this.getStrParameter("state");
		String change_plat = this.getStrParameter("change_plat");
		String change_value = this.getStrParameter("change_value");
		dataRow.set("change_plat", change_plat);
		dataRow.set("item_id", item_id);
		dataRow.set("exchange_id", StringUtil.getUUID());
		dataRow.set("change_value", change_value);
		dataRow.set("state", state);
		dataRow.set("created_by", SysLibrary.getLoginId());
		// created_date and modified_date each build their own Date, so the two strings can differ
		// if a second boundary passes between the calls.
		dataRow.set("created_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("modified_by", SysLibrary.getLoginId());
		dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		int result_no = service.addEnumChange(dataRow);
		// Success here means a return above zero, so a return of 0 is treated as failure.
		if(result_no > 0) {
			result.setErr_no(0);
			result.setErr_info("添加数据字典转换值成功！");
		} else {
			throw new CommonException(2, "添加数据字典枚举值失败！");
		}
		return result;
	}
	
}
