/*
 * Looks up one data dictionary value by its id through EnumService and returns the row, rejecting
 * an empty id with error code 1.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

/**
 * 数据字典获取值
 */
public class QueryEnumsValueAction extends EventBaseAction {

	public Result execute() {
		Result result = new Result();
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		String id = getStrParameter("id");
		if(StringHelper.isEmpty(id)){
			throw new CommonException(1, "数据字典编号不能为空！");
		}
		DataRow data = service.queryEnumValue(id);
		// An empty row from the service counts as not found and is raised as error code 2 rather
		// than returned.
		if(data.size()>0){
			result.setErr_no(0);
			result.setResult(data);
			result.setErr_info("数据字典查询成功！");	
		}else{
			throw new CommonException(2, "数据字典查询失败！");
		}
		return result;
	}
}
