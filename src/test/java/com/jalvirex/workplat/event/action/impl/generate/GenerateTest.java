/*
 * Tests the module generator. Before each test, scratch tables T_H13_* and the module type mt_h13g
 * are created. Each test then reads table lists and column forms from the c11 area, posts the
 * column form as generate_module, and publishes the newest generated module through c7. It then
 * renders that module's templates and runs its events against the scratch tables. After each test,
 * every mt_h13g module is removed before its type and the tables are dropped, so every test starts
 * from empty tables.
 */
package com.jalvirex.workplat.event.action.impl.generate;

import static com.jalvirex.workplat.event.action.impl.catalog.CatalogTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;
import com.jalvirex.workplat.event.action.impl.module.ModuleTest;

/** C11 and A24: the generator's table lists and column form, and generated modules that run after publishing. */
public class GenerateTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * The value dict the generator proposes for primary-key columns; an add event fills the id
	 * with a 32-character value.
	 */
	private static final String UUID = "@com.jalvirex.base.util.StringHelper@getUUID()";

	@Before
	public void addTables() {
		// A column comment supplies the form label up to its first comma ('名称,说明' gives 名称). NOTE
		// has no comment, so its own name is used as the label.
		DB.update("CREATE TABLE T_H13_GEN (ID VARCHAR(32) NOT NULL PRIMARY KEY, NAME VARCHAR(50) COMMENT '名称,说明', STATE VARCHAR(1) COMMENT '状态', "
				+ "NOTE VARCHAR(200))");
		DB.update("CREATE TABLE T_H13_DEPT (DEPT_ID VARCHAR(32) NOT NULL PRIMARY KEY, PARENT_ID VARCHAR(32), DEPT_NAME VARCHAR(50) COMMENT '部门')");
		DB.update("CREATE TABLE T_H13_EMP (EMP_ID VARCHAR(32) NOT NULL PRIMARY KEY, DEPT_ID VARCHAR(32), EMP_NAME VARCHAR(50) COMMENT '姓名')");
		// The generated modules are stored under this type, which lets teardown find and remove
		// them.
		DB.update("INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, MODULE_TYPE_NAME, PARENT_ID) VALUES ('mt_h13g', 'h13g', 'h13 生成', 'mt_plat')");
	}

	@After
	public void removeTables() {
		// Modules are removed before their type row and before the tables are dropped.
		for (String id : DB.queryStringArray("SELECT MODULE_ID FROM T_BASE_MODULE WHERE MODULE_TYPE_ID = 'mt_h13g'")) {
			ModuleTest.removeModule(id, "mt_h13g");
		}
		DB.update("DELETE FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = 'mt_h13g'");
		DB.update("DROP TABLE IF EXISTS T_H13_GEN, T_H13_DEPT, T_H13_EMP");
	}

	/** The options of one column as the column form sends them: prefix+column_{comment,value_type,value_dict,required,*_hide}. */
	private static List<String> column(String name, String type, String dict, String required, String addHide, String modifyHide,
			String listHide) {
		// A flag of "1" hides the column: the id is hidden on add and edit, and note is hidden
		// from the list. For example, ("state", "select", "YES_NO", ...) yields
		// state_value_dict=YES_NO.
		return Arrays.asList(name + "_comment", "", name + "_value_type", type, name + "_value_dict", dict, name + "_required", required,
				name + "_add_hide", addHide, name + "_modify_hide", modifyHide, name + "_list_hide", listHide);
	}

	private static JSONObject generate(Browser admin, List<String> pairs) throws Exception {
		return areaEvent(admin, "c11", "generate_module", pairs.toArray(new String[0]));
	}

	/** Publishes the module generated last (C7) and returns its id. */
	private static String publishGenerated(Browser admin) throws Exception {
		// Takes the newest module of mt_h13g by CREATE_DATE; with teardown after each test, that
		// is the one generated in the current test.
		String id = DB.queryString("SELECT MODULE_ID FROM T_BASE_MODULE WHERE MODULE_TYPE_ID = 'mt_h13g' ORDER BY CREATE_DATE DESC", null);
		// The c7 page is opened before its publish event is called.
		areaPage(admin, "c7");
		ok(areaEvent(admin, "c7", "publish_module", "module_id", id));
		return id;
	}

	private static String view(Browser admin, String moduleId, String templateNo) throws Exception {
		// An empty template number renders the index view of version 1.
		return admin.get("/servlet/ModuleView?_catalog_id=cat_h13_gen&_module_id=" + moduleId + "&_version_type=1&_template_no=" + templateNo).text();
	}

	private static JSONObject run(Browser admin, String moduleId, String eventNo, String... pairs) throws Exception {
		return moduleEvent(admin, "cat_h13_gen", moduleId, "1", eventNo, pairs);
	}

	@Test
	public void oneTableModuleGeneratedFromTheColumnFormRunsAfterPublishing() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c11", "WP.datagrid(\"c11_tables\"", "/servlet/GenerateModuleFunction?");
		String key = "";
		// Table names come back lower case, and the key column keeps its case (ID).
		for (Object o : ok(areaEvent(admin, "c11", "query_table_list", "datasource", "plat"))) {
			if ("t_h13_gen".equals(((JSONObject) o).getString("table_name"))) {
				key = ((JSONObject) o).getString("column_name");
			}
		}
		assertEquals("ID", key);
		assertEquals("id:id name:名称 state:状态 note:note", columns(admin, "t_h13_gen"));

		String form = admin.get("/servlet/GenerateModuleFunction?type=0&module_type_id=mt_h13g&module_name=" + URLEncoder.encode("h13 生成", "UTF-8")
				+ "&table_name=t_h13_gen&primary_key=ID&datasource=plat&_catalog_id=cat_c11&_module_id=mod_c11&_version_type=1").text();
		// The form lower-cases the primary key and proposes UUID as the id's value dict.
		assertTrue(form, form.contains("name=\"name_comment\" value=\"名称\"") && form.contains("name=\"id_value_dict\" value=\"" + UUID + "\"")
				&& form.contains("data-event=\"generate_module\"") && form.contains("name=\"primary_key\" value=\"id\""));

		List<String> pairs = new ArrayList<String>(Arrays.asList("generate_type", "0", "module_type_id", "mt_h13g", "module_name", "h13 生成",
				"module_description", "d", "table_name", "t_h13_gen", "primary_key", "id", "datasource", "plat"));
		pairs.addAll(column("id", "primary", UUID, "0", "1", "1", "0"));
		pairs.addAll(column("name", "text", "", "1", "0", "0", "0"));
		pairs.addAll(column("state", "select", "YES_NO", "0", "0", "0", "0"));
		pairs.addAll(column("note", "textarea", "", "0", "0", "0", "1"));
		assertEquals("0 生成模块[h13 生成]成功!", error(generate(admin, pairs)));
		String id = publishGenerated(admin);
		// Events are named e_<action>_<table>, four for one table: add, delete, edit and query.
		assertEquals("e_add_t_h13_gen,e_delete_t_h13_gen,e_edit_t_h13_gen,e_query_t_h13_gen", DB.queryString("SELECT GROUP_CONCAT(EVENT_NO "
				+ "ORDER BY EVENT_NO) FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = ?", new Object[] { id }));

		String index = view(admin, id, "");
		// The select column's dict YES_NO becomes the grid format, and note is left out of the
		// list.
		assertTrue(index, index.contains("WP.datagrid(\"gen_grid\"") && index.contains("data-event=\"e_delete_t_h13_gen\"")
				&& index.contains("\"format\":\"YES_NO\"") && !index.contains("\"field\":\"note\""));
		String add = view(admin, id, "m_generate_add");
		assertTrue(add, add.contains("name=\"name\"") && add.contains("required=\"required\"") && add.contains("<textarea")
				&& !add.contains("name=\"id\""));
		// No id is sent: the generated add fills it itself, as the length check shows.
		ok(run(admin, id, "e_add_t_h13_gen", "name", "甲", "state", "1", "note", "n"));
		DataRow row = DB.queryMap("SELECT * FROM T_H13_GEN", null);
		assertEquals(32, row.getString("id").length());
		// The query answer's first element carries totalRows.
		JSONObject listed = ok(run(admin, id, "e_query_t_h13_gen", "name", "甲")).getJSONObject(0);
		assertEquals(1, listed.getIntValue("totalRows"));
		assertTrue(view(admin, id, "m_generate_edit").contains("type=\"hidden\" name=\"id\""));
		ok(run(admin, id, "e_edit_t_h13_gen", "id", row.getString("id"), "name", "乙"));
		// The edit sent only name, so state kept its value of 1.
		assertEquals("乙 1", DB.queryString("SELECT CONCAT(NAME, ' ', STATE) FROM T_H13_GEN", null));
		ok(run(admin, id, "e_delete_t_h13_gen", "id", row.getString("id")));
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_H13_GEN", null));
	}

	private static String columns(Browser admin, String table) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object o : ok(areaEvent(admin, "c11", "query_table_column", "datasource", "plat", "table_name", table))) {
			JSONObject c = (JSONObject) o;
			// Builds "column:comment" pairs separated by spaces.
			sb.append(sb.length() > 0 ? " " : "").append(c.getString("column_name")).append(':').append(c.getString("column_comment"));
		}
		return sb.toString();
	}

	@Test
	public void treeAndListModuleShowsTheRightRowsOfTheChosenNode() throws Exception {
		Browser admin = adminOnPage("c11");
		// Starts with '&' so it can be appended to the GET query and also split into form pairs.
		String base = "&module_type_id=mt_h13g&module_name=tree&datasource=plat&left_table_name=t_h13_dept&left_primary_key=DEPT_ID&tree_pid_key="
				+ "parent_id&left_id_field=dept_id&left_text_field=dept_name&right_table_name=t_h13_emp&right_primary_key=EMP_ID&right_relevance_field=dept_id";
		String form = admin.get("/servlet/GenerateModuleFunction?type=1" + base + "&_catalog_id=cat_c11&_module_id=mod_c11&_version_type=1").text();
		assertTrue(form, form.contains("name=\"left_dept_name_comment\" value=\"部门\"") && form.contains("name=\"right_emp_name_comment\" value=\"姓名\"")
				&& form.contains("name=\"generate_type\" value=\"1\""));

		List<String> pairs = new ArrayList<String>();
		// substring(1) drops the leading '&', and each part splits into its name and value.
		for (String p : base.substring(1).split("&")) {
			pairs.addAll(Arrays.asList(p.split("=")));
		}
		pairs.addAll(Arrays.asList("generate_type", "1", "left_primary_key", "dept_id", "right_primary_key", "emp_id"));
		pairs.addAll(column("left_dept_id", "primary", UUID, "0", "1", "1", "0"));
		pairs.addAll(column("left_parent_id", "text", "", "0", "0", "0", "0"));
		pairs.addAll(column("left_dept_name", "text", "", "1", "0", "0", "0"));
		pairs.addAll(column("right_emp_id", "primary", UUID, "0", "1", "1", "0"));
		pairs.addAll(column("right_dept_id", "text", "", "0", "0", "0", "0"));
		pairs.addAll(column("right_emp_name", "text", "", "0", "0", "0", "0"));
		assertEquals("0 生成模块[tree]成功!", error(generate(admin, pairs)));
		String id = publishGenerated(admin);

		String index = view(admin, id, "");
		// The tree loads nodes with the dept query, and the grid receives the chosen node's
		// dept_id.
		assertTrue(index, index.contains("WP.tree(\"gen_tree\"") && index.contains("\"eventNo\":\"e_query_t_h13_dept\"")
				&& index.contains("\"gridParam\":\"dept_id\"") && index.contains("m_right_generate_add"));
		assertTrue(view(admin, id, "m_left_generate_add").contains("name=\"dept_name\""));
		ok(run(admin, id, "e_add_t_h13_dept", "dept_name", "总部"));
		String dept = DB.queryString("SELECT DEPT_ID FROM T_H13_DEPT", null);
		ok(run(admin, id, "e_add_t_h13_dept", "dept_name", "分部", "parent_id", dept));
		ok(run(admin, id, "e_add_t_h13_emp", "dept_id", dept, "emp_name", "张三"));
		// This employee's dept_id matches no department, so filtering must not return it.
		ok(run(admin, id, "e_add_t_h13_emp", "dept_id", "other", "emp_name", "李四"));
		JSONObject node = ok(run(admin, id, "e_query_t_h13_dept", "dept_name", "分部")).getJSONObject(0);
		// A child node's pid is its parent's DEPT_ID.
		assertEquals(dept, node.getString("pid"));
		JSONObject right = ok(run(admin, id, "e_query_t_h13_emp", "dept_id", dept)).getJSONObject(0);
		// Filtering by the head office returns only its one employee.
		assertEquals("1 张三", right.getIntValue("totalRows") + " " + right.getJSONArray("data").getJSONObject(0).getString("emp_name"));
	}

	@Test
	public void generatorRefusesMissingTypesTablesAndDataSources() throws Exception {
		Browser admin = adminOnPage("c11");
		assertEquals("-920200 模块类型不能为空!", error(generate(admin, Arrays.asList("module_name", "x"))));
		assertEquals("-920200 表名不能为空!", error(generate(admin, Arrays.asList("module_type_id", "mt_h13g", "module_name", "x"))));
		assertEquals("-920200 左侧表名不能为空!", error(generate(admin, Arrays.asList("module_type_id", "mt_h13g", "module_name", "x",
				"generate_type", "1"))));
		// An unknown module type is refused; only the error number is checked here.
		assertEquals("-920200", generate(admin, Arrays.asList("module_type_id", "mt_none", "module_name", "x", "table_name", "t_h13_gen",
				"primary_key", "id", "datasource", "plat")).getString("error_no"));
		assertEquals("-920200 数据源不能为空!", error(areaEvent(admin, "c11", "query_table_list")));
		assertEquals("-920200 表名不能为空!", error(areaEvent(admin, "c11", "query_table_column", "datasource", "plat")));
		// The GET form applies the same module-type check as the event.
		assertTrue(admin.get("/servlet/GenerateModuleFunction?type=0&module_name=x").text().contains("模块类型不能为空!"));
	}
}
