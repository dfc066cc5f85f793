/*
 * Deletes a role by role_id through RoleService.deleteRole and maps its return code. A return of 1
 * raises a generic failure, and 2 raises an error saying users still belong to the role. Any other
 * value is reported as success.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

public class deleteRoleAction extends EventBaseAction {
	@Override 
	public Result execute(){
		Result result=new Result();
		String role_id=this.getStrParameter("role_id");
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		int resultNum=service.deleteRole(role_id);
		if(resultNum==1){
			throw new CommonException(1,"删除角色失败！");
		}else if(resultNum==2){
			throw new CommonException(2,"该角色下面还存在用户，请先删除该角色下面的用户");
		}else{
			result.setErr_no(0);
			result.setErr_info("删除角色成功！");
		}
		return result;
	}
}
