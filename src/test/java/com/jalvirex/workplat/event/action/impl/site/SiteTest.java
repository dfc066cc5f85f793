/*
 * Tests the c22 site area and the c25 template-variable area through their events, with one admin
 * browser opened once for the class. Each test makes fresh site numbers, names and variable names,
 * using the unique and site helpers, and no clean-up step runs. The site tests cover the full
 * round trip, the uniqueness of name and number on add and edit, and a site that stays while it
 * has a catalog. The variable test covers its own round trip plus the required site number, name
 * and row choice.
 */
package com.jalvirex.workplat.event.action.impl.site;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.workplat.event.action.impl.CmsTestBase;

/** C22 sites and C25 template variables: their pages and events; site names and numbers are unique. */
public class SiteTest extends CmsTestBase {

	private static Browser admin;

	/**
	 * Runs once for the class, so if any page check fails, every test fails; c23, the catalog
	 * area, is opened as well.
	 */
	@BeforeClass
	public static void openPages() throws Exception {
		admin = login(new Browser());
		areaPageWith(admin, "c22", "WP.datagrid(\"c22_grid\"", "data-event=\"delete_site\"");
		areaPageWith(admin, "c25", "WP.datagrid(\"c25_grid\"", "data-event=\"edit_templatevar\"");
		areaPage(admin, "c23");
	}

	/**
	 * The first test passes the bare site number and still finds the site whose name is that
	 * number plus a suffix, so the name filter matches part of the name.
	 */
	private static JSONArray sites(String name) throws Exception {
		return page(areaEvent(admin, "c22", "query_site", "name", name));
	}

	@Test
	public void sitePageRunsEachAction() throws Exception {
		String siteno = unique("s");
		ok(areaEvent(admin, "c22", "add_site", "siteno", siteno, "name", siteno + " 站点", "is_main", "1", "state", "1",
				"description", "说明"));
		JSONObject site = sites(siteno).getJSONObject(0);
		// is_main and state come back as sent, and create_by is filled with the logged-in admin.
		assertEquals(siteno + " 站点 1 1 admin", site.getString("name") + " " + site.getString("is_main") + " "
				+ site.getString("state") + " " + site.getString("create_by"));
		// Queried with the stieno parameter and the site number, the list holds exactly the one
		// new site.
		assertEquals(1, page(areaEvent(admin, "c22", "query_site", "stieno", siteno)).size());
		ok(areaEvent(admin, "c22", "edit_site", "id", site.getString("id"), "siteno", siteno, "name", siteno + " 改名",
				"is_main", "0", "state", "0"));
		site = sites(siteno).getJSONObject(0);
		assertEquals(siteno + " 改名 0", site.getString("name") + " " + site.getString("state"));
		ok(areaEvent(admin, "c22", "delete_site", "id", site.getString("id")));
		assertEquals(0, sites(siteno).size());
	}

	@Test
	public void siteNameAndNumberAreUniqueAndSitesWithCatalogsStay() throws Exception {
		// The duplicate cases below expect each site's name to be its number plus " 站点".
		String a = site(admin), b = site(admin);
		String idB = sites(b).getJSONObject(0).getString("id");
		// A site number is required on add.
		assertEquals("站点编号不能为空！", refused(areaEvent(admin, "c22", "add_site", "name", "x")));
		// The name message quotes the full clashing name; the number message quotes the number.
		assertEquals("该站点名称" + a + " 站点已经存在！", refused(areaEvent(admin, "c22", "add_site", "siteno", unique("s"), "name", a + " 站点")));
		assertEquals("该站点编号" + a + "已经存在！", refused(areaEvent(admin, "c22", "add_site", "siteno", a, "name", unique("n"))));
		// Edit runs the same checks against other sites: b may take neither a's name nor a's
		// number.
		assertEquals("该站点名称" + a + " 站点已经存在！",
				refused(areaEvent(admin, "c22", "edit_site", "id", idB, "siteno", b, "name", a + " 站点")));
		assertEquals("该站点编号" + a + "已经存在！", refused(areaEvent(admin, "c22", "edit_site", "id", idB, "siteno", a, "name", b)));
		// b keeps its own name and number, so this edit passes; a row does not clash with itself.
		ok(areaEvent(admin, "c22", "edit_site", "id", idB, "siteno", b, "name", b + " 站点", "state", "1"));

		// A top-level catalog, given an empty parent, now sits under b and blocks its delete, so b
		// is still listed afterwards.
		catalog(admin, b, "");
		assertEquals("该站点下面存在栏目，不能删除！", refused(areaEvent(admin, "c22", "delete_site", "id", idB)));
		// A delete with no id at all asks the user to pick a row.
		assertEquals("请选择一行记录！", refused(areaEvent(admin, "c22", "delete_site")));
		assertEquals(1, sites(b).size());
	}

	@Test
	public void templateVariablePageRunsEachActionAndNeedsSiteAndName() throws Exception {
		String siteno = site(admin), name = unique("var");
		// The value holds markup and is read back unchanged.
		ok(areaEvent(admin, "c25", "add_templatevar", "item_name", name, "item_value", "<b>v</b>", "siteno", siteno, "state", "1",
				"description", "d"));
		JSONObject var = page(areaEvent(admin, "c25", "query_templatevar", "item_name", name)).getJSONObject(0);
		assertEquals("<b>v</b> " + siteno + " 1 admin", var.getString("item_value") + " " + var.getString("siteno") + " "
				+ var.getString("state") + " " + var.getString("create_by"));
		ok(areaEvent(admin, "c25", "edit_templatevar", "id", var.getString("id"), "item_name", name, "item_value", "v2", "siteno", siteno,
				"state", "0"));
		// The list also filters by id, which is used here to read back the edit.
		var = page(areaEvent(admin, "c25", "query_templatevar", "id", var.getString("id"))).getJSONObject(0);
		assertEquals("v2 0", var.getString("item_value") + " " + var.getString("state"));
		ok(areaEvent(admin, "c25", "delete_templatevar", "id", var.getString("id")));
		assertEquals(0, page(areaEvent(admin, "c25", "query_templatevar", "item_name", name)).size());

		assertEquals("站点编号不能为空！", refused(areaEvent(admin, "c25", "add_templatevar", "item_name", name)));
		// An empty id counts as no row chosen.
		assertEquals("请选择一行记录！", refused(areaEvent(admin, "c25", "delete_templatevar", "id", "")));
		// With no item_name the edit is refused for the missing name.
		assertEquals("模板变量名称不能为空！", refused(areaEvent(admin, "c25", "edit_templatevar", "id", "1", "siteno", siteno)));
		// With every field present, an id that matches no row gets the edit-failed message instead
		// of success.
		assertEquals("修改模板变量信息失败！", refused(areaEvent(admin, "c25", "edit_templatevar", "id", "-5", "siteno", siteno,
				"item_name", name)));
	}
}
