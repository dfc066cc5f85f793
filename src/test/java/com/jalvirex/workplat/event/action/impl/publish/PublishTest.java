/*
 * Drives the publish-plan page c28 and the publish-log page c29 through their area events with one
 * shared admin session. Each answer is checked against the rows the page returns or against direct
 * table counts. openPages logs in once and confirms both pages show their tree, grid and button
 * markers before any test runs.
 */
package com.jalvirex.workplat.event.action.impl.publish;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.workplat.event.action.impl.CmsTestBase;

/** C28 publish plans (rows for the external publisher) and C29 the publish log it writes. */
public class PublishTest extends CmsTestBase {

	/**
	 * Set once in openPages and reused by both tests as their logged-in session.
	 */
	private static Browser admin;

	@BeforeClass
	public static void openPages() throws Exception {
		admin = adminOnPage("c22", "c23");
		areaPageWith(admin, "c28", "WP.tree(\"c28_tree\"", "data-event=\"edit_publish_plan\"");
		areaPageWith(admin, "c29", "WP.datagrid(\"c29_grid\"", "data-event=\"delete_all_publish_log\"");
	}

	/**
	 * Joins seven fields in a fixed order so one assertEquals checks a whole row: catalog, type,
	 * time, recursion, state, machine, then site number.
	 */
	private static String plan(JSONObject p) {
		return p.getString("catalog_id") + " " + p.getString("type") + " " + p.getString("time") + " " + p.getString("recursion") + " "
				+ p.getString("state") + " " + p.getString("machine_id") + " " + p.getString("siteno");
	}

	/** The plans of a catalog, queried by its name as the page does. */
	private static JSONArray plans(String catalogId) throws Exception {
		// Looks up the catalog's name first, because query_publish_plan filters on catalog_name
		// rather than on the id.
		String name = DB.queryString("SELECT NAME FROM T_CATALOG WHERE CATALOG_ID = ?", new Object[] { catalogId });
		return page(areaEvent(admin, "c28", "query_publish_plan", "catalog_name", name));
	}

	@Test
	public void planPageRunsEachAction() throws Exception {
		String siteno = site(admin), a = catalog(admin, siteno, ""), b = catalog(admin, siteno, "");
		JSONObject root = ok(areaEvent(admin, "c28", "query_publish_site_tree", "siteno", siteno)).getJSONObject(0);
		assertEquals("0 -1 " + siteno, root.getString("id") + " " + root.getString("pid") + " " + root.getString("siteno"));
		// Asking for the children of node 0 returns two nodes, matching the two catalogs just
		// created on this site.
		assertEquals(2, ok(areaEvent(admin, "c28", "query_publish_site_tree", "id", "0", "siteno", siteno)).size());

		// One call with a comma-separated id list creates a plan for each catalog, which is why b
		// has a plan to delete later without an add of its own.
		ok(areaEvent(admin, "c28", "add_publish_plan", "id", a + "," + b, "site", siteno, "type", "0", "hour", "08", "min", "30",
				"recursion", "1"));
		JSONObject p = plans(a).getJSONObject(0);
		// Type 0 stores hour and min as one time, 08:30; state 0 and machine 1 are set by the
		// server, not sent in the request.
		assertEquals(a + " 0 08:30 1 0 1 " + siteno, plan(p));
		String id = p.getString("id");
		JSONObject byId = ok(areaEvent(admin, "c28", "query_publish_plan_byid", "id", id)).getJSONObject(0);
		assertEquals("08 30 " + p.getString("name"), byId.getString("hour") + " " + byId.getString("min") + " " + byId.getString("name"));

		// With no type sent, the stored time stays 08:30 even though min is 45, and only recursion
		// changes to 0, as the next assertion shows.
		ok(areaEvent(admin, "c28", "edit_publish_plan", "id", id, "min", "45", "recursion", "0"));
		assertEquals(a + " 0 08:30 0 0 1 " + siteno, plan(plans(a).getJSONObject(0)));
		// With type 1 the time holds only the minute, so it is stored as 15.
		ok(areaEvent(admin, "c28", "edit_publish_plan", "id", id, "type", "1", "min", "15", "recursion", "0"));
		assertEquals(a + " 1 15 0 0 1 " + siteno, plan(plans(a).getJSONObject(0)));
		assertEquals("15", ok(areaEvent(admin, "c28", "query_publish_plan_byid", "id", id)).getJSONObject(0).getString("min"));

		String idB = plans(b).getJSONObject(0).getString("id");
		ok(areaEvent(admin, "c28", "delete_publish_plan", "id", id + "," + idB));
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_PUBLISH_PLAN WHERE CATALOG_ID IN (?, ?)", new Object[] { a, b }));

		// These refusals run after the delete, so both the lookup and the edit target a plan that
		// no longer exists.
		assertEquals("没有找到当前计划!", refused(areaEvent(admin, "c28", "query_publish_plan_byid", "id", id)));
		assertEquals("请选择需要删除的一行记录！", refused(areaEvent(admin, "c28", "delete_publish_plan", "id", "")));
		assertEquals("修改模板发布计划不成功！", refused(areaEvent(admin, "c28", "edit_publish_plan", "id", id, "type", "1", "min", "5")));
	}

	@Test
	public void logPageQueriesByDateAndDeletes() throws Exception {
		// The rows are inserted directly because the publisher writes this log, not the page; two
		// fall inside the queried range and one falls after it.
		for (String date : new String[] { "2024-03-01 10:00:00", "2024-03-05 10:00:00", "2024-04-01 10:00:00" }) {
			DB.update("INSERT INTO T_PUBLISH_LOG (QUEUE_ID, DESCRIPTION, CREATE_BY, CREATE_DATE) VALUES (1, 'h17 log', 'publisher', ?)",
					new Object[] { date });
		}
		JSONArray logs = page(areaEvent(admin, "c29", "query_publish_log", "create_date", "2024-03-01", "end_date", "2024-03-31"));
		// Two rows match and the later one is returned first.
		assertEquals("2 2024-03-05 10:00:00", logs.size() + " " + logs.getJSONObject(0).getString("create_date"));
		ok(areaEvent(admin, "c29", "delete_publish_log", "id", logs.getJSONObject(0).getString("id")));
		assertEquals(1, page(areaEvent(admin, "c29", "query_publish_log", "create_date", "2024-03-01", "end_date", "2024-03-31")).size());
		// This event empties the whole table, not only the rows of this test, as the unfiltered
		// count shows.
		ok(areaEvent(admin, "c29", "delete_all_publish_log"));
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_PUBLISH_LOG", null));
	}
}
