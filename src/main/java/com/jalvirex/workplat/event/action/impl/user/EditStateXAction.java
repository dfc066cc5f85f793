/*
 * Sets the state of the user named by user_id to "1" through UserService.updateUserState. Only an
 * update count of exactly one counts as success; any other count, zero or several rows, raises
 * CommonException code 1.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

public class EditStateXAction extends EventBaseAction {

	@Override
	public Result execute() {

		Result result = new Result();
		String user_id = getStrParameter("user_id");
		UserService service = (UserService) SpringHelper.getBean("UserService");
		DataRow dataRow = new DataRow();
		dataRow.set("state", "1");
		int num = service.updateUserState(dataRow, user_id);
		if (num == 1) {
			result.setErr_no(0);
			result.setErr_info("修改用户状态成功！");
		} else {
			throw new CommonException(1, "修改用户状态失败！");
		}
		return result;
	}

}
