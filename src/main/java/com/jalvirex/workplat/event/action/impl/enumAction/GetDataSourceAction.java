/*
 * Returns the data source rows from EnumService.getDataSourceName as the Result payload with
 * err_no 0; it reads no request parameters and has no failure branch of its own.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

import java.util.List;

/**
 * <p>
 * 功能描述：获取数据源接口
 * </p>
 *
 */
public class GetDataSourceAction extends EventBaseAction {

	@Override
	public Result execute() {

		// 返回类
		Result result = new Result();
		// 获取业务层实例
		EnumService service = (EnumService) SpringHelper.getBean("EnumService");
		// 返回值，数据源列表
		List<DataRow> dataSource = service.getDataSourceName();
		result.setResult(dataSource);
		result.setErr_no(0);

		return result;
	}

}
