/*
 * Tests the c23 catalog area. Each catalog row keeps a parent id, a route of ids from the top
 * catalog down to itself joined by "\|", and a count of its children, and add, move, delete and
 * recount must keep these right. The state helper reads those three fields as one string so each
 * step can be checked at once. The tests build fresh sites and catalogs through the base class
 * helpers. They then check the lazy tree, editing, moving, recounting and deleting, the single SEO
 * row per catalog, the numbering of extended fields, and the refusal messages.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.workplat.event.action.impl.CmsTestBase;

/** C23 site catalogs: the tree, add, edit, move, delete, children count, SEO and extended article fields. */
public class SiteCatalogTest extends CmsTestBase {

	private static Browser admin;

	/**
	 * c22 is opened before c23; the check requires the catalog tree, the move button and the
	 * extended-field grid. All tests share this browser.
	 */
	@BeforeClass
	public static void openPages() throws Exception {
		admin = adminOnPage("c22");
		areaPageWith(admin, "c23", "WP.tree(\"c23_tree\"", "data-event=\"move_site_catalog\"", "WP.datagrid(\"c23_ext\"");
	}

	/**
	 * Takes the first row of the answer; callers pass one catalog id and expect one row.
	 */
	private static JSONObject catalogRow(String id) throws Exception {
		return ok(areaEvent(admin, "c23", "query_site_catalog", "catalogId", id)).getJSONObject(0);
	}

	/**
	 * Example: a top catalog 10 with one child 11 reads "0 10 1", and the child reads "10 10\|11
	 * 0"; a top catalog has parent 0.
	 */
	private static String state(String id) throws Exception {
		JSONObject c = catalogRow(id);
		return c.getString("parent_id") + " " + c.getString("route") + " " + c.getString("childrennum");
	}

	@Test
	public void catalogPageRunsEachAction() throws Exception {
		String siteno = site(admin);
		String top = catalog(admin, siteno, ""), other = catalog(admin, siteno, "");
		// The extra pairs after the parent are stored as sent, as the checks below show.
		String child = catalog(admin, siteno, top, "inherit_mode", "1", "need_publish", "1", "publish_path", "/news");
		assertEquals("0 " + top + " 1", state(top));
		assertEquals(top + " " + top + "|" + child + " 0", state(child));
		JSONObject c = catalogRow(child);
		// With no orderline sent, orderline is stored equal to the catalog's own id.
		assertEquals("1 1 /news " + child + " admin", c.getString("inherit_mode") + " " + c.getString("need_publish") + " "
				+ c.getString("publish_path") + " " + c.getString("orderline") + " " + c.getString("create_by"));

		// With no id the tree lists sites; with id 0 and a site number it lists that site's top
		// catalogs; with a catalog id it lists that catalog's children.
		JSONArray sites = ok(areaEvent(admin, "c23", "query_site_catalog_tree"));
		assertTrue(sites.toJSONString(), sites.toJSONString().contains("\"siteno\":\"" + siteno + "\""));
		JSONArray tops = ok(areaEvent(admin, "c23", "query_site_catalog_tree", "id", "0", "siteno", siteno));
		assertEquals(2, tops.size());
		// top has one child, so it is reported as not a leaf.
		assertEquals(top + " false", tops.getJSONObject(0).getString("id") + " " + tops.getJSONObject(0).getString("isLeaf"));
		assertEquals(child, ok(areaEvent(admin, "c23", "query_site_catalog_tree", "id", top, "siteno", siteno)).getJSONObject(0).getString("id"));

		// catalog_no is sent back unchanged; the route stays top\|child because the parent does
		// not change.
		ok(areaEvent(admin, "c23", "edit_site_catalog", "catalogId", child, "parent_id", top, "catalog_no", c.getString("catalog_no"),
				"name", "改名", "state", "1", "orderline", "7", "inherit_mode", "3"));
		c = catalogRow(child);
		assertEquals("改名 7 3 " + top + "|" + child, c.getString("name") + " " + c.getString("orderline") + " "
				+ c.getString("inherit_mode") + " " + c.getString("route"));

		// The answer carries the moved row with its new route. top's count drops from 1 to 0 and
		// other's rises from 0 to 1.
		JSONArray moved = ok(areaEvent(admin, "c23", "move_site_catalog", "id", other, "catalogId", child));
		assertEquals(other + "|" + child, moved.getJSONObject(0).getString("route"));
		assertEquals("0 " + top + " 0", state(top));
		assertEquals("0 " + other + " 1", state(other));
		assertEquals(other + " " + other + "|" + child + " 0", state(child));
		// a move to the parent it already has keeps the count
		ok(areaEvent(admin, "c23", "move_site_catalog", "id", other, "catalogId", child));
		assertEquals("0 " + other + " 1", state(other));

		// The stored count is set to a wrong 5 so the recount visibly rebuilds it from the real
		// children, giving 1.
		DB.update("UPDATE T_CATALOG SET CHILDRENNUM = 5 WHERE CATALOG_ID = ?", new Object[] { other });
		ok(areaEvent(admin, "c23", "count_site_catalog_children", "catalogId", other));
		assertEquals("0 " + other + " 1", state(other));

		// Deleting the child removes its row and brings other's count back to 0.
		ok(areaEvent(admin, "c23", "delete_site_catalog", "catalogId", child));
		assertEquals(0, ok(areaEvent(admin, "c23", "query_site_catalog", "catalogId", child)).size());
		assertEquals("0 " + other + " 0", state(other));
	}

