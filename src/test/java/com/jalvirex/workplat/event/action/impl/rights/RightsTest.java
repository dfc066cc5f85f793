/*
 * Tests the rights area c4. Each test starts from a fixed set of rows added directly in @Before:
 * department h12_d with two posts, their department posts h12_dpa and h12_dpb, a role in a sort,
 * and a user in post a. The @After method removes these rows and every rights row they received.
 * One test runs each page event as administrator. Another grants rights to a role, a department
 * post and a user, then logs the user in to check that the menus and events he gets are the union
 * of those grants. The last runs a user with IS_SYSTEM 2 into the page's refusal messages.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/**
 * C4 rights of roles, department posts and users, through the menu page; a user sees after the next login exactly the
 * menus and events granted to him, his roles and his posts.
 */
public class RightsTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Generated by addUser; the setup links it to post a, and the cleanup deletes its rights.
	 */
	private String user;

	/** A department h12_d with the posts h12_pa, h12_pb (dept posts h12_dpa, h12_dpb), a role h12_role in a sort, a user in post a. */
	@Before
	public void addOrgAndRole() {
		user = addUser("h12rt", "admin123");
		// CHILDRENNUM is 2 because the department holds the two posts.
		DB.update("INSERT INTO T_BASE_DEPT (DEPT_ID, PARENT_ID, NAME, DEPT_NAME_EN, CHILDRENNUM, ORDERLINE, IS_BRANCH, MERCHANT_NO) "
				+ "VALUES ('h12_d', '0', 'h12 部门', 'h12_d', 2, 1, '0', 'jalvirex')");
		DB.update("INSERT INTO T_BASE_POST_INFO (POST_ID, POST_NAME, POST_NO, POST_TYPE, ORDERLINE, MERCHANT_NO) VALUES "
				+ "('h12_pa', 'h12 岗位a', 'h12_pa', '1', 1, 'jalvirex'), ('h12_pb', 'h12 岗位b', 'h12_pb', '1', 2, 'jalvirex')");
		DB.update("INSERT INTO T_BASE_DEPT_POST (ID, DEPT_ID, POST_ID) VALUES ('h12_dpa', 'h12_d', 'h12_pa'), ('h12_dpb', 'h12_d', 'h12_pb')");
		DB.update("INSERT INTO T_BASE_DEPT_POST_USER (ID, USER_ID, POST_ID, DEPT_ID) VALUES ('h12_dpu', ?, 'h12_pa', 'h12_d')",
				new Object[] { user });
		DB.update("INSERT INTO T_BASE_ROLE_SORT (SORT_ID, NAME, MERCHANT_NO) VALUES ('h12_sort', 'h12 分类', 'jalvirex')");
		DB.update("INSERT INTO T_BASE_ROLE (ROLE_ID, ROLE_NO, NAME, SORT_ID, GROUP_ID, MERCHANT_NO) "
				+ "VALUES ('h12_role', 'h12_role', 'h12 角色', 'h12_sort', 'h12_group', 'jalvirex')");
	}

	@After
	public void removeOrgRoleAndRights() {
		for (String table : new String[] { "T_BASE_DEPT_POST_USER", "T_BASE_DEPT_POST", "T_BASE_POST_INFO", "T_BASE_DEPT", "T_BASE_ROLE_USER",
				"T_BASE_ROLE", "T_BASE_ROLE_SORT" }) {
			// Picks the id column of each table; the link tables and the role-user table use ID.
			String key = table.equals("T_BASE_POST_INFO") ? "POST_ID" : table.equals("T_BASE_DEPT") ? "DEPT_ID"
					: table.equals("T_BASE_ROLE") ? "ROLE_ID" : table.equals("T_BASE_ROLE_SORT") ? "SORT_ID" : "ID";
			// The Java text h12\\_% reaches SQL as h12\_%, so the underscore is matched literally
			// and only ids beginning "h12_" go.
			DB.update("DELETE FROM " + table + " WHERE " + key + " LIKE 'h12\\_%'");
		}
		DB.update("DELETE FROM T_BASE_RIGHTS_CATALOG WHERE SOURCE_ID LIKE 'h12\\_%' OR SOURCE_ID = ?", new Object[] { user });
		DB.update("DELETE FROM T_BASE_RIGHTS_DATA WHERE SOURCE_ID LIKE 'h12\\_%' OR SOURCE_ID = ?", new Object[] { user });
	}

	/**
	 * Returns the first node with the id; otherwise it fails and shows the whole tree.
	 */
	private static JSONObject node(JSONArray tree, String id) {
		for (int i = 0; i < tree.size(); i++) {
			if (id.equals(tree.getJSONObject(i).getString("id"))) {
				return tree.getJSONObject(i);
			}
		}
		throw new AssertionError(id + " not in " + tree);
	}

	/** The ids of the rows, events (catalog:event) left out, sorted. */
	private static List<String> ids(JSONArray rows) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			// For example, [cat_c4:function_catalog_tree, cat_c4] gives [cat_c4].
			if (!rows.getJSONObject(i).getString("id").contains(":")) {
				ids.add(rows.getJSONObject(i).getString("id"));
			}
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void rightsPageRunsEachAction() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c4", "WP.tree(\"c4_func\"", "\"checkbox\":\"true\"", "data-event=\"add_rights_copy\"");
		assertEquals("h12_sort", node(ok(areaEvent(admin, "c4", "query_role_sort_tree")), "h12_role").getString("pid"));
		assertEquals("h12 角色", ok(areaEvent(admin, "c4", "function_role_query_list", "group_id", "h12_group")).getJSONObject(0)
				.getString("name"));
		assertEquals("h12 部门->h12 岗位a", node(ok(areaEvent(admin, "c4", "org_manage_tree", "id", "h12_d", "nameRoute", "h12 部门")),
				"h12_dpa").getString("nameRoute"));
		assertEquals("P", node(ok(areaEvent(admin, "c4", "org_branch_tree", "id", "h12_d")), user).getString("type"));

		// Source type 0 grants to a role, 1 to a department post and 2 to a user. rightsData lists
		// catalogs and catalog:event pairs separated by commas.
		ok(areaEvent(admin, "c4", "add_catalog_rights", "source_type", "0", "source_id", "h12_role",
				"rightsData", "cat_c20,cat_c20:query_merchant_page"));
		JSONArray tree = ok(areaEvent(admin, "c4", "function_catalog_tree", "source_type", "0", "source_id", "h12_role"));
		// Granted nodes come back checked "true"; the event that was not granted has no checked
		// value.
		assertEquals("true true null", node(tree, "cat_c20").getString("checked") + " " + node(tree, "cat_c20:query_merchant_page")
				.getString("checked") + " " + node(tree, "cat_c20:add_merchant").getString("checked"));
		ok(areaEvent(admin, "c4", "add_data_rights", "source_type", "1", "source_id", "h12_dpa", "data_type", "branch_data",
				"rightsData", "h12_d"));
		tree = ok(areaEvent(admin, "c4", "data_right_tree", "source_type", "1", "source_id", "h12_dpa", "data_type", "branch_data"));
		assertEquals("true", node(tree, "h12_d").getString("checked"));

		ok(areaEvent(admin, "c4", "add_catalog_rights", "source_type", "1", "source_id", "h12_dpa", "rightsData", "cat_c5"));
		// The rights of h12_dpa are copied to post h12_pb in h12_d and stored under that
		// department post's id, h12_dpb.
		ok(areaEvent(admin, "c4", "add_rights_copy", "source_id", "h12_dpa", "id", "h12_pb", "pid", "h12_d"));
		assertEquals("1 {\"cat_c5\":[]}", DB.queryString("SELECT CONCAT(SOURCE_TYPE, ' ', CATALOG_NO_LIST) FROM T_BASE_RIGHTS_CATALOG "
				+ "WHERE SOURCE_ID = 'h12_dpb'", null));
	}

	@Test
	public void aUserSeesAfterTheNextLoginExactlyWhatHisRolePostAndHeWereGranted() throws Exception {
		Browser admin = adminOnPage("c4");
		DB.update("INSERT INTO T_BASE_ROLE_USER (ID, ROLE_ID, USER_ID) VALUES ('h12_ru', 'h12_role', ?)", new Object[] { user });
		ok(areaEvent(admin, "c4", "add_catalog_rights", "source_type", "0", "source_id", "h12_role",
				"rightsData", "cat_c20,cat_c20:query_merchant_page"));
		ok(areaEvent(admin, "c4", "add_catalog_rights", "source_type", "1", "source_id", "h12_dpa", "rightsData", "cat_c2:org_manage_tree"));
		ok(areaEvent(admin, "c4", "add_catalog_rights", "source_type", "2", "source_id", user, "rightsData", "cat_c4:function_catalog_tree"));

		Browser browser = new Browser();
		assertEquals("0", login(browser, "h12rt", "admin123").getString("error_no"));
		// The menu is the union of the three grants: cat_c20 from the role, cat_c2 from the post,
		// and cat_c4 from the user himself. A catalog appears even when only one of its events was
		// granted.
		assertEquals("[cat_c2, cat_c20, cat_c4]", ids(ok(browser.call("/servlet/MainTreeFunction",
				Collections.<String, Object>emptyMap()))).toString());
		String page = areaPage(browser, "c20");
		// Only granted events get buttons, and an ungranted event is answered with -1001.
		assertTrue(page, page.contains("data-event=\"query_merchant_page\"") && !page.contains("data-event=\"add_merchant\""));
		ok(areaEvent(browser, "c20", "query_merchant_page"));
		assertEquals("-1001", areaEvent(browser, "c20", "add_merchant", "merchant_no", "h12x", "merchant_name", "x").getString("error_no"));
		areaPage(browser, "c2");
		JSONArray depts = ok(areaEvent(browser, "c2", "org_manage_tree"));
		// Events are left out, so only the department and its two department posts remain.
		assertEquals("[h12_d, h12_dpa, h12_dpb]", ids(depts).toString());
		areaPage(browser, "c4");
		JSONArray tree = ok(areaEvent(browser, "c4", "function_catalog_tree", "source_type", "2", "source_id", user));
		assertEquals("[cat_c2, cat_c20, cat_c4]", ids(tree).toString());
		assertEquals("true", node(tree, "cat_c4:function_catalog_tree").getString("checked"));
		// The user can read his own rights tree but cannot grant, and area c1 was never granted.
		assertEquals("-1001", areaEvent(browser, "c4", "add_catalog_rights", "source_type", "2", "source_id", user,
				"rightsData", "cat_c1").getString("error_no"));
		areaPage(browser, "c1");
		assertEquals("-1001", areaEvent(browser, "c1", "query_user_list").getString("error_no"));
	}

	@Test
	public void merchantAdministratorsGrantTheirDepartmentsAndWritesNeedASource() throws Exception {
		addUser("h12ma", "admin123");
		// IS_SYSTEM 2 is set directly, so the next login runs as that kind of user.
		DB.update("UPDATE T_BASE_USER SET IS_SYSTEM = '2' WHERE LOGIN_ID = 'h12ma'");
		Browser merchantAdmin = new Browser();
		assertEquals("0", login(merchantAdmin, "h12ma", "admin123").getString("error_no"));
		areaPage(merchantAdmin, "c4");
		JSONArray tree = ok(areaEvent(merchantAdmin, "c4", "data_right_tree", "source_type", "0", "source_id", "h12_role",
				"data_type", "branch_data"));
		// The role has no data rights, so the department is shown unchecked.
		assertEquals(null, node(tree, "h12_d").getString("checked"));
		// Each request below leaves out or points at something missing: no source id, no target
		// post, no rights on h12_dpa, and an unknown role group.
		assertEquals("请选择左侧树的叶子节点！", areaEvent(merchantAdmin, "c4", "add_data_rights", "source_type", "0",
				"data_type", "branch_data").getString("error_info"));
		assertEquals("请选择需要复制权限的岗位!", areaEvent(merchantAdmin, "c4", "add_rights_copy", "source_id", "h12_dpa")
				.getString("error_info"));
		assertEquals("根据岗位分配的权限不存在！", areaEvent(merchantAdmin, "c4", "add_rights_copy", "source_id", "h12_dpa",
				"id", "h12_pb", "pid", "h12_d").getString("error_info"));
		assertEquals("查询角色分类列表失败！", areaEvent(merchantAdmin, "c4", "function_role_query_list", "group_id", "h12_none")
				.getString("error_info"));
	}
}
