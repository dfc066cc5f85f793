/*
 * Returns the stored SQL statement details for the sql_id parameter, fetched through EnumService.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

/**
 * 获取SQL语句信息接口
 */
public class QuerySqlEnumAction extends EventBaseAction {

	public Result execute() {
		Result result = new Result();
		String sql_id = this.getStrParameter("sql_id");
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		DataRow sqlData = service.getSqlInfo(sql_id);
		// sql_id and the row found are not checked; whatever the service returns is sent with
		// error number 0.
		result.setErr_no(0);
		result.setResult(sqlData);
		return result;
	}
}
