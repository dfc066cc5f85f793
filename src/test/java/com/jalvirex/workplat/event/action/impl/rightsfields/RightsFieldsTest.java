/*
 * Drives the c5 area as admin: one test adds a data-right type, reads it back by name and by id,
 * edits it, finds it in the active list, logs in a new user who must get it in the session, then
 * deletes it. The other test walks the refusal messages for taken types and blank fields. Both
 * build their event parameters with fields, which supplies a full valid row so each case changes
 * only what it tests. All rows carry the h12 prefix so the clean-up after each test can find them.
 */
package com.jalvirex.workplat.event.action.impl.rightsfields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C5 data-right types: the menu page and its events; login loads the active types through their DATA_SOURCE_IMPL. */
public class RightsFieldsTest extends WebTestBase {

	/**
	 * Runs after each test, pass or fail; the pattern matches every type both tests create,
	 * including H12_Type, which is stored in lower case.
	 */
	@After
	public void removeTypes() {
		new JdbcTemplate().update("DELETE FROM T_BASE_RIGHTS_DATA_TYPE WHERE DATA_TYPE LIKE 'h12%'");
	}

	/**
	 * The first test passes only the start of a name as key, so the tests rely on the key matching
	 * part of the data name.
	 */
	private static JSONArray types(Browser admin, String key) throws Exception {
		return page(areaEvent(admin, "c5", "query_rights_fields_list", "key", key));
	}

	/**
	 * Returns alternating name/value pairs: the base row comes first, then the pairs in more. A
	 * key repeated in more, such as data_source_impl, appears twice, and the blank-class case
	 * expects the later empty value to be the one that counts.
	 */
	private static String[] fields(String dataType, String name, String... more) {
		String[] base = { "data_type", dataType, "data_name", name, "field_flag", "DEPT_ID", "field_type", "0", "status", "0",
				"data_source_impl", "com.jalvirex.workplat.rights.data.QueryUserBranchDataRights" };
		// With no extra pairs, all holds just the base row.
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	@Test
	public void typePageRunsEachActionAndLoginLoadsTheType() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c5", "WP.datagrid(\"c5_grid\"", "data-event=\"edit_rights_fields\"");
		// The mixed-case type is deliberate: the check below expects data_type and field_flag back
		// in lower case.
		assertEquals("0", areaEvent(admin, "c5", "add_rights_fields", fields("H12_Type", "h12 类型")).getString("error_no"));
		JSONObject row = types(admin, "h12 类").getJSONObject(0);
		assertEquals("h12_type dept_id", row.getString("data_type") + " " + row.getString("field_flag"));
		String id = row.getString("data_id");
		assertEquals("h12 类型", areaEvent(admin, "c5", "query_rights_fields_info", "data_id", id).getJSONArray("results")
				.getJSONObject(0).getString("data_name"));
		// The edit sends the lower-cased type the row now has; orderline is needed here, as the
		// second test shows.
		assertEquals("0", areaEvent(admin, "c5", "edit_rights_fields", fields("h12_type", "h12 改名", "data_id", id, "orderline", "7"))
				.getString("error_no"));
		assertEquals("7", types(admin, "h12 改名").getJSONObject(0).getString("orderline"));
		// The new type, saved with status 0, must appear beside branch_data in the active list.
		String active = areaEvent(admin, "c5", "query_rights_fields_enum").getJSONArray("results").toJSONString();
		assertTrue(active, active.contains("\"data_type\":\"h12_type\"") && active.contains("\"data_type\":\"branch_data\""));

		// The user is created after the type exists, so login must store a session attribute named
		// from the prefix plus the lower-cased type.
		addUser("h12dt", "admin123");
		Browser user = new Browser();
		assertEquals("0", login(user, "h12dt", "admin123").getString("error_no"));
		assertNotNull(user.sessionAttribute("@session_base_my_data_rights_h12_type"));

		// Once the row is deleted, even the short key h12 finds nothing.
		assertEquals("0", areaEvent(admin, "c5", "delete_rights_fields", "data_id", id).getString("error_no"));
		assertEquals(0, types(admin, "h12").size());
	}

	@Test
	public void dataTypesAreUniqueAndFieldsRequired() throws Exception {
		// branch_data already exists, so this first add is refused before any h12 row exists.
		Browser admin = adminOnPage("c5");
		assertEquals("英文编识重复！", areaEvent(admin, "c5", "add_rights_fields", fields("branch_data", "x")).getString("error_info"));
		assertEquals("标识名称不能为空！", areaEvent(admin, "c5", "add_rights_fields", fields("h12_a", "")).getString("error_info"));
		assertEquals("数据来源实现类不能为空！", areaEvent(admin, "c5", "add_rights_fields",
				fields("h12_a", "a", "data_source_impl", "")).getString("error_info"));
		// This add is valid; its DATA_ID is then read straight from the table.
		areaEvent(admin, "c5", "add_rights_fields", fields("h12_a", "a"));
		String id = new JdbcTemplate().queryString("SELECT DATA_ID FROM T_BASE_RIGHTS_DATA_TYPE WHERE DATA_TYPE = 'h12_a'", null);
		// A taken type on edit gets a message worded differently from the add case.
		assertEquals("英文编识已存在！", areaEvent(admin, "c5", "edit_rights_fields", fields("module_data", "a", "data_id", id,
				"orderline", "1")).getString("error_info"));
		// Leaving out orderline fails on edit, though the add above succeeded without it.
		assertEquals("排序值不能为空！", areaEvent(admin, "c5", "edit_rights_fields", fields("h12_a", "a", "data_id", id))
				.getString("error_info"));
	}
}
