/*
 * Deletes one dictionary conversion value by its exchange_id through EnumService.deleteEnumChange,
 * rejecting an empty id with code 1 before the service is looked up.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

/**
 * 
 * 类名称：DeleteEnumsChangeAction
 * 类描述： 删除枚举转换值
 *
 */
public class DeleteEnumsChangeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String id = this.getStrParameter("exchange_id");
		if(StringHelper.isEmpty(id)) {
			throw new CommonException(1, "请选择需要删除的数据！");
		}
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		int result_no = service.deleteEnumChange(id);
		// For this delete the service signals success with 0; any other return throws code 2.
		if(result_no == 0) {
			result.setErr_no(0);
			result.setErr_info("删除数据字典转换值成功！");
		} else {
			throw new CommonException(2, "删除数据字典转换值失败！");
		}
		return result;
	}

}
