/*
 * Exercises the C19 application events through an admin browser: add, list, update and delete of
 * rows in T_BASE_APP, and the refusals for a taken id and for a delete with no id. Test
 * applications use ids beginning "h15_", and the @After method removes them so each test starts
 * without them. The apps helper runs query_app_list with a name filter and unwraps the paged
 * answer into its rows.
 */
package com.jalvirex.workplat.event.action.impl.app;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C19 applications: the menu page and its events; application ids are unique. */
public class AppManageTest extends WebTestBase {

	@After
	public void removeApps() {
		new JdbcTemplate().update("DELETE FROM T_BASE_APP WHERE APP_ID LIKE 'h15\\_%'");
	}

	private static JSONArray apps(Browser admin, String name) throws Exception {
		// page(...) unwraps the paged answer, so callers index or count its rows directly.
		return page(areaEvent(admin, "c19", "query_app_list", "app_name", name));
	}

	@Test
	public void appPageRunsEachAction() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c19", "WP.datagrid(\"c19_grid\"", "data-event=\"update_app_manage\"");
		assertEquals("0", areaEvent(admin, "c19", "add_app_manage", "app_id", "h15_app", "app_name", "h15 应用").getString("error_no"));
		// "h15 应" is only the start of the name just added, so the list filter matches on part of
		// the name.
		JSONObject app = apps(admin, "h15 应").getJSONObject(0);
		assertEquals("h15_app", app.getString("app_id"));
		// The update sends the row id from the list together with the unchanged app_id, so only
		// the name changes.
		assertEquals("0", areaEvent(admin, "c19", "update_app_manage", "id", app.getString("id"), "app_id", "h15_app",
				"app_name", "h15 改名").getString("error_no"));
		assertEquals("h15 改名", apps(admin, "h15").getJSONObject(0).getString("app_name"));
		assertEquals("0", areaEvent(admin, "c19", "delete_app_manage", "id", app.getString("id")).getString("error_no"));
		// After the delete the "h15" filter finds no rows, which shows the row itself is gone.
		assertEquals(0, apps(admin, "h15").size());
	}

	@Test
	public void appIdsAreUniqueAndDeleteNeedsARow() throws Exception {
		Browser admin = adminOnPage("c19");
		// "workplat" is an id that already exists, so adding it is refused by error_info.
		assertEquals("appId已经存在！", areaEvent(admin, "c19", "add_app_manage", "app_id", "workplat", "app_name", "x").getString("error_info"));
		areaEvent(admin, "c19", "add_app_manage", "app_id", "h15_a", "app_name", "h15 a");
		String id = new JdbcTemplate().queryString("SELECT ID FROM T_BASE_APP WHERE APP_ID = 'h15_a'", null);
		// Changing this row to an id another row already holds ("cms") is refused, while keeping
		// its own id on update is accepted, as the next call shows.
		assertEquals("appId已经存在！", areaEvent(admin, "c19", "update_app_manage", "id", id, "app_id", "cms", "app_name", "x").getString("error_info"));
		assertEquals("0", areaEvent(admin, "c19", "update_app_manage", "id", id, "app_id", "h15_a", "app_name", "same id").getString("error_no"));
		// A delete without an id is refused with a prompt to choose a row.
		assertEquals("请选择需要删除的信息！", areaEvent(admin, "c19", "delete_app_manage").getString("error_info"));
	}
}
