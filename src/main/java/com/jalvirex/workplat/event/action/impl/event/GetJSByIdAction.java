/*
 * Fetches the JS script stored for an event within a module, using event_id and module_id, and
 * returns the service's row as the result with error number 0.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;

/**
 * 获取JS脚本信息接口
 */
public class GetJSByIdAction extends EventBaseAction {

	public Result execute() {
		Result result = new Result();
		String event_id = this.getStrParameter("event_id");
		String module_id = this.getStrParameter("module_id");
		EventService service = (EventService)SpringHelper.getBean("EventService");
		DataRow sqlData = service.getJSInfo(event_id, module_id);
		result.setErr_no(0);
		result.setResult(sqlData);
		return result;
	}
}
