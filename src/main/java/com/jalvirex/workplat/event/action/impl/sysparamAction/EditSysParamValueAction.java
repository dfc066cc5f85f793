/*
 * Updates a parameter value by id and passes the changed fields, with modifier stamps, to
 * SysParamService. When the encrypt flag is "1" and a new value was typed, the value is encrypted
 * again before the update. Name and value must be non-empty (errors 1 and 2). The service's -1
 * reports a duplicate name (error 3), and other non-positive counts give error 4.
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
import com.jalvirex.workplat.util.StringUtils;

import java.util.Date;

public class EditSysParamValueAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new	Result();
		String  id	= this.getStrParameter("id");
		String  param_item_name	= this.getStrParameter("param_item_name");
		String  param_item_value	= this.getStrParameter("param_item_value");
		String  param_item_description	= this.getStrParameter("param_item_description");
		String  state	= this.getStrParameter("state");
		String  orderline	= this.getStrParameter("orderline");
		String  is_encrypt	= this.getStrParameter("is_encrypt");
		if(StringHelper.isEmpty(param_item_name)){
			throw new CommonException(1,"参数英文名不能为空！");
		}
		if(StringHelper.isEmpty(param_item_value)){
			throw new CommonException(2,"参数值不能为空！");
		}
		DataRow paramValueData = new DataRow();
		// 加密参数的掩码值"******"表示未修改，不更新参数值
		if(is_encrypt.equals("1")){
			if(!param_item_value.equals("******")){
				String encrypt_param_item_value = StringUtils.encrypt(param_item_value, "UTF-8");
				param_item_value = encrypt_param_item_value;
				paramValueData.set("param_item_value",param_item_value);
			}
		}
		// This test is the complement of the one above, so at most one of the two branches sets
		// the value.
		if(!is_encrypt.equals("1")){
			paramValueData.set("param_item_value",param_item_value);
		}
		
		paramValueData.set("param_item_name",param_item_name);
		paramValueData.set("param_item_description",param_item_description);
		paramValueData.set("state",state);
		// orderline here is the string sent by the client, whereas the add action generates it
		// from the clock.
		paramValueData.set("orderline",orderline);
		paramValueData.set("is_encrypt",is_encrypt);
		paramValueData.set("modified_by",SysLibrary.getLoginId());//登录用户ID
		paramValueData.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//当前时间
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		int num = sysParamService.updateSysParamValue(paramValueData,id);
		if(num>0){
			result.setErr_no(0);
			result.setErr_info("修改系统参数值成功！");
			return result;
		}else if(num==-1){
			throw new CommonException(3,"系统参数的参数英文名已经存在！");
		}else{
			throw new CommonException(4,"修改系统参数的参数值失败！");
		}
	}

}
