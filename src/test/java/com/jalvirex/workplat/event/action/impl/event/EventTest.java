/*
 * Creates a scratch module mod_h13e before each test and removes it afterwards, then drives the
 * c10 event page against it. SQL events are built by first taking a new event id, then adding
 * statements under it, and then adding the event that names their sql_id. Some events are run
 * through the module's preview to show that edits to statements and scripts take effect. Further
 * checks cover generated SQL, changes of event type, deletion with statements, and the uniqueness
 * and required-value rules.
 */
package com.jalvirex.workplat.event.action.impl.event;

import static com.jalvirex.workplat.event.action.impl.catalog.CatalogTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;
import com.jalvirex.workplat.event.action.impl.module.ModuleTest;

/** C10 module events of each type, the SQL of SQL events, the script that replaces them, and generated SQL. */
public class EventTest extends WebTestBase {

	/**
	 * Reads back stored rows directly, to check what the events wrote.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * A one-row select keyed by #{module_id}; it is reused for adding, editing (the name column
	 * replaced) and the duplicate checks.
	 */
	private static final String SELECT = "<select>select module_id, name from t_base_module where module_id = #{module_id}</select>";

	@Before
	public void addModule() {
		// Each test gets the module and an index template row; both are removed in the @After
		// method.
		ModuleTest.addModule("h13e");
		DB.update("INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, IS_INDEX, CONTENT) VALUES ('tpl_h13e', 'mod_h13e', 'index', '1', '<p/>')");
	}

	@After
	public void removeModule() {
		ModuleTest.removeModule("mod_h13e", "mt_h13e");
	}

	/**
	 * Puts module_id mod_h13e in front of the pairs. For example, ("event_no", "x") becomes
	 * ("module_id", "mod_h13e", "event_no", "x").
	 */
	private static JSONObject event(Browser admin, String eventNo, String... pairs) throws Exception {
		String[] all = new String[pairs.length + 2];
		all[0] = "module_id";
		all[1] = "mod_h13e";
		System.arraycopy(pairs, 0, all, 2, pairs.length);
		return areaEvent(admin, "c10", eventNo, all);
	}

	/** Runs an event of the test module's working copy, after its preview has loaded it. */
	private static JSONObject run(Browser admin, String eventNo) throws Exception {
		// The preview, with version type 0, has to be opened before the event of that version is
		// run.
		admin.get("/servlet/ModuleView?_catalog_id=cat_c10&_module_id=mod_h13e&_version_type=0");
		return moduleEvent(admin, "cat_c10", "mod_h13e", "0", eventNo, "module_id", "mod_h13e");
	}

	private static String value(String sql, Object... args) {
		return DB.queryString(sql, args);
	}

	@Test
	public void eventPageRunsEachEventSqlAndScriptAction() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c10", "WP.datagrid(\"c10_events\"", "\"onRowClick\":\"c10Event\"", "data-event=\"gen_sql\"",
				"format=\"EVENT_TYPE\"", "onclick=\"c10Add(this)\"");

		// 新增 takes a new event id, under which the statements are made before the event
		String eventId = ok(event(admin, "create_event_id")).getJSONObject(0).getString("event_id");

