package com.jalvirex.workplat.event.action.impl.userIpLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C18 IP lock log: wrong passwords from one IP lock it (A4); the menu page lists the IP and its reset unlocks it. */
public class UserIpLogTest extends WebTestBase {

	@Test
	public void resetOfTheIpLogUnlocksTheIp() throws Exception {
		setSysParam("userLoginFailedMaxNum", "0");
		setSysParam("isNotVerifyIp", "");
		setSysParam("isLoginIpMaxNum", "1");
		addUser("h15_ip", "pw123456");
		try {
			Browser user = new Browser();
			login(user, "h15_ip", "bad");
			// The second bad login from the same IP gets the lock message.
			assertTrue(login(user, "h15_ip", "bad").getString("error_info").contains("127.0.0.1 已经被锁定"));

			Browser admin = login(new Browser());
			areaPageWith(admin, "c18", "WP.datagrid(\"c18_grid\"", "data-event=\"edit_user_ip_log\"");
			JSONObject answer = areaEvent(admin, "c18", "query_user_ip_log", "ip", "127.0.0");
			JSONObject row = answer.getJSONArray("results").getJSONObject(0).getJSONArray("data").getJSONObject(0);
			assertEquals("127.0.0.1 1", row.getString("ip") + " " + row.getString("error_num"));
			assertEquals("0", areaEvent(admin, "c18", "edit_user_ip_log", "id", row.getString("id")).getString("error_no"));
			assertEquals(0, new JdbcTemplate().queryInt("SELECT ERROR_NUM FROM T_BASE_USER_IP_LOG WHERE ID = ?", new Object[] { row.getString("id") }));
			// Once unlocked, a bad password gets the ordinary refusal -920602 instead of the lock
			// message.
			assertEquals("-920602", login(user, "h15_ip", "bad").getString("error_no"));
		} finally {
			new JdbcTemplate().update("DELETE FROM T_BASE_USER_IP_LOG WHERE IP = '127.0.0.1'");
		}
	}
}
