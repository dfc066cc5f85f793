/*
 * Covers the c1 user page. Before each test a department h12_d, a post h12_p joined to it through
 * h12_dp, and a role h12_role of sort h12_sort are inserted straight into their tables. Tests make
 * users named 'h12 ' plus the login id and check the outcome through later events, real logins in
 * fresh browsers, or direct table reads. The @After removes rows tied to those users, found
 * through the USERS subquery, before the users themselves, then the password log and the fixed org
 * and role rows. A post is chosen as post:department, e.g. h12_p:h12_d.
 */
package com.jalvirex.workplat.event.action.impl.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C1 users through the menu page: add, edit, state, password reset (with the history rule), import, trees and lookups. */
public class UserTest extends WebTestBase {

	/**
	 * Shared by setup, cleanup and the direct reads and inserts of every test.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Ids of all users made here, matched by name. Every test user therefore needs a name starting
	 * h12, which form supplies.
	 */
	private static final String USERS = "SELECT USER_ID FROM T_BASE_USER_INFO WHERE NAME LIKE 'h12%'";

	/** A department h12_d with the post h12_p and a role h12_role of the sort h12_sort. */
	@Before
	public void addOrgAndRole() {
		// These fixtures go in by SQL, so the user tests do not depend on the department or role
		// pages.
		DB.update("INSERT INTO T_BASE_DEPT (DEPT_ID, PARENT_ID, NAME, DEPT_NAME_EN, CHILDRENNUM, ORDERLINE, MERCHANT_NO) "
				+ "VALUES ('h12_d', '0', 'h12 部门', 'h12_d', 1, 1, 'jalvirex')");
		DB.update("INSERT INTO T_BASE_POST_INFO (POST_ID, POST_NAME, POST_NO, ORDERLINE, MERCHANT_NO) VALUES ('h12_p', 'h12 岗位', 'h12_p', 1, 'jalvirex')");
		DB.update("INSERT INTO T_BASE_DEPT_POST (ID, DEPT_ID, POST_ID) VALUES ('h12_dp', 'h12_d', 'h12_p')");
		DB.update("INSERT INTO T_BASE_ROLE_SORT (SORT_ID, NAME, MERCHANT_NO) VALUES ('h12_sort', 'h12 分类', 'jalvirex')");
		DB.update("INSERT INTO T_BASE_ROLE (ROLE_ID, ROLE_NO, NAME, SORT_ID, MERCHANT_NO) VALUES ('h12_role', 'h12_role', 'h12 角色', 'h12_sort', 'jalvirex')");
	}

	@After
	public void removeUsersOrgAndRole() {
		// The rights catalog holds the user in SOURCE_ID, the other three tables in USER_ID. All
		// four go before T_BASE_USER_INFO, since USERS reads that table.
		for (String table : new String[] { "T_BASE_ROLE_USER", "T_BASE_DEPT_POST_USER", "T_BASE_USER_ACCOUNT", "T_BASE_RIGHTS_CATALOG" }) {
			DB.update("DELETE FROM " + table + " WHERE " + (table.endsWith("CATALOG") ? "SOURCE_ID" : "USER_ID") + " IN (" + USERS + ")");
		}
		// Login logs are found through the login ids in T_BASE_USER, so this must run before that
		// table is emptied.
		DB.update("DELETE FROM T_BASE_USER_LOGIN_LOG WHERE LOGIN_ID IN (SELECT LOGIN_ID FROM T_BASE_USER WHERE USER_ID IN (" + USERS + "))");
		DB.update("DELETE FROM T_BASE_USER WHERE USER_ID IN (" + USERS + ")");
		DB.update("DELETE FROM T_BASE_USER_INFO WHERE NAME LIKE 'h12%'");
		// Password history is keyed by login id, and every test login id starts h12.
		DB.update("DELETE FROM T_BASE_PASS_LOG WHERE LOGIN_ID LIKE 'h12%'");
		// The link row goes before the department and post it joins.
		DB.update("DELETE FROM T_BASE_DEPT_POST WHERE ID = 'h12_dp'");
		DB.update("DELETE FROM T_BASE_DEPT WHERE DEPT_ID = 'h12_d'");
		DB.update("DELETE FROM T_BASE_POST_INFO WHERE POST_ID = 'h12_p'");
		DB.update("DELETE FROM T_BASE_ROLE WHERE ROLE_ID = 'h12_role'");
		DB.update("DELETE FROM T_BASE_ROLE_SORT WHERE SORT_ID = 'h12_sort'");
	}

	/**
	 * Every event of this class goes to the c1 area.
	 */
	private static JSONObject user(Browser admin, String eventNo, String... pairs) throws Exception {
		return areaEvent(admin, "c1", eventNo, pairs);
	}

