/*
 * Returns one user's record with their roles and posts added as comma-joined strings. The user id
 * comes from the request or, when blank, from SysLibrary.getUserId(). Roles fill role_id and
 * role_id_text. Posts fill post_id as post ids and dept ids separated by a colon, plus
 * post_id_text and dept_name. Each field is set only when its joined value is non-empty.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.List;

/**
 * @description 查询用户信息
 */
public class QueryUserInfoAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String user_id =  getStrParameter("user_id");
		if (StringHelper.isEmpty(user_id)) {
			user_id= SysLibrary.getUserId();
		}

		UserService userService = (UserService) SpringHelper.getBean("UserService");
		// userRow is used below without a null check, so queryUserById must return a row for this
		// id.
		DataRow userRow = userService.queryUserById(user_id);

		List<DataRow> roleList = userService.queryRoleByUserId(user_id);
		StringBuilder role_id = new StringBuilder();
		StringBuilder role_name = new StringBuilder();
		for (int i = 0; i < roleList.size(); i++) {
			DataRow roleRow = roleList.get(i);
			role_id.append(roleRow.getString("role_id"));
			role_name.append(roleRow.getString("name"));
			// A comma goes only between items, so roles r1 and r2 become "r1,r2" with no trailing
			// comma.
			if (i < roleList.size() - 1) {
				role_id.append(",");
				role_name.append(",");
			}
		}

		// With no roles, the row's existing role fields are left untouched.
		if (StringHelper.isNotEmpty(role_id.toString())) {
			userRow.set("role_id", role_id.toString());
			userRow.set("role_id_text", role_name.toString());
		}

		List<DataRow> postRow = userService.queryPostByUserId(user_id);
		StringBuilder post_id = new StringBuilder();
		StringBuilder dept_id = new StringBuilder();
		StringBuilder post_id_text = new StringBuilder();
		StringBuilder dept_name = new StringBuilder();

		for (int i = 0; i < postRow.size(); i++) {
			post_id.append(postRow.get(i).getString("post_id"));
			dept_id.append(postRow.get(i).getString("dept_id"));
			post_id_text.append(postRow.get(i).getString("post_name"));
			dept_name.append(postRow.get(i).getString("dept_name"));
			if (i < postRow.size() - 1) {
				post_id.append(",");
				dept_id.append(",");
				post_id_text.append(",");
				dept_name.append(",");
			}
		}
		// For posts (p1,d1) and (p2,d2) this gives "p1,p2:d1,d2". The field is set when either
		// side is non-empty.
		if (!StringHelper.isEmpty(post_id.toString()) || !StringHelper.isEmpty(dept_id.toString())) {
			userRow.set("post_id", post_id + ":" + dept_id);
		}
		if (StringHelper.isNotEmpty(post_id_text.toString())) {
			userRow.set("post_id_text", post_id_text.toString());
		}
		if (StringHelper.isNotEmpty(dept_name.toString())) {
			// Unlike the other fields, this stores the StringBuilder itself rather than its string
			// value.
			userRow.set("dept_name", dept_name);
		}

		result.setErr_no(0);
		result.setResult(userRow);
		result.setErr_info("用户信息查询成功！");

		return result;
	}

}
