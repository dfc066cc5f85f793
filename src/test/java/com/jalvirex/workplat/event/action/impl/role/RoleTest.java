/*
 * Exercises the c3 role area as admin and reads generated ids back from the tables with JDBC. The
 * first test takes one role sort, one role and one member through create, query, edit and delete.
 * Rows are removed in dependency order: the member before its role, and the role before its sort.
 * The second test checks the refusal texts for a duplicate sort name, a duplicate role name or
 * number, a missing role number, deletes blocked by rows still below, and a missing role id. Every
 * row created uses an h12 name or role number so the clean-up finds it.
 */
package com.jalvirex.workplat.event.action.impl.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C3 roles: role sorts, roles and role members through the menu page; names and role numbers are unique. */
public class RoleTest extends WebTestBase {

	/**
	 * Static so the static lookup helpers and the clean-up share one template.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Links are chosen through the h12 roles, so they must go before those roles are deleted;
	 * sorts go last, after the roles that sit in them.
	 */
	@After
	public void removeRoles() {
		DB.update("DELETE FROM T_BASE_ROLE_USER WHERE ROLE_ID IN (SELECT ROLE_ID FROM T_BASE_ROLE WHERE ROLE_NO LIKE 'h12%')");
		DB.update("DELETE FROM T_BASE_ROLE WHERE ROLE_NO LIKE 'h12%'");
		DB.update("DELETE FROM T_BASE_ROLE_SORT WHERE NAME LIKE 'h12%'");
	}

	private static String error(JSONObject answer) {
		return answer.getString("error_info");
	}

	/**
	 * A lookup by exact name is enough because the second test shows sort names are unique.
	 */
	private static String sortId(String name) {
		return DB.queryString("SELECT SORT_ID FROM T_BASE_ROLE_SORT WHERE NAME = ?", new Object[] { name });
	}

	/**
	 * Role numbers are unique too, so the number identifies one role.
	 */
	private static String roleId(String roleNo) {
		return DB.queryString("SELECT ROLE_ID FROM T_BASE_ROLE WHERE ROLE_NO = ?", new Object[] { roleNo });
	}

	@Test
	public void rolePageRunsEachAction() throws Exception {
		Browser admin = login(new Browser());
		// Before any event, the page must render the sort tree, the member grid and the add-member
		// button.
		areaPageWith(admin, "c3", "WP.tree(\"c3_sorts\"", "WP.datagrid(\"c3_members\"", "data-event=\"add_role_user\"");
		rows(areaEvent(admin, "c3", "add_role_sort", "name", "h12 分类"));
		String sort = sortId("h12 分类");
		// The tree lists nodes under an id key, so the new sort's id must appear in its JSON.
		assertTrue(rows(areaEvent(admin, "c3", "query_sort_tree")).toJSONString().contains("\"id\":\"" + sort + "\""));
		rows(areaEvent(admin, "c3", "edit_role_sort", "sort_id", sort, "name", "h12 分类2"));
		assertEquals("h12 分类2", rows(areaEvent(admin, "c3", "query_role_sort", "sort_id", sort)).getJSONObject(0).getString("name"));

		rows(areaEvent(admin, "c3", "add_role", "sort_id", sort, "name", "h12 角色", "role_no", "h12_role", "is_system", "0"));
		String role = roleId("h12_role");
		assertEquals(role, rows(areaEvent(admin, "c3", "query_role_list", "sort_id", sort)).getJSONObject(0).getString("role_id"));
		rows(areaEvent(admin, "c3", "edit_role", "role_id", role, "sort_id", sort, "name", "h12 角色2", "role_no", "h12_role",
				"invaliddate", "2030-01-01"));
		JSONObject row = rows(areaEvent(admin, "c3", "query_by_id_role", "role_id", role)).getJSONObject(0);
		assertEquals("h12 角色2 2030-01-01", row.getString("name") + " " + row.getString("invaliddate"));

		String user = addUser("h12ru", "admin123");
		// The candidate search by login id finds the new user before linking and nothing after, so
		// it offers only users not yet in the role.
		assertTrue(rows(areaEvent(admin, "c3", "query_role_user_list", "role_id", role, "key", "h12ru")).toJSONString().contains(user));
		rows(areaEvent(admin, "c3", "add_role_user", "role_id", role, "user_id", user));
		assertEquals("h12ru", rows(areaEvent(admin, "c3", "query_role_user", "role_id", role)).getJSONObject(0).getString("login_id"));
		assertEquals(0, rows(areaEvent(admin, "c3", "query_role_user_list", "role_id", role, "key", "h12ru")).size());
		rows(areaEvent(admin, "c3", "delete_role_user", "role_id", role, "user_id", user));
		assertEquals(0, rows(areaEvent(admin, "c3", "query_role_user", "role_id", role)).size());

		// The role goes first because deleting a sort that still has roles is refused.
		rows(areaEvent(admin, "c3", "delete_role", "role_id", role));
		rows(areaEvent(admin, "c3", "delete_role_sort", "sort_id", sort));
		// The count is read from the table to prove the sort row itself is gone.
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_BASE_ROLE_SORT WHERE SORT_ID = ?", new Object[] { sort }));
	}

	@Test
	public void namesAndNumbersAreUniqueAndInUseRowsStay() throws Exception {
		Browser admin = adminOnPage("c3");
		areaEvent(admin, "c3", "add_role_sort", "name", "h12 s");
		// The second add with the same name is refused; the first row stays.
		assertEquals("已经存在相同名称的角色分类！", error(areaEvent(admin, "c3", "add_role_sort", "name", "h12 s")));
		String sort = sortId("h12 s");
		areaEvent(admin, "c3", "add_role", "sort_id", sort, "name", "h12 r1", "role_no", "h12_r1");
		areaEvent(admin, "c3", "add_role", "sort_id", sort, "name", "h12 r2", "role_no", "h12_r2");
		// Name and number are checked separately, and each message quotes the value that clashed.
		assertEquals("该角色名 h12 r1 已经存在！", error(areaEvent(admin, "c3", "add_role", "name", "h12 r1", "role_no", "h12_x")));
		assertEquals("该角色英文名 h12_r1 已经存在！", error(areaEvent(admin, "c3", "add_role", "name", "h12 x", "role_no", "h12_r1")));
		// A role with no role_no at all gets its own message.
		assertEquals("角色英文名不能为空！", error(areaEvent(admin, "c3", "add_role", "name", "h12 x")));
		// Edit checks the number against other roles: h12_r2 may keep its own name but not take
		// h12_r1's number.
		assertEquals("该角色英文名 h12_r1 已经存在！", error(areaEvent(admin, "c3", "edit_role", "role_id", roleId("h12_r2"),
				"name", "h12 r2", "role_no", "h12_r1")));
		// The sort still holds h12_r1 and h12_r2, so its delete is refused.
		assertEquals("请先删除该角色分类下面的角色！", error(areaEvent(admin, "c3", "delete_role_sort", "sort_id", sort)));
		// A linked user blocks the role's delete until the link is removed.
		areaEvent(admin, "c3", "add_role_user", "role_id", roleId("h12_r1"), "user_id", addUser("h12rv", "admin123"));
		assertEquals("该角色下面还存在用户，请先删除该角色下面的用户", error(areaEvent(admin, "c3", "delete_role", "role_id", roleId("h12_r1"))));
		// Without role_id the member query is refused.
		assertEquals("角色id不能为空！", error(areaEvent(admin, "c3", "query_role_user")));
	}
}
