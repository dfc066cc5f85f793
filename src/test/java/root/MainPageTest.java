/*
 * Exercises the main page and its menu services through a logged-in Browser from WebTestBase,
 * checking both the rendered HTML and the JSON rows each servlet returns. Small helpers log in,
 * call a servlet and pass the answer through ok, and collect one key per row so tests can compare
 * id lists in the order the server sent them. Most tests read the seeded catalog tree as the
 * administrator. The last test inserts a user with its own catalog rights, runs its checks, and
 * deletes those rows again in a finally block so the shared database is left as it was.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** The main page (A6), its menu (A7, A8) and application switch (A9), and the catalog rights of other users. */
public class MainPageTest extends WebTestBase {

	/**
	 * Request data for servlets that take no parameters; it is immutable, so no call can change it
	 * for later tests.
	 */
	private static final Map<String, Object> NONE = Collections.<String, Object>emptyMap();

	/**
	 * Logs in with the fixed password and fails the test at once unless error_no is "0", so later
	 * assertions never run against an anonymous session; the returned Browser keeps that session
	 * for every later call.
	 */
	private static Browser loggedIn(String loginId) throws Exception {
		Browser browser = new Browser();
		assertEquals("0", login(browser, loginId, "admin123").getString("error_no"));
		return browser;
	}

