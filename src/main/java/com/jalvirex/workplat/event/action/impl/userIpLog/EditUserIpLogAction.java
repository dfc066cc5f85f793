/*
 * Resets a user's access-IP record by id through the UserIpLogService bean: a service return of
 * zero is answered with err_no 0, and any other value throws CommonException with code 1.
 */
package com.jalvirex.workplat.event.action.impl.userIpLog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserIpLogService;

/**
 * 重置用户访问ip所用
 */

public class EditUserIpLogAction extends EventBaseAction{
	@Override
	public Result execute() {
		Result result = new Result();
		String id = this.getStrParameter("id");
		UserIpLogService service = (UserIpLogService)SpringHelper.getBean("UserIpLogService");
		int num = service.EditUserIpLog(id);
		// Zero is the success value here, so a return of 1 raises the failure exception.
		if(num==0){
			result.setErr_no(0);
			result.setErr_info("重置成功！");
		}else {
			throw new CommonException(1,"重置失败！");
		}
		
		return result;
	}

}
