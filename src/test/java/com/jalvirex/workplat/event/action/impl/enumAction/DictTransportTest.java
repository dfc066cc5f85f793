/*
 * Tests the c13 dictionary transport events against the real enum tables. A fixture sort with one
 * static and one dynamic dictionary is inserted, exported to a zip, deleted and imported back. The
 * table rows are compared as text before and after each import. Cleanup after each test deletes
 * every row whose key starts with h14t_, which removes both the fixture and anything imported
 * under that prefix. A second test exports by a list of dictionary ids and by module, then polls
 * the file system for the background backup zip.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C13 dictionary transport: zips exported by sort, dictionary or module, imported back after an upload, and backed up. */
public class DictTransportTest extends WebTestBase {

	/**
	 * Runs the fixture, snapshot and cleanup SQL directly, outside the web events under test.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	// the rows of one sort with a static dictionary (an item with a conversion value) and a dynamic one with its SQL
	private static final String[][] TABLES = { { "T_BASE_ENUM_SORT", "SORT_ID" }, { "T_BASE_ENUM_TYPE", "ENUM_ID" },
			{ "T_BASE_ENUM_VALUE", "ITEM_ID" }, { "T_BASE_ENUM_EXCHANGE", "EXCHANGE_ID" }, { "T_BASE_ENUM_SQL", "SQL_ID" } };

	/**
	 * The inserts use positional VALUES, so each list must follow the table's column order. The
	 * audit text ends with ")" because it closes every statement. All keys share the h14t_ prefix
	 * that cleanup and snapshot select on.
	 */
	private static void addSort() {
		String audit = "'jalvirex', 'h14', '2024-02-03 04:05:06', 'h14', '2024-02-03 04:05:06')";
		DB.update("INSERT INTO T_BASE_ENUM_SORT VALUES ('h14t_sort', 'h14 传输', '0', 7, " + audit);
		DB.update("INSERT INTO T_BASE_ENUM_TYPE VALUES ('h14t_static', 'H14T_STATIC', '静态', 'h14t_sort', '0', '0', NULL, NULL, NULL, NULL, "
				+ "'1', 1700000000000, " + audit);
		// The dynamic type names h14t_sql in its JSON sql_id list, so that SQL row must survive
		// export and import for the snapshot to match.
		DB.update("INSERT INTO T_BASE_ENUM_TYPE VALUES ('h14t_dyn', 'H14T_DYN', '动态 & <SQL>', 'h14t_sort', '0', '1', '1', "
				+ "'[{\"sql_id\":\"h14t_sql\"}]', 'name', 'value', '0', 1700000000001, " + audit);
		DB.update("INSERT INTO T_BASE_ENUM_VALUE VALUES ('h14t_v1', 'h14t_static', '一 + 1%', 'a', '1', 1, " + audit);
		DB.update("INSERT INTO T_BASE_ENUM_VALUE VALUES ('h14t_v2', 'h14t_static', '二', 'b', '0', 2, " + audit);
		// The exchange row hangs off item h14t_v1, which gives the static dictionary a conversion
		// value to carry through the zip.
		DB.update("INSERT INTO T_BASE_ENUM_EXCHANGE VALUES ('h14t_x1', 'h14t_v1', 'crm', 'A', '1', " + audit);
		DB.update("INSERT INTO T_BASE_ENUM_SQL VALUES ('h14t_sql', 'h14t_dyn', 'plat', '0', '<select>select 1 as name, 2 as value</select>', "
				+ "'1', " + audit);
	}

