/*
 * Links a user to a role by passing user_id and role_id straight from the request to
 * RoleService.addRoleUser. Only a return of 0 is reported as success; every other value raises
 * CommonException code 1.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

public class addRoleUserAction extends EventBaseAction {

	@Override
	public Result execute(){
		Result result=new Result();
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		String user_id=this.getStrParameter("user_id");
		String role_id=this.getStrParameter("role_id");
		int resultNum=service.addRoleUser(user_id, role_id);
		if(resultNum==0){
			result.setErr_no(0);
			result.setErr_info("添加用户到角色成功！");
		}else{
			throw new CommonException(1,"添加用户到角色失败！");
		}
		return result;
	}
}
