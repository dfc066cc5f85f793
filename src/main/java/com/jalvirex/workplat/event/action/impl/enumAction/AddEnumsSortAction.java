/*
 * Creates a dictionary category. It requires sort_name, then builds a DataRow with is_show, a
 * millisecond-timestamp orderline, a new sort_id UUID and creator and modifier fields, and hands
 * it to EnumService.addSort. A return above zero is success; anything else throws CommonException
 * code 2.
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
 * 类名称：AddEnumsSortAction
 * 类描述： 添加数据字典分类
 *
 */
public class AddEnumsSortAction extends EventBaseAction {

	/**
	 * 功能描述：添加枚举分类
	 */
	@Override
	public Result execute() {
		Result result = new Result();
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		DataRow dataRow = new DataRow();
		String sort_name = this.getStrParameter("sort_name");
		if(StringHelper.isEmpty(sort_name)) {
			throw new CommonException(1, "数据字典分类名称不能为空！");
		}
		String is_show = this.getStrParameter("is_show");
		// orderline is the current epoch milliseconds, so a category added later gets a larger
		// value unless two land in the same millisecond.
		long orderline = System.currentTimeMillis();
		dataRow.set("sort_name", sort_name);
		dataRow.set("is_show", is_show);
		dataRow.set("orderline", orderline);
		// sort_id is generated here and never taken from the request.
		dataRow.set("sort_id", StringUtil.getUUID());
		dataRow.set("created_by", SysLibrary.getLoginId());
		dataRow.set("created_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("modified_by", SysLibrary.getLoginId());
		dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		int result_no = service.addSort(dataRow);
		if(result_no > 0) {
			result.setErr_no(0);
			result.setErr_info("添加数据字典分类成功！");
		} else {
			throw new CommonException(2, "添加数据字典类型失败！");
		}
		return result;
	}

}
