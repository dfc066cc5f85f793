/*
 * Deletes a module by id after checking that the id is not blank. The module service's return is
 * mapped to outcomes: 0 is success, 1 means templates remain under the module, and any other value
 * is a general failure.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MoudleService;

/**
 * 删除模块操作
 * <br/>
 * com.jalvirex.workplat.event.action.impl.module
 */
public class DeleteModuleAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		// -- 参数接收 -- start
		String module_id = this.getStrParameter("module_id");//模块ID
		// -- end

		if(StringHelper.isEmpty(module_id)){
			throw new CommonException(1,"模块ID不能为空");
		}
		//业务操作
		MoudleService service = (MoudleService)SpringHelper.getBean("MoudleService");
		int num = service.deleteModuleById(module_id);
		if(num == 0){
			result.setErr_no(0);
			result.setErr_info("删除模块信息成功！");
		}else if(num == 1){
			throw new CommonException(2,"该模块下还有未删除模板！");
		}else{
			throw new CommonException(3,"删除模块信息失败！");
		}
		return result;
	}
}
