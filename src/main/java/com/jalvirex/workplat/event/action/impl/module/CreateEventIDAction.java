/*
 * Generates a new UUID through MyBatisSQLHelper. It returns the UUID as event_id in a single-field
 * row, with error code 0.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

public class CreateEventIDAction extends EventBaseAction {

	@Override
	public Result execute() {
		String event_id = MyBatisSQLHelper.getUUID();
		DataRow dataRow = new DataRow();
		dataRow.set("event_id", event_id);
		Result result=new Result();
		result.setErr_no(0);
		result.setResult(dataRow);
		return result;
	}

}
