/*
 * Runs the C6 menu-catalog events on T_BASE_CATALOG through an admin browser, using catalogs named
 * "h13..." under cat_grp_dev. The first test adds a catalog and checks its route, state and the
 * parent's CHILDRENNUM, then picks a module, edits, publishes and deletes it. The second test
 * checks the refusals for missing or unknown input. The @After method deletes h13 catalogs with
 * their T_BASE_CATALOG_APP links and recounts cat_grp_dev's children, so a failed test still
 * leaves the count matching the rows.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C6 menu catalogs: the catalog tree, add, edit, delete, the module picker and publishing a catalog's module pages. */
public class CatalogTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Joins error_no and error_info with a space, e.g. "-920200 目录名不能为空！", so one assertion checks
	 * both.
	 */
	public static String error(JSONObject answer) {
		return answer.getString("error_no") + " " + answer.getString("error_info");
	}

	private static int children(String catalogId) {
		return DB.queryInt("SELECT CHILDRENNUM FROM T_BASE_CATALOG WHERE CATALOG_ID = ?", new Object[] { catalogId });
	}

	@After
	public void removeCatalogs() {
		// Links go before the catalogs because the subquery finds them through the h13 catalog
		// rows.
		DB.update("DELETE FROM T_BASE_CATALOG_APP WHERE CATALOG_ID IN (SELECT CATALOG_ID FROM T_BASE_CATALOG WHERE NAME LIKE 'h13%')");
		DB.update("DELETE FROM T_BASE_CATALOG WHERE NAME LIKE 'h13%'");
		// Recounting instead of decrementing keeps the count right however many h13 rows a failed
		// test left behind.
		DB.update("UPDATE T_BASE_CATALOG P SET CHILDRENNUM = (SELECT COUNT(*) FROM T_BASE_CATALOG C WHERE C.PARENT_ID = 'cat_grp_dev') "
				+ "WHERE CATALOG_ID = 'cat_grp_dev'");
	}

	@Test
	public void catalogPageFromTheMenuRunsEachCatalogAction() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c6", "WP.tree(\"c6_tree\"", "data-event=\"publish_catalog\"", "WP.datagrid(\"c6_modules\"");

		assertEquals("cat_root", ok(areaEvent(admin, "c6", "query_catalog_tree")).getJSONObject(0).getString("id"));
		// before is the current child count; adding must raise it by one and deleting must bring
		// it back.
		int before = children("cat_grp_dev");
		ok(areaEvent(admin, "c6", "add_catalog", "name", "h13 栏目", "parent_id", "cat_grp_dev", "app_id", "workplat"));
		DataRow added = DB.queryMap("SELECT * FROM T_BASE_CATALOG WHERE NAME = 'h13 栏目'", null);
		String id = added.getString("catalog_id");
		// The route runs from "0" through each ancestor to the new id, joined with "|", and a new
		// catalog has state 1.
		assertEquals("0|cat_root|cat_grp_dev|" + id + " 1 " + (before + 1), added.getString("route") + " " + added.getString("state")
				+ " " + children("cat_grp_dev"));
		assertTrue(ok(areaEvent(admin, "c6", "query_catalog_tree", "id", "cat_grp_dev")).toJSONString().contains("\"id\":\"" + id + "\""));

		// the module picker: module types, then the modules of a type
		assertTrue(ok(areaEvent(admin, "c6", "query_module_type_tree", "id", "mt_plat")).toJSONString().contains("\"id\":\"mt_a27\""));
		// The answer is a page object whose "data" array holds the modules of the type.
		JSONObject modules = ok(areaEvent(admin, "c6", "query_module_version", "module_type_id", "mt_a27")).getJSONObject(0);
		assertEquals("mod_a27", modules.getJSONArray("data").getJSONObject(0).getString("module_id"));

		ok(areaEvent(admin, "c6", "edit_catalog", "catalogId", id, "name", "h13 栏目2", "module_id", "mod_a27", "app_id", "business",
				"state", "1", "orderline", "5", "link_url", "", "description", "d"));
		JSONObject info = ok(areaEvent(admin, "c6", "query_catalog_info", "catalogId", id)).getJSONObject(0);
		// module_id_text is the display text of the chosen module, compared as the page shows it.
		assertEquals("h13 栏目2 business 5 示例 --> 表数据示例(m_a27)", info.getString("name") + " " + info.getString("app_id") + " "
				+ info.getString("orderline") + " " + info.getString("module_id_text"));

		// publishing the catalog loads its module, so its events run before its page was ever opened
		assertEquals("模块[mod_a27]在系统中不存在", moduleEvent(admin, id, "mod_a27", "1", "get_tree_node_data").getString("error_info"));
		// Before publishing, the module event is refused; after it, the same call succeeds.
		ok(areaEvent(admin, "c6", "publish_catalog", "id", id));
		ok(moduleEvent(admin, id, "mod_a27", "1", "get_tree_node_data"));

		ok(areaEvent(admin, "c6", "delete_catalog", "id", id));
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_BASE_CATALOG_APP WHERE CATALOG_ID = ?", new Object[] { id }));
		// Deleting removes the catalog's app links and restores the parent's count.
		assertEquals(before, children("cat_grp_dev"));
	}

	@Test
	public void catalogActionsRefuseMissingOrUnknownCatalogs() throws Exception {
		Browser admin = adminOnPage("c6");
		assertEquals("-920200 目录名不能为空！", error(areaEvent(admin, "c6", "add_catalog", "parent_id", "cat_grp_dev")));
		assertEquals("-920200 请选择需要增加栏目的节点！", error(areaEvent(admin, "c6", "add_catalog", "name", "h13 x")));
		// An unknown parent gives a general add failure, unlike the missing-parent prompt above.
		assertEquals("-920200 增加栏目失败！", error(areaEvent(admin, "c6", "add_catalog", "name", "h13 x", "parent_id", "nowhere")));
		assertEquals("-920200 删除栏目不成功！", error(areaEvent(admin, "c6", "delete_catalog", "id", "nowhere")));
		// Only the code is checked when publish_catalog gets no id.
		assertEquals("-920306", areaEvent(admin, "c6", "publish_catalog").getString("error_no"));
		assertEquals("-920200 模块类型id不能为空！", error(areaEvent(admin, "c6", "query_module_version")));
	}
}