	/**
	 * Collects the value of key from each row in row order, so comparing with a List also checks
	 * the server's ordering; a row without the key adds null rather than failing.
	 */
	private static List<String> ids(JSONArray rows, String key) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			ids.add(rows.getJSONObject(i).getString(key));
		}
		return ids;
	}

	/**
	 * Passes the servlet's JSON answer through WebTestBase's ok and returns the array it yields,
	 * so every call in this class gets the same check.
	 */
	private static JSONArray results(Browser browser, String path, Map<String, ?> data) throws Exception {
		return ok(browser.call(path, data));
	}

	@Test
	public void mainPageShowsTheUserTheMenuAndItsLinks() throws Exception {
		String page = loggedIn("admin").get("/servlet/Main").text();
		assertTrue(page.startsWith("<!DOCTYPE html>"));
		assertTrue(page.contains(">系统管理员</span>"));
		assertTrue(page.contains("href=\"/servlet/UpdatePassword\" target=\"wp-frame\""));
		assertTrue(page.contains("href=\"/servlet/Logout\""));
		assertTrue(page.contains("<iframe id=\"wp-frame\" name=\"wp-frame\""));
		// The QueryCatalog entry includes the closing quote so that it cannot match as a prefix of
		// QueryCatalogTree; each url is also the failure message, which names the missing link.
		for (String url : Arrays.asList("/servlet/QueryApp", "/servlet/QueryCatalog\"", "/servlet/QueryCatalogTree",
				"/servlet/ModuleView?_catalog_id=")) {
			assertTrue(url, page.contains(url));
		}
		// A leftover "${" would mean a template placeholder was not replaced in the page.
		assertFalse(page.contains("${"));
	}

	@Test
	public void strangersAreSentBackToTheLoginPage() throws Exception {
		String page = new Browser().get("/servlet/Main").text();
		assertTrue(page.contains("alert(\"操作失败，需要用户登录\")"));
		assertTrue(page.contains("top.location.href=\"/servlet/Login?R=-999\""));
		// The JSON service answers an anonymous caller with error_no -999, the same code the page
		// redirect passes to Login as R.
		assertEquals("-999", new Browser().call("/servlet/MainTreeFunction", NONE).getString("error_no"));

		// a foreign Referer is refused before the login is looked at
		HttpURLConnection con = (HttpURLConnection) new URL(base + "/servlet/Main").openConnection();
		// No session cookie is sent, yet the answer holds the illegal-request alert rather than
		// the login alert, which shows that the Referer check runs first.
		con.setRequestProperty("Referer", "http://elsewhere.example/page");
		InputStream in = con.getInputStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// response as one token.
		String foreign = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		in.close();
		assertTrue(foreign.contains("alert(\"非法请求\")"));
		assertTrue(foreign.contains("/servlet/Login?R=-999"));
	}

	@Test
	public void mainTreeListsEveryAreaUnderItsGroupInOrder() throws Exception {
		JSONArray rows = results(loggedIn("admin"), "/servlet/MainTreeFunction", NONE);
		List<String> system = new ArrayList<String>();
		// Every id in a set, for membership checks that ignore order.
		Set<String> all = new HashSet<String>(ids(rows, "id"));
		for (int i = 0; i < rows.size(); i++) {
			// Keeps only the direct children of the system group, in the order the rows arrived.
			if ("cat_grp_sys".equals(rows.getJSONObject(i).getString("pid"))) {
				system.add(rows.getJSONObject(i).getString("id"));
			}
		}
		// The system group must list exactly these areas in this order, so cat_c19 and cat_c20
		// come after cat_c5 and no other area belongs to it.
		assertEquals(Arrays.asList("cat_c1", "cat_c2", "cat_c3", "cat_c4", "cat_c5", "cat_c19", "cat_c20"), system);
		// Every area from cat_c1 to cat_c35 must appear somewhere in the tree, along with cat_a27,
		// while the root catalog itself is never a row.
		for (int c = 1; c <= 35; c++) {
			assertTrue("cat_c" + c, all.contains("cat_c" + c));
		}
		assertTrue(all.contains("cat_a27"));
		assertFalse(all.contains("cat_root"));
	}

	@Test
	public void catalogQueriesGiveHeaderTreeListAndOneCatalog() throws Exception {
		Browser admin = loggedIn("admin");
		// An empty app_id asks for the groups of every application; the eight groups must come
		// back in exactly this order.
		JSONArray header = results(admin, "/servlet/QueryCatalog", data("app_id", ""));
		assertEquals(Arrays.asList("cat_grp_sys", "cat_grp_dev", "cat_grp_conf", "cat_grp_log", "cat_grp_flow", "cat_grp_cms",
				"cat_grp_know", "cat_grp_biz"), ids(header, "id"));
		// isparent is compared as the string "true", not as a boolean.
		assertEquals("true", header.getJSONObject(0).getString("isparent"));

		// The children of cat_root are the groups in header order, so index 3 is the log group,
		// which carries its own areas under "children".
		JSONArray tree = results(admin, "/servlet/QueryCatalogTree", data("parentId", "cat_root", "app_id", ""));
		JSONObject logs = tree.getJSONObject(3);
		assertEquals("日志查询", logs.getString("text"));
		assertEquals(Arrays.asList("cat_c16", "cat_c17", "cat_c18"), ids(logs.getJSONArray("children"), "id"));

		List<String> all = ids(results(admin, "/servlet/QueryCatalogAll", NONE), "catalog_id");
		assertTrue(all.contains("cat_root") && all.contains("cat_c35"));

		JSONObject one = results(admin, "/servlet/QueryCatalogById", data("catalog_id", "cat_c6")).getJSONObject(0);
		assertEquals("栏目管理", one.getString("name"));
		// The route runs from 0 through the root and the group down to the catalog itself, joined
		// by "|".
		assertEquals("0|cat_root|cat_grp_dev|cat_c6", one.getString("route"));
	}

	@Test
	public void applicationListNamesTheApplicationsOfTheMenu() throws Exception {
		JSONArray apps = results(loggedIn("admin"), "/servlet/QueryApp", NONE);
		// Compared as sets, because the order of applications is not asserted.
		assertEquals(new HashSet<String>(Arrays.asList("workplat", "cms", "business")), new HashSet<String>(ids(apps, "app_id")));
	}

	@Test
	public void otherUsersSeeOnlyTheirCatalogsOfTheChosenApplication() throws Exception {
		JdbcTemplate db = new JdbcTemplate();
		// password admin123: the administrator's digest with the same salt
		db.update("INSERT INTO T_BASE_USER (USER_ID, LOGIN_ID, PASSWORD, RANDOM_NO, STATE, IS_SYSTEM, MERCHANT_NO, LOGIN_TIMES) "
				+ "SELECT 'menu_user_id', 'menu_user', PASSWORD, RANDOM_NO, '1', '0', 'jalvirex', 0 FROM T_BASE_USER WHERE LOGIN_ID = 'admin'");
		db.update("INSERT INTO T_BASE_USER_INFO (USER_ID, NAME, MERCHANT_NO) VALUES (?, ?, ?)",
				new Object[] {"menu_user_id", "菜单用户", "jalvirex"});
		// The rights row is keyed by the new user's id, and CATALOG_NO_LIST maps each granted
		// catalog to a list of names, here query_user for cat_c1 and an empty list for the others.
		db.update("INSERT INTO T_BASE_RIGHTS_CATALOG (ID, SOURCE_TYPE, SOURCE_ID, CATALOG_NO_LIST) VALUES (?, ?, ?, ?)",
				new Object[] {"menu_user_rights", "2", "menu_user_id",
						"{\"cat_grp_sys\":[],\"cat_c1\":[\"query_user\"],\"cat_c20\":[],\"cat_grp_cms\":[],\"cat_c26\":[]}"});
		try {
			// The try starts only after all three inserts, so the deletes always run; they remove
			// the rights row first, then the info row, then the user.
			seesOnlyItsCatalogs(loggedIn("menu_user"));
		} finally {
			// the other test classes of this run share the database
			db.update("DELETE FROM T_BASE_RIGHTS_CATALOG WHERE ID = 'menu_user_rights'");
			db.update("DELETE FROM T_BASE_USER_INFO WHERE USER_ID = 'menu_user_id'");
			db.update("DELETE FROM T_BASE_USER WHERE USER_ID = 'menu_user_id'");
		}
	}

	private static void seesOnlyItsCatalogs(Browser user) throws Exception {
		assertTrue(user.get("/servlet/Main").text().contains(">菜单用户</span>"));
		// The menu tree holds exactly the five granted ids, and QueryCatalogAll returns the same
		// number of rows.
		assertEquals(new HashSet<String>(Arrays.asList("cat_grp_sys", "cat_c1", "cat_c20", "cat_grp_cms", "cat_c26")),
				new HashSet<String>(ids(results(user, "/servlet/MainTreeFunction", NONE), "id")));
		assertEquals(5, results(user, "/servlet/QueryCatalogAll", NONE).size());
		// With no app_id the user sees both groups it was granted; with app_id cms only the cms
		// group remains, so app_id filters groups by application.
		assertEquals(Arrays.asList("cat_grp_sys", "cat_grp_cms"), ids(results(user, "/servlet/QueryCatalog", data("app_id", "")), "id"));
		assertEquals(Arrays.asList("cat_grp_cms"), ids(results(user, "/servlet/QueryCatalog", data("app_id", "cms")), "id"));

		// For workplat only the system group appears under cat_root, and its children are just the
		// two granted areas, cat_c1 and cat_c20.
		JSONArray tree = results(user, "/servlet/QueryCatalogTree", data("parentId", "cat_root", "app_id", "workplat"));
		assertEquals(Arrays.asList("cat_grp_sys"), ids(tree, "id"));
		assertEquals(Arrays.asList("cat_c1", "cat_c20"), ids(tree.getJSONObject(0).getJSONArray("children"), "id"));
	}
}
