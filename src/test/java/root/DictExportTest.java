/*
 * Calls the dictionary servlets and the export function directly with a logged-in admin browser.
 * The static-dictionary test inserts one enum exchange row and removes it in finally. The dynamic
 * test compares item counts with counts read from T_BASE_MODULE_TYPE. The export test posts an
 * export form for query_table_data and reads the returned bytes as a sheet with jxl.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

import jxl.Sheet;
import jxl.Workbook;

/** Dictionaries of the pages (A14 /servlet/DictAction, A15 ExecDynaDictFunction) and the Excel export (A22). */
public class DictExportTest extends WebTestBase {

	@Test
	public void dictActionGivesTheItemsOfStaticAndDynamicDictionaries() throws Exception {
		Browser admin = login(new Browser());
		JdbcTemplate db = new JdbcTemplate();
		// The exchange hangs on enum_user_state_2, the USER_STATE item at index 2, which then
		// lists it in exchangeList.
		db.update("INSERT INTO T_BASE_ENUM_EXCHANGE (EXCHANGE_ID, ITEM_ID, CHANGE_PLAT, CHANGE_VALUE, STATE) "
				+ "VALUES ('h10_exchange', 'enum_user_state_2', 'crm', 'L', '1')");
		try {
			// Several dictionaries come from one call, comma-separated; parent_id applies to the
			// dynamic MODULE_TYPE.
			JSONObject dicts = admin.call("/servlet/DictAction", data("dictNo", "LOGIN_LOG_TYPE,USER_STATE,MODULE_TYPE",
					"parent_id", "mt_plat")).getJSONArray("results").getJSONObject(0);
			JSONArray types = JSON.parseArray(dicts.getString("LOGIN_LOG_TYPE"));
			assertEquals("1 登录成功", types.getJSONObject(1).getString("item_value") + " " + types.getJSONObject(1).getString("item_name"));
			JSONObject locked = JSON.parseArray(dicts.getString("USER_STATE")).getJSONObject(2);
			assertEquals("锁定 crm L", locked.getString("item_name") + " " + locked.getJSONArray("exchangeList").getJSONObject(0)
					.getString("change_plat") + " " + locked.getJSONArray("exchangeList").getJSONObject(0).getString("change_value"));
			assertTrue(dicts.getString("MODULE_TYPE").contains("{\"item_name\":\"示例\",\"item_value\":\"mt_a27\"}"));
		} finally {
			db.update("DELETE FROM T_BASE_ENUM_EXCHANGE WHERE EXCHANGE_ID = 'h10_exchange'");
		}
		// An unknown dictionary number is refused, and the message names it.
		JSONObject unknown = admin.call("/servlet/DictAction", data("dictNo", "NO_SUCH_DICT"));
		assertEquals("-920200 字典编号[NO_SUCH_DICT]在系统中不存在", unknown.getString("error_no") + " " + unknown.getString("error_info"));
	}

	@Test
	public void dynamicDictionaryRunsItsStatementWithTheRequestParameters() throws Exception {
		Browser admin = login(new Browser());
		JdbcTemplate db = new JdbcTemplate();
		// With no parent_id the statement returns every module type.
		JSONArray all = admin.call("/servlet/function/ExecDynaDictFunction", data("dictId", "enum_module_type")).getJSONArray("results");
		assertEquals(db.queryInt("SELECT COUNT(*) FROM T_BASE_MODULE_TYPE", null), all.size());
		String below = admin.call("/servlet/function/ExecDynaDictFunction", data("dictId", "enum_module_type", "parent_id", "mt_plat"))
				.getString("results");
		// With parent_id only that node's children come back, so mt_plat itself is absent.
		assertTrue(below, below.contains("{\"item_name\":\"示例\",\"item_value\":\"mt_a27\"}") && !below.contains("mt_plat"));
		assertEquals(db.queryInt("SELECT COUNT(*) FROM T_BASE_MODULE_TYPE WHERE PARENT_ID = 'mt_plat'", null), JSON.parseArray(below).size());
		// An empty id is refused with -920200, and enum_yes_no with -10000.
		assertEquals("-920200", admin.call("/servlet/function/ExecDynaDictFunction", data("dictId", "")).getString("error_no"));
		assertEquals("-10000", admin.call("/servlet/function/ExecDynaDictFunction", data("dictId", "enum_yes_no")).getString("error_no"));
	}

	@Test
	public void exportDialogsPublishAndTheExportIsAnXlsOfTheQueryEventsRows() throws Exception {
		Browser admin = login(new Browser());
		assertTrue(admin.get("/servlet/Export").text().contains("function wpExport()"));
		assertTrue(admin.get("/servlet/BootstrapExport").text().contains("function wpExport()"));

		// The module view is opened before the export, with the same catalog, module and version
		// as the form.
		admin.get("/servlet/ModuleView?_catalog_id=cat_a27&_module_id=mod_a27&_version_type=1");
		String id = new JdbcTemplate().queryString("SELECT MIN(LOG_ID) FROM T_BASE_USER_LOGIN_LOG WHERE TYPE = '1'", null);
		// Fields, formats and dicts are pipe-separated with one slot per field. money on log_id
		// makes an id such as 5 come out as 5.00, and LOGIN_LOG_TYPE turns type 1 into its item
		// name. The titles are URL-encoded twice.
		Map<String, String> form = data("isExport", "1", "_catalog_id", "cat_a27", "_module_id", "mod_a27", "_version_type", "1",
				"exportFuncNo", "query_table_data", "log_id", id, "fileName", "登录日志", "fields", "log_id|type|login_id",
				"titles", URLEncoder.encode(URLEncoder.encode("编号|类型|账号", "UTF-8"), "UTF-8"), "fmtType", "money||",
				"dicts", "|LOGIN_LOG_TYPE|");
		admin.post("/servlet/function/ExportFunction", form);
		// The xls arrives with a text/plain content type.
		assertTrue(admin.contentType, admin.contentType.startsWith("text/plain"));
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(admin.body)).getSheet(0);
		assertEquals("编号 类型 账号", sheet.getCell(0, 0).getContents() + " " + sheet.getCell(1, 0).getContents() + " "
				+ sheet.getCell(2, 0).getContents());
		assertEquals(id + ".00 登录成功 admin", sheet.getCell(0, 1).getContents() + " " + sheet.getCell(1, 1).getContents() + " "
				+ sheet.getCell(2, 1).getContents());

		// An unknown export event is refused with -920200.
		form.put("exportFuncNo", "no_such_event");
		assertEquals("-920200", admin.post("/servlet/function/ExportFunction", form).json().getString("error_no"));
	}
}
