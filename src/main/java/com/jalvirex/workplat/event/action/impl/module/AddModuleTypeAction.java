/*
 * Adds a module type. It takes a name and an optional parent id, stamps creator and modifier with
 * the logged-in user and the current time, and passes the row to the module type service. A return
 * below 1 raises error code 3. Otherwise error code 0 is set with an empty message.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTypeService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:添加模块类型操作
 */
public class AddModuleTypeAction extends EventBaseAction {

	private static Logger logger = LoggerFactory.getLogger(AddModuleTypeAction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		ModuleTypeService service = (ModuleTypeService)SpringHelper.getBean("ModuleTypeService");
		// 参数接收
		String module_type_name = this.getStrParameter("module_type_name");//模块名字
		String parent_id = this.getStrParameter("parent_id");//父节点ID	
		// A blank parent_id becomes "0", so the row always carries a parent value; an empty
		// parent_id is sent as parent_id=0.
		if(StringHelper.isEmpty(parent_id)){
			parent_id = "0";
		}
		String user_id = SysLibrary.getLoginId();
		//判断模块类型名是否为空
		if(StringHelper.isEmpty(module_type_name)){
			throw new CommonException(2,"模块类型名称不能为空！");
		}
		//添加用户信息、创建时间、用户信息、修改时间
		Date now = new Date();
		//参数封装
		DataRow drModuleTypeParam = new DataRow();
		drModuleTypeParam.set("module_type_name", module_type_name);
		drModuleTypeParam.set("parent_id", parent_id);
		drModuleTypeParam.set("create_by", user_id);
		// Both dates use the explicit yyyy/MM/dd HH:mm:ss pattern rather than DateHelper's default
		// format. They are formatted from the same Date, so they match.
		drModuleTypeParam.set("create_date", DateHelper.formatDate(now,"yyyy/MM/dd HH:mm:ss"));
		drModuleTypeParam.set("modified_by", user_id);
		drModuleTypeParam.set("modified_date", DateHelper.formatDate(now,"yyyy/MM/dd HH:mm:ss"));
		//业务逻辑
		int resultNo = service.addMoudleTypeInfo(drModuleTypeParam);
		if(resultNo < 1){
			throw new CommonException(3,"添加模块类型失败");
		}else{
			result.setErr_no(0);
			// On success the message is deliberately left empty.
			result.setErr_info("");
		}

		return result;
	}
	
}
