/*
 * Covers the login flow end to end, as an HTTP client would. This includes the login page, the
 * captcha image and its one-use ticket, and the public key used to encrypt passwords. It also
 * covers the session attributes a login fills, logout, and each refusal. Tests arrange users with
 * addUser and seed rights, state or system parameters in the database. They then assert the error
 * numbers and messages the servlets return and the log rows they write.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;
import com.jalvirex.workplat.model.DataRightsModel;

/** The login page (A1), captcha ticket (A2), SM2 key (A3), login with its rules (A4) and logout (A5). */
public class LoginTest extends WebTestBase {

	/**
	 * Reads one integer, which may be a COUNT or a single numeric column such as LOGIN_TIMES,
	 * STATE or ERROR_NUM.
	 */
	private static int count(String sql, Object... args) {
		return new JdbcTemplate().queryInt(sql, args);
	}

	@Test
	public void loginPageShowsTheFormWithTheCaptcha() throws Exception {
		String html = new Browser().get("/servlet/Login").text();
		assertTrue(html, html.startsWith("<!DOCTYPE html>"));
		// Each marker must appear: the form fields, the captcha image source, and the endpoints
		// the page posts to or moves on to.
		for (String part : new String[] { "id=\"loginForm\"", "name=\"loginId\"", "type=\"password\"", "name=\"ticket\"",
				"src=\"/servlet/Validateimg\"", "/servlet/LoginFunction", "/servlet/FristUpdatePassword", "/servlet/Main" }) {
			assertTrue(part, html.contains(part));
		}
	}

	@Test
	public void captchaPngSetsATicketThatMustMatchAndServesOneTry() throws Exception {
		Browser browser = new Browser().get("/servlet/Validateimg");
		assertTrue(browser.contentType.startsWith("image/png"));
		// 0x89 is the first byte of the PNG file signature.
		assertEquals((byte) 0x89, browser.body[0]);
		// The captcha text is kept in the session, so the test can read the right ticket.
		String ticket = (String) browser.sessionAttribute("@session_base_ticket");
		Map<String, String> login = data("loginId", "admin", "password", "admin123", "ticket", "wrong");
		assertEquals("-920601", browser.call("/servlet/LoginFunction", login).getString("error_no"));
		// the failed try used the code up
		login.put("ticket", ticket);
		assertEquals("-920601", browser.call("/servlet/LoginFunction", login).getString("error_no"));
		// a new image, a new code, compared without regard to case
		login.put("ticket", ((String) browser.get("/servlet/Validateimg").sessionAttribute("@session_base_ticket")).toLowerCase());
		assertEquals("0", browser.call("/servlet/LoginFunction", login).getString("error_no"));
		// The same ticket fails again even after a successful login, so a code serves one try
		// whatever the outcome.
		assertEquals("-920601", browser.call("/servlet/LoginFunction", login).getString("error_no"));
	}

