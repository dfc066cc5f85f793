/*
 * Tests the organisation area c2 as an administrator: departments (add, edit, move, delete),
 * posts, linking posts to departments and users to those posts, uniqueness and required-field
 * messages, and Excel import. Departments are found by their English name and posts by their
 * number, because both ids are generated. Everything created carries an h12 prefix, which the
 * @After method removes.
 */
package com.jalvirex.workplat.event.action.impl.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C2 organisation: departments, posts, posts of departments and their users, Excel import, through the menu page. */
public class OrgTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	@After
	public void removeOrg() {
		// Links are removed before the departments and posts they point to: post users, then
		// department posts, then departments, then posts.
		DB.update("DELETE FROM T_BASE_DEPT_POST_USER WHERE DEPT_ID IN (SELECT DEPT_ID FROM T_BASE_DEPT WHERE DEPT_NAME_EN LIKE 'h12%')");
		DB.update("DELETE FROM T_BASE_DEPT_POST WHERE DEPT_ID IN (SELECT DEPT_ID FROM T_BASE_DEPT WHERE DEPT_NAME_EN LIKE 'h12%')");
		DB.update("DELETE FROM T_BASE_DEPT WHERE DEPT_NAME_EN LIKE 'h12%'");
		DB.update("DELETE FROM T_BASE_POST_INFO WHERE POST_NO LIKE 'h12%'");
	}

	private static JSONObject org(Browser admin, String eventNo, String... pairs) throws Exception {
		return areaEvent(admin, "c2", eventNo, pairs);
	}

	/**
	 * Returns null when no department has the name; posts behave the same, as the final check of
	 * the post test shows.
	 */
	private static String dept(String nameEn) {
		return DB.queryString("SELECT DEPT_ID FROM T_BASE_DEPT WHERE DEPT_NAME_EN = ?", new Object[] { nameEn });
	}

	private static String post(String postNo) {
		return DB.queryString("SELECT POST_ID FROM T_BASE_POST_INFO WHERE POST_NO = ?", new Object[] { postNo });
	}

	@Test
	public void departmentsAreAddedEditedMovedAndDeleted() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c2", "WP.tree(\"c2_tree\"", "data-event=\"update_dept_org\"", "WP.datagrid(\"c2_free_users\"");
		rows(org(admin, "org_manage_add", "name", "h12 总部", "dept_name_en", "h12_hq"));
		String hq = dept("h12_hq");
		// The branch is added with hq as its parent, while h12_two is added with no dept_id at the
		// top level.
		rows(org(admin, "org_manage_add", "dept_id", hq, "name", "h12 分部", "dept_name_en", "h12_br", "is_branch", "1", "branch_id", "h12b"));
		rows(org(admin, "org_manage_add", "name", "h12 二部", "dept_name_en", "h12_two"));
		String br = dept("h12_br"), two = dept("h12_two");
		assertTrue(rows(org(admin, "org_manage_tree")).toJSONString().contains("\"id\":\"" + hq + "\""));
		JSONObject child = rows(org(admin, "org_manage_tree", "id", hq)).getJSONObject(0);
		// The only child of hq is the branch, shown as a department node (type D) with no
		// children.
		assertEquals(br + " D true", child.getString("id") + " " + child.getString("type") + " " + child.getString("isLeaf"));
		rows(org(admin, "org_manage_update", "dept_id", br, "name", "h12 分部2", "dept_name_en", "h12_br", "orderline", "5",
				"is_branch", "1", "branch_id", "h12b"));
		assertEquals("h12 分部2", rows(org(admin, "org_manage_info", "dept_id", br)).getJSONObject(0).getString("name"));
		assertTrue(rows(org(admin, "query_dept_tree")).toJSONString().contains("\"id\":\"" + br + "\""));

		// deptId_id names the new parent. After the move, br's route is "|" followed by its own
		// id.
		rows(org(admin, "update_dept_org", "dept_id", br, "deptId_id", two));
		JSONObject moved = rows(org(admin, "org_manage_info", "dept_id", br)).getJSONObject(0);
		assertEquals(two + " |" + br, moved.getString("parent_id") + " " + moved.getString("route"));
		// The old parent's child count drops to 0 and the new one's rises to 1.
		assertEquals("0 1", DB.queryString("SELECT CONCAT(A.CHILDRENNUM, ' ', B.CHILDRENNUM) FROM T_BASE_DEPT A, T_BASE_DEPT B "
				+ "WHERE A.DEPT_ID = ? AND B.DEPT_ID = ?", new Object[] { hq, two }));
		// Moving two under hq brings hq's count back to 1, and two still holds br.
		rows(org(admin, "update_dept_org", "dept_id", two, "deptId_id", hq));
		assertEquals(hq + " 1", DB.queryString("SELECT CONCAT(A.PARENT_ID, ' ', B.CHILDRENNUM) FROM T_BASE_DEPT A, T_BASE_DEPT B "
				+ "WHERE A.DEPT_ID = ? AND B.DEPT_ID = ?", new Object[] { two, hq }));

		// A department with children is refused, so br goes first (given its parent two as pid),
		// then two.
		assertEquals("该组织机构下还有子节点，请先删除子节点", org(admin, "org_delete", "id", two, "type", "D").getString("error_info"));
		rows(org(admin, "org_delete", "id", br, "type", "D", "pid", two));
		rows(org(admin, "org_delete", "id", two, "type", "D"));
		// Only h12_hq is left, and deleting its child brought its count back to 0.
		assertEquals("0 h12_hq", DB.queryString("SELECT CONCAT(MAX(CHILDRENNUM), ' ', GROUP_CONCAT(DEPT_NAME_EN ORDER BY DEPT_NAME_EN)) "
				+ "FROM T_BASE_DEPT WHERE DEPT_NAME_EN LIKE 'h12%'", null));
	}

	@Test
	public void postsGoToDepartmentsAndUsersToPosts() throws Exception {
		Browser admin = adminOnPage("c2");
		rows(org(admin, "org_manage_add", "name", "h12 部门", "dept_name_en", "h12_d"));
		String d = dept("h12_d");
		rows(org(admin, "org_post_add", "post_name", "h12 岗位", "post_no", "h12_p", "post_type", "1"));
		String p = post("h12_p");
		// The page size of 1000 keeps the new post on the first page.
		assertTrue(rows(org(admin, "query_post_info", "pageSize", "1000")).toJSONString().contains("\"post_no\":\"h12_p\""));
		rows(org(admin, "org_post_update", "post_id", p, "post_name", "h12 岗位2", "post_no", "h12_p", "post_type", "2", "orderline", "3"));
		assertEquals("h12 岗位2 2", rows(org(admin, "org_post_info", "post_id", p)).getJSONObject(0).getString("post_name") + " "
				+ DB.queryString("SELECT POST_TYPE FROM T_BASE_POST_INFO WHERE POST_ID = ?", new Object[] { p }));
		// The post is offered for the department until it is linked, then no longer.
		assertTrue(rows(org(admin, "get_post_info_not_in_org", "dept_id", d, "pageSize", "1000")).toJSONString().contains(p));
		rows(org(admin, "add_post2org", "dept_id", d, "post_id", p));
		assertTrue(!rows(org(admin, "get_post_info_not_in_org", "dept_id", d, "pageSize", "1000")).toJSONString().contains(p));
		JSONObject node = rows(org(admin, "org_manage_tree", "id", d)).getJSONObject(0);
		// Under the department the tree now shows a post node (type P) that carries the post id
		// and the department as pid.
		assertEquals("P " + p + " " + d, node.getString("type") + " " + node.getString("post_id") + " " + node.getString("pid"));

		String user = addUser("h12ou", "admin123");
		// The user is a candidate before being added; afterwards the same search returns no rows,
		// and a second add is refused.
		assertTrue(rows(org(admin, "org_user_list", "post_id", p, "dept_id", d, "key", "h12ou")).toJSONString().contains(user));
		rows(org(admin, "org_user_add", "post_id", p, "dept_id", d, "user_id", user));
		assertEquals("该用户已在该部门下！", org(admin, "org_user_add", "post_id", p, "dept_id", d, "user_id", user).getString("error_info"));
		assertEquals(0, rows(org(admin, "org_user_list", "post_id", p, "dept_id", d, "key", "h12ou")).size());
		JSONArray users = rows(org(admin, "org_user_info", "post_id", p, "dept_id", d));
		assertEquals("h12ou", users.getJSONObject(0).getString("name"));
		// Each delete is refused while something hangs below it: a post node with users, a
		// department with posts, and a post linked to a department.
		assertEquals("该岗位下还有用户，请先删除用户", org(admin, "org_delete", "id", node.getString("id"), "type", "P", "pid", d,
				"post_id", p).getString("error_info"));
		assertEquals("该组织机构下还有岗位，请先删除岗位", org(admin, "org_delete", "id", d, "type", "D").getString("error_info"));
		assertEquals("该岗位(h12 岗位2)已挂靠在部门下，不可删除！", org(admin, "delete_post_info", "post_id", p, "post_name", "h12 岗位2")
				.getString("error_info"));
		// Deleting in reverse order succeeds, and removing the post node brings the department's
		// child count back to 0.
		rows(org(admin, "org_user_delete", "id", users.getJSONObject(0).getString("id")));
		rows(org(admin, "org_delete", "id", node.getString("id"), "type", "P", "pid", d, "post_id", p));
		assertEquals(0, DB.queryInt("SELECT CHILDRENNUM FROM T_BASE_DEPT WHERE DEPT_ID = ?", new Object[] { d }));
		rows(org(admin, "delete_post_info", "post_id", p, "post_name", "h12 岗位2"));
		assertEquals(null, post("h12_p"));
	}

	@Test
	public void englishNamesAndPostNumbersAreUniqueAndNamesRequired() throws Exception {
		Browser admin = adminOnPage("c2");
		rows(org(admin, "org_manage_add", "name", "h12 a", "dept_name_en", "h12_a"));
		rows(org(admin, "org_manage_add", "name", "h12 b", "dept_name_en", "h12_b"));
		assertEquals("已存在组织机构英文名 h12_a ！", org(admin, "org_manage_add", "name", "x", "dept_name_en", "h12_a").getString("error_info"));
		// The English name check also applies on update, so b cannot take a's name.
		assertEquals("已存在组织机构英文名 h12_a ！", org(admin, "org_manage_update", "dept_id", dept("h12_b"), "name", "x",
				"dept_name_en", "h12_a", "orderline", "1").getString("error_info"));
		assertEquals("组织机构名称不能为空！", org(admin, "org_manage_add", "dept_name_en", "h12_c").getString("error_info"));
		rows(org(admin, "org_post_add", "post_name", "h12 p", "post_no", "h12_p1", "post_type", "1"));
		rows(org(admin, "org_post_add", "post_name", "h12 q", "post_no", "h12_p2", "post_type", "1"));
		assertEquals("岗位英文名已存在！", org(admin, "org_post_add", "post_name", "x", "post_no", "h12_p1", "post_type", "1").getString("error_info"));
		// Post numbers are checked on update too, and a missing post type is refused.
		assertEquals("岗位英文名已存在！", org(admin, "org_post_update", "post_id", post("h12_p2"), "post_name", "x", "post_no", "h12_p1")
				.getString("error_info"));
		assertEquals("岗位类型不能为空！", org(admin, "org_post_add", "post_name", "x", "post_no", "h12_p3").getString("error_info"));
	}

	@Test
	public void importAddsTheDepartmentsOfAnUploadedSheet() throws Exception {
		Browser admin = adminOnPage("c2");
		rows(org(admin, "org_manage_add", "name", "h12 上级", "dept_name_en", "h12_up"));
		// After the header row, the first row names the existing department "h12 上级" as parent and
		// imports. The second row has no parent name and is counted as failed, which gives "1
		// succeeded, 1 failed".
		byte[] xlsx = workbook(new XSSFWorkbook(), new String[] { "header" }, new String[] { "h12 上级", "h12 导入", "", "h12_imp" },
				new String[] { "", "h12 无上级", "", "h12_none" });
		String file = upload(admin, "org_import", "org.xlsx", xlsx).getString("upload_id");
		assertEquals("导入成功 1条，失败1条！", org(admin, "import_org", "file_data", file).getString("error_info"));
		// The parent name from the sheet is resolved to h12_up's id.
		assertEquals(dept("h12_up"), DB.queryString("SELECT PARENT_ID FROM T_BASE_DEPT WHERE DEPT_NAME_EN = 'h12_imp'", null));
		assertEquals("上传文件不能为空！", org(admin, "import_org").getString("error_info"));
	}
}
