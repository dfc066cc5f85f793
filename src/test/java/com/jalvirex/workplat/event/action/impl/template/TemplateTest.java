/*
 * Tests page c9, which manages the page templates of a module. Each test starts with a fresh
 * module created by ModuleTest and removes it afterwards. Templates are added through the page's
 * events, with one of each parse type and a file-backed one. They are then listed, rendered
 * through ModuleView, read, updated and deleted. The second test checks the refusals for duplicate
 * and missing template numbers.
 */
package com.jalvirex.workplat.event.action.impl.template;

import static com.jalvirex.workplat.event.action.impl.catalog.CatalogTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;
import com.jalvirex.workplat.event.action.impl.module.ModuleTest;

/** C9 module page templates: add, edit, delete and query pages of each parse type and file type, and their previews. */
public class TemplateTest extends WebTestBase {

	/**
	 * Used to read template ids and counts straight from T_BASE_MODULE_TEMPLATE and to set audit
	 * columns that the page does not expose.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	@Before
	public void addModule() {
		// Creates mod_h13t under tree node mt_h13t; every id in these tests depends on those two
		// names, and removeModule deletes both.
		ModuleTest.addModule("h13t");
	}

	@After
	public void removeModule() {
		ModuleTest.removeModule("mod_h13t", "mt_h13t");
	}

	/**
	 * Sends every field that add_template needs. is_index is 1 only when the number equals index,
	 * ignoring case, so Index and INDEX both count as the index page.
	 */
	private static JSONObject add(Browser admin, String no, String parseType, String fileType, String url, String content) throws Exception {
		return areaEvent(admin, "c9", "add_template", "module_id", "mod_h13t", "template_no", no, "template_name", no, "is_index",
				"index".equalsIgnoreCase(no) ? "1" : "0", "file_encoding", "UTF-8", "parse_type", parseType, "file_type", fileType,
				"template_url", url, "content", content);
	}

	private static String preview(Browser admin, String no) throws Exception {
		// Renders the template by number through ModuleView, for catalog cat_c9 and version type
		// 0, and returns the page text.
		return admin.get("/servlet/ModuleView?_catalog_id=cat_c9&_module_id=mod_h13t&_version_type=0&_template_no=" + no).text();
	}

	private static String id(String no) {
		return DB.queryString("SELECT TEMPLATE_ID FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_h13t' AND TEMPLATE_NO = ?", new Object[] { no });
	}

	@Test
	public void templatePageRunsEachTemplateActionForEveryKindOfTemplate() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c9", "WP.tree(\"c9_modules\"", "WP.datagrid(\"c9_grid\"", "data-event=\"add_template\"",
				"format=\"TEMPLATE_PARSE_TYPE\"");
		assertTrue(ok(areaEvent(admin, "c9", "query_module_tree", "id", "mt_h13t")).toJSONString().contains("\"id\":\"mod_h13t\""));

		// Parse type 0 uses TK tags, parse type 1 uses TKBS tags and parse type 2 is plain
		// FreeMarker. File type 1 has no content and names a template file by its URL.
		ok(add(admin, "Index", "0", "0", "", "<div id=\"tk\"><TK:button displayName=\"Go\"><TK:property eventNo=\"e1\"/></TK:button></div>"));
		ok(add(admin, "bs", "1", "0", "", "<div id=\"bs\"><TKBS:button displayName=\"Go\"><TKBS:property eventNo=\"e1\"/></TKBS:button></div>"));
		ok(add(admin, "raw", "2", "0", "", "<#assign x = 6 * 7><p>raw ${x}</p>"));
		ok(add(admin, "file", "0", "1", "/conf/plat/module/import_manage/template/import.ftl", ""));
		JSONArray list = ok(areaEvent(admin, "c9", "query_template_info", "module_id", "mod_h13t", "sortField", "template_no",
				"sortOrder", "asc")).getJSONObject(0).getJSONArray("data");
		assertEquals(4, list.size());
		// The template added as Index is listed as index, so numbers are stored in lower case and
		// sort as bs, file, index, raw.
		assertEquals("bs file index raw", list.getJSONObject(0).getString("template_no") + " " + list.getJSONObject(1).getString("template_no")
				+ " " + list.getJSONObject(2).getString("template_no") + " " + list.getJSONObject(3).getString("template_no"));

