/*
 * Runs the knowledge base (c30) and its review page (c31) through areaEvent calls made by a
 * logged-in admin browser. The tests check the answers and read T_PUB_KNOWLEDGE_* rows directly.
 * Nothing is created up front: type ids such as h18_t2 are passed to add_knowledge as they are.
 * Every row the tests create carries h18 in its title, name or type id, and teardown after the
 * class deletes those rows along with the uploaded import files.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C30 knowledge base (module mod_c30) and C31 knowledge review (mod_c31), run as their pages run them. */
public class KnowledgeTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	@AfterClass
	public static void removeRows() {
		DB.update("DELETE FROM T_PUB_KNOWLEDGE_BASE WHERE TITLE LIKE 'h18%' OR TYPE_ID LIKE 'h18%'");
		DB.update("DELETE FROM T_PUB_KNOWLEDGE_TYPE WHERE NAME LIKE 'h18%'");
		DB.update("DELETE FROM T_BASE_UPLOAD_FILE WHERE BUSINESS_CODE = 'knowledge_import' AND FILE_NAME LIKE 'h18%'");
	}

	static void refused(JSONObject answer, String info) {
		// Both the code and the message must match exactly, for example "-920200 知识库分类名称不能为空！".
		assertEquals(answer.toJSONString(), "-920200 " + info, answer.getString("error_no") + " " + answer.getString("error_info"));
	}

	/**
	 * Looks a type up by name, so names must be unique among h18 rows.
	 */
	private static String typeId(String name) {
		return DB.queryString("SELECT ID FROM T_PUB_KNOWLEDGE_TYPE WHERE NAME = ?", new Object[] { name });
	}

	private static int entries(String typeId) {
		return DB.queryInt("SELECT COUNT(*) FROM T_PUB_KNOWLEDGE_BASE WHERE TYPE_ID = ?", new Object[] { typeId });
	}

	@Test
	public void categoriesFormATreeAndDeletingOneDeletesItsEntries() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c30", "WP.tree(\"c30_types\"", "WP.datagrid(\"c30_grid\"", "data-event=\"import_knowledge\"",
				"knowledge_import");
		ok(areaEvent(admin, "c30", "add_knowledge_type", "name", "h18 root"));
		String root = typeId("h18 root");
		ok(areaEvent(admin, "c30", "add_knowledge_type", "name", "h18 child", "parent_id", root));
		String child = typeId("h18 child");

		JSONArray top = ok(areaEvent(admin, "c30", "query_knowledge_type_tree"));
		JSONObject node = null;
		for (int i = 0; i < top.size(); i++) {
			// Keeps the matching top-level node, or null if root is missing.
			node = root.equals(top.getJSONObject(i).getString("id")) ? top.getJSONObject(i) : node;
		}
		// The root sits at the top level (pid 0) and reports one child.
		assertEquals("0 true 1", node.getString("pid") + " " + node.getString("isparent") + " " + node.getString("childrennum"));
		JSONArray kids = ok(areaEvent(admin, "c30", "query_knowledge_type_tree", "type_id", root));
		assertEquals(1, kids.size());
		assertEquals(child, kids.getJSONObject(0).getString("id"));
		JSONObject row = ok(areaEvent(admin, "c30", "query_knowledge_type", "id", child)).getJSONObject(0);
		// route joins the ids of the ancestors and the node itself with '|', from the root down.
		assertEquals(root + "|" + child, row.getString("route"));

		ok(areaEvent(admin, "c30", "edit_knowledge_type", "id", child, "name", "h18 renamed"));
		assertEquals(child, typeId("h18 renamed"));
		ok(areaEvent(admin, "c30", "add_knowledge", "type_id", child, "title", "h18 in child"));
		// Deleting the type also deletes its entries, and the parent's childrennum drops back to
		// 0.
		ok(areaEvent(admin, "c30", "del_knowledge_type", "id", child));
		assertEquals(0, entries(child));
		assertEquals("0", ok(areaEvent(admin, "c30", "query_knowledge_type", "id", root)).getJSONObject(0).getString("childrennum"));
		assertEquals(0, ok(areaEvent(admin, "c30", "query_knowledge_type", "id", child)).size());
	}

	@Test
	public void entriesAreAddedEditedPublishedAndDeleted() throws Exception {
		Browser admin = adminOnPage("c30");
		// state 9 is sent, but the new entry is stored with state 0, as the next check shows.
		ok(areaEvent(admin, "c30", "add_knowledge", "type_id", "h18_t2", "title", "h18 title", "content", "正文",
				"key_content", "关键", "is_accept", "0", "state", "9"));
		JSONObject row = page(areaEvent(admin, "c30", "query_knowledge", "type_id", "h18_t2")).getJSONObject(0);
		assertEquals("h18 title 关键 0 0 admin", row.getString("title") + " " + row.getString("key_content") + " "
				+ row.getString("is_accept") + " " + row.getString("state") + " " + row.getString("create_by"));
		String id = row.getString("id");

		// orderline is sent back unchanged, and the later check confirms it was kept.
		ok(areaEvent(admin, "c30", "edit_knowledge", "id", id, "title", "h18 edited", "is_accept", "0", "orderline",
				row.getString("orderline")));
		// Acceptance is changed by its own event, separate from edit_knowledge.
		ok(areaEvent(admin, "c30", "edit_knowledge_accept", "id", id, "is_accept", "1"));
		row = page(areaEvent(admin, "c30", "query_knowledge", "type_id", "h18_t2", "title", "edited", "is_accept", "1"))
				.getJSONObject(0);
		assertEquals(id + " " + row.getString("orderline"), row.getString("id") + " " + row.getString("orderline"));
		assertEquals("h18 edited", row.getString("title"));

		ok(areaEvent(admin, "c30", "del_knowledge", "id", id));
		assertEquals(0, page(areaEvent(admin, "c30", "query_knowledge", "type_id", "h18_t2")).size());
	}

	@Test
	public void requiredFieldsAndUnknownIdsAreRefused() throws Exception {
		Browser admin = adminOnPage("c30");
		refused(areaEvent(admin, "c30", "add_knowledge_type"), "知识库分类名称不能为空！");
		refused(areaEvent(admin, "c30", "add_knowledge", "title", "h18 no type"), "知识库分类id不能为空！");
		refused(areaEvent(admin, "c30", "add_knowledge", "type_id", "h18_t3"), "问题名称不能为空！");
		refused(areaEvent(admin, "c30", "edit_knowledge", "id", "h18_none", "title", "h18 x"), "修改知识库信息失败！");
		refused(areaEvent(admin, "c30", "edit_knowledge_type", "id", "h18_none", "name", "h18 x"), "修改知识库分类信息失败！");
		refused(areaEvent(admin, "c30", "import_knowledge"), "上传文件不能为空！");
	}

	private static JSONObject upload(Browser admin, String name, Workbook book) throws Exception {
		// A header row and three data rows: the third has an empty title, which yields "2
		// imported, 1 failed".
		byte[] file = workbook(book, new String[] { "分类", "标题", "内容", "关键词" }, new String[] { "h18 imported", "h18 q1", "a1", "k1" },
				new String[] { "h18 imported", "h18 q2", "a2", "k2" }, new String[] { "h18 imported", "", "a3", "" });
		return admin.upload("/servlet/Upload", data("business_code", "knowledge_import"), Collections.singletonMap(name, file));
	}

	@Test
	public void importReadsSheet1OfAnUploadedXlsOnly() throws Exception {
		Browser admin = adminOnPage("c30");
		// file_data takes the upload_id returned by the upload servlet.
		JSONObject answer = areaEvent(admin, "c30", "import_knowledge", "file_data",
				ok(upload(admin, "h18.xls", new HSSFWorkbook())).getJSONObject(0).getString("upload_id"));
		assertEquals("0 导入成功 2条，失败1条！", answer.getString("error_no") + " " + answer.getString("error_info"));
		String type = typeId("h18 imported");
		assertEquals(2, entries(type));
		// The imported category is created at the top level (PID 0).
		assertEquals("0", DB.queryString("SELECT PID FROM T_PUB_KNOWLEDGE_TYPE WHERE ID = ?", new Object[] { type }));

		// An .xlsx file is refused at the upload itself, before any import.
		assertEquals("对不起，只允许上传扩展名为[xls]的文件", refused(upload(admin, "h18.xlsx", new XSSFWorkbook())));
	}

	@Test
	public void reviewSetsTheStateAndAnEditPutsTheEntryBackInTheQueue() throws Exception {
		Browser admin = adminOnPage("c30");
		areaPageWith(admin, "c31", "WP.datagrid(\"c31_grid\"", "data-event=\"edit_knowledge_state\"");
		// A new entry starts in the review queue.
		ok(areaEvent(admin, "c30", "add_knowledge", "type_id", "h18_t5", "title", "h18 pending", "key_content", "h18k"));
		JSONArray queue = page(areaEvent(admin, "c31", "query_knowledge_check", "title", "h18 pending", "key_content", "h18k"));
		assertEquals(1, queue.size());
		String id = queue.getJSONObject(0).getString("id");

		// State 1 takes the entry out of the queue and records PUBLISH_BY.
		ok(areaEvent(admin, "c31", "edit_knowledge_state", "id", id, "state", "1"));
		assertEquals(0, page(areaEvent(admin, "c31", "query_knowledge_check", "title", "h18 pending")).size());
		assertEquals("1 admin", DB.queryString("SELECT CONCAT(STATE, ' ', PUBLISH_BY) FROM T_PUB_KNOWLEDGE_BASE WHERE ID = ?",
				new Object[] { id }));
		// Any edit puts the entry back in the review queue.
		ok(areaEvent(admin, "c30", "edit_knowledge", "id", id, "title", "h18 pending"));
		assertEquals(1, page(areaEvent(admin, "c31", "query_knowledge_check", "title", "h18 pending")).size());
		refused(areaEvent(admin, "c31", "edit_knowledge_state", "state", "1"), "知识库id不能为空！");
	}
}
