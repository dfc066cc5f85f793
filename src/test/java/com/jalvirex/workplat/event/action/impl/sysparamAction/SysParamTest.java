/*
 * Drives the c14 parameter page through WebTestBase's browser helpers. Each test logs in, calls
 * c14 area events and checks their rows against later events or against direct reads of the
 * parameter tables through one shared JdbcTemplate. Types made here use numbers starting h14 and
 * values use item names starting h14, so the @After cleanup removes both by prefix once each test
 * ends. The edit helper reads a value row before resending it, so every edit needs an existing
 * value id. Operation-log counts are polled, because the log row is written after the answer.
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;
import com.jalvirex.workplat.util.StringUtils;

/** C14 system parameters: the menu page and its events; a saved value changes what the program does, encrypted values come masked. */
public class SysParamTest extends WebTestBase {

	/**
	 * Shared by every test and helper for direct reads and cleanup; its statements go straight to
	 * the tables behind the page, outside any browser session.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Values are deleted before types. Both deletes match by the h14 prefix, so rows left behind
	 * when an assertion fails midway are removed as well.
	 */
	@After
	public void removeParameters() {
		DB.update("DELETE FROM T_BASE_SYS_PARAMETER_VALUE WHERE PARAM_ITEM_NAME LIKE 'h14%'");
		DB.update("DELETE FROM T_BASE_SYS_PARAMETER_TYPE WHERE PARAM_NO LIKE 'h14%'");
	}

	/**
	 * Every event of this class goes to the c14 area; pairs alternate field name and value.
	 */
	private static JSONObject event(Browser browser, String eventNo, String... pairs) throws Exception {
		return areaEvent(browser, "c14", eventNo, pairs);
	}

	/**
	 * The add answer's rows are not read; the id comes from a lookup by number, so the number must
	 * match exactly one type.
	 */
	private static String addType(Browser admin, String paramNo) throws Exception {
		rows(event(admin, "add_sys_param_type", "param_no", paramNo, "param_name", "h14 " + paramNo));
		return DB.queryString("SELECT ID FROM T_BASE_SYS_PARAMETER_TYPE WHERE PARAM_NO = ?", new Object[] { paramNo });
	}

	/** Saves a value as the page's edit form does: the stored row (as query_sys_param_value_data gives it) with value changed. */
	private static JSONObject edit(Browser admin, String id, String value) throws Exception {
		// Every field but the value is copied back as stored, so the item name, description,
		// state, order and encrypt flag go out unchanged.
		JSONObject row = rows(event(admin, "query_sys_param_value_data", "id", id)).getJSONObject(0);
		return event(admin, "edit_sys_param_value", "id", id, "param_item_name", row.getString("param_item_name"), "param_item_value", value,
				"param_item_description", row.getString("param_item_description"), "state", row.getString("state"), "orderline",
				row.getString("orderline"), "is_encrypt", row.getString("is_encrypt"));
	}

