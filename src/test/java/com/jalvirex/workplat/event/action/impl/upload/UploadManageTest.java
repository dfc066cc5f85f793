/*
 * Exercises the c15 upload-rule page, then uploads files through /servlet/Upload under a rule made
 * on that page. The uploads show that the rule's extension list, its size limit and whether the
 * code exists decide each answer. Rules and their upload records use business codes starting h15_,
 * which the @After deletes.
 */
package com.jalvirex.workplat.event.action.impl.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C15 upload rules: the menu page and its events, and how a rule governs the uploads of its business code (A16). */
public class UploadManageTest extends WebTestBase {

	@After
	public void removeRules() {
		JdbcTemplate db = new JdbcTemplate();
		// The backslash escapes the underscore, so LIKE matches it literally rather than as any
		// single character.
		db.update("DELETE FROM T_BASE_UPLOAD_FILE WHERE BUSINESS_CODE LIKE 'h15\\_%'");
		db.update("DELETE FROM T_BASE_UPLOAD_MANAGE WHERE BUSINESS_CODE LIKE 'h15\\_%'");
	}

	@Test
	public void uploadRulePageRunsEachAction() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c15", "WP.datagrid(\"c15_grid\"", "data-event=\"add_upload_manage\"", "query_upload_manage_info");
		// The code goes in as H15_Rule, but the search for 'h15_rul' returns h15_rule: codes are
		// stored in lower case.
		rows(areaEvent(admin, "c15", "add_upload_manage", "business_code", "H15_Rule", "product_code", "p", "ext_name", "txt|csv",
				"file_size", "5", "is_safe", "0", "is_download", "1", "directory", "h15"));
		JSONObject row = rows(areaEvent(admin, "c15", "query_upload_manage", "key", "h15_rul")).getJSONObject(0);
		assertEquals("h15_rule txt|csv 5", row.getString("business_code") + " " + row.getString("ext_name") + " " + row.getString("file_size"));
		String id = row.getString("business_id");
		// The code is resent on edit along with the changed fields.
		rows(areaEvent(admin, "c15", "edit_upload_manage", "business_id", id, "business_code", "h15_rule", "ext_name", "txt",
				"file_size", "7", "is_safe", "1", "orderline", "3"));
		row = rows(areaEvent(admin, "c15", "query_upload_manage_info", "business_id", id)).getJSONObject(0);
		assertEquals("txt 7 1 3", row.getString("ext_name") + " " + row.getString("file_size") + " " + row.getString("is_safe") + " "
				+ row.getString("orderline"));
		// After the delete, the search for the code finds no rows.
		rows(areaEvent(admin, "c15", "delete_upload_manage", "business_id", id));
		assertEquals(0, rows(areaEvent(admin, "c15", "query_upload_manage", "key", "h15_rule")).size());
	}

	@Test
	public void rulesAreCheckedWhenSavedAndWhenFilesAreUploaded() throws Exception {
		Browser admin = adminOnPage("c15");
		// codes are unique regardless of case, sizes 1..200 MB, extensions required
		assertEquals("业务编号重复！", refused(areaEvent(admin, "c15", "add_upload_manage", "business_code", "FILE_UPLOAD", "ext_name", "txt", "file_size", "1")));
		// file_size is in MB, and 0 and 201 both fall outside 1..200.
		assertEquals("上传文件大小要大于0M！", refused(areaEvent(admin, "c15", "add_upload_manage", "business_code", "h15_x", "ext_name", "txt", "file_size", "0")));
		assertEquals("上传文件大小不能大于200M！", refused(areaEvent(admin, "c15", "add_upload_manage", "business_code", "h15_x", "ext_name", "txt", "file_size", "201")));
		assertEquals("允许上传文件扩展名不能为空！", refused(areaEvent(admin, "c15", "add_upload_manage", "business_code", "h15_x", "file_size", "1")));
		// exe is listed on purpose; the upload checks below refuse it anyway.
		rows(areaEvent(admin, "c15", "add_upload_manage", "business_code", "h15_limit", "ext_name", "txt|exe", "file_size", "1", "is_safe", "0"));
		String id = new JdbcTemplate().queryString("SELECT BUSINESS_ID FROM T_BASE_UPLOAD_MANAGE WHERE BUSINESS_CODE = 'h15_limit'", null);
		// Editing a rule onto an existing code is refused as adding is.
		assertEquals("业务编号重复！", refused(areaEvent(admin, "c15", "edit_upload_manage", "business_id", id, "business_code", "image_upload",
				"ext_name", "txt", "file_size", "1")));

		// the rule decides what /servlet/Upload accepts: listed extensions (any case), never exe and the like, at most 1 MB
		Map<String, String> code = Collections.singletonMap("business_code", "h15_limit");
		// 1024 * 1024 bytes is exactly 1 MB, the rule's limit. This size is accepted, and one byte
		// more is refused.
		byte[] mb = new byte[1024 * 1024];
		Arrays.fill(mb, (byte) 'a');
		// The upper-case name BIG.TXT passes the lower-case txt entry.
		JSONObject ok = admin.upload("/servlet/Upload", code, Collections.singletonMap("BIG.TXT", mb));
		assertEquals("BIG.TXT", rows(ok).getJSONObject(0).getString("file_name"));
		// exe is turned away with its own message even though the rule lists it.
		assertEquals("对不起，不允许上传扩展名为[exe]的文件", refused(admin.upload("/servlet/Upload", code, Collections.singletonMap("a.exe", mb))));
		// png is not listed, and the message repeats the rule's list.
		assertEquals("对不起，只允许上传扩展名为[txt|exe]的文件", refused(admin.upload("/servlet/Upload", code, Collections.singletonMap("a.png", mb))));
		// 1048577 bytes are reported as 1024K, the same as the limit, so only the start of the
		// message is compared.
		assertTrue(refused(admin.upload("/servlet/Upload", code, Collections.singletonMap("b.txt", Arrays.copyOf(mb, mb.length + 1))))
				.startsWith("对不起，您上传的文件大小为[1024K],已超过允许上传文件的最大值[1024K]"));
		assertEquals("文件业务类型编号[h15_none]在系统中不存在",
				refused(admin.upload("/servlet/Upload", Collections.singletonMap("business_code", "h15_none"), Collections.singletonMap("a.txt", mb))));
		// The accepted file was written under src/main/webapp at the path in the answer. It is
		// deleted here, and its database row goes with the @After.
		new java.io.File("src/main/webapp" + rows(ok).getJSONObject(0).getString("file_path")).delete();
	}
}
