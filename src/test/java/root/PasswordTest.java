/*
 * Checks password changes and the login status flags that force one, using users created through
 * WebTestBase.addUser and parameters set with setSysParam. change posts the old password and the
 * new one twice to the change service. status logs in with a fresh Browser and reads
 * userLoginStatusType from the first result row. Each test uses its own login id, so one test's
 * password history never affects another's.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.workplat.WebTestBase;

/** Changing one's own password (A10) and the forced change after the first login or on expiry (A11). */
public class PasswordTest extends WebTestBase {

	/**
	 * The values are sent as given; callers pass the old password either in plain text or through
	 * sm2Password.
	 */
	private static JSONObject change(Browser browser, String old, String password1, String password2) throws Exception {
		return browser.call("/servlet/UpdatePasswordFunction", data("password", old, "password1", password1, "password2", password2));
	}

	/**
	 * A fresh Browser each time, so no earlier session affects the status that login reports.
	 */
	private static String status(String loginId, String password) throws Exception {
		return login(new Browser(), loginId, password).getJSONArray("results").getJSONObject(0).getString("userLoginStatusType");
	}

	@Test
	public void changePasswordPageSetsTheNewPassword() throws Exception {
		addUser("pwd_change", "old12345");
		Browser browser = new Browser();
		login(browser, "pwd_change", "old12345");
		String html = browser.get("/servlet/UpdatePassword").text();
		assertTrue(html, html.contains("id=\"passwordForm\"") && html.contains("/servlet/UpdatePasswordFunction"));

		// The old password is sent through sm2Password here, while the rules test sends plain old
		// passwords, so the service accepts both forms.
		JSONObject answer = change(browser, sm2Password(browser, "old12345"), "new12345", "new12345");
		assertEquals("用户密码修改成功！", answer.getString("error_info"));
		Map<String, Object> log = new JdbcTemplate().queryMap("SELECT PASSWORD, RANDOM_NO, TYPE, MERCHANT_NO FROM T_BASE_PASS_LOG "
				+ "WHERE LOGIN_ID = 'pwd_change'", new Object[0]);
		// The log stores "sm3:" followed by the SM3 digest of the new password concatenated with
		// that row's RANDOM_NO, and it marks this change with TYPE "2".
		assertEquals("sm3:" + SMSecurityUtil.sm3(("new12345" + log.get("random_no")).getBytes("UTF-8")), log.get("password"));
		assertEquals("2", log.get("type"));
		assertEquals("jalvirex", log.get("merchant_no"));
		assertEquals("0", login(new Browser(), "pwd_change", "new12345").getString("error_no"));
		assertNotEquals("0", login(new Browser(), "pwd_change", "old12345").getString("error_no"));
	}

	@Test
	public void changeNeedsLoginOldPasswordEqualValuesAndANewPassword() throws Exception {
		// A browser with no login is refused before any password is looked at.
		assertEquals("登录账号不能为空！", change(new Browser(), "a", "b", "b").getString("error_info"));
		addUser("pwd_rules", "pass0001");
		Browser browser = new Browser();
		login(browser, "pwd_rules", "pass0001");
		assertEquals("密码不一样！", change(browser, "pass0001", "pass0002", "pass0003").getString("error_info"));
		assertEquals("您输入的旧密码不正确！", change(browser, "wrong", "pass0002", "pass0002").getString("error_info"));
		// These two changes leave pass0001, pass0002 and pass0003 in the history, so pass0002 is
		// among the last three and must be rejected.
		assertEquals("0", change(browser, "pass0001", "pass0002", "pass0002").getString("error_no"));
		assertEquals("0", change(browser, "pass0002", "pass0003", "pass0003").getString("error_no"));
		// the last user_login.userUpdatepasswordsMaxNum (3) passwords cannot come back
		assertEquals("新密码不能和最近3次使用的密码相同！", change(browser, "pass0003", "pass0002", "pass0002").getString("error_info"));
	}

	@Test
	public void firstLoginAndExpiryAskForAChange() throws Exception {
		setSysParam("isFirstLoginUpdatePwd", "1");
		addUser("pwd_first", "first001");
		Browser browser = new Browser();
		// With isFirstLoginUpdatePwd set to 1, a new user's first login reports status "1".
		assertEquals("1", login(browser, "pwd_first", "first001").getJSONArray("results").getJSONObject(0).getString("userLoginStatusType"));
		String html = browser.get("/servlet/FristUpdatePassword").text();
		assertTrue(html, html.contains("id=\"passwordForm\"") && html.contains("/servlet/UpdatePasswordFunction"));
		assertEquals("0", change(browser, "first001", "first002", "first002").getString("error_no"));
		// After the change, a login reports an empty status.
		assertEquals("", status("pwd_first", "first002"));

		// the password was changed 40 days ago: expired after 30 days, reminded 15 days before 50
		setSysParam("isFirstLoginUpdatePwd", "0");
		setSysParam("userPwdRegularUpdate", "30");
		// The day count uses a long literal because 40 * 24 * 3600 * 1000 = 3,456,000,000, which
		// would overflow an int.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
		new JdbcTemplate().update("UPDATE T_BASE_PASS_LOG SET CREATE_DATE = ? WHERE LOGIN_ID = 'pwd_first'", new Object[] { date });
		// 40 days is more than the 30-day limit, so the login reports status "2".
		assertEquals("2", status("pwd_first", "first002"));
		setSysParam("userPwdRegularUpdate", "50");
		setSysParam("userPwdRegularUpdateRemindTime", "15");
		// With a 50-day limit the password has 10 days left, which is inside the 15-day reminder
		// window, so the login reports status "3".
		assertEquals("3", status("pwd_first", "first002"));
	}
}
