/*
 * Deletes a role category through RoleService.deleteRoleSort after checking that sort_id is not
 * empty, which otherwise raises code 1.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

public class deleteRoleSortAction extends EventBaseAction {
	@Override
	public Result execute(){
		Result result=new Result();
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		String sort_id=this.getStrParameter("sort_id");
		if(StringHelper.isEmpty(sort_id)){
			throw new CommonException(1,"角色分类id不能为空!");
		}
		// A return of 0 means deleted. A return of 1 is reported as the category still holding
		// roles (code 2), and any other value becomes failure code 3.
		int resultNum=service.deleteRoleSort(sort_id);
		if(resultNum==1){
			throw new CommonException(2,"请先删除该角色分类下面的角色！");
		}else if(resultNum==0){
			result.setErr_no(0);
			result.setErr_info("删除角色分类成功!");
		}else{
			throw new CommonException(3,"删除角色分类失败!");
		}
		return result;
	}
}