	@After
	public void removeSort() {
		for (String[] t : TABLES) {
			// The backslash escapes the underscore, which LIKE would otherwise match as any single
			// character. The test also calls this directly to empty the tables before each import.
			DB.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " LIKE 'h14t\\_%'");
		}
	}

	/** The rows of the sort, every column as text (null as ""). */
	private static String snapshot() {
		StringBuilder sb = new StringBuilder();
		for (String[] t : TABLES) {
			// Ordering rows by key, and columns through the TreeMap, keeps the text independent of
			// the order the database returns. Two snapshots therefore differ only when some value
			// differs, except that null and empty text read the same.
			for (Object o : DB.query("SELECT * FROM " + t[0] + " WHERE " + t[1] + " LIKE 'h14t\\_%' ORDER BY " + t[1], null)) {
				DataRow row = (DataRow) o;
				for (String k : new TreeMap<String, Object>(row).keySet()) {
					sb.append(k).append('=').append(row.get(k) == null ? "" : String.valueOf(row.get(k))).append(';');
				}
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	/** Runs export_dict as WP.download posts it and gives the zip's entries (name -> text). */
	private static Map<String, String> export(Browser browser, String... pairs) throws Exception {
		browser.download("/servlet/ModuleEvent", eventData("cat_c13", "mod_c13", "1", "export_dict", pairs));
		// A reply that is not a zip comes back under the key "answer" so that its message can be
		// checked, as the module export with no dictionaries does.
		if (!browser.contentType.startsWith("application/zip")) {
			return Collections.singletonMap("answer", browser.text());
		}
		// The attachment name must be export_dict_ followed by digits and .zip.
		assertTrue(browser.headers.get("Content-Disposition").get(0).matches("attachment; filename=\"export_dict_\\d+\\.zip\""));
		Map<String, String> entries = new TreeMap<String, String>();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(browser.body));
		// Each entry is read to its end and decoded as UTF-8. The TreeMap keeps the names sorted,
		// which the keySet().toString() assertions rely on.
		for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
			entries.put(e.getName(), new String(IOUtils.toByteArray(zip), StandardCharsets.UTF_8));
		}
		return entries;
	}

	/** Uploads a zip with the business code dict_import and imports it as the import form does; waits until done(). */
	private static void importZip(Browser browser, byte[] zip, String dictType, String dictSort) throws Exception {
		String path = upload(browser, "dict_import", "dicts.zip", zip).getString("file_path");
		// The uploaded file must land under the dict_import upload folder; that path is then
		// passed as dict_url.
		assertTrue(path, path.startsWith("/WEB-INF/plat_files/upload/dict_import/"));
		JSONObject answer = areaEvent(browser, "c13", "import_dict", "dict_url", path, "dict_type", dictType, "dict_sort", dictSort);
		// import_dict answers at once with an in-progress message, so the callers then wait on a
		// row count before comparing.
		assertEquals("0 正在导入中，请稍候...", answer.getString("error_no") + " " + answer.getString("error_info"));
	}

	@Test
	public void sortExportedFromThePageImportsBackIntoADatabaseWithoutIt() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c13", "WP.tree(\"c13_tree\"", "\"business_code\":\"dict_import\"", "WP.download(\"export_dict\"");
		addSort();
		String before = snapshot();
		// The fixture must show up in the tree under its sort before anything is exported.
		assertTrue(DictionaryTest.join(rows(areaEvent(admin, "c13", "query_enums_tree", "id", "h14t_sort")), "id").contains("h14t_static"));
		Map<String, String> entries = export(admin, "sort_id", "h14t_sort");
		assertEquals("[export_dict_info.xml, h14t_dyn.xml, h14t_static.xml]", entries.keySet().toString());
		assertTrue(entries.get("export_dict_info.xml").contains("<dict id=\"h14t_static\"/>"));
		// admin.body still holds the zip bytes of the last download, because export only reads
		// them.
		byte[] zip = admin.body;

		// With the sort deleted, the import has to recreate every row of all five tables.
		removeSort();
		importZip(admin, zip, "1", "");
		// The import runs in the background, so the test waits for the dynamic dictionary's SQL
		// row before it takes the snapshot.
		waitFor("SELECT COUNT(*) FROM T_BASE_ENUM_SQL WHERE SQL_ID = 'h14t_sql'");
		assertEquals(before, snapshot());

		// only the dictionaries of the sort named (dict_type 2)
		removeSort();
		importZip(admin, zip, "2", "h14t_sort");
		waitFor("SELECT COUNT(*) FROM T_BASE_ENUM_SQL WHERE SQL_ID = 'h14t_sql'");
		assertEquals(before, snapshot());
		// Without a dict_url, the import is refused with 导入失败.
		assertEquals("导入失败", refused(areaEvent(admin, "c13", "import_dict", "dict_type", "1")));
	}

	@Test
	public void exportByDictionaryOrModuleAndTheBackupOfAllDictionaries() throws Exception {
		Browser admin = adminOnPage("c13");
		// Two ids joined by a comma in one "id" parameter produce one xml per dictionary plus
		// export_dict_info.xml.
		Map<String, String> entries = export(admin, "id", "enum_yes_no,enum_user_state");
		assertEquals("[enum_user_state.xml, enum_yes_no.xml, export_dict_info.xml]", entries.keySet().toString());
		String yesNo = entries.get("enum_yes_no.xml");
		assertTrue(yesNo, yesNo.contains("<enum_no><![CDATA[YES_NO]]></enum_no>") && yesNo.contains("<sort_id><![CDATA[enum_sort_plat]]></sort_id>")
				&& yesNo.contains("<item_id><![CDATA[enum_yes_no_1]]></item_id>"));
		// a module: the dictionaries its templates use (dataType="select" format="...")
		assertEquals("[enum_yes_no.xml, export_dict_info.xml]", export(admin, "module_id", "mod_c14").keySet().toString());
		// A module whose templates use no dictionary gets a message instead of a zip, which export
		// returns under "answer".
		assertTrue(export(admin, "module_id", "mod_c13").get("answer").contains("此模块下未匹配到数据字典!"));

		File dir = new File("src/main/webapp/WEB-INF/plat_files/backup_file/dict/" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// The names already in today's folder are recorded, so that only a zip created by this
		// backup is counted.
		List<String> old = dir.list() == null ? new ArrayList<String>() : Arrays.asList(dir.list());
		JSONObject answer = areaEvent(admin, "c13", "backup_dict");
		assertEquals("0 正在备份中，请稍候查看", answer.getString("error_no") + " " + answer.getString("error_info"));
		File backup = null;
		// Polls up to 100 times at 100 ms intervals, about ten seconds, and stops at the first new
		// zip.
		for (int i = 0; i < 100 && backup == null; i++) {
			Thread.sleep(100);
			for (String name : dir.list() == null ? new String[0] : dir.list()) {
				// done when the folder it was zipped from is gone
				if (!old.contains(name) && name.endsWith(".zip") && !new File(dir, name.replace(".zip", "")).exists()) {
					backup = new File(dir, name);
				}
			}
		}
		assertTrue(backup != null);
		List<String> names = new ArrayList<String>();
		ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(backup));
		for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
			names.add(e.getName());
		}
		zip.close();
		backup.delete();
		// Expects one entry per row of T_BASE_ENUM_TYPE plus export_dict_info.xml.
		assertEquals(DB.queryInt("SELECT COUNT(*) FROM T_BASE_ENUM_TYPE", null) + 1, names.size());
		assertTrue(names.contains("enum_module_type.xml") && names.contains("export_dict_info.xml"));
	}
}
