/*
 * Deletes every system log through the SystemLogService bean and reports the outcome in a Result.
 */
package com.jalvirex.workplat.event.action.impl.systemLog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SystemLogService;

public class DeleteAllSystemLog extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		SystemLogService service = (SystemLogService) SpringHelper.getBean("SystemLogService");
		int num = service.deleteAllSystemLog();
		// A count of zero from deleteAllSystemLog is the success case here; any other value raises
		// CommonException with code 1 instead of returning.
		if(num == 0){
			result.setErr_no(0);
			result.setErr_info("删除所有系统日志成功！");
		}else{
			throw new CommonException(1, "删除所有系统日志失败！");
		}
		return result;
	}
}
