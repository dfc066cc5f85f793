/*
 * Renames a role category. A non-empty name is required. The current login and time are recorded
 * as the modifier, and sort_id, name and these stamps are sent to RoleService.updateRoleSort. A
 * return of 0 means success, 1 is reported as a duplicate category name (code 2), and any other
 * value is failure code 3.
 */
package com.jalvirex.workplat.event.action.impl.role;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class editRoleSortAction extends EventBaseAction {
	@Override
	public Result execute(){
		Result result=new Result();
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		// sort_id is passed on as read; only name is validated here.
		String sort_id=this.getStrParameter("sort_id");
		String name=this.getStrParameter("name");
		if(StringHelper.isEmpty(name)){
			throw new CommonException(1,"角色分类名称不能为空！");
		}
		String modified_by=SysLibrary.getLoginId();
		String modified_date = DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
		DataRow data=new DataRow();
		data.set("sort_id", sort_id );
		data.set("name", name );
		data.set("modified_by", modified_by);
		data.set("modified_date", modified_date);
		int resultNum=service.updateRoleSort(data);
		if(resultNum==1){
			throw new CommonException(2,"已经存在相同名称的角色分类！");
		}else if(resultNum==0){
			result.setErr_no(0);
			result.setErr_info("修改角色分类成功！");
		}else{
			throw new CommonException(3,"修改角色分类失败！");
		}
		return result;
	}
}