		// The TK and TKBS sources both render to the same button markup carrying data-event e1.
		assertTrue(preview(admin, "index").contains("<div id=\"tk\"><button type=\"button\" data-wp=\"button\" data-event=\"e1\""));
		assertTrue(preview(admin, "bs").contains("<div id=\"bs\"><button type=\"button\" data-wp=\"button\" data-event=\"e1\""));
		// FreeMarker evaluates the assignment, so 6 * 7 prints as 42.
		assertEquals("<p>raw 42</p>", preview(admin, "raw").trim());
		// A file-type template renders the content of the referenced file, which contains
		// wpImport().
		assertTrue(preview(admin, "file").contains("wpImport()"));

		JSONObject info = ok(areaEvent(admin, "c9", "get_template_info", "template_id", id("raw"))).getJSONObject(0);
		// get_template_info returns the stored source unrendered, together with its parse type.
		assertEquals("2 <#assign x = 6 * 7><p>raw ${x}</p>", info.getString("parse_type") + " " + info.getString("content"));
		// Known audit values are set first so that the check after update_template shows the
		// update keeps CREATE_BY and CREATE_DATE.
		DB.update("UPDATE T_BASE_MODULE_TEMPLATE SET CREATE_BY = 'h13', CREATE_DATE = '2020-01-01 00:00:00' WHERE TEMPLATE_ID = ?",
				new Object[] { id("raw") });
		ok(areaEvent(admin, "c9", "update_template", "template_id", id("raw"), "module_id", "mod_h13t", "template_no", "raw", "template_name",
				"raw2", "is_index", "0", "file_encoding", "UTF-8", "parse_type", "2", "file_type", "0", "content", "<p>${6 * 6}</p>"));
		// The new content ${6 * 6} renders as 36, so the preview reflects the update at once.
		assertEquals("<p>36</p>", preview(admin, "raw").trim());
		assertEquals("h13 2020-01-01 00:00:00", DB.queryString("SELECT CONCAT(CREATE_BY, ' ', CREATE_DATE) FROM T_BASE_MODULE_TEMPLATE "
				+ "WHERE TEMPLATE_ID = ?", new Object[] { id("raw") }));

		ok(areaEvent(admin, "c9", "delete_template", "template_id", id("bs") + "," + id("file")));
		// Deleting bs and file through one comma-separated list leaves index and raw.
		assertEquals(2, DB.queryInt("SELECT COUNT(*) FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_h13t'", null));
		assertEquals("请选择删除记录！", refused(areaEvent(admin, "c9", "delete_template", "template_id", "")));
	}

	@Test
	public void templateNumbersAreRequiredAndUniqueInTheirModule() throws Exception {
		Browser admin = adminOnPage("c9");
		ok(add(admin, "index", "0", "0", "", "<p/>"));
		ok(add(admin, "other", "0", "0", "", "<p/>"));
		// INDEX clashes with the existing index, so uniqueness ignores case within a module.
		assertEquals("-920200 该模板编号已存在，请重新命名！", error(add(admin, "INDEX", "0", "0", "", "<p/>")));
		assertEquals("-920200 该模板编号已存在，请重新命名！", error(areaEvent(admin, "c9", "update_template", "template_id", id("other"),
				"module_id", "mod_h13t", "template_no", "index")));
		// The number is checked before the module: this request has a module but no number, and
		// the next one has a number but no module.
		assertEquals("-920200 模板编号不能为空！", error(add(admin, "", "0", "0", "", "<p/>")));
		assertEquals("-920200 所属模块不能为空！", error(areaEvent(admin, "c9", "add_template", "template_no", "x")));
		// Lookup without template_id reports the missing number.
		assertEquals("-920200 模板编号不能为空！", error(areaEvent(admin, "c9", "get_template_info")));
	}
}