	/** The fields of the user form for a new user. */
	private static String[] form(String loginId, String employeeNo, String password, String... more) {
		// Defaults: active state, non-system user, role h12_role, post h12_p in h12_d, and the
		// same password in both fields.
		String[] base = { "login_id", loginId, "name", "h12 " + loginId, "employee_no", employeeNo, "password1", password,
				"password2", password, "state", "1", "sex", "1", "age", "30", "merchant_no", "jalvirex", "is_system", "0",
				"role_id", "h12_role", "post_id", "h12_p:h12_d" };
		// more is appended after base, so ('password2', 'p2') adds a second password2 pair at the
		// end; the mismatch test relies on the server seeing that later pair.
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	/**
	 * A fresh browser keeps other sessions out; only the error number is returned, '0' meaning
	 * success.
	 */
	private static String loginAs(String loginId, String password) throws Exception {
		return login(new Browser(), loginId, password).getString("error_no");
	}

	@Test
	public void userPageRunsEachAction() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c1", "WP.datagrid(\"c1_grid\"", "data-event=\"reset_user_pwd\"", "WP.tree(\"c1_depts\"",
				"\"business_code\":\"user_import\"");
		// The password goes through sm2Password with the admin session before it is sent, while
		// the login below uses the plain text.
		rows(user(admin, "add_user", form("h12u1", "h12e1", sm2Password(admin, "h12pass1"))));
		JSONObject row = rows(user(admin, "query_user_list", "login_id", "h12u1")).getJSONObject(0);
		String id = row.getString("user_id");
		assertEquals("h12 h12u1 h12e1 1", row.getString("name") + " " + row.getString("employee_no") + " " + row.getString("state"));
		assertEquals("0", loginAs("h12u1", "h12pass1"));
		JSONObject info = rows(user(admin, "query_user_info", "user_id", id)).getJSONObject(0);
		assertEquals("h12_role h12_p:h12_d h12 部门", info.getString("role_id") + " " + info.getString("post_id") + " " + info.getString("dept_name"));
		// An empty role_id clears the role; query_user_info then gives role_id as null, which
		// prints as 'null' when concatenated.
		rows(user(admin, "edit_user", "user_id", id, "login_id", "h12u1", "name", "h12 改名", "mobile_phone", "13800000000",
				"merchant_no", "jalvirex", "post_id", "h12_p:h12_d", "role_id", ""));
		info = rows(user(admin, "query_user_info", "user_id", id)).getJSONObject(0);
		assertEquals("h12 改名 13800000000 null", info.getString("name") + " " + info.getString("mobile_phone") + " " + info.getString("role_id"));

		rows(user(admin, "cancel_user", "user_id", id));
		// A cancelled user cannot log in and gets -920200.
		assertEquals("-920200", loginAs("h12u1", "h12pass1"));
		rows(user(admin, "enable_user", "user_id", id));
		// The user is enabled again before the reset, so the login with the new password can
		// succeed.
		rows(user(admin, "reset_user_pwd", "user_id", id, "password", "h12new1", "password2", "h12new1"));
		assertEquals("0", loginAs("h12u1", "h12new1"));

		assertTrue(rows(user(admin, "user_dept_tree")).toJSONString().contains("\"id\":\"h12_d\""));
		// Opening the department node lists its post, with type P.
		assertEquals("P h12_d", rows(user(admin, "user_dept_tree", "id", "h12_d")).getJSONObject(0).getString("type") + " h12_d");
		assertEquals("h12_sort", rows(user(admin, "user_role_tree", "typeKey", "h12")).getJSONObject(0).getString("sort_id"));
		assertEquals("h12_role", rows(user(admin, "query_user_role", "sort_id", "h12_sort")).getJSONObject(0).getString("role_id"));
		// SOURCE_TYPE '2' with the user's id grants query_user_list in cat_c1; the grant is JSON
		// keyed by catalog.
		DB.update("INSERT INTO T_BASE_RIGHTS_CATALOG (ID, SOURCE_TYPE, SOURCE_ID, CATALOG_NO_LIST) VALUES ('h12_rc', '2', ?, ?)",
				new Object[] { id, "{\"cat_c1\":[\"query_user_list\"]}" });
		String catalogs = rows(user(admin, "user_catalog_rights", "user_id", id)).toJSONString();
		// The key order inside the node is not fixed, so three layouts are accepted.
		assertTrue(catalogs, catalogs.contains("{\"checked\":\"true\",\"id\":\"cat_c1\"") || catalogs.matches(".*\"id\":\"cat_c1\"[^}]*\"checked\":\"true\".*")
				|| catalogs.matches(".*\"checked\":\"true\"[^}]*\"id\":\"cat_c1\".*"));
		assertTrue(rows(user(admin, "user_data_rights", "user_id", id, "data_type", "branch_data")).toJSONString().contains("\"id\":\"h12_d\""));
		// Without a data_type the call is refused.
		assertEquals("请选择权限要素！", user(admin, "user_data_rights", "user_id", id).getString("error_info"));
		assertEquals(id, rows(user(admin, "query_login_user", "login_id", "h12u1")).getJSONObject(0).getString("user_id"));
		DB.update("INSERT INTO T_BASE_USER_ACCOUNT (USER_ID, TYPE, ACCOUNT) VALUES (?, '1', 'h12acc')", new Object[] { id });
		assertEquals("h12acc", rows(user(admin, "query_user_account", "user_id", id)).getJSONObject(0).getString("account"));

		rows(user(admin, "delete_user", "user_id", id));
		assertEquals(0, rows(user(admin, "query_user_list", "login_id", "h12u1")).size());
		// Deleting the user also removes its role links.
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_BASE_ROLE_USER WHERE USER_ID = ?", new Object[] { id }));
	}