		// The statement's generated sql_id is what the event of type 1 refers to.
		String sqlId = ok(event(admin, "add_sql", "event_id", eventId, "sql_no", "rows", "datasource", "plat", "sql_type", "0",
				"result_type", "1", "sql_value", SELECT)).getJSONObject(0).getString("sql_id");
		// The number H13_Rows is stored as h13_rows, as the GROUP_CONCAT below shows.
		ok(event(admin, "add_event", "event_id", eventId, "event_no", "H13_Rows", "event_name", "行", "event_type", "1", "sql_id", sqlId,
				"is_rights", "1"));
		// Types 0, 2 and 3 carry func_no, func_impl and proc_id respectively in place of an
		// sql_id.
		ok(event(admin, "add_event", "event_no", "h13_bus", "event_type", "0", "func_no", "1001", "bus_key", ""));
		ok(event(admin, "add_event", "event_no", "h13_class", "event_type", "2", "func_impl", "com.jalvirex.workplat.event.action.impl.module.CreateEventIDAction"));
		ok(event(admin, "add_event", "event_no", "h13_proc", "event_type", "3", "proc_id", "p_h13"));
		assertEquals("h13_bus,h13_class,h13_proc,h13_rows", value("SELECT GROUP_CONCAT(EVENT_NO ORDER BY EVENT_NO) FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_h13e'"));
		assertEquals(4, ok(event(admin, "query_events")).getJSONObject(0).getIntValue("totalRows"));
		JSONObject info = ok(event(admin, "query_event_info", "event_id", eventId)).getJSONObject(0);
		// For an SQL event, event_value is a JSON list of sql_id objects.
		assertEquals("[{\"sql_id\":\"" + sqlId + "\"}] " + sqlId, info.getString("event_value") + " " + info.getString("sql_id"));
		assertEquals("1001", ok(event(admin, "query_event_info", "event_no", "h13_bus")).getJSONObject(0).getString("func_no"));
		assertEquals("h13e 模块", ok(run(admin, "h13_rows")).getJSONObject(0).getString("name"));
		// The class event runs CreateEventIDAction, whose new event id is 32 characters long.
		assertEquals(32, ok(run(admin, "h13_class")).getJSONObject(0).getString("event_id").length());

		// the statements of an event, edited
		JSONObject listed = ok(event(admin, "query_sql_by_event", "event_id", eventId)).getJSONObject(0);
		assertEquals("rows " + sqlId, listed.getString("sql_no") + " " + listed.getString("sql_id"));
		// Passing an existing sql_id makes add_sql edit that statement rather than add one.
		ok(event(admin, "add_sql", "sql_id", sqlId, "sql_no", "rows", "datasource", "plat", "sql_type", "0", "result_type", "1", "state", "1",
				"orderline", "1", "sql_value", SELECT.replace("name from", "'edited' as name from")));
		assertTrue(ok(event(admin, "get_sql", "sql_id", sqlId)).getJSONObject(0).getString("sql_value").contains("'edited'"));
		assertEquals("edited", ok(run(admin, "h13_rows")).getJSONObject(0).getString("name"));

		// an active script runs instead of the statements; inactive, the statements run again; empty, it is deleted
		ok(event(admin, "add_js", "event_id", eventId, "script_type", "javascript",
				"script_value", "function handler() { var r = scriptTemplate.execute(\"rows\", paramMap); r.setErr_info(\"脚本\"); return r; }"));
		JSONObject js = ok(event(admin, "get_js", "event_id", eventId)).getJSONObject(0);
		assertEquals("1", js.getString("status"));
		// The active script sets error_info, so its text proves that the script ran instead of the
		// bare statement.
		assertEquals("脚本", run(admin, "h13_rows").getString("error_info"));
		ok(event(admin, "add_js", "script_id", js.getString("script_id"), "status", "0", "script_value", "function handler() { return result; }"));
		// With status 0 the script is skipped and the statement's empty error_info returns.
		assertEquals("", run(admin, "h13_rows").getString("error_info"));
		ok(event(admin, "add_js", "script_id", js.getString("script_id"), "script_value", ""));
		// An empty script_value deletes the script row.
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_BASE_MODULE_SCRIPT WHERE MODULE_ID = 'mod_h13e'", null));

		// statements generated for a table
		String select = ok(event(admin, "gen_sql", "tableName", "t_base_module_type", "dataSource", "plat", "sqlType", "select"))
				.getJSONObject(0).getString("sqlContent");
		assertTrue(select, select.startsWith("<select>select ") && select.contains("from t_base_module_type"));
		// The generated update keys on the table's primary key column.
		assertTrue(ok(event(admin, "gen_sql", "tableName", "t_base_module_type", "sqlType", "update")).getJSONObject(0)
				.getString("sqlContent").contains("where MODULE_TYPE_ID = #{module_type_id}"));

