package com.jalvirex.workplat.event.action.impl.systemLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/**
 * C16 operation log: every JSON function call with an event number is logged (with its parameters and error) when
 * user_login.isNotLoginPassLog is 1 and the event is not listed in eventLog.not_event; the page queries, shows and
 * deletes the logs.
 */
public class SystemLogTest extends WebTestBase {

	// The log is written after the answer has been sent: wait a little for it.
	private static JSONArray logsOf(Browser admin, String loginId, int expected) throws Exception {
		// Polls up to 40 times, 50 ms apart (about 2 s), until the size matches. It returns the
		// last answer even if the size never matched, so the caller's assertion shows the real
		// size.
		JSONArray logs = null;
		for (int i = 0; i < 40 && (logs == null || logs.size() != expected); i++, Thread.sleep(50)) {
			logs = rows(areaEvent(admin, "c16", "query_system_log", "login_id", loginId, "query_event_no", "query_app"));
		}
		return logs;
	}

	private static int countAfterAWhile(String sql, int expected) throws Exception {
		// -1 is never a count, so the first query always runs.
		int n = -1;
		for (int i = 0; i < 40 && n != expected; i++, Thread.sleep(50)) {
			n = new JdbcTemplate().queryInt(sql, null);
		}
		return n;
	}

	@Test
	public void operationLogPageShowsAndDeletesTheLogOfACall() throws Exception {
		// This user has no rights on c19, so its call there is refused, and the refusal is still
		// logged.
		addUser("h15_oplog", "pw123456");
		Browser user = new Browser();
		assertEquals("0", login(user, "h15_oplog", "pw123456").getString("error_no"));
		// a refused call (no rights on the catalog) is logged with its error
		assertEquals("-1001", areaEvent(user, "c19", "query_app_list", "app_name", "h15_marker").getString("error_no"));

		Browser admin = login(new Browser());
		areaPageWith(admin, "c16", "WP.datagrid(\"c16_grid\"", "data-event=\"delete_all_system_log\"");
		JSONArray logs = logsOf(admin, "h15_oplog", 1);
		assertEquals(1, logs.size());
		JSONObject log = logs.getJSONObject(0);
		assertEquals("query_app_list cat_c19 应用管理 -1001", log.getString("event_no") + " " + log.getString("catalog_id") + " "
				+ log.getString("name") + " " + log.getString("error_no"));
		JSONObject content = rows(areaEvent(admin, "c16", "query_system_log_content", "log_id", log.getString("log_id"))).getJSONObject(0);
		assertTrue(content.toJSONString(), content.getString("param_content").contains("h15_marker"));
		assertTrue(content.toJSONString(), content.getString("error_message").length() > 0);
		rows(areaEvent(admin, "c16", "delete_system_log", "log_id", log.getString("log_id")));
		// Expecting 0 makes the helper wait until the deleted row no longer shows.
		assertEquals(0, logsOf(admin, "h15_oplog", 0).size());
	}

	@Test
	public void logsAreWrittenOnlyWhenSwitchedOnAndNotExcluded() throws Exception {
		Browser admin = adminOnPage("c19");
		areaPage(admin, "c16");
		JdbcTemplate db = new JdbcTemplate();
		String count = "SELECT COUNT(*) FROM T_BASE_LOG WHERE EVENT_NO = 'query_app_list'";
		// The count covers every user, so the assertions are relative to it.
		int before = db.queryInt(count, null);
		areaEvent(admin, "c19", "query_app_list");
		assertEquals(before + 1, countAfterAWhile(count, before + 1));
		// (the server reads both switches after it has answered)
		System.setProperty("eventLog.not_event", "query_app_list|query_user_login");
		try {
			areaEvent(admin, "c19", "query_app_list");
			// The property must still be set when the server reads it after answering. So the wait
			// comes before it is cleared.
			Thread.sleep(300);
		} finally {
			System.clearProperty("eventLog.not_event");
		}
		// setSysParam restores the switch after the test.
		setSysParam("isNotLoginPassLog", "0");
		areaEvent(admin, "c19", "query_app_list");
		Thread.sleep(300);
		// Neither the excluded call nor the call made with logging off added a row.
		assertEquals(before + 1, db.queryInt(count, null));

		rows(areaEvent(admin, "c16", "delete_all_system_log"));
		// delete_all_system_log empties both the log table and the content table, not only this
		// test's rows.
		assertEquals(0, db.queryInt("SELECT COUNT(*) FROM T_BASE_LOG", null) + db.queryInt("SELECT COUNT(*) FROM T_BASE_LOG_CONTENT", null));
	}
}
