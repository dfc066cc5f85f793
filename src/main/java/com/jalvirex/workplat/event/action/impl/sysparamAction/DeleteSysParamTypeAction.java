/*
 * Deletes a parameter category by its id and turns SysParamService's return code into a result. A
 * positive count is success, -1 means values still exist under the category (error 2), and
 * anything else is error 3.
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SysParamService;

public class DeleteSysParamTypeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new	Result();
		// Only emptiness is checked here; whether the id exists and has dependents is decided by
		// the service.
		String  id	= this.getStrParameter("id");
		if(StringHelper.isEmpty(id)){
			throw new CommonException(1,"分类编号不能为空！");
		}
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		int delNum = sysParamService.deleteSysParamType(id);
		if(delNum>0){
			result.setErr_no(0);
			result.setErr_info("删除系统参数类型成功！");
			return result;
		}else if(delNum==-1){
			throw new CommonException(2,"该分类下还有参数数据，不能删除！");
		}else{
			throw new CommonException(3,"删除系统参数类型失败！");
		}
	}
}