	/**
	 * Steps run in order and each check relies on the one before: add, search, rename and read a
	 * type, then add, search, edit and delete a value, and last delete the emptied type.
	 */
	@Test
	public void pageRunsEachActionOnTypesAndValues() throws Exception {
		Browser admin = login(new Browser());
		// The page markup must hold the type tree, the add button for values and the value data
		// query.
		areaPageWith(admin, "c14", "WP.tree(\"c14_types\"", "data-event=\"add_sys_param_value\"", "query_sys_param_value_data");
		String typeId = addType(admin, "h14_type");
		// The name search matches part of a name: 'h14 h14_t' finds 'h14 h14_type', and one row
		// means no other such type exists yet.
		JSONArray types = rows(event(admin, "query_sys_param_type", "name", "h14 h14_t"));
		assertEquals(1, types.size());
		assertEquals(typeId + " h14_type", types.getJSONObject(0).getString("id") + " " + types.getJSONObject(0).getString("param_no"));
		// The new number h14_conf keeps the h14 prefix, so the cleanup still finds the type if a
		// later check fails.
		rows(event(admin, "edit_sys_param_type", "id", typeId, "param_no", "h14_conf", "param_name", "h14 配置"));
		assertEquals("h14_conf h14 配置", rows(event(admin, "query_sys_param_type_data", "id", typeId)).getJSONObject(0).getString("param_no")
				+ " " + rows(event(admin, "query_sys_param_type_data", "id", typeId)).getJSONObject(0).getString("param_name"));

		// param_no takes the type's id, not its number: values hang off the type id.
		rows(event(admin, "add_sys_param_value", "param_no", typeId, "param_item_name", "h14_greeting", "param_item_value", "hello",
				"param_item_description", "问候", "state", "1", "is_encrypt", "0"));
		// The key '问' appears only in the description, so this search covers descriptions.
		JSONArray values = rows(event(admin, "query_sys_param_value", "param_no", typeId, "key", "问"));
		assertEquals("h14_greeting hello 1", values.getJSONObject(0).getString("param_item_name") + " "
				+ values.getJSONObject(0).getString("param_item_value") + " " + values.getJSONObject(0).getString("state"));
		String id = values.getJSONObject(0).getString("id");
		rows(edit(admin, id, "bye"));
		assertEquals("bye", rows(event(admin, "query_sys_param_value_data", "id", id)).getJSONObject(0).getString("param_item_value"));
		// The value goes first; the rules test shows that deleting a type is refused while values
		// remain under it.
		rows(event(admin, "delete_sys_param_value", "id", id));
		assertEquals(0, rows(event(admin, "query_sys_param_value", "param_no", typeId)).size());
		rows(event(admin, "delete_sys_param_type", "id", typeId));
		// A search on 'h14 ' finds nothing, so the renamed type is gone.
		assertEquals(0, rows(event(admin, "query_sys_param_type", "name", "h14 ")).size());
	}

	/** The number of operation-log rows of an event of the page, once the log row of its last call is there. */
	private static int logged(String eventNo, int atLeast) throws Exception {
		String sql = "SELECT COUNT(*) FROM T_BASE_LOG WHERE CATALOG_ID = 'cat_c14' AND EVENT_NO = '" + eventNo + "'";
		// Up to 50 polls 100 ms apart, about 5 s, until the count reaches atLeast. With atLeast 0
		// the loop never waits and the current count comes back at once. If the row never comes,
		// the count returned is below atLeast and the caller's assertion fails.
		for (int i = 0; i < 50 && DB.queryInt(sql, null) < atLeast; i++) {
			Thread.sleep(100); // the row is written after the answer has gone
		}
		return DB.queryInt(sql, null);
	}

	@Test
	public void aParameterChangedOnThePageChangesWhatTheProgramDoes() throws Exception {
		Browser admin = adminOnPage("c14");
		setSysParam("isNotLoginPassLog", "1"); // restored after the test whatever happens
		// user_login.isNotLoginPassLog=1: every call goes to the operation log (PlatBaseFunction reads it on each call)
		int before = logged("query_sys_param_type", 0);
		rows(event(admin, "query_sys_param_type"));
		// For example, with before at 5 the call must bring the count to 6.
		assertEquals(before + 1, logged("query_sys_param_type", before + 1));
		// The value row's id is sys_param_login_is_not_login_pass_log; setting it to 0 turns
		// logging off for the type query on the next line.
		rows(edit(admin, "sys_param_login_is_not_login_pass_log", "0"));
		rows(event(admin, "query_sys_param_type"));
		// Taken with logging off, so it is the baseline for the data event; atLeast 0 means no
		// wait.
		int data = logged("query_sys_param_type_data", 0);
		rows(edit(admin, "sys_param_login_is_not_login_pass_log", "1"));
		// Logging is back on, so this call must add one row.
		rows(event(admin, "query_sys_param_type_data", "id", "sys_param_type_system"));
		assertEquals(data + 1, logged("query_sys_param_type_data", data + 1));
		// The type query made while the value was 0 added nothing, so the count is still before +
		// 1. The wait for the data event's row gives that call time to have been logged, had it
		// been.
		assertEquals(before + 1, logged("query_sys_param_type", 0));
	}

