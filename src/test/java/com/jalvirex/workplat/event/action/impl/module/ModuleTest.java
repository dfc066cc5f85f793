/*
 * Exercises module management through the c7 area and the same module page opened from catalog
 * cat_c8. It covers type and module editing, publishing, zip export, import through two servlets,
 * and server-side backups. Test modules are seeded straight into the database by addModule and
 * torn down by removeModule, which walks the TABLES list. The export and backup tests call
 * addReleasedModule first and remove mod_h13x and mt_h13x in a finally block. Modules added
 * through the page are named h13…, and the @After method removes them by that name.
 */
package com.jalvirex.workplat.event.action.impl.module;

import static com.jalvirex.workplat.event.action.impl.catalog.CatalogTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/**
 * C7 module types, modules and publishing (page of cat_c7), C8 export, import and backup (the same page under cat_c8)
 * and A23 (/servlet/ImportModule, /servlet/Import).
 */
public class ModuleTest extends WebTestBase {

	static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Every table that removeModule clears and that the first test counts by MODULE_ID; a new
	 * table keyed by module must be added here, or its rows outlive a test.
	 */
	private static final String[] TABLES = { "T_BASE_MODULE", "T_BASE_MODULE_VERSION", "T_BASE_MODULE_TEMPLATE", "T_BASE_MODULE_TEMPLATE_RELEASE",
			"T_BASE_MODULE_TEMPLATE_BACK", "T_BASE_MODULE_EVENT", "T_BASE_MODULE_EVENT_RELEASE", "T_BASE_MODULE_EVENT_BACK", "T_BASE_MODULE_SQL",
			"T_BASE_MODULE_SQL_RELEASE", "T_BASE_MODULE_SQL_BACK", "T_BASE_MODULE_SCRIPT", "T_BASE_MODULE_SCRIPT_RELEASE",
			"T_BASE_MODULE_SCRIPT_BACK" };

	/** A test module mod_<a> (number m_<a>) of type mt_<a> (number <a>, below mt_plat) with its working version 100. */
	public static void addModule(String a) {
		// For a = "h13x" this creates type mt_h13x (number h13x) under mt_plat, module mod_h13x
		// numbered m_h13x, and working version ver_h13x_0 at 100 with type '0'. The export and
		// backup paths later expect exactly these ids.
		DB.update("INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID, CREATE_DATE) "
				+ "VALUES (?, ?, ?, 'mt_plat', '2024-01-01 00:00:00')", new Object[] { "mt_" + a, a, a });
		DB.update("INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, MODULE_TYPE_ID, VERSION_ID, CREATE_DATE) "
				+ "VALUES (?, ?, ?, ?, ?, '2024-01-01 00:00:00')", new Object[] { "mod_" + a, "m_" + a, a + " 模块", "mt_" + a, "ver_" + a + "_0" });
		DB.update("INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, MODULE_NO, MODULE_NAME, MODULE_TYPE_ID, VERSION, VERSION_TYPE) "
				+ "VALUES (?, ?, ?, ?, ?, 100, '0')", new Object[] { "ver_" + a + "_0", "mod_" + a, "m_" + a, a + " 模块", "mt_" + a });
	}

	/** Removes every row of a module and its type. */
	public static void removeModule(String moduleId, String typeId) {
		// The table name is concatenated from the fixed array, and only the module id is bound.
		for (String t : TABLES) {
			DB.update("DELETE FROM " + t + " WHERE MODULE_ID = ?", new Object[] { moduleId });
		}
		DB.update("DELETE FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = ?", new Object[] { typeId });
	}

	private static String one(String sql, Object... args) {
		return DB.queryString(sql, args);
	}

	@After
	public void removeModules() {
		// Catches modules added through the page and also mod_h13x, whose name "h13x 模块" matches
		// h13%. It passes an empty type id, and the types are then removed by name.
		for (String id : DB.queryStringArray("SELECT MODULE_ID FROM T_BASE_MODULE WHERE NAME LIKE 'h13%'")) {
			removeModule(id, "");
		}
		DB.update("DELETE FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_NAME LIKE 'h13%'");
	}

	@Test
	public void modulePageFromTheMenuRunsTypeModuleAndPublishActions() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c7", "WP.tree(\"c7_types\"", "WP.datagrid(\"c7_grid\"", "data-event=\"publish_module\"",
				"href=\"/servlet/ImportModule\"");