	@Test
	public void catalogSeoIsOneRowAndExtendedFieldsAreOrdered() throws Exception {
		String siteno = site(admin), id = catalog(admin, siteno, "");
		// Saving twice for one catalog leaves a single row, which holds the second save's values.
		ok(areaEvent(admin, "c23", "save_catalog_seo", "catalogId", id, "siteno", siteno, "title", "T1", "keywords", "k", "description", "d"));
		ok(areaEvent(admin, "c23", "save_catalog_seo", "catalogId", id, "siteno", siteno, "title", "T2", "keywords", "k2", "description", "d2"));
		JSONArray seo = ok(areaEvent(admin, "c23", "query_catalog_seo", "catalogId", id));
		assertEquals(1, seo.size());
		assertEquals("T2 k2 d2 admin", seo.getJSONObject(0).getString("title") + " " + seo.getJSONObject(0).getString("keywords") + " "
				+ seo.getJSONObject(0).getString("description") + " " + seo.getJSONObject(0).getString("create_by"));
		// The SEO query needs a catalogId.
		assertEquals("网站栏目id不能为空", refused(areaEvent(admin, "c23", "query_catalog_seo")));

		// f1 asks for orderline 9 and f2 sends none, yet they read back as 1 and 2, so add numbers
		// the fields itself.
		ok(areaEvent(admin, "c23", "add_catalog_extend", "catalogId", id, "code", "f1", "name", "字段1", "input_type", "text", "orderline", "9"));
		ok(areaEvent(admin, "c23", "add_catalog_extend", "catalogId", id, "code", "f2", "name", "字段2", "ismandatory", "1"));
		JSONArray fields = page(areaEvent(admin, "c23", "query_catalog_extend", "catalogId", id, "sortField", "orderline", "sortOrder", "asc"));
		assertEquals("f1 1 f2 2", fields.getJSONObject(0).getString("code") + " " + fields.getJSONObject(0).getString("orderline") + " "
				+ fields.getJSONObject(1).getString("code") + " " + fields.getJSONObject(1).getString("orderline"));
		String f1 = fields.getJSONObject(0).getString("id"), f2 = fields.getJSONObject(1).getString("id");
		// Unlike add, edit applies the orderline it is sent (3 here); code stays f1 though it is
		// not sent.
		ok(areaEvent(admin, "c23", "edit_catalog_extend", "id", f1, "name", "改名", "alias", "a", "orderline", "3", "max_num", "20"));
		JSONObject f = page(areaEvent(admin, "c23", "query_catalog_extend", "id", f1)).getJSONObject(0);
		assertEquals("f1 改名 a 3 20", f.getString("code") + " " + f.getString("name") + " " + f.getString("alias") + " "
				+ f.getString("orderline") + " " + f.getString("max_num"));
		// Delete takes ids joined by commas and removes both fields.
		ok(areaEvent(admin, "c23", "delete_catalog_extend", "id", f1 + "," + f2));
		assertEquals(0, page(areaEvent(admin, "c23", "query_catalog_extend", "catalogId", id)).size());
	}

	@Test
	public void catalogRulesRefuseWhatTheyCannotDo() throws Exception {
		String siteno = site(admin), top = catalog(admin, siteno, "");
		catalog(admin, siteno, top);
		// Both the name and the catalog number are required on add.
		assertEquals("目录名不能为空！", refused(areaEvent(admin, "c23", "add_site_catalog", "siteno", siteno, "catalog_no", "x")));
		assertEquals("目录英文名不能为空！", refused(areaEvent(admin, "c23", "add_site_catalog", "siteno", siteno, "name", "x")));
		// An edit with no catalogId is refused as not editable.
		assertEquals("此目录不能编辑！", refused(areaEvent(admin, "c23", "edit_site_catalog", "name", "x", "catalog_no", "x")));
		// top still has the child made above, so its delete is refused.
		assertEquals("该栏目节点下面存在子节点，请先删除子节点！", refused(areaEvent(admin, "c23", "delete_site_catalog", "catalogId", top)));
		assertEquals("栏目id不能为空！", refused(areaEvent(admin, "c23", "delete_site_catalog")));
		// A recount on id 0 is refused; counts are refreshed one level down.
		assertEquals("请在下一级刷新子栏目数！", refused(areaEvent(admin, "c23", "count_site_catalog_children", "catalogId", "0")));
		// A move needs the id of the new parent.
		assertEquals("id不能为空！", refused(areaEvent(admin, "c23", "move_site_catalog", "catalogId", top)));
		// None of the refusals changed top: it is still a top catalog with one child.
		assertEquals("0 " + top + " 1", state(top));
	}
}
