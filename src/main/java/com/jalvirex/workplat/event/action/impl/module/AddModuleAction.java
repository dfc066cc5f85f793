/*
 * Adds a module. It requires a module type id and a name, then builds a row with the description
 * and the logged-in user as both creator and modifier. One formatted timestamp fills both dates.
 * The row goes to the module management service. A return greater than 0 is success, and 0 or less
 * raises error code 3.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleManageService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:添加模块操作
 */
public class AddModuleAction extends EventBaseAction {

	private static Logger logger = LoggerFactory.getLogger(AddModuleAction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		// The service is fetched before validation, so the lookup happens even for requests
		// rejected below.
		ModuleManageService service = (ModuleManageService)SpringHelper.getBean("ModuleManageService");
		//Request 请求参数接收 -- start --
		String module_type_id = this.getStrParameter("module_type_id");//模块类型编号
		String name = this.getStrParameter("name");//模块名称
		String description = this.getStrParameter("description");//模块描述
		
		String user_id = SysLibrary.getLoginId();
		
		//参数判断
		if(StringHelper.isEmpty(module_type_id)){
			throw new CommonException(1,"请选择模块类型！");
		}
		if(StringHelper.isEmpty(name)){
			throw new CommonException(2,"模块名不能为空！");
		}
		// -- end --

		//添加模块参数
		DataRow param = new DataRow();
		param.set("name", name);
		param.set("description", description);
		param.set("module_type_id", module_type_id);
		// 添加用户信息、创建时间、用户信息、修改时间
		Date now = new Date();
		param.set("create_by", user_id);
		param.set("create_date", DateHelper.formatDate(now));
		param.set("modified_by", user_id);
		param.set("modified_date", DateHelper.formatDate(now));
		//添加模块操作
		int iAddMoudle = service.addMoudleInfo(param);
		// Here a positive count means success, unlike the merchant actions, where 0 does.
		if(iAddMoudle > 0 ){
			result.setErr_no(0);
			result.setErr_info("添加模块成功！");
		}else{
			throw new CommonException(3,"添加模块失败！");
		}
		return result;
	}
}