		ok(areaEvent(admin, "c7", "add_module_type", "module_type_name", "h13 类型", "parent_id", "mt_plat"));
		// Type and module ids are generated on the server, so they are read back by name.
		String typeId = one("SELECT MODULE_TYPE_ID FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_NAME = 'h13 类型'");
		assertTrue(ok(areaEvent(admin, "c7", "get_module_type_tree", "id", "mt_plat")).toJSONString().contains("\"id\":\"" + typeId + "\""));
		ok(areaEvent(admin, "c7", "update_module_type", "module_type_id", typeId, "module_type_no", "h13type", "module_type_name", "h13 类型"));
		assertEquals("h13type", ok(areaEvent(admin, "c7", "query_module_type_info", "module_type_id", typeId)).getJSONObject(0)
				.getString("module_type_no"));

		ok(areaEvent(admin, "c7", "add_module", "name", "h13 模块", "description", "d", "module_type_id", typeId));
		String moduleId = one("SELECT MODULE_ID FROM T_BASE_MODULE WHERE NAME = 'h13 模块'");
		JSONObject listed = ok(areaEvent(admin, "c7", "query_module_info", "module_type_id", typeId)).getJSONObject(0)
				.getJSONArray("data").getJSONObject(0);
		// A new module starts at version 100.
		assertEquals(moduleId + " 100", listed.getString("module_id") + " " + listed.getString("version"));
		String found = ok(areaEvent(admin, "c7", "query_module_tree", "typeKey", "h13 模块")).toJSONString();
		assertTrue(found, found.contains("\"id\":\"" + moduleId + "\"") && found.contains("\"id\":\"" + typeId + "\""));
		assertTrue(ok(areaEvent(admin, "c7", "query_module_tree", "id", typeId)).toJSONString().contains(moduleId));
		ok(areaEvent(admin, "c7", "update_module", "module_id", moduleId, "module_no", "m_h13", "name", "h13 模块2", "description", "d2"));
		assertEquals("m_h13 h13 模块2", one("SELECT CONCAT(MODULE_NO, ' ', NAME) FROM T_BASE_MODULE WHERE MODULE_ID = ?", moduleId));
		// Generated event ids are 32 lower-case hexadecimal characters.
		assertTrue(ok(areaEvent(admin, "c7", "create_event_id")).getJSONObject(0).getString("event_id").matches("[0-9a-f]{32}"));

		// publishing: the working template and event become release 100, the working version goes on as 101
		DB.update("INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, IS_INDEX, CONTENT) VALUES ('tpl_h13', ?, 'index', '1', '<p/>')",
				new Object[] { moduleId });
		DB.update("INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_TYPE, EVENT_VALUE) VALUES ('evt_h13', ?, 'e', '2', '[]')",
				new Object[] { moduleId });
		ok(areaEvent(admin, "c7", "publish_module", "module_id", moduleId, "update_content", "u", "remarks", "r"));
		// Publishing turns version 100 into the release (type 1) with the update text, remarks and
		// publisher, and opens 101 as the working version. CONCAT_WS skips NULLs, so the working
		// row reads just "101 0".
		assertEquals("100 1 u r admin,101 0", one("SELECT GROUP_CONCAT(CONCAT_WS(' ', VERSION, VERSION_TYPE, UPDATE_CONTENT, REMARKS, PUBLISH_BY) "
				+ "ORDER BY VERSION) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ?", moduleId));
		// The published template and event must both be copied to the release tables under the
		// release version's id.
		assertEquals("tpl_h13 evt_h13", one("SELECT CONCAT(T.TEMPLATE_ID, ' ', E.EVENT_ID) FROM T_BASE_MODULE_TEMPLATE_RELEASE T, "
				+ "T_BASE_MODULE_EVENT_RELEASE E, T_BASE_MODULE_VERSION V WHERE V.MODULE_ID = ? AND V.VERSION_TYPE = '1' "
				+ "AND T.VERSION_ID = V.VERSION_ID AND E.VERSION_ID = V.VERSION_ID", moduleId));