	@Test
	public void importAddsTheRowsWithALoginIdAndANameWithTheInitialPassword() throws Exception {
		Browser admin = adminOnPage("c1");
		// The first data row has a login id, state, email, a name at index 7 and an employee
		// number at index 8. The second has no name and is the one counted as failed.
		byte[] xls = workbook(new HSSFWorkbook(), new String[] { "login_id", "state", "email" },
				new String[] { "h12imp", "1", "a@b.c", "", "", "", "", "h12 导入", "h12e9" }, new String[] { "h12nameless", "1" });
		// The upload id is what import_user takes as file_data.
		String file = upload(admin, "user_import", "users.xls", xls).getString("upload_id");
		assertEquals("导入成功 1条，失败1条！", user(admin, "import_user", "file_data", file).getString("error_info"));
		assertEquals("h12e9 a@b.c", DB.queryString("SELECT CONCAT(EMPLOYEE_NO, ' ', EMAIL) FROM T_BASE_USER_INFO WHERE NAME = 'h12 导入'", null));
		// The imported user logs in with the initial password 888888.
		assertEquals("0", loginAs("h12imp", "888888"));
		assertEquals("上传文件不能为空！", user(admin, "import_user").getString("error_info"));
	}

	@Test
	public void loginIdsAndEmployeeNumbersAreUniqueAndPasswordsChecked() throws Exception {
		Browser admin = adminOnPage("c1");
		// admin is already taken, so the add is refused.
		assertEquals("admin账号已经存在！", user(admin, "add_user", form("admin", "", "p1")).getString("error_info"));
		rows(user(admin, "add_user", form("h12u2", "h12e2", "p1")));
		// Employee numbers are unique as well.
		assertEquals("h12e2员工编号已经存在！", user(admin, "add_user", form("h12u3", "h12e2", "p1")).getString("error_info"));
		assertEquals("两次输入密码不一致！", user(admin, "add_user", form("h12u3", "", "p1", "password2", "p2")).getString("error_info"));
		assertEquals("密码不能为空！", user(admin, "add_user", form("h12u3", "", "")).getString("error_info"));
		String id = DB.queryString("SELECT USER_ID FROM T_BASE_USER WHERE LOGIN_ID = 'h12u2'", null);
		// An edit with no post is refused.
		assertEquals("请选择岗位！", user(admin, "edit_user", "user_id", id, "login_id", "h12u2").getString("error_info"));
		assertEquals("admin账号已经存在！", user(admin, "edit_user", "user_id", id, "login_id", "admin", "merchant_no", "jalvirex",
				"post_id", "h12_p:h12_d").getString("error_info"));
		rows(user(admin, "add_user", form("h12u3", "", "p1")));
		rows(user(admin, "reset_user_pwd", "user_id", id, "password", "h12new2", "password2", "h12new2"));
		// Reusing h12new2 right after setting it is refused, because the new password may not
		// repeat one of the last three.
		assertEquals("新密码不能和最近3次使用的密码相同！", user(admin, "reset_user_pwd", "user_id", id, "password", "h12new2",
				"password2", "h12new2").getString("error_info"));
		// Another user may take the same password, since the history is per login id.
		rows(user(admin, "reset_user_pwd", "user_id", DB.queryString("SELECT USER_ID FROM T_BASE_USER WHERE LOGIN_ID = 'h12u3'", null),
				"password", "h12new2", "password2", "h12new2"));
		// Each test user has type 0 from being added and type 2 from its reset, e.g. 'h12u2 0,2';
		// the refused reset left no row.
		assertEquals("h12u2 0,2 h12u3 0,2", DB.queryString("SELECT GROUP_CONCAT(L ORDER BY L SEPARATOR ' ') FROM (SELECT CONCAT(LOGIN_ID, ' ', "
				+ "GROUP_CONCAT(TYPE ORDER BY TYPE)) L FROM T_BASE_PASS_LOG WHERE LOGIN_ID LIKE 'h12%' GROUP BY LOGIN_ID) G", null));
		// The reset's mismatch message is worded differently from the add's.
		assertEquals("两次密码输入不一致！", user(admin, "reset_user_pwd", "user_id", id, "password", "a", "password2", "b").getString("error_info"));
	}
}
