/*
 * Adds a parameter value under the category given by param_no, optionally encrypts the value, then
 * inserts it through SysParamService with audit and merchant fields. Required fields are checked
 * in the order number, name, value, which gives error codes 1 to 3. Description and state are
 * stored as received, without checks.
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

public class AddSysParamValueAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new	Result();
		String param_item_name = this.getStrParameter("param_item_name");
		String param_no = this.getStrParameter("param_no");
		String param_item_value = this.getStrParameter("param_item_value");
		String param_item_description = this.getStrParameter("param_item_description");
		String state = this.getStrParameter("state");
		String is_encrypt = this.getStrParameter("is_encrypt");
		// The current epoch milliseconds serve as the ordering value, so a value added later sorts
		// after one added earlier when rows are ordered ascending by orderline.
		long orderline = System.currentTimeMillis();
		if(StringHelper.isEmpty(param_no)){
			throw new CommonException(1,"分类编号不能为空！");
		}
		if(StringHelper.isEmpty(param_item_name)){
			throw new CommonException(2,"参数英文名不能为空！");
		}
		if(StringHelper.isEmpty(param_item_value)){
			throw new CommonException(3,"参数值不能为空！");
		}
		// Only the exact string "1" turns on encryption; any other non-empty flag, or none, keeps
		// the plain value, and the flag itself is stored either way.
		if(StringHelper.isNotEmpty(is_encrypt)){
			if(is_encrypt.equals("1")){
				// The row then holds the output of StringUtils.encrypt over the UTF-8 text, not
				// the submitted text.
				String encrypt_param_item_value = StringUtils.encrypt(param_item_value, "UTF-8");
				param_item_value = encrypt_param_item_value;
			}
		}
		DataRow paramValueData = new DataRow();
		paramValueData.set("param_no",param_no);
		paramValueData.set("param_item_name",param_item_name);
		paramValueData.set("param_item_value",param_item_value);
		paramValueData.set("param_item_description",param_item_description);
		paramValueData.set("state",state);
		paramValueData.set("orderline",orderline);
		paramValueData.set("is_encrypt",is_encrypt);
		paramValueData.set("created_by", SysLibrary.getLoginId());//登录用户ID
		paramValueData.set("created_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//当前时间
		paramValueData.set("modified_by",SysLibrary.getLoginId());//登录用户ID
		paramValueData.set("modified_date",DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//当前时间
		paramValueData.set("merchant_no",SysLibrary.getMerchantNo());//所属商户
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		int num = sysParamService.addSysParamValue(paramValueData);
		// -1 from the service means param_item_name is already taken (error 4); any other
		// non-positive count is error 5.
		if(num>0){
			result.setErr_no(0);
			result.setErr_info("添加系统参数值型成功！");
			return result;
		}else if(num==-1){
			throw new CommonException(4,"系统参数的参数英文名已经存在！");
		}else{
			throw new CommonException(5,"添加系统参数值型失败！");
		}
	}

}