		// a module is deleted with all its rows once its templates are gone; a type once its modules are gone
		assertEquals("-920200 该模块下还有未删除模板！", error(areaEvent(admin, "c7", "delete_module", "module_id", moduleId)));
		// A type is refused while it still holds a module.
		assertEquals("-920200 该模块类型下面存在模块，不能删除！", error(areaEvent(admin, "c7", "delete_module_type", "module_type_id", typeId)));
		// Removing the template directly is what lets delete_module go through.
		DB.update("DELETE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ?", new Object[] { moduleId });
		ok(areaEvent(admin, "c7", "delete_module", "module_id", moduleId));
		// Summed over every table in TABLES, including versions and release rows, so any row left
		// by delete_module makes this non-zero.
		int left = 0;
		for (String t : TABLES) {
			left += DB.queryInt("SELECT COUNT(*) FROM " + t + " WHERE MODULE_ID = ?", new Object[] { moduleId });
		}
		assertEquals(0, left);
		ok(areaEvent(admin, "c7", "delete_module_type", "module_type_id", typeId));
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = ?", new Object[] { typeId }));
	}

	@Test
	public void numbersStayUniqueAndTypesWithChildrenStay() throws Exception {
		Browser admin = adminOnPage("c7");
		// mt_a27 and its module m_a27 are existing test data, and m_a27 is then used to force the
		// duplicate-number error.
		ok(areaEvent(admin, "c7", "add_module", "name", "h13 模块", "module_type_id", "mt_a27"));
		String moduleId = one("SELECT MODULE_ID FROM T_BASE_MODULE WHERE NAME = 'h13 模块'");
		assertEquals("-920200 该模块编号已存在！", error(areaEvent(admin, "c7", "update_module", "module_id", moduleId, "module_no", "m_a27")));
		// plat is already the number of another type, so renaming mt_a27 to it is refused.
		assertEquals("-920200 模块类型编号已存在！", error(areaEvent(admin, "c7", "update_module_type", "module_type_id", "mt_a27",
				"module_type_no", "plat", "module_type_name", "示例")));
		assertEquals("-920200 请选择模块类型！", error(areaEvent(admin, "c7", "add_module", "name", "h13 x")));
		// A comma-separated list containing an unknown id makes the whole publish fail, and no
		// release version is then written for the real module.
		assertEquals("-920200 模块发布失败！", error(areaEvent(admin, "c7", "publish_module", "module_id", moduleId + ",nowhere")));
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND VERSION_TYPE = '1'", new Object[] { moduleId }));
		// mt_plat has child types, so it cannot be deleted.
		assertEquals("-920200 该模块类型下面还存在子节点，请先删除！", error(areaEvent(admin, "c7", "delete_module_type", "module_type_id", "mt_plat")));
	}

	/** Runs an event of the module page as the menu entry of C8 (module transport) opens it. */
	private static JSONObject transport(Browser browser, String eventNo, String... pairs) throws Exception {
		// Every C8 event goes to module mod_c7 in version type 1 under catalog cat_c8.
		return moduleEvent(browser, "cat_c8", "mod_c7", "1", eventNo, pairs);
	}

	/** A module with a page, an SQL event with its script and a class event, released once (from the page of C8). */
	private static void addReleasedModule(Browser admin) throws Exception {
		// The C8 view of the module page must offer c7Export().
		assertTrue(admin.get("/servlet/ModuleView?_catalog_id=cat_c8&_module_id=mod_c7&_version_type=1").text().contains("c7Export()"));
		addModule("h13x");
		// The template holds &, % and quotes, so export encoding and import decoding are both
		// exercised; the title is checked after import.
		DB.update("INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, TEMPLATE_NAME, IS_INDEX, FILE_TYPE, PARSE_TYPE, "
				+ "FILE_ENCODING, CONTENT) VALUES ('tpl_h13x', 'mod_h13x', 'index', '首页', '1', '0', '0', 'UTF-8', "
				+ "'<TK:page title=\"导入 &amp; 导出\"><TK:button displayName=\"查 100%\"><TK:property eventNo=\"h13_rows\"/></TK:button></TK:page>')");
		// Event type 1 runs the SQL row sql_h13x, and type 2 names an action class; both are
		// checked as rights-controlled with IS_RIGHTS 1.
		DB.update("INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_TYPE, EVENT_VALUE, IS_RIGHTS) VALUES "
				+ "('evt_h13x_rows', 'mod_h13x', 'h13_rows', '1', '[{\"sql_id\":\"sql_h13x\"}]', '1'), "
				+ "('evt_h13x_id', 'mod_h13x', 'h13_id', '2', '[{\"func_impl\":\"com.jalvirex.workplat.event.action.impl.module.CreateEventIDAction\"}]', '1')");
		DB.update("INSERT INTO T_BASE_MODULE_SQL (SQL_ID, SQL_NO, MODULE_ID, EVENT_ID, DATASOURCE, SQL_TYPE, RESULT_TYPE, STATE, SQL_VALUE) VALUES "
				+ "('sql_h13x', 'rows', 'mod_h13x', 'evt_h13x_rows', 'plat', '0', '1', '1', "
				+ "'<select>select module_id, name from t_base_module where module_id = #{module_id}</select>')");
		// The script has status 0, yet it is still exported and backed up.
		DB.update("INSERT INTO T_BASE_MODULE_SCRIPT (SCRIPT_ID, MODULE_ID, EVENT_ID, SCRIPT_TYPE, STATUS, SCRIPT_VALUE) VALUES "
				+ "('js_h13x', 'mod_h13x', 'evt_h13x_rows', 'javascript', '0', '/* 未启用 */ function handler() { return result; }')");
		ok(transport(admin, "publish_module", "module_id", "mod_h13x"));
	}

	@Test
	public void exportedModuleImportsBackIntoADatabaseWithoutItAndRuns() throws Exception {
		Browser admin = login(new Browser());
		try {
			addReleasedModule(admin);
			// The same form data is reused later for the second import.
			Map<String, String> data = eventData("cat_c8", "mod_c7", "1", "export_module", "module_id", "mod_h13x");
			byte[] zip = admin.download("/servlet/ModuleEvent", data).body;
			assertTrue(admin.contentType, admin.contentType.startsWith("application/zip"));
			Map<String, String> entries = new TreeMap<String, String>();
			ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
			// Each entry is read to its end as UTF-8. Backslashes become slashes so the expected
			// names match whichever separator the zip uses.
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				entries.put(e.getName().replace('\\', '/'), new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8));
			}
			// The release version id is generated, so the expected SQL and script paths are built
			// from it.
			String release = one("SELECT VERSION_ID FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = 'mod_h13x' AND VERSION_TYPE = '1'");
			// Templates sit under the working version ver_h13x_0, while SQL and script rows sit
			// under the release version.
			assertTrue(entries.keySet().toString(), entries.keySet().containsAll(Arrays.asList("export_module_info.xml",
					"mod_h13x/module_info.xml", "mod_h13x/module_type/mt_h13x.xml", "mod_h13x/module_type/mt_plat.xml",
					"mod_h13x/module/mod_h13x.xml", "mod_h13x/ver_h13x_0/template/tpl_h13x.xml", "mod_h13x/" + release + "/sql/sql_h13x.xml",
					"mod_h13x/" + release + "/script/js_h13x.xml")));
			// Template content is exported form-URL-encoded inside CDATA; for example, "<TK:page
			// title=\"" becomes %3CTK%3Apage+title%3D%22.
			assertTrue(entries.get("mod_h13x/ver_h13x_0/template/tpl_h13x.xml").contains("<![CDATA[%3CTK%3Apage+title%3D%22"));

			// an empty database: none of the module's rows are left
			removeModule("mod_h13x", "mt_h13x");
			String importPage = admin.get("/servlet/ImportModule").text();
			assertTrue(importPage, importPage.contains("wpImport()") && importPage.contains("type=\"file\""));
			// The reply only reports that the import has started, so the checks below first wait
			// on the module row.
			assertEquals("0 正在导入中，请稍候...", error(admin.upload("/servlet/Import", data("business_code", "module_import"),
					Collections.singletonMap("m.zip", zip))));
			waitFor("SELECT COUNT(*) FROM T_BASE_MODULE WHERE MODULE_ID = 'mod_h13x'");
			// Both versions come back with their numbers and types: release 100 and working 101.
			assertEquals("100 1,101 0", one("SELECT GROUP_CONCAT(CONCAT(VERSION, ' ', VERSION_TYPE) ORDER BY VERSION) FROM T_BASE_MODULE_VERSION "
					+ "WHERE MODULE_ID = 'mod_h13x'"));
			// The imported page is opened under catalog cat_h13_import, and its title shows the
			// decoded "&".
			String page = admin.get("/servlet/ModuleView?_catalog_id=cat_h13_import&_module_id=mod_h13x&_version_type=1").text();
			assertTrue(page, page.contains("导入 & 导出</title>") && page.contains("data-event=\"h13_rows\""));
			// The SQL event runs against the restored data and returns the module's own name; the
			// class event must answer without error.
			assertEquals("h13x 模块", ok(moduleEvent(admin, "cat_h13_import", "mod_h13x", "1", "h13_rows", "module_id", "mod_h13x"))
					.getJSONObject(0).getString("name"));
			ok(moduleEvent(admin, "cat_h13_import", "mod_h13x", "1", "h13_id"));

			// importing again through the module page keeps the overwritten working rows in the _BACK tables
			data.put("_event_no", "import_module");
			data.remove("module_id");
			data.put("business_code", "module_import");
			ok(admin.upload("/servlet/ModuleEvent", data, Collections.singletonMap("m.zip", zip)));
			waitFor("SELECT COUNT(*) FROM T_BASE_MODULE_SCRIPT_BACK WHERE SCRIPT_ID = 'js_h13x'");
			// The second import overwrites rows that are already there, so one template, two
			// events (h13_rows and h13_id), one SQL row and the script, with its backup remark,
			// are expected in the _BACK tables.
			assertEquals("1 2 1 导入数据备份", one("SELECT CONCAT_WS(' ', (SELECT COUNT(*) FROM T_BASE_MODULE_TEMPLATE_BACK WHERE TEMPLATE_ID = 'tpl_h13x'), "
					+ "(SELECT COUNT(*) FROM T_BASE_MODULE_EVENT_BACK WHERE MODULE_ID = 'mod_h13x'), "
					+ "(SELECT COUNT(*) FROM T_BASE_MODULE_SQL_BACK WHERE SQL_ID = 'sql_h13x'), "
					+ "(SELECT BACKUP_REMARKS FROM T_BASE_MODULE_SCRIPT_BACK WHERE SCRIPT_ID = 'js_h13x'))"));
		} finally {
			removeModule("mod_h13x", "mt_h13x");
		}
	}

	@Test
	public void backupsOfAllModulesAndOfATypeAreZippedOnTheServer() throws Exception {
		Browser admin = adminOnPage("c7");
		// Backups land in a folder named after today's date, for example 20240101.
		File dir = new File("src/main/webapp/WEB-INF/plat_files/backup_file/module/" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// One second of slack keeps zips counted when file times are kept in whole seconds.
		long start = System.currentTimeMillis() - 1000;
		try {
			addReleasedModule(admin);
			// The reply only says the backup is running, so backups polls the folder for the three
			// zips.
			assertTrue(error(transport(admin, "back_module_type", "id", "mt_h13x")).startsWith("0 正在备份中，请稍候前往"));
			Map<String, File> zips = backups(dir, start, 3);
			// Keys come from the file names: backup_module_production_123.zip gives production.
			assertEquals("[develop, production, type]", zips.keySet().toString());
			ZipFile production = new ZipFile(zips.get("production"));
			// The production zip is laid out by type number, plat and module number, with
			// event.xml and the index template as index.ftl.
			assertTrue(production.getEntry("h13x/plat/m_h13x/event.xml") != null && production.getEntry("h13x/plat/m_h13x/template/index.ftl") != null);
			production.close();
			ZipFile develop = new ZipFile(zips.get("develop"));
			assertTrue(develop.getEntry("mod_h13x/ver_h13x_0/template/tpl_h13x.xml") != null);
			develop.close();
			ZipFile type = new ZipFile(zips.get("type"));
			// The type backup holds module rows but no version.xml.
			assertTrue(type.getEntry("mod_h13x/module/mod_h13x.xml") != null && type.getEntry("mod_h13x/ver_h13x_0/version.xml") == null);
			type.close();

			// every module, also one never released
			ok(areaEvent(admin, "c7", "add_module", "name", "h13 未发布", "module_type_id", "mt_h13x"));
			start = System.currentTimeMillis();
			// A full backup must include the existing module m_a27 as well as the test module.
			ok(transport(admin, "backup_module"));
			zips = backups(dir, start, 3);
			ZipFile all = new ZipFile(zips.get("production"));
			assertTrue(all.getEntry("test/plat/m_a27/event.xml") != null && all.getEntry("h13x/plat/m_h13x/event.xml") != null);
			all.close();
		} finally {
			removeModule("mod_h13x", "mt_h13x");
		}
	}

	/** The backup zips (production, develop, type) written after start, once all of them are there. */
	private static Map<String, File> backups(File dir, long start, int count) throws Exception {
		Map<String, File> zips = new TreeMap<String, File>();
		for (int i = 0; i < 300 && zips.size() < count; i++) {
			Thread.sleep(100);
			zips.clear();
			File[] files = dir.listFiles();
			for (File f : files == null ? new File[0] : files) {
				if (f.getName().matches("backup_module_\\w+_\\d+\\.zip") && f.lastModified() >= start) {
					// The third underscore part of the name is the key, for example production or
					// develop.
					zips.put(f.getName().split("_")[2], f);
				}
			}
		}
		Thread.sleep(500);
		for (File f : zips.values()) {
			f.deleteOnExit();
		}
		return zips;
	}
}
