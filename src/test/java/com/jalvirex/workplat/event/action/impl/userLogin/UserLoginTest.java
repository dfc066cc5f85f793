package com.jalvirex.workplat.event.action.impl.userLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
		String page = areaPage(admin, "c17");
		assertTrue(page, page.contains("WP.datagrid(\"c17_grid\"") && page.contains("LOGIN_LOG_TYPE"));
		JSONObject answer = areaEvent(admin, "c17", "query_user_login", "login_id", "h15_login", "sortField", "type", "sortOrder", "asc");
		assertEquals(answer.toJSONString(), "0", answer.getString("error_no"));
		JSONArray rows = answer.getJSONArray("results").getJSONObject(0).getJSONArray("data");
		assertEquals(2, rows.size());
		assertEquals("0 1", rows.getJSONObject(0).getString("type") + " " + rows.getJSONObject(1).getString("type"));
		assertEquals("127.0.0.1", rows.getJSONObject(1).getString("source_ip"));
	}
}
