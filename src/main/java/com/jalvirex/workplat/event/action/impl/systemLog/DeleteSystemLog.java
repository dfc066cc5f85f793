/*
 * Deletes one system log, chosen by the log_id request parameter, through the SystemLogService
 * bean.
 */
package com.jalvirex.workplat.event.action.impl.systemLog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SystemLogService;

public class DeleteSystemLog extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String log_id = getStrParameter("log_id");
		SystemLogService service = (SystemLogService) SpringHelper.getBean("SystemLogService");
		int num = service.deleteSystemLog(log_id);
		// As with deleting all logs, zero from deleteSystemLog means success and any other value
		// throws CommonException code 1; log_id is passed on unchecked, even when empty.
		if(num == 0){
			result.setErr_no(0);
			result.setErr_info("删除系统日志成功！");
		}else{
			throw new CommonException(1, "删除系统日志失败！");
		}
		return result;
	}
}
