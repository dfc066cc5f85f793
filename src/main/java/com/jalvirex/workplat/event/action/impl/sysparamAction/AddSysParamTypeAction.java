/*
 * Creates a system parameter category from param_no and param_name, stamps it with the login user,
 * the current time and the merchant number from SysLibrary, and maps the service's return code to
 * a result. Validation checks the number first, so a request missing both fields gets error 1.
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SysParamService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class AddSysParamTypeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new	Result();
		String param_name = this.getStrParameter("param_name");
		String param_no = this.getStrParameter("param_no");
		if(StringHelper.isEmpty(param_no)){
			throw new CommonException(1,"分类编号不能为空！");
		}
		if(StringHelper.isEmpty(param_name)){
			throw new CommonException(2,"分类名称不能为空！");
		}
		// Creator and modifier get the same user and time because a new category has not yet been
		// edited; both times use the yyyy-MM-dd HH:mm:ss text form.
		DataRow paramTypeData = new	DataRow();
		paramTypeData.set("param_no",param_no);
		paramTypeData.set("param_name",param_name);
		paramTypeData.set("created_by", SysLibrary.getLoginId());//登录用户ID
		paramTypeData.set("created_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//当前时间
		paramTypeData.set("modified_by",SysLibrary.getLoginId());//登录用户ID
		paramTypeData.set("modified_date",DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//当前时间
		paramTypeData.set("merchant_no",SysLibrary.getMerchantNo());//所属商户
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		int num = sysParamService.addSysParamType(paramTypeData);
		// A positive count means the row was inserted; -1 is the service's signal that param_no
		// already exists (error 3); 0 or any other negative gives error 4.
		if(num>0){
			result.setErr_no(0);
			result.setErr_info("添加系统参数类型成功！");
			return result;
		}else if(num==-1){
			throw new CommonException(3,"分类编号不能重复！");
		}else{
			throw new CommonException(4,"添加系统参数类型失败！");
		}
	}

}
