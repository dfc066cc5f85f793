/*
 * Deletes a dictionary category, whose id comes from the "id" parameter, through
 * EnumService.deleteEnumSort. A return of 0 is success, 1 means types still belong to the
 * category, and any other code is a general failure.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

/**
 * 
 * 类名称：DeleteEnumsSortAction
 * 类描述： 删除枚举分类
 *
 */
public class DeleteEnumsSortAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		// The id goes to the service unchecked, so an empty value is left for deleteEnumSort to
		// handle.
		String sort_id = this.getStrParameter("id");
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		int result_no = service.deleteEnumSort(sort_id);
		if(result_no == 0) {
			result.setErr_no(0);
			result.setErr_info("删除数据字典类型成功！");
		} else if(result_no == 1) {
			throw new CommonException(1, "该分类下还存在数据字典类型，请先删除！");
		} else {
			throw new CommonException(2, "删除数据字典分类失败！");
		}
		return result;
	}

}
