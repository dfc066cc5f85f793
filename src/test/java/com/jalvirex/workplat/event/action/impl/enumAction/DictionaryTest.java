/*
 * Drives the c12 dictionary page through its events: sorts, types, items, conversion values and
 * dynamic SQL. After each change it reads the dictionary back through DictAction (A14) or
 * ExecDynaDictFunction (A15). Every test keys its data on the H14_ enum number or the "h14 " sort
 * name, and the @After method deletes rows by those keys, children before parents. The helper join
 * flattens JSON rows into one short string so that each assertion compares a single line. The last
 * test walks through the refusals of each event.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C12 dictionaries: the menu page and its events; changes are seen at once by A14 (DictAction) and A15 (ExecDynaDictFunction). */
public class DictionaryTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Rows go child first: exchanges, then values, then SQL, then types, then sorts. The type
	 * subquery must run while the types still exist. The SQL_VALUE match catches the dynamic
	 * test's SQL, whose text contains "'h14 '".
	 */
	@After
	public void removeDictionaries() {
		String types = "SELECT ENUM_ID FROM T_BASE_ENUM_TYPE WHERE ENUM_NO LIKE 'H14\\_%'";
		DB.update("DELETE FROM T_BASE_ENUM_EXCHANGE WHERE ITEM_ID IN (SELECT ITEM_ID FROM T_BASE_ENUM_VALUE WHERE ENUM_ID IN (" + types + "))");
		DB.update("DELETE FROM T_BASE_ENUM_VALUE WHERE ENUM_ID IN (" + types + ")");
		DB.update("DELETE FROM T_BASE_ENUM_SQL WHERE ENUM_ID IN (" + types + ") OR SQL_VALUE LIKE '%h14 %'");
		DB.update("DELETE FROM T_BASE_ENUM_TYPE WHERE ENUM_NO LIKE 'H14\\_%'");
		DB.update("DELETE FROM T_BASE_ENUM_SORT WHERE SORT_NAME LIKE 'h14 %'");
	}

	/**
	 * Joins the named fields of each row with spaces, and the rows with commas. For example,
	 * item_name and item_value over two rows give "红 r,绿 g". An empty array gives "", and a
	 * missing field appends "null".
	 */
	static String join(JSONArray rows, String... fields) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			StringBuilder sb = new StringBuilder();
			for (String f : fields) {
				sb.append(sb.length() > 0 ? " " : "").append(rows.getJSONObject(i).getString(f));
			}
			out.add(sb.toString());
		}
		return String.join(",", out);
	}

	/**
	 * Reads back an id that the server generated, found by the row's unique name or number.
	 */
	private static String id(String sql) {
		return DB.queryString(sql, null);
	}

	/** The items of a dictionary as the pages get them (A14), or (function != null) as A15 runs a dynamic one. */
	private static JSONArray items(Browser browser, String function, String dict, String... pairs) throws Exception {
		Map<String, String> data = data(pairs);
		if (function != null) {
			data.put("dictId", dict);
			return rows(browser.call(function, data));
		}
		data.put("dictNo", dict);
		return JSON.parseArray(rows(browser.call("/servlet/DictAction", data)).getJSONObject(0).getString(dict));
	}

	@Test
	public void pageRunsTheSortTypeAndItemActionsAndTheDictionaryShowsEachChangeAtOnce() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c12", "WP.tree(\"c12_tree\"", "data-event=\"add_enums_type\"", "function c12SaveType");
		// the tree: sorts, the types of a sort, the types found by typeKey
		assertTrue(join(rows(areaEvent(admin, "c12", "query_enums_tree")), "id", "isLeaf").contains("enum_sort_plat false"));
		assertTrue(join(rows(areaEvent(admin, "c12", "query_enums_tree", "id", "enum_sort_plat")), "id", "pid", "type")
				.contains("enum_yes_no enum_sort_plat T"));
		assertEquals("enum_user_state enum_sort_plat", join(rows(areaEvent(admin, "c12", "query_enums_tree", "typeKey", "USER_ST")), "id", "pid"));

		rows(areaEvent(admin, "c12", "add_enums_sort", "sort_name", "h14 颜色", "is_show", "0"));
		// The sort id is generated, so it is looked up by the unique test name.
		String sortId = id("SELECT SORT_ID FROM T_BASE_ENUM_SORT WHERE SORT_NAME = 'h14 颜色'");
		rows(areaEvent(admin, "c12", "add_enums_type", "id", sortId, "enum_no", "H14_COLOR", "enum_name", "颜色", "is_system", "0",
				"is_cache", "1", "is_dynamic", "0"));
		String enumId = id("SELECT ENUM_ID FROM T_BASE_ENUM_TYPE WHERE ENUM_NO = 'H14_COLOR'");
		assertEquals(enumId + " " + sortId, join(rows(areaEvent(admin, "c12", "query_enums_tree", "id", sortId)), "id", "pid"));
		assertEquals("H14_COLOR 颜色 1 0", join(rows(areaEvent(admin, "c12", "query_enums_type", "id", enumId)), "enum_no", "enum_name",
				"is_cache", "is_dynamic"));
		// A new dictionary without items reads back as an empty list.
		assertEquals(0, items(admin, null, "H14_COLOR").size());

		// new items are seen at once by the cached dictionary (adding bumps the type's UPDATE_TIME)
		rows(areaEvent(admin, "c12", "add_enums_value", "enum_id", enumId, "item_name", "红", "item_value", "r", "status", "1"));
		rows(areaEvent(admin, "c12", "add_enums_value", "enum_id", enumId, "item_name", "绿", "item_value", "g", "status", "1"));
		assertEquals("红 r,绿 g", join(items(admin, null, "H14_COLOR"), "item_name", "item_value"));
		// With isPage and a pageSize of 1, only the first item comes back; its item_id is reused
		// for the edits below.
		JSONArray list = rows(areaEvent(admin, "c12", "query_enums", "id", enumId, "isPage", "true", "pageSize", "1"));
		assertEquals("红", join(list, "item_name"));
		String red = list.getJSONObject(0).getString("item_id");
		assertEquals("红 r " + enumId, join(rows(areaEvent(admin, "c12", "query_enums_value", "id", red)), "item_name", "item_value", "enum_id"));

		// an edited item, then the type saved: the dictionary follows
		rows(areaEvent(admin, "c12", "edit_enums_value", "id", red, "item_name", "赤", "item_value", "r", "orderline", "9", "status", "1"));
		assertEquals("赤,绿", join(rows(areaEvent(admin, "c12", "query_enums", "id", enumId)), "item_name"));
		rows(areaEvent(admin, "c12", "edit_enums_type", "id", enumId, "enum_no", "H14_COLOR", "enum_name", "色彩", "is_system", "0",
				"is_cache", "1", "is_dynamic", "0"));
		assertEquals("赤 r,绿 g", join(items(admin, null, "H14_COLOR"), "item_name", "item_value"));

		String green = id("SELECT ITEM_ID FROM T_BASE_ENUM_VALUE WHERE ITEM_VALUE = 'g' AND ENUM_ID = '" + enumId + "'");
		// Children are deleted before parents, because the page refuses to delete a type that has
		// items or a sort that has types. Several item ids go in one comma-joined parameter.
		rows(areaEvent(admin, "c12", "delete_enums_value", "item_id", red + "," + green));
		rows(areaEvent(admin, "c12", "delete_enums_type", "id", enumId));
		rows(areaEvent(admin, "c12", "delete_enums_sort", "id", sortId));
		assertNull(DB.queryMap("SELECT * FROM T_BASE_ENUM_SORT WHERE SORT_ID = ?", new Object[] { sortId }));
		// Once the type is gone, A14 answers the number H14_COLOR with error -920200.
		assertEquals("-920200", admin.call("/servlet/DictAction", java.util.Collections.singletonMap("dictNo", "H14_COLOR")).getString("error_no"));
	}

	@Test
	public void conversionValuesOfAnItemGoWithItIntoTheDictionary() throws Exception {
		Browser admin = adminOnPage("c12");
		// is_cache 0 here, so the items are read without the cache.
		rows(areaEvent(admin, "c12", "add_enums_type", "id", "enum_sort_plat", "enum_no", "H14_SIZE", "enum_name", "尺码", "is_cache", "0",
				"is_dynamic", "0"));
		String enumId = id("SELECT ENUM_ID FROM T_BASE_ENUM_TYPE WHERE ENUM_NO = 'H14_SIZE'");
		rows(areaEvent(admin, "c12", "add_enums_value", "enum_id", enumId, "item_name", "大", "item_value", "L", "status", "1"));
		String item = id("SELECT ITEM_ID FROM T_BASE_ENUM_VALUE WHERE ENUM_ID = '" + enumId + "'");

		rows(areaEvent(admin, "c12", "add_enums_change", "item_id", item, "change_plat", "crm", "change_value", "large", "state", "1"));
		rows(areaEvent(admin, "c12", "add_enums_change", "item_id", item, "change_plat", "erp", "change_value", "BIG", "state", "1"));
		// The key "larg" filters the conversions, so only crm large matches, not erp BIG.
		JSONArray changes = rows(areaEvent(admin, "c12", "query_enums_change", "item_id", item, "key", "larg"));
		assertEquals("crm large", join(changes, "change_plat", "change_value"));
		String exchange = changes.getJSONObject(0).getString("exchange_id");
		assertEquals("crm large 1", join(rows(areaEvent(admin, "c12", "query_enums_change_value", "exchange_id", exchange)),
				"change_plat", "change_value", "state"));
		rows(areaEvent(admin, "c12", "edit_enums_change", "exchange_id", exchange, "change_plat", "crm", "change_value", "XL", "state", "1"));
		JSONObject big = items(admin, null, "H14_SIZE").getJSONObject(0);
		String[] exchanges = join(big.getJSONArray("exchangeList"), "change_plat", "change_value").split(",");
		// The array is sorted so the assertion does not depend on the order of exchangeList.
		java.util.Arrays.sort(exchanges);
		assertEquals("大 L [crm XL, erp BIG]", big.getString("item_name") + " " + big.getString("item_value") + " "
				+ java.util.Arrays.toString(exchanges));
		rows(areaEvent(admin, "c12", "delete_enums_change", "exchange_id", exchange));
		// After the delete, only the erp conversion is left on the item.
		assertEquals("erp BIG", join(rows(areaEvent(admin, "c12", "query_enums_change", "item_id", item)), "change_plat", "change_value"));
	}

	@Test
	public void dynamicSqlDictionaryRunsItsSqlAndASavedChangeIsSeenByA14AndA15() throws Exception {
		Browser admin = adminOnPage("c12");
		// the page saves the SQL first and the type then links it by the sql_id it got
		String sql = "<select>select param_item_name, param_item_description from t_base_sys_parameter_value where param_no = #{param_no} "
				+ "and param_item_name != 'h14 ' order by orderline";
		// sql is kept without </select> so that the edited variant below can be built by appending
		// to it; the closing tag is added on every save.
		String sqlId = rows(areaEvent(admin, "c12", "add_sql_enum", "datasource", "", "sql_type", "0", "result_type", "1", "sql_value",
				sql + "</select>")).getJSONObject(0).getString("sql_id");
		rows(areaEvent(admin, "c12", "add_enums_type", "id", "enum_sort_plat", "enum_no", "H14_DS", "enum_name", "数据源", "is_dynamic", "1",
				"dynamic_type", "1", "sql_id", sqlId, "dynamic_enum_name", "param_item_description", "dynamic_enum_value", "param_item_name",
				"is_cache", "0"));
		String enumId = id("SELECT ENUM_ID FROM T_BASE_ENUM_TYPE WHERE ENUM_NO = 'H14_DS'");
		assertEquals(sqlId + " 1", join(rows(areaEvent(admin, "c12", "query_enums_type", "id", enumId)), "sql_id", "dynamic_type"));
		assertEquals(sql + "</select>", rows(areaEvent(admin, "c12", "query_sql_enum", "sql_id", sqlId)).getJSONObject(0).getString("sql_value"));
		// param_no is bound to #{param_no} in the SQL, which selects the data source parameters.
		String[] param = { "param_no", "sys_param_type_datasource" };
		// query_enums_dynameic runs the SQL through the page, and the three values come back in
		// orderline order.
		assertEquals("plat,cms,think_file", join(rows(areaEvent(admin, "c12", "query_enums_dynameic", "dictId", enumId, param[0], param[1])),
				"item_value"));
		assertEquals("plat,cms,think_file", join(items(admin, "/servlet/function/ExecDynaDictFunction", enumId, param), "item_value"));

		// a changed SQL, then the type saved (which drops the cached exec model)
		rows(areaEvent(admin, "c12", "add_sql_enum", "sql_id", sqlId, "datasource", "", "sql_type", "0", "result_type", "1", "sql_value",
				sql + " desc</select>"));
		rows(areaEvent(admin, "c12", "edit_enums_type", "id", enumId, "enum_no", "H14_DS", "enum_name", "数据源", "is_dynamic", "1",
				"dynamic_type", "1", "sql_id", sqlId, "dynamic_enum_name", "param_item_description", "dynamic_enum_value", "param_item_name",
				"is_cache", "0"));
		// Appending " desc" after "order by orderline" reverses the list. Both A15 and A14 must
		// return think_file,cms,plat, which shows that neither answers from the old SQL.
		assertEquals("think_file,cms,plat", join(items(admin, "/servlet/function/ExecDynaDictFunction", enumId, param), "item_value"));
		assertEquals("think_file,cms,plat", join(items(admin, null, "H14_DS", param), "item_value"));
		// the data sources offered for the SQL: the datasource_manage parameters
		assertTrue(join(rows(areaEvent(admin, "c12", "get_data_source")), "param_item_description").contains("平台表的数据源"));
	}

	@Test
	public void rulesRefuseMissingFieldsDuplicatesAndParentsThatAreInUse() throws Exception {
		Browser admin = adminOnPage("c12");
		// Each call below leaves out or breaks one field, and refused gives the message that must
		// come back.
		assertEquals("数据字典分类名称不能为空！", refused(areaEvent(admin, "c12", "add_enums_sort")));
		assertEquals("英文名称不能为空！", refused(areaEvent(admin, "c12", "add_enums_type", "id", "enum_sort_plat", "is_dynamic", "0")));
		assertEquals("英文名称不能重复！", refused(areaEvent(admin, "c12", "add_enums_type", "id", "enum_sort_plat", "enum_no", "YES_NO",
				"is_dynamic", "0")));
		// A dynamic type of kind 0 needs a BUS function number, kind 5 is refused as an unknown
		// type, and kind 1 needs an sql_id.
		assertEquals("BUS功能号不能为空", refused(areaEvent(admin, "c12", "add_enums_type", "enum_no", "H14_X", "is_dynamic", "1", "dynamic_type", "0")));
		assertEquals("事件类型错误", refused(areaEvent(admin, "c12", "add_enums_type", "enum_no", "H14_X", "is_dynamic", "1", "dynamic_type", "5")));
		assertEquals("sql_id不能为空", refused(areaEvent(admin, "c12", "add_enums_type", "enum_no", "H14_X", "is_dynamic", "1", "dynamic_type", "1",
				"sql_id", "")));
		// Editing enum_user_state to the number YES_NO fails, because that number already belongs
		// to another type.
		assertEquals("修改数据字典类型失败！", refused(areaEvent(admin, "c12", "edit_enums_type", "id", "enum_user_state", "enum_no", "YES_NO",
				"enum_name", "x", "is_dynamic", "0")));
		// an item name or value is unique within its type
		assertEquals("该类型下已添加了是名称！", refused(areaEvent(admin, "c12", "add_enums_value", "enum_id", "enum_yes_no", "item_name", "是",
				"item_value", "9")));
		// Item value 1 already exists in enum_yes_no, so a new name does not help.
		assertEquals("该类型下已添加了1枚举值！", refused(areaEvent(admin, "c12", "add_enums_value", "enum_id", "enum_yes_no", "item_name", "h14",
				"item_value", "1")));
		assertEquals("数据字典名称不能为空！", refused(areaEvent(admin, "c12", "edit_enums_value", "id", "enum_yes_no_1", "item_value", "1")));
		assertEquals("数据字典转换平台不能为空！", refused(areaEvent(admin, "c12", "edit_enums_change", "exchange_id", "x", "change_value", "1")));
		assertEquals("sql语句不能为空", refused(areaEvent(admin, "c12", "add_sql_enum")));
		// a type with items and a sort with types stay
		assertEquals("该类型下还存在枚举值，请先删除！", refused(areaEvent(admin, "c12", "delete_enums_type", "id", "enum_yes_no")));
		assertEquals("该分类下还存在数据字典类型，请先删除！", refused(areaEvent(admin, "c12", "delete_enums_sort", "id", "enum_sort_plat")));
		// An unknown type id is refused rather than returned empty.
		assertEquals("数据字典查询失败！", refused(areaEvent(admin, "c12", "query_enums_type", "id", "no_such_type")));
		assertEquals("数据字典编号不能为空", refused(areaEvent(admin, "c12", "query_enums_dynameic")));
		// Asking for the static enum_yes_no as a dynamic dictionary answers -10000.
		assertEquals("-10000", areaEvent(admin, "c12", "query_enums_dynameic", "dictId", "enum_yes_no").getString("error_no"));
	}
}
