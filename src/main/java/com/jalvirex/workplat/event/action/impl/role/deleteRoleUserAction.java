/*
 * Removes a user from a role by handing user_id and role_id to RoleService.deleteRoleUser. A
 * return of 0 is success, and any other value raises CommonException code 1.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

public class deleteRoleUserAction extends EventBaseAction {
	@Override
	public Result execute(){
		Result result=new Result();
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		String user_id=this.getStrParameter("user_id");
		String role_id=this.getStrParameter("role_id");
		int num=service.deleteRoleUser(user_id, role_id);
		if(num==0){
			result.setErr_no(0);
			result.setErr_info("删除角色用户成功！");
		}else {
			throw new CommonException(1,"删除角色用户失败!");
		}
		return result;
	}
}
