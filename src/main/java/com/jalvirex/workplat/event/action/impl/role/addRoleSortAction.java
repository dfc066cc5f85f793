/*
 * Creates a role category (sort). A non-empty name is required. The row is filled with the current
 * login as creator and modifier, the current time, and the merchant number from SysLibrary, then
 * passed to RoleService.addRoleSort. A return of 0 yields a success Result, 1 is reported as a
 * duplicate category name (code 2), and any other value becomes failure code 3.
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

public class addRoleSortAction extends EventBaseAction {
	@Override
	public Result execute(){
		Result result=new Result();
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		String name=this.getStrParameter("name");
		if(StringHelper.isEmpty(name)){
			throw new CommonException(1,"角色分类名称不能为空！");
		}
		String create_by=SysLibrary.getLoginId();
		String create_date = DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
		DataRow dataRow=new DataRow();
		dataRow.set("name", name);
		dataRow.set("create_by", create_by);
		dataRow.set("create_date", create_date);
		// The modified_* fields copy the create_* values, so a new category already carries a
		// last-modified stamp.
		dataRow.set("modified_by", create_by);
		dataRow.set("modified_date", create_date);
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		int resultNum=service.addRoleSort(dataRow);
		if(resultNum==1){
			throw new CommonException(2,"已经存在相同名称的角色分类！");
		}else if(resultNum==0){
			result.setErr_no(0);
			result.setErr_info("添加角色分类成功！");
		}else{
			throw new CommonException(3,"添加角色分类失败！");
		}
		return result;
	}
}
