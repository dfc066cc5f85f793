/*
 * Tests the c24 template area on a fresh site and catalog, with one admin browser opened on c22,
 * then c23, then c24. The single test follows one template through add, full edit, content edit,
 * history, state change, publishing and delete, then checks three refusals. Publishing is checked
 * in T_PUBLISH_QUEUE, where the row is found by a command string built from the template id.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.workplat.event.action.impl.CmsTestBase;

/** C24 site templates: content and state, history, the template tree and publishing to the queue. */
public class SiteTemplateTest extends CmsTestBase {

	private static Browser admin;

	@BeforeClass
	public static void openPages() throws Exception {
		admin = adminOnPage("c22", "c23");
		areaPageWith(admin, "c24", "WP.tree(\"c24_tree\"", "data-event=\"publish_site_template\"", "WP.datagrid(\"c24_his\"");
	}

	/**
	 * Reads one template by id and takes the first row of the c24 list.
	 */
	private static JSONObject template(String id) throws Exception {
		return page(areaEvent(admin, "c24", "query_site_template", "id", id)).getJSONObject(0);
	}

	@Test
	public void templatePageRunsEachAction() throws Exception {
		String siteno = site(admin), catalog = catalog(admin, siteno, "");
		// With catalogId 0 and a site number the tree lists the site's catalogs; the fresh site
		// has only this one.
		assertEquals(catalog, ok(areaEvent(admin, "c24", "query_site_template_tree", "catalogId", "0", "siteno", siteno)).getJSONObject(0)
				.getString("id"));
		ok(areaEvent(admin, "c24", "add_site_template", "catalogId", catalog, "siteno", siteno, "name", "细览", "type", "3",
				"encoding", "UTF-8", "filepath", "/a.html", "state", "1", "content", "<p>v1</p>"));
		JSONObject t = page(areaEvent(admin, "c24", "query_site_template", "catalogId", catalog)).getJSONObject(0);
		String id = t.getString("id");
		assertEquals("细览 3 1 <p>v1</p> " + siteno, t.getString("name") + " " + t.getString("type") + " " + t.getString("state") + " "
				+ t.getString("content") + " " + t.getString("siteno"));

		// The full edit replaces name, encoding, path and content; the content edit after it
		// changes only the content, so the read shows the first edit's other fields with v3.
		ok(areaEvent(admin, "c24", "edit_site_template", "id", id, "name", "细览2", "type", "3", "encoding", "GBK", "filepath", "/b.html",
				"state", "1", "content", "<p>v2</p>"));
		ok(areaEvent(admin, "c24", "edit_site_template_content", "id", id, "content", "<p>v3</p>"));
		t = template(id);
		assertEquals("细览2 GBK /b.html <p>v3</p>", t.getString("name") + " " + t.getString("encoding") + " " + t.getString("filepath") + " "
				+ t.getString("content"));
		// History holds one row, holding v2: the content edit saved the text it replaced, and the
		// full edit before it added no entry.
		JSONArray history = page(areaEvent(admin, "c24", "query_template_history", "id", id));
		assertEquals("1 <p>v2</p> admin", history.size() + " " + history.getJSONObject(0).getString("content") + " "
				+ history.getJSONObject(0).getString("create_by"));

		ok(areaEvent(admin, "c24", "edit_site_template_state", "id", id, "state", "0"));
		assertEquals("0", template(id).getString("state"));

		// The queued row has command "T:" plus the template id, state 0, machine id 1 and the
		// site; its message labels the template id as catalogId.
		ok(areaEvent(admin, "c24", "publish_site_template", "id", id, "siteno", siteno));
		DataRow queued = DB.queryMap("SELECT * FROM T_PUBLISH_QUEUE WHERE CMD_STR = ?", new Object[] { "T:" + id });
		assertEquals("0 发布模板[catalogId=" + id + "] 1 " + siteno + " admin", queued.getString("state") + " " + queued.getString("show_info")
				+ " " + queued.getString("machine_id") + " " + queued.getString("siteno") + " " + queued.getString("create_by"));

		ok(areaEvent(admin, "c24", "delete_site_template", "id", id));
		assertEquals(0, page(areaEvent(admin, "c24", "query_site_template", "id", id)).size());
		// After the delete the content edit finds no row and reports failure.
		assertEquals("修改模板内容失败！", refused(areaEvent(admin, "c24", "edit_site_template_content", "id", id, "content", "x")));
		// Empty ids are refused for delete and for publish, each with its own message.
		assertEquals("请选择一条删除的记录！", refused(areaEvent(admin, "c24", "delete_site_template", "id", "")));
		assertEquals("请选择需要发布记录！", refused(areaEvent(admin, "c24", "publish_site_template", "id", "")));
	}
}
