/*
 * Makes one failed and one successful login for a new user, then lists that user's log on the c17
 * page sorted by type ascending.
 */
package com.jalvirex.workplat.event.action.impl.userLogin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.jalvirex.workplat.WebTestBase;

/** C17 login log: the menu page lists the log that logging in (A4) writes. */
public class UserLoginTest extends WebTestBase {

	@Test
	public void loginLogPageListsTheLoginsOfAUser() throws Exception {
		addUser("h15_login", "pw123456");
		Browser user = new Browser();
		login(user, "h15_login", "wrong");
		login(user, "h15_login", "pw123456");

		Browser admin = login(new Browser());
		areaPageWith(admin, "c17", "WP.datagrid(\"c17_grid\"", "LOGIN_LOG_TYPE");
		// Type 1 is the successful login, and the check below reads its source IP.
		JSONArray rows = page(areaEvent(admin, "c17", "query_user_login", "login_id", "h15_login", "sortField", "type", "sortOrder", "asc"));
		assertEquals(2, rows.size());
		assertEquals("0 1", rows.getJSONObject(0).getString("type") + " " + rows.getJSONObject(1).getString("type"));
		assertEquals("127.0.0.1", rows.getJSONObject(1).getString("source_ip"));
	}
}