	@Test
	public void servedPublicKeyEncryptsThePassword() throws Exception {
		Browser browser = new Browser();
		// The key is fetched into this browser's session, and sm2Password below uses the same
		// browser.
		JSONObject key = browser.call("/servlet/function/GetRsaPubKey", data("getRsaPubKey", "getRsaPubKey"));
		assertEquals("0", key.getString("error_no"));
		assertEquals(64, key.getJSONArray("results").getJSONObject(0).getString("modulus").length());
		// CreateToken answers -999 to this browser, which has not logged in yet.
		assertEquals("-999", browser.call("/servlet/CreateToken", data("getRsaPubKey", "getRsaPubKey", "type_token", "1", "business_code",
				"file_upload")).getString("error_no"));
		assertEquals("0", login(browser, "admin", sm2Password(browser, "admin123")).getString("error_no"));
		assertEquals("admin", browser.sessionAttribute("@session_base_login_id"));
		// A fresh browser sends a value with the encrypt_sm2: prefix that the server cannot
		// decrypt, and gets a readable message instead of a login.
		JSONObject bad = login(new Browser(), "admin", "encrypt_sm2:3031");
		assertEquals("密码解密失败，请联系管理员", bad.getString("error_info"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void loginKeepsIdentityAndRightsInTheSession() throws Exception {
		String userId = addUser("login_rights", "pw123456");
		JdbcTemplate db = new JdbcTemplate();
		// Seeds one role linked to the user, catalog rights given as JSON, data rights tied
		// directly to the user, a department post and a role catalog right; the finally block
		// deletes every one of these rows.
		db.update("INSERT INTO T_BASE_ROLE (ROLE_ID, ROLE_NO, NAME, MERCHANT_NO) VALUES ('test_role', 'test_role', 'r', 'jalvirex')");
		db.update("INSERT INTO T_BASE_ROLE_USER (ID, ROLE_ID, USER_ID) VALUES ('test_role_user', 'test_role', ?)", new Object[] { userId });
		db.update("INSERT INTO T_BASE_RIGHTS_CATALOG (ID, SOURCE_TYPE, SOURCE_ID, CATALOG_NO_LIST) "
				+ "VALUES ('test_rights', '0', 'test_role', '{\"cat_a\":[\"evt_one\"]}')");
		db.update("INSERT INTO T_BASE_RIGHTS_DATA (ID, SOURCE_TYPE, SOURCE_ID, DATA_TYPE, DATA_RIGHTS_LIST) "
				+ "VALUES ('test_data', '2', ?, 'branch_data', 'd1,d2')", new Object[] { userId });
		db.update("INSERT INTO T_BASE_DEPT_POST (ID, DEPT_ID, POST_ID) VALUES ('test_dept_post', 'test_dept', 'test_post')");
		db.update("INSERT INTO T_BASE_DEPT_POST_USER (ID, USER_ID, POST_ID, DEPT_ID) VALUES ('test_dpu', ?, 'test_post', 'test_dept')",
				new Object[] { userId });
		db.update("INSERT INTO T_ROLE_CATALOG_RIGHT (ID, ROLE_NO, CATALOG_ID_LIST) VALUES (990001, 'test_role', '7:article_event_add')");
		try {
			Browser browser = new Browser();
			JSONObject user = login(browser, "login_rights", "pw123456").getJSONArray("results").getJSONObject(0);
			assertEquals(userId, user.getString("user_id"));
			// The returned user record carries neither the password nor random_no.
			assertFalse(user.containsKey("password") || user.containsKey("random_no"));
			assertEquals("", user.getString("userLoginStatusType"));

			assertEquals("login_rights", browser.sessionAttribute("@session_base_login_id"));
			assertEquals(userId, browser.sessionAttribute("@session_base_user_id"));
			assertEquals("jalvirex", browser.sessionAttribute("@session_base_merchant_no"));
			assertEquals(Boolean.FALSE, browser.sessionAttribute("@session_base_is_system"));
			Map<String, Set<String>> catalogs = (Map<String, Set<String>>) browser.sessionAttribute("@session_base_my_catalog_rights");
			// The JSON mapping cat_a to evt_one becomes a map from catalog to a set of events.
			assertEquals(new HashSet<String>(Arrays.asList("evt_one")), catalogs.get("cat_a"));
			// Catalog tree and department rights are stored as quoted id lists, so a single id
			// reads as 'cat_a' or 'test_dept'.
			assertEquals("'cat_a'", browser.sessionAttribute("@session_base_my_catalog_tree_rights"));
			assertEquals("'test_dept'", browser.sessionAttribute("@session_base_my_dept_rights"));
			DataRightsModel branch = (DataRightsModel) browser.sessionAttribute("@session_base_my_data_rights_branch_data");
			// The comma-separated D1,d2-style list d1,d2 becomes a set, and the field flag dept_id
			// comes from the server, not from the seeded row.
			assertEquals(new HashSet<String>(Arrays.asList("d1", "d2")), branch.getDataRightsList());
			assertEquals("dept_id", branch.getFieldFlag());
			// module_data has no seeded row, yet its attribute exists with an empty list.
			assertTrue(((DataRightsModel) browser.sessionAttribute("@session_base_my_data_rights_module_data")).getDataRightsList().isEmpty());
			assertTrue(((Set<String>) browser.sessionAttribute("@session_article_catalog_rights")).contains("7:article_event_add"));

			assertEquals(1, count("SELECT LOGIN_TIMES FROM T_BASE_USER WHERE USER_ID = ?", userId));
			// A successful login raises LOGIN_TIMES to 1 and writes a TYPE 1 log row; refused
			// states write TYPE 2 and wrong passwords write TYPE 0 in the tests below.
			assertEquals(1, count("SELECT COUNT(1) FROM T_BASE_USER_LOGIN_LOG WHERE LOGIN_ID = 'login_rights' AND TYPE = '1'"));
		} finally {
			db.update("DELETE FROM T_BASE_ROLE WHERE ROLE_ID = 'test_role'");
			db.update("DELETE FROM T_BASE_ROLE_USER WHERE ID = 'test_role_user'");
			db.update("DELETE FROM T_BASE_RIGHTS_CATALOG WHERE ID = 'test_rights'");
			db.update("DELETE FROM T_BASE_RIGHTS_DATA WHERE ID = 'test_data'");
			db.update("DELETE FROM T_BASE_DEPT_POST WHERE ID = 'test_dept_post'");
			db.update("DELETE FROM T_BASE_DEPT_POST_USER WHERE ID = 'test_dpu'");
			db.update("DELETE FROM T_ROLE_CATALOG_RIGHT WHERE ID = 990001");
		}
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		Browser browser = login(new Browser());
		assertTrue(browser.get("/servlet/UpdatePassword").text().contains("passwordForm"));
		browser.get("/servlet/Logout");
		// Logout answers with a 302 redirect.
		assertEquals(302, browser.status);
		// Without a session the page sends the browser to the login page with R=-999 instead of
		// showing the form.
		assertTrue(browser.get("/servlet/UpdatePassword").text().contains("/servlet/Login?R=-999"));
		assertFalse(browser.text().contains("passwordForm"));
	}

	@Test
	public void missingFieldsAndUnknownUsersAreRefused() throws Exception {
		Browser browser = new Browser();
		// Each missing field has its own code: loginId -920301, password -920302, ticket -920303.
		assertEquals("-920301", browser.call("/servlet/LoginFunction", data("password", "x", "ticket", "x")).getString("error_no"));
		assertEquals("-920302", browser.call("/servlet/LoginFunction", data("loginId", "x", "ticket", "x")).getString("error_no"));
		assertEquals("-920303", browser.call("/servlet/LoginFunction", data("loginId", "x", "password", "x")).getString("error_no"));
		assertEquals("-920602", login(browser, "nobody", "x").getString("error_no"));
	}

	@Test
	public void invalidAndCancelledUsersAreRefused() throws Exception {
		String userId = addUser("login_state", "pw123456");
		JdbcTemplate db = new JdbcTemplate();
		db.update("UPDATE T_BASE_USER SET STATE = '0' WHERE USER_ID = ?", new Object[] { userId });
		// STATE 0 and STATE 3 are refused with different messages, and each refusal adds one TYPE
		// 2 log row, hence the count of 2.
		assertTrue(login(new Browser(), "login_state", "pw123456").getString("error_info").startsWith("用户已无效"));
		db.update("UPDATE T_BASE_USER SET STATE = '3' WHERE USER_ID = ?", new Object[] { userId });
		assertTrue(login(new Browser(), "login_state", "pw123456").getString("error_info").startsWith("用户已注销"));
		assertEquals(2, count("SELECT COUNT(1) FROM T_BASE_USER_LOGIN_LOG WHERE LOGIN_ID = 'login_state' AND TYPE = '2'"));
	}

	@Test
	public void failedPasswordsOfOneDayLockTheUser() throws Exception {
		// With a limit of 2, the second wrong password in a row locks the user.
		setSysParam("userLoginFailedMaxNum", "2");
		String userId = addUser("login_lock", "pw123456");
		Browser browser = new Browser();
		assertTrue(login(browser, "login_lock", "bad").getString("error_info").startsWith("您已经输错1次"));
		// a successful login starts the count again
		assertEquals("0", login(browser, "login_lock", "pw123456").getString("error_no"));
		assertTrue(login(browser, "login_lock", "bad").getString("error_info").startsWith("您已经输错1次"));
		assertTrue(login(browser, "login_lock", "bad").getString("error_info").contains("帐户已锁定"));
		// All three wrong passwords are logged, although the successful login in between reset the
		// count used for locking.
		assertEquals(3, count("SELECT COUNT(1) FROM T_BASE_USER_LOGIN_LOG WHERE LOGIN_ID = 'login_lock' AND TYPE = '0'"));
		// Locking sets STATE to 2, and the correct password is then refused.
		assertEquals(2, count("SELECT STATE FROM T_BASE_USER WHERE USER_ID = ?", userId));
		assertTrue(login(browser, "login_lock", "pw123456").getString("error_info").startsWith("用户已锁定"));
	}

	@Test
	public void failedPasswordsFromOneIpLockTheIp() throws Exception {
		// Failures are counted per IP here: the user limit is set to 0 and the IP limit to 2.
		setSysParam("userLoginFailedMaxNum", "0");
		setSysParam("isNotVerifyIp", "");
		setSysParam("isLoginIpMaxNum", "2");
		addUser("login_ip", "pw123456");
		try {
			Browser browser = new Browser();
			assertEquals("-920602", login(browser, "login_ip", "bad").getString("error_no"));
			assertEquals("-920602", login(browser, "login_ip", "bad").getString("error_no"));
			assertEquals(2, count("SELECT ERROR_NUM FROM T_BASE_USER_IP_LOG WHERE IP = '127.0.0.1' AND TYPE = '2'"));
			assertTrue(login(browser, "login_ip", "bad").getString("error_info").contains("127.0.0.1 已经被锁定"));
		} finally {
			new JdbcTemplate().update("DELETE FROM T_BASE_USER_IP_LOG WHERE IP = '127.0.0.1'");
		}
	}
}
