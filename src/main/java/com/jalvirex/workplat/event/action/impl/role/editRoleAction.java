/*
 * Updates an existing role. role_id, name and role_no must all be non-empty, and the remaining
 * fields are copied from the request. The current login and time are written as the modifier. The
 * row goes to RoleService.updateRole, whose return code is mapped as when adding a role, with
 * every error code one higher because role_id is checked first as code 1.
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

public class editRoleAction extends EventBaseAction{

	@Override
	public Result execute(){
		Result result=new Result();
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		String role_id=this.getStrParameter("role_id");
		if(StringHelper.isEmpty(role_id)){
			throw new CommonException(1,"角色id不能为空！");
		}
		String sort_id=this.getStrParameter("sort_id");
		String name=this.getStrParameter("name");
		if(StringHelper.isEmpty(name)){
			throw new CommonException(2,"角色名称不能为空！");
		}
		String role_no=this.getStrParameter("role_no");
		if(StringHelper.isEmpty(role_no)){
			throw new CommonException(3,"角色英文名不能为空！");
		}
		String is_system=this.getStrParameter("is_system");
		String is_temp=this.getStrParameter("is_temp");
		String parent_no=this.getStrParameter("parent_no");
		String invaliddate=this.getStrParameter("invaliddate");
		// This value is stored only as modified_date; the row carries no create_date, create_by or
		// merchant_no.
		String create_date = DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
		String login_id=SysLibrary.getLoginId();
		DataRow dataRow=new DataRow();
		dataRow.set("role_id", role_id);
		dataRow.set("name", name);
		dataRow.set("role_no", role_no);
		dataRow.set("sort_id", sort_id);
		dataRow.set("is_system", is_system);
		dataRow.set("modified_date", create_date);
		dataRow.set("modified_by", login_id);
		dataRow.set("parent_no", parent_no);
		dataRow.set("is_temp", is_temp);
		dataRow.set("invaliddate", invaliddate);
		int resultNum=service.updateRole(dataRow);
		// Example: a return of 1 raises code 4 with the submitted name, and 2 raises code 5 with
		// role_no. A return of 0 succeeds, and anything else raises code 6.
		if(resultNum==1){
			throw new CommonException(4,"该角色名 "+name+" 已经存在！");
		}else if(resultNum==2){
			throw new CommonException(5,"该角色英文名 "+role_no+" 已经存在！");
		}else{
			if(resultNum==0){
				result.setErr_no(0);
				result.setErr_info("修改角色成功！");
			}else{
				throw new CommonException(6,"修改角色失败！");
			}
		}
		return result;
	}
}
