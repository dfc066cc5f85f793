/*
 * Updates an existing parameter category, identified by id, with a new param_no and param_name,
 * and records the login user and current time as the modifier. Fields are checked in the order id,
 * number, name, giving errors 1 to 3, before SysParamService applies the change.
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

public class EditSysParamTypeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new	Result();
		String  id	= this.getStrParameter("id");
		String  param_name	= this.getStrParameter("param_name");
		String  param_no	= this.getStrParameter("param_no");
		if(StringHelper.isEmpty(id)){
			throw new CommonException(1,"分类ID不能为空！");
		}
		if(StringHelper.isEmpty(param_no)){
			throw new CommonException(2,"分类编号不能为空！");
		}
		if(StringHelper.isEmpty(param_name)){
			throw new CommonException(3,"分类名称不能为空！");
		}
		// Unlike the add action, no created_* or merchant_no values are put in the row handed to
		// the update.
		DataRow paramTypeData = new	DataRow();
		paramTypeData.set("param_no",param_no);
		paramTypeData.set("param_name",param_name);
		paramTypeData.set("modified_by",SysLibrary.getLoginId());//登录用户ID
		paramTypeData.set("modified_date",DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//当前时间
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		// The id travels separately from the row. A result of -1 means the new param_no clashes
		// with another category (error 4); 0 or other negatives mean error 5.
		int num = sysParamService.updateSysParamType(paramTypeData,id);
		if(num>0){
			result.setErr_no(0);
			result.setErr_info("修改系统参数类型成功！");
			return result;
		}else if(num==-1){
			throw new CommonException(4,"分类编号不能重复！");
		}else{
			throw new CommonException(5,"修改系统参数类型失败！");
		}
	}
}