		// an event changed to another type, an SQL deleted, and an SQL event deleted with its statements
		ok(event(admin, "update_event", "event_id", eventId, "event_no", "h13_rows", "event_name", "行2", "event_type", "2",
				"func_impl", "root.test.GetTreeNodeDataAction", "is_rights", "0"));
		// Switching to type 2 rewrites EVENT_VALUE as a func_impl JSON list and updates the name.
		assertEquals("[{\"func_impl\":\"root.test.GetTreeNodeDataAction\"}] 行2", value("SELECT CONCAT(EVENT_VALUE, ' ', EVENT_NAME) FROM T_BASE_MODULE_EVENT WHERE EVENT_ID = ?", eventId));
		String second = ok(event(admin, "add_sql", "event_id", eventId, "sql_no", "second", "sql_value", SELECT)).getJSONObject(0).getString("sql_id");
		ok(event(admin, "delete_sql", "sql_id", second));
		// A comma-joined sql_id list makes the event refer to the same statement twice.
		ok(event(admin, "update_event", "event_id", eventId, "event_no", "h13_rows", "event_type", "1", "sql_id", sqlId + "," + sqlId));
		String eventValue = value("SELECT EVENT_VALUE FROM T_BASE_MODULE_EVENT WHERE EVENT_ID = ?", eventId);
		// The commas of the stored value are sent as $@#.
		ok(event(admin, "delete_event", "event_id", eventId, "event_type", "1", "event_value", eventValue.replace(",", "$@#")));
		// Both the event and every statement of the module must be gone.
		assertEquals("0 0", value("SELECT CONCAT((SELECT COUNT(*) FROM T_BASE_MODULE_EVENT WHERE EVENT_ID = ?), ' ', "
				+ "(SELECT COUNT(*) FROM T_BASE_MODULE_SQL WHERE MODULE_ID = 'mod_h13e'))", eventId));
	}

	@Test
	public void eventAndSqlNumbersAreUniqueAndValuesRequired() throws Exception {
		Browser admin = adminOnPage("c10");
		// The fixed event id evt_h13e lets the update and add_sql checks below refer to it.
		ok(event(admin, "add_event", "event_id", "evt_h13e", "event_no", "h13_a", "event_type", "3", "proc_id", "p"));
		ok(event(admin, "add_event", "event_no", "h13_b", "event_type", "3", "proc_id", "p"));
		// Numbers clash regardless of case: H13_A is refused because h13_a exists.
		assertEquals("-920200 该事件编号已存在！", error(event(admin, "add_event", "event_no", "H13_A", "event_type", "3", "proc_id", "p")));
		assertEquals("-920200 事件编号已存在", error(event(admin, "update_event", "event_id", "evt_h13e", "event_no", "h13_b", "event_type", "3")));
		assertEquals("-920200 BUS功能号不能为空", error(event(admin, "add_event", "event_no", "h13_c", "event_type", "0")));
		// Event type 4 is refused.
		assertEquals("-920200 事件类型错误", error(event(admin, "add_event", "event_no", "h13_c", "event_type", "4")));
		assertEquals("-920200 sql_id不能为空", error(event(admin, "add_event", "event_no", "h13_c", "event_type", "1", "sql_id", "")));
		ok(event(admin, "add_sql", "event_id", "evt_h13e", "sql_no", "one", "sql_value", SELECT));
		// An SQL number may occur only once within an event.
		assertEquals("-920200 SQL编号one已经存在！", error(event(admin, "add_sql", "event_id", "evt_h13e", "sql_no", "one", "sql_value", SELECT)));
		assertEquals("-920200 sql语句不能为空", error(event(admin, "add_sql", "sql_no", "two")));
		assertEquals("-920200 js脚本不能为空", error(event(admin, "add_js", "event_id", "evt_h13e")));
		assertEquals("-920200 数据库表名不能为空", error(event(admin, "gen_sql", "sqlType", "select")));
		// Generating for a table that does not exist fails.
		assertEquals("-920200 生成sql语句失败", error(event(admin, "gen_sql", "tableName", "t_h13_none", "sqlType", "select")));
		assertEquals("-920200 事件编号不能为空！", error(event(admin, "query_sql_by_event")));
	}
}
