/*
 * Handles a request to create a role. It reads the role fields from the request parameters and
 * rejects an empty name or role_no. It then stamps the row with the current login and time, adds
 * the merchant number, and hands one DataRow to RoleService.addRole. The integer the service
 * returns becomes the response: only 0 gives a success Result, and every other value raises a
 * CommonException.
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

public class addRoleAction extends EventBaseAction{

	@Override
	public Result execute(){
		Result result=new Result();
		// The service is fetched from the Spring context by the bean name "RoleService" on every
		// execution.
		RoleService service=(RoleService) SpringHelper.getBean("RoleService");
		String sort_id=this.getStrParameter("sort_id");
		String name=this.getStrParameter("name");
		if(StringHelper.isEmpty(name)){
			throw new CommonException(1,"角色名称不能为空！");
		}
		String role_no=this.getStrParameter("role_no");
		if(StringHelper.isEmpty(role_no)){
			throw new CommonException(2,"角色英文名不能为空！");
		}
		String is_system=this.getStrParameter("is_system");
		String is_temp=this.getStrParameter("is_temp");
		String parent_no=this.getStrParameter("parent_no");
		String invaliddate=this.getStrParameter("invaliddate");
		// One formatted timestamp, to the second, fills both create_date and modified_date, so a
		// new role starts with equal values.
		String create_date = DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
		String login_id=SysLibrary.getLoginId();
		DataRow dataRow=new DataRow();
		dataRow.set("name", name);
		dataRow.set("role_no", role_no);
		dataRow.set("sort_id", sort_id);
		dataRow.set("is_system", is_system);
		dataRow.set("create_date", create_date);
		dataRow.set("create_by", login_id);
		dataRow.set("modified_date", create_date);
		dataRow.set("modified_by", login_id);
		dataRow.set("parent_no", parent_no);
		dataRow.set("is_temp", is_temp);
		dataRow.set("invaliddate", invaliddate);
		// merchant_no is taken from SysLibrary rather than from any request parameter.
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		int resultNum=service.addRole(dataRow);
		// Return code mapping: 1 raises code 3 quoting the submitted name, and 2 raises code 4
		// quoting role_no. Any value other than 0, 1 or 2 raises code 5.
		if(resultNum==1  ){
			throw new CommonException(3,"该角色名 "+name+" 已经存在！");
		}else if(resultNum==2){
			throw new CommonException(4,"该角色英文名 "+role_no+" 已经存在！");
		}else{
			if(resultNum==0){
				result.setErr_no(0);
				result.setErr_info("添加角色成功！");
			}else{
				throw new CommonException(5,"添加角色失败！");
			}
		}
		return result;
	}
}