	/**
	 * Checks storage by reading the raw column and decrypting it with StringUtils.decrypt, and
	 * checks that the list shows six asterisks with is_encrypt 1.
	 */
	@Test
	public void encryptedValueIsStoredEncryptedShownMaskedAndKeptWhenTheMaskComesBack() throws Exception {
		Browser admin = adminOnPage("c14");
		String typeId = addType(admin, "h14_secret");
		rows(event(admin, "add_sys_param_value", "param_no", typeId, "param_item_name", "h14_password", "param_item_value", "s3cret",
				"state", "1", "is_encrypt", "1"));
		String sql = "SELECT PARAM_ITEM_VALUE FROM T_BASE_SYS_PARAMETER_VALUE WHERE PARAM_ITEM_NAME = 'h14_password'";
		String stored = DB.queryString(sql, null);
		assertNotEquals("s3cret", stored);
		assertEquals("s3cret", StringUtils.decrypt(stored, "UTF-8"));
		JSONObject listed = rows(event(admin, "query_sys_param_value", "param_no", typeId)).getJSONObject(0);
		assertEquals("****** 1", listed.getString("param_item_value") + " " + listed.getString("is_encrypt"));

		String id = listed.getString("id");
		// Sending the mask back must leave the stored ciphertext exactly as it was; any other
		// value replaces it and is stored encrypted.
		rows(edit(admin, id, "******"));
		assertEquals(stored, DB.queryString(sql, null));
		rows(edit(admin, id, "n3w"));
		assertEquals("n3w", StringUtils.decrypt(DB.queryString(sql, null), "UTF-8"));
	}

	/**
	 * Each refused call checks one rule through the server's message. 'system' and 'user_login'
	 * are existing type numbers, and 'referer' is an existing item name under another type.
	 */
	@Test
	public void rulesRefuseMissingFieldsDuplicateNumbersAndNamesAndTypesInUse() throws Exception {
		Browser admin = adminOnPage("c14");
		assertEquals("分类编号不能为空！", refused(event(admin, "add_sys_param_type", "param_name", "h14")));
		assertEquals("分类名称不能为空！", refused(event(admin, "add_sys_param_type", "param_no", "h14_x")));
		assertEquals("分类编号不能重复！", refused(event(admin, "add_sys_param_type", "param_no", "system", "param_name", "h14")));
		String typeId = addType(admin, "h14_rules");
		// Editing a type to an existing number is refused just as adding one is.
		assertEquals("分类编号不能重复！", refused(event(admin, "edit_sys_param_type", "id", typeId, "param_no", "user_login", "param_name", "h14")));
		// Without param_item_value the add is refused, even with a name given.
		assertEquals("参数值不能为空！", refused(event(admin, "add_sys_param_value", "param_no", typeId, "param_item_name", "h14_v")));
		// item names are unique over all types
		assertEquals("系统参数的参数英文名已经存在！", refused(event(admin, "add_sys_param_value", "param_no", typeId, "param_item_name", "referer",
				"param_item_value", "x")));
		rows(event(admin, "add_sys_param_value", "param_no", typeId, "param_item_name", "h14_v", "param_item_value", "x", "state", "1"));
		String id = DB.queryString("SELECT ID FROM T_BASE_SYS_PARAMETER_VALUE WHERE PARAM_ITEM_NAME = 'h14_v'", null);
		// Edits are checked against the names of other values too.
		assertEquals("系统参数的参数英文名已经存在！", refused(event(admin, "edit_sys_param_value", "id", id, "param_item_name", "referer",
				"param_item_value", "x")));
		// h14_v now sits under the type, so deleting the type is refused.
		assertEquals("该分类下还有参数数据，不能删除！", refused(event(admin, "delete_sys_param_type", "id", typeId)));
		// Listing values needs a type number; leaving it out gets the empty-number message.
		assertEquals("分类编号不能为空！", refused(event(admin, "query_sys_param_value")));
	}
}
