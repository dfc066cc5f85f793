/*
 * Drives module pages and module events over HTTP against a test module that a SQL script loads
 * before the class runs, and against the seeded cat_a27 admin module. view renders one page and
 * event fires one event through WebTestBase's moduleEvent; both derive the module id from the
 * catalog id. Tests render a page before firing its events. Rows added to the login log use source
 * ips that begin with h10., and the class cleanup deletes them. Each test that edits module
 * definitions or system properties restores them in a finally block.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/**
 * The module runtime: module pages (A12, /servlet/ModuleView) and their events (A13, /servlet/ModuleEvent) on the
 * test module of src/test/resources/module_runtime.sql, and the A27 admin module of the seed.
 */
public class ModuleRuntimeTest extends WebTestBase {

	/**
	 * One JDBC helper shared by the static setup, the cleanup and every test.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	/** The log row of module_runtime.sql (login-log ids of the sequence belong to other classes, which delete them). */
	private static final String LOG = "900000";

	@BeforeClass
	public static void addTestModule() throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		String sql = new String(Files.readAllBytes(Paths.get("src/test/resources/module_runtime.sql")), StandardCharsets.UTF_8);
		// Full-line "--" comments are removed first, and the text is then split wherever a
		// semicolon is followed by optional whitespace and a newline, so each statement runs on
		// its own. Blank pieces, such as the text after the last semicolon, are skipped.
		for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
			if (!statement.trim().isEmpty()) {
				DB.update(statement);
			}
		}
	}

	@AfterClass
	public static void removeAddedLogs() {
		// Removes every login-log row the tests added, since all of them use h10.x source ips,
		// while the seeded LOG row survives.
		DB.update("DELETE FROM T_BASE_USER_LOGIN_LOG WHERE SOURCE_IP LIKE 'h10.%'");
	}

	/**
	 * Builds the ModuleView URL from the catalog, its module, the version type and the template
	 * number; an empty templateNo gives the default template, as the template test shows.
	 */
	private static String view(Browser browser, String catalogId, String versionType, String templateNo) throws Exception {
		return browser.get("/servlet/ModuleView?_catalog_id=" + catalogId + "&_module_id=" + module(catalogId)
				+ "&_version_type=" + versionType + "&_template_no=" + templateNo).text();
	}

	/**
	 * Only cat_a27 maps to mod_a27; every other catalog, including the cat_t10_dev and
	 * cat_t10_prod variants, is served as mod_t10.
	 */
	private static String module(String catalogId) {
		return catalogId.equals("cat_a27") ? "mod_a27" : "mod_t10";
	}

	/**
	 * pairs alternate parameter names and values and are passed unchanged to moduleEvent.
	 */
	private static JSONObject event(Browser browser, String catalogId, String versionType, String eventNo, String... pairs)
			throws Exception {
		return moduleEvent(browser, catalogId, module(catalogId), versionType, eventNo, pairs);
	}

	/**
	 * where is concatenated into the SQL as it stands, so callers pass only fixed conditions.
	 */
	private static int count(String where) {
		return DB.queryInt("SELECT COUNT(*) FROM T_BASE_USER_LOGIN_LOG WHERE " + where, null);
	}

	@Test
	public void a27PageFromTheMenuRunsEachTableDataAction() throws Exception {
		Browser admin = login(new Browser());
		// Checks that the seed still links the menu catalog to mod_a27, so the page checks below
		// are testing the right module.
		assertEquals("mod_a27", DB.queryString("SELECT MODULE_ID FROM T_BASE_CATALOG WHERE CATALOG_ID = 'cat_a27'", null));
		String page = view(admin, "cat_a27", "1", "");
		assertTrue(page, page.startsWith("<!DOCTYPE html>") && page.contains("WP.datagrid(\"a27_grid\"")
				&& page.contains("data-event=\"insert_table_data\"") && page.contains("WP.tree(\"a27_dicts\""));

		ok(event(admin, "cat_a27", "1", "insert_table_data", "source_ip", "h10.1", "type", "1", "event_desc", "added"));
		// The log id is generated by the insert, so it is read back through the unique source ip
		// h10.1.
		String id = DB.queryString("SELECT LOG_ID FROM T_BASE_USER_LOGIN_LOG WHERE SOURCE_IP = 'h10.1'", null);
		JSONObject row = ok(event(admin, "cat_a27", "1", "query_table_data", "log_id", id)).getJSONObject(0);
		assertEquals("admin", row.getString("login_id"));
		assertEquals("added", row.getString("event_desc"));
		ok(event(admin, "cat_a27", "1", "update_table_data", "log_id", id, "source_ip", "h10.1", "type", "0",
				"create_date", "2024-05-06 07:08:09", "event_desc", "edited"));
		row = ok(event(admin, "cat_a27", "1", "query_table_data", "log_id", id)).getJSONObject(0);
		// The three edited fields are joined into one string so a single assertion shows all of
		// them on failure.
		assertEquals("edited 0 2024-05-06 07:08:09", row.getString("event_desc") + " " + row.getString("type") + " "
				+ row.getString("create_date"));
		ok(event(admin, "cat_a27", "1", "delete_table_data", "log_id", id));
		// After the delete the query still succeeds, but it returns no rows.
		assertEquals(0, ok(event(admin, "cat_a27", "1", "query_table_data", "log_id", id)).size());

		JSONArray tree = ok(event(admin, "cat_a27", "1", "get_tree_node_data"));
		assertFalse(tree.getJSONObject(0).getJSONArray("nodes").isEmpty());
		assertTrue(tree.toJSONString().contains("\"catalog_id\":\"cat_a27\""));
		String dicts = ok(event(admin, "cat_a27", "1", "get_tree_select")).toJSONString();
		assertTrue(dicts, dicts.contains("\"id\":\"enum_sort_plat\"") && dicts.contains("\"pid\":\"enum_sort_plat\""));
	}

	@Test
	public void templatesOfEachParseTypeArePublished() throws Exception {
		Browser admin = login(new Browser());
		// Version "0" with template numbers "", "bs" and "raw" renders the three templates of the
		// module; the raw one is compared after trimming.
		String tk = view(admin, "cat_t10", "0", "");
		assertTrue(tk, tk.startsWith("<div id=\"tk\"><button type=\"button\" data-wp=\"button\" data-event=\"log_page\""));
		String bootstrap = view(admin, "cat_t10", "0", "bs");
		assertTrue(bootstrap, bootstrap.startsWith("<div id=\"bs\"><button type=\"button\" data-wp=\"button\" data-event=\"log_page\""));
		assertEquals("<p>raw 42</p>", view(admin, "cat_t10", "0", "raw").trim());
	}

	@Test
	public void previewRunsTheWorkingCopyAndReleaseTheReleasedVersion() throws Exception {
		Browser admin = login(new Browser());
		view(admin, "cat_t10", "1", "");
		// Only the working tables change here, and the release tables keep the old content, so
		// versions "0" and "1" now differ.
		DB.update("UPDATE T_BASE_MODULE_TEMPLATE SET CONTENT = '<p>working</p>' WHERE TEMPLATE_ID = 'tpl_t10_tk'");
		DB.update("UPDATE T_BASE_MODULE_SQL SET SQL_VALUE = '<select>select 7 as log_id</select>' WHERE SQL_ID = 's_t10_list'");
		try {
			assertEquals("<p>working</p>", view(admin, "cat_t10", "0", "").trim());
			// The edited working SQL ignores log_ids and always returns log_id 7, while the
			// release below still returns the seeded LOG row.
			assertEquals(7, ok(event(admin, "cat_t10", "0", "log_list", "log_ids", LOG)).getJSONObject(0).getIntValue("log_id"));
			assertTrue(view(admin, "cat_t10", "1", "").contains("data-event=\"log_page\""));
			assertEquals(LOG, ok(event(admin, "cat_t10", "1", "log_list", "log_ids", LOG)).getJSONObject(0).getString("log_id"));
		} finally {
			// Copies each release row back into its working row so later tests see the module as
			// the script loaded it.
			DB.update("UPDATE T_BASE_MODULE_TEMPLATE T SET CONTENT = (SELECT R.CONTENT FROM T_BASE_MODULE_TEMPLATE_RELEASE R "
					+ "WHERE R.TEMPLATE_ID = T.TEMPLATE_ID) WHERE TEMPLATE_ID = 'tpl_t10_tk'");
			DB.update("UPDATE T_BASE_MODULE_SQL T SET SQL_VALUE = (SELECT R.SQL_VALUE FROM T_BASE_MODULE_SQL_RELEASE R "
					+ "WHERE R.SQL_ID = T.SQL_ID) WHERE SQL_ID = 's_t10_list'");
		}
	}

	@Test
	public void productionLoadsTheModuleFoldersAlreadyOnDisk() throws Exception {
		Browser admin = login(new Browser());
		// Rendering a release page outside production writes the module's release folder to disk,
		// and this happens before the release row is changed, so the folder keeps the old
		// template.
		view(admin, "cat_t10_dev", "1", "");
		DB.update("UPDATE T_BASE_MODULE_TEMPLATE_RELEASE SET CONTENT = '<p>changed</p>' WHERE TEMPLATE_ID = 'tpl_t10_tk'");
		try {
			System.setProperty("system.isProduction", "1");
			// In production mode cat_t10_prod is served from the folder already on disk, so the
			// page still has log_page even though the release row now says changed.
			String page = view(admin, "cat_t10_prod", "1", "");
			assertTrue(page, page.contains("data-event=\"log_page\""));
			assertEquals(1, ok(event(admin, "cat_t10_prod", "1", "log_list", "log_ids", LOG)).size());
			// The property is cleared inside the try so the next view runs outside production and
			// shows the changed release row; it is cleared again in finally in case an assertion
			// failed first.
			System.clearProperty("system.isProduction");
			assertEquals("<p>changed</p>", view(admin, "cat_t10_dev2", "1", "").trim());
		} finally {
			System.clearProperty("system.isProduction");
			DB.update("UPDATE T_BASE_MODULE_TEMPLATE_RELEASE R SET CONTENT = (SELECT T.CONTENT FROM T_BASE_MODULE_TEMPLATE T "
					+ "WHERE T.TEMPLATE_ID = R.TEMPLATE_ID) WHERE TEMPLATE_ID = 'tpl_t10_tk'");
			view(admin, "cat_t10_dev3", "1", ""); // the release folder is shared by the catalogs: export it again
		}
	}

	@Test
	public void busEventSendsItsParametersWithThePlatformOnes() throws Exception {
		Browser admin = login(new Browser());
		view(admin, "cat_t10", "1", "");
		// The answer echoes the sent parameter a together with the platform values: login id,
		// merchant number and module id, plus func_no 1001.
		JSONObject row = ok(event(admin, "cat_t10", "1", "bus", "a", "1")).getJSONObject(0);
		assertEquals(1001, row.getIntValue("func_no"));
		assertEquals("1 admin jalvirex mod_t10", row.getString("a") + " " + row.getString("plat_login_id") + " "
				+ row.getString("plat_merchant_no") + " " + row.getString("workflow_module_id"));
	}

	@Test
	public void statementsOfOneEventRunInOneTransactionFedByTheSelectedRow() throws Exception {
		Browser admin = login(new Browser());
		view(admin, "cat_t10", "1", "");
		// Predicts the id log_copy will insert, one past the larger of the highest log id and
		// 900000; for example, a highest id of 900000 gives 900001.
		int next = DB.queryInt("SELECT GREATEST(MAX(LOG_ID), 900000) + 1 FROM T_BASE_USER_LOGIN_LOG", null);
		assertEquals(1, ok(event(admin, "cat_t10", "1", "log_copy", "source_ip", "h10.2", "event_desc", "copy"))
				.getJSONObject(0).getIntValue("rowNum"));
		// The stored description is 'copy!' where 'copy' was sent, so the event's statements
		// derive the row's values rather than storing the request as it is.
		assertEquals(1, count("LOG_ID = " + next + " AND SOURCE_IP = 'h10.2' AND EVENT_DESC = 'copy!' AND STATE = '1'"));

		// The total is taken before a failing event; error -10000 with an unchanged total shows
		// that every statement of that event was rolled back.
		int before = count("1 = 1");
		assertEquals("-10000", event(admin, "cat_t10", "1", "log_copy_fail").getString("error_no"));
		assertEquals(before, count("1 = 1"));
	}

	@Test
	public void sqlEventsAnswerAPageAListOrARowCount() throws Exception {
		Browser admin = login(new Browser());
		view(admin, "cat_t10", "1", "");
		// Two copies with source ip h10.3 give exactly two rows to page, list and delete.
		ok(event(admin, "cat_t10", "1", "log_copy", "source_ip", "h10.3"));
		ok(event(admin, "cat_t10", "1", "log_copy", "source_ip", "h10.3"));
		// ORDER BY makes ids[0] the smaller id, which is the order log_list must return them in.
		String[] ids = DB.queryStringArray("SELECT LOG_ID FROM T_BASE_USER_LOGIN_LOG WHERE SOURCE_IP = 'h10.3' ORDER BY LOG_ID");

		// With pageSize 1 and pageIndex 2 the page holds only the second type-0 row, while
		// totalRows counts every type-0 row in the table.
		JSONObject page = ok(event(admin, "cat_t10", "1", "log_page", "type", "0", "pageSize", "1", "pageIndex", "2")).getJSONObject(0);
		assertEquals(count("TYPE = '0'"), page.getIntValue("totalRows"));
		assertEquals(2, page.getIntValue("currentPage"));
		assertEquals(1, page.getJSONArray("data").size());
		assertEquals("0", page.getJSONArray("data").getJSONObject(0).getString("type"));

		JSONArray list = ok(event(admin, "cat_t10", "1", "log_list", "log_ids", ids[0] + "," + ids[1]));
		assertEquals(ids[0] + "," + ids[1], list.getJSONObject(0).getString("log_id") + "," + list.getJSONObject(1).getString("log_id"));
		// For a delete, rowNum is the number of rows removed, here 2.
		assertEquals(2, ok(event(admin, "cat_t10", "1", "log_delete", "log_ids", ids[0] + "," + ids[1]))
				.getJSONObject(0).getIntValue("rowNum"));
		assertEquals(0, count("SOURCE_IP = 'h10.3'"));
	}

	@Test
	public void anActiveScriptReplacesTheStatements() throws Exception {
		Browser admin = login(new Browser());
		view(admin, "cat_t10", "0", "");
		// While the script is active, it answers in place of the statements, putting "script "
		// plus the log id into error_info, and it still returns the row.
		JSONObject answer = event(admin, "cat_t10", "0", "log_script", "log_id", LOG);
		assertEquals("script " + LOG, answer.getString("error_info"));
		assertEquals(LOG, ok(answer).getJSONObject(0).getString("log_id"));
		// Status '0' turns the script off; after the page is rendered again, the same event
		// answers through its statements with an empty error_info.
		DB.update("UPDATE T_BASE_MODULE_SCRIPT SET STATUS = '0' WHERE SCRIPT_ID = 'js_t10'");
		try {
			view(admin, "cat_t10", "0", "");
			answer = event(admin, "cat_t10", "0", "log_script", "log_id", LOG);
			assertEquals("", answer.getString("error_info"));
			assertEquals(LOG, ok(answer).getJSONObject(0).getString("log_id"));
		} finally {
			DB.update("UPDATE T_BASE_MODULE_SCRIPT SET STATUS = '1' WHERE SCRIPT_ID = 'js_t10'");
		}
	}

	@Test
	public void otherUsersNeedTheCatalogAndInTheReleaseTheEventsThatAskForRights() throws Exception {
		// addUser creates a user with this login and password and returns its USER_ID.
		String userId = addUser("h10user", "admin123");
		// Grants cat_t10 to the user and lists only the log_list event for it.
		DB.update("INSERT INTO T_BASE_RIGHTS_CATALOG (ID, SOURCE_TYPE, SOURCE_ID, CATALOG_NO_LIST) VALUES ('h10_rights', '2', ?, ?)",
				new Object[] { userId, "{\"cat_t10\":[\"log_list\"]}" });
		try {
			Browser user = new Browser();
			assertEquals("0", login(user, "h10user", "admin123").getString("error_no"));
			view(user, "cat_t10", "1", "");
			view(user, "cat_t10", "0", "");
			ok(event(user, "cat_t10", "1", "log_list", "log_ids", LOG));
			// log_script is not listed yet succeeds, while log_page is refused with -1001 in the
			// release and allowed in preview, so only the events that ask for rights are checked,
			// and only in version "1".
			ok(event(user, "cat_t10", "1", "log_script", "log_id", LOG));
			assertEquals("-1001", event(user, "cat_t10", "1", "log_page").getString("error_no"));
			ok(event(user, "cat_t10", "0", "log_page"));
			// cat_a27 is not granted at all, so its event is refused with the same code.
			assertEquals("-1001", event(user, "cat_a27", "1", "query_table_data").getString("error_no"));
		} finally {
			DB.update("DELETE FROM T_BASE_RIGHTS_CATALOG WHERE ID = 'h10_rights'");
		}
	}
}
