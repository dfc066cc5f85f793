/*
 * Deletes a module type by id and maps the service's result to messages. -1 means child types
 * remain, -2 means modules still belong to the type, and a positive number is success. 0 or any
 * other negative value is reported as a failure.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTypeService;

/**
 * @Description:删除模块类型
 */
public class DeleteModuleTypeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		ModuleTypeService service = (ModuleTypeService)SpringHelper.getBean("ModuleTypeService");
		// -- 参数接收 -- start
		String moudle_type_id = this.getStrParameter("module_type_id");//模块类型ID
		// -- end

		//参数判断
		if(StringHelper.isEmpty(moudle_type_id)){
			throw new CommonException(1,"模块类型不能为空！");
		}
		//业务操作
		int no = service.deleteModuleType(moudle_type_id);//删除结果
		// Each blocking reason has a distinct error code, 2 for child types and 3 for attached
		// modules, so the caller knows which to remove first. Error code 4 covers the remaining
		// failures.
		if(no == -1){
			throw new CommonException(2,"该模块类型下面还存在子节点，请先删除！");
		}else if(no == -2){
			throw new CommonException(3,"该模块类型下面存在模块，不能删除！");
		}else if(no > 0){
			result.setErr_no(0);
			result.setErr_info("删除模块类型信息成功！");
		}else{
			throw new CommonException(4,"删除模块类型信息失败！");
		}
		return result;
	}
}
