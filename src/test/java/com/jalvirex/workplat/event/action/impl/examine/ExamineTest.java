/*
 * Drives the approval feature end to end from a logged-in browser, through the submit servlet and
 * the c21 module events. Class setup inserts flows, steps, a role and ads whose ids start with
 * h16. Each test then submits data or calls events and checks the resulting rows directly through
 * the shared JdbcTemplate. Each test works on its own ads and flows, so the seeded rows are not
 * shared between them. Teardown removes every h16 row, including rows that the server created
 * while the tests ran.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/**
 * Approval: A25 /servlet/SubmitExamineFunction and the C21 module (flows, steps, examining, queues, callbacks), on
 * flows of this class (h16_*) and the flows of the seed, with ads, CMS catalogs and articles of its own.
 */
public class ExamineTest extends WebTestBase {

	/**
	 * One JdbcTemplate serves setup, teardown and assertions, and it reads the same rows that the
	 * servlets write.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * User id of the administrator: it is the type-0 examiner in step rows and forms, and
	 * query_examine_step shows it as the admin's display name.
	 */
	private static final String ADMIN_ID = "e67e014f5e544ac6aaf5beba92cc7088";

	/**
	 * Package prefix for callback classes; flow and step rows store these classes by their full
	 * names.
	 */
	private static final String PKG = "com.jalvirex.workplat.event.action.impl.examine.";

	@BeforeClass
	public static void addRows() {
		// h16_steps is edited by the first test, and h16_off has FLOW_STATUS 0 so that its state
		// check fails. h16_bare has neither steps nor an empty-flow class. h16_two gets two steps,
		// and h16_empty gets a check class and an empty-flow class bound to the two placeholders.
		DB.update("INSERT INTO T_BASE_EXAMINE_FLOW (ID, FLOW_STATUS, CHECK_STATUS_CLASS, EMPTY_INVOKE_CLASS) VALUES ('h16_steps', 1, NULL, NULL),"
				+ " ('h16_off', 0, NULL, NULL), ('h16_bare', 1, NULL, NULL), ('h16_two', 1, NULL, NULL),"
				+ " ('h16_empty', 1, ?, ?)", new Object[] { PKG + "AdPublishCheckStatusCall", PKG + "AdExamineCall" });
		// Step 1 is examined by role h16_role (type 1) and on a pass runs SQL (invoke type 0)
		// using #{examine_by} and #{data_id}. Step 2 is examined by the admin (type 0); a pass
		// runs AdExamineCall (type 1) and a reject runs SQL (type 0) that sets STATE to 'r'.
		DB.update("INSERT INTO T_BASE_EXAMINE_FLOW_STEP (ID, FLOW_ID, STEP_NAME, STEP_NUM, EXAMINE_OBJECT_TYPE, EXAMINE_OBJECT, INVOKE_TYPE,"
				+ " INVOKE_CLASS, REJECT_INVOKE_TYPE, REJECT_INVOKE_CLASS) VALUES"
				+ " ('h16_two_1', 'h16_two', 'S1', 1, '1', 'h16_role', '0', 'UPDATE T_PUB_AD SET STATE = #{examine_by} WHERE AD_ID = #{data_id}', '2', NULL),"
				+ " ('h16_two_2', 'h16_two', 'S2', 2, '0', ?, '1', ?, '0', 'UPDATE T_PUB_AD SET STATE = ''r'' WHERE AD_ID = #{data_id}')",
				new Object[] { ADMIN_ID, PKG + "AdExamineCall" });
		DB.update("INSERT INTO T_BASE_ROLE (ROLE_ID, NAME) VALUES ('h16_role', 'h16角色')");
		// Every ad starts at state 0 except h16_ad5, which starts at 1 so that the seeded ad
		// flow's check class turns it away.
		DB.update("INSERT INTO T_PUB_AD (AD_ID, STATE) VALUES ('h16_ad1', '0'), ('h16_ad2', '0'), ('h16_ad3', '0'), ('h16_ad4', '0'),"
				+ " ('h16_ad5', '1'), ('h16_ad6', '0')");
	}

	@AfterClass
	public static void removeRows() {
		DB.update("DELETE FROM T_BASE_EXAMINE_FLOW WHERE ID LIKE 'h16%'");
		DB.update("DELETE FROM T_BASE_EXAMINE_FLOW_STEP WHERE FLOW_ID LIKE 'h16%'");
		// Examine data and log rows are matched on TITLE, so every submit in these tests sends a
		// title beginning with h16.
		DB.update("DELETE FROM T_BASE_EXAMINE_DATA WHERE TITLE LIKE 'h16%'");
		DB.update("DELETE FROM T_BASE_EXAMINE_DATA_LOG WHERE TITLE LIKE 'h16%'");
		DB.update("DELETE FROM T_BASE_ROLE WHERE ROLE_ID = 'h16_role'");
		DB.update("DELETE FROM T_BASE_ROLE_USER WHERE ROLE_ID = 'h16_role'");
		DB.update("DELETE FROM T_BASE_RIGHTS_CATALOG WHERE ID = 'h16_rights'");
		DB.update("DELETE FROM T_PUB_AD WHERE AD_ID LIKE 'h16%'");
		// The queue rows are deleted before the articles, because the subquery finds them through
		// the articles' titles.
		DB.update("DELETE FROM T_PUBLISH_QUEUE WHERE CMD_STR IN (SELECT CONCAT('A:', ARTICLE_ID) FROM T_ARTICLE WHERE TITLE LIKE 'h16%')");
		DB.update("DELETE FROM T_ARTICLE WHERE TITLE LIKE 'h16%'");
		DB.update("DELETE FROM T_CATALOG WHERE CATALOG_NO LIKE 'h16%'");
	}

	/** The administrator, with the C21 page opened from the menu once (the module events need it). */
	private static Browser admin() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c21", "WP.datagrid(\"c21_steps\"", "data-event=\"examine_data\"", "WP.tabs(\"c21_tabs\"",
				"/servlet/SubmitExamineFunction");
		return admin;
	}

	/**
	 * Adds the routing fields for cat_c21/mod_c21, version 1, into the caller's map. The map keeps
	 * those fields afterwards, so a reused map, like edit below, carries them into its next call.
	 */
	private static JSONObject event(Browser browser, String eventNo, Map<String, String> data) throws Exception {
		data.putAll(eventData("cat_c21", "mod_c21", "1", eventNo));
		return browser.call("/servlet/ModuleEvent", data);
	}

	/**
	 * The pairs alternate between name and value.
	 */
	private static JSONObject event(Browser browser, String eventNo, String... pairs) throws Exception {
		return areaEvent(browser, "c21", eventNo, pairs);
	}

	/**
	 * Posts straight to the submit servlet, with no module routing fields.
	 */
	private static JSONObject submit(Browser browser, String... pairs) throws Exception {
		return browser.call("/servlet/SubmitExamineFunction", data(pairs));
	}

	/** A step's fields as the step form sends them; the examiner goes to user_id, role_id or execute_class by type. */
	private static Map<String, String> step(String flowId, String name, String type, String object, String invokeType, String invoke,
			String rejectType, String reject) {
		Map<String, String> data = data("flow_id", flowId, "step_name", name, "examine_object_type", type, "invoke_type", invokeType,
				"invoke_class", invoke, "reject_invoke_type", rejectType, "reject_invoke_class", reject);
		// The examiner's field depends on the type: type "1" with "h16_role" puts
		// role_id=h16_role, type "0" puts user_id, and any other type puts execute_class.
		data.put(type.equals("0") ? "user_id" : type.equals("1") ? "role_id" : "execute_class", object);
		return data;
	}

	private static void fails(JSONObject answer, String info) {
		// Passes only when error_no is not "0" and error_info contains info; on failure the
		// message shows the whole answer.
		assertTrue(answer.toJSONString(), !"0".equals(answer.getString("error_no")) && answer.getString("error_info").contains(info));
	}

	/**
	 * Joins one field of every row with commas, so rows named A, B and C give "A,B,C"; an empty
	 * array gives "".
	 */
	private static String column(JSONArray rows, String field) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			sb.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString(field));
		}
		return sb.toString();
	}

	/**
	 * table and key are concatenated into the SQL, so only the literal names used in this class go
	 * there; id is bound as a parameter.
	 */
	private static String state(String table, String key, String id) {
		return DB.queryString("SELECT STATE FROM " + table + " WHERE " + key + " = ?", new Object[] { id });
	}

	/**
	 * Counts the open examine rows for the data: 1 while it waits, and 0 once its flow has ended
	 * or its submission was turned away.
	 */
	private static int pending(String flowId, String dataId) {
		return DB.queryInt("SELECT COUNT(*) FROM T_BASE_EXAMINE_DATA WHERE FLOW_ID = ? AND DATA_ID = ?", new Object[] { flowId, dataId });
	}

	@Test
	public void stepsAreAddedEditedMovedAndDeleted() throws Exception {
		Browser admin = admin();
		// The three steps cover examiner types 0, 1 and 2, and step_num follows the order in which
		// they were added (1, 2, 3).
		ok(event(admin, "add_examine_step", step("h16_steps", "A", "0", ADMIN_ID, "2", "", "2", "")));
		ok(event(admin, "add_examine_step", step("h16_steps", "B", "1", "h16_role", "1", PKG + "AdExamineCall", "2", "")));
		ok(event(admin, "add_examine_step", step("h16_steps", "C", "2", "some.SubmitCall", "0", "SELECT 1", "2", "")));
		JSONArray steps = page(event(admin, "query_examine_step", "flow_id", "h16_steps"));
		// examine_object_name is resolved according to the type: the user's name, the role's name,
		// or the class name exactly as given.
		assertEquals("A,B,C 1,2,3 系统管理员,h16角色,some.SubmitCall", column(steps, "step_name") + " " + column(steps, "step_num")
				+ " " + column(steps, "examine_object_name"));
		String a = steps.getJSONObject(0).getString("id"), b = steps.getJSONObject(1).getString("id");
		String c = steps.getJSONObject(2).getString("id");

		// flow_id is left empty because the edit finds the step by id; B becomes a user-examined
		// step with an SQL callback.
		Map<String, String> edit = step("", "B2", "0", ADMIN_ID, "0", "UPDATE T_PUB_AD SET STATE = 1 WHERE AD_ID = #{data_id}", "2", "");
		edit.put("id", b);
		ok(event(admin, "edit_examine_step", edit));
		JSONObject edited = page(event(admin, "query_examine_step", "id", b)).getJSONObject(0);
		assertEquals("B2 0 系统管理员 0", edited.getString("step_name") + " " + edited.getString("examine_object_type") + " "
				+ edited.getString("examine_object_name") + " " + edited.getString("invoke_type"));
		// Moving C up from A,B,C gives A,C,B2, and then moving A down gives C,A,B2.
		ok(event(admin, "up_examine_step", "id", c));
		ok(event(admin, "down_examine_step", "id", a));
		assertEquals("C,A,B2", column(page(event(admin, "query_examine_step", "flow_id", "h16_steps")), "step_name"));
		// C is now first and B2 last, so neither has a neighbour to swap with and both moves fail.
		fails(event(admin, "up_examine_step", "id", c), "上移审核流程步骤失败");
		fails(event(admin, "down_examine_step", "id", b), "下移审核流程步骤失败");
		// Deleting A renumbers the remaining steps to 1 and 2, leaving no gap.
		ok(event(admin, "delete_examine_step", "id", a));
		steps = page(event(admin, "query_examine_step", "flow_id", "h16_steps"));
		assertEquals("C,B2 1,2", column(steps, "step_name") + " " + column(steps, "step_num"));
		assertEquals("1", ok(event(admin, "query_examine_flow", "flow_id", "h16_steps")).getJSONObject(0).getString("flow_status"));

		// the rules of the step form and of the flow
		fails(event(admin, "add_examine_step", step("h16_none", "X", "0", ADMIN_ID, "2", "", "2", "")), "流程[h16_none]不存在");
		fails(event(admin, "add_examine_step", step("h16_off", "X", "0", ADMIN_ID, "2", "", "2", "")), "流程[h16_off]状态不正确");
		// Type 1 with an empty object is refused, while invoke type 2 needs no script at all.
		fails(event(admin, "add_examine_step", step("h16_steps", "X", "1", "", "2", "", "2", "")), "审核对象不能为空");
		fails(event(admin, "add_examine_step", step("h16_steps", "X", "0", ADMIN_ID, "0", "", "2", "")), "审核通过回调脚本不能为空");
		// Reject type 1 with an empty reject_invoke_class is refused.
		edit.put("reject_invoke_type", "1");
		fails(event(admin, "edit_examine_step", edit), "审核驳回回调脚本不能为空");
		fails(event(admin, "query_examine_flow"), "审核流程编号不能为空");
	}

	@Test
	public void dataPassesStepByStepAndRejectRunsTheRejectCallback() throws Exception {
		Browser admin = admin();
		// Ids and titles are comma-separated and paired by position, so each ad gets its own
		// examine row.
		assertEquals("数据发布成功!", submit(admin, "flow_type", "0", "flow_id", "h16_two", "data_id", "h16_ad1,h16_ad2",
				"title", "h16 一,h16 二").getString("error_info"));
		// Resubmitting data that is already waiting still answers ok, but it adds no row.
		ok(submit(admin, "flow_id", "h16_two", "data_id", "h16_ad1", "title", "h16 again")); // already waiting: skipped
		assertEquals(1, pending("h16_two", "h16_ad1"));
		JSONArray wait = page(event(admin, "query_examine_wait", "flow_id", "h16_two"));
		// residue_step_count counts the remaining steps, including the current one: both ads are
		// at S1 of 2.
		assertEquals("h16_ad1,h16_ad2 S1,S1 2,2", column(wait, "data_id") + " " + column(wait, "step_name") + " "
				+ column(wait, "residue_step_count"));
		assertEquals(2, page(event(admin, "query_examine_submit", "flow_id", "h16_two", "finished", "0")).size());

		// step 1 belongs to the role h16_role: a user outside it may not examine, nor sees the data waiting
		String userId = addUser("h16user", "Pass1234!");
		// SOURCE_TYPE 2 with the user's id grants this user only the two listed events of cat_c21.
		DB.update("INSERT INTO T_BASE_RIGHTS_CATALOG (ID, SOURCE_TYPE, SOURCE_ID, CATALOG_NO_LIST) VALUES ('h16_rights', '2', ?, ?)",
				new Object[] { userId, "{\"cat_c21\":[\"examine_data\",\"query_examine_wait\"]}" });
		Browser user = new Browser();
		ok(login(user, "h16user", "Pass1234!"));
		// Until the user is in h16_role, examining fails and the wait list stays empty, even
		// though the user has the rights.
		fails(event(user, "examine_data", "flow_id", "h16_two", "data_id", "h16_ad1", "examine_type", "1"), "审核数据失败");
		assertEquals(0, page(event(user, "query_examine_wait", "flow_id", "h16_two")).size());
		DB.update("INSERT INTO T_BASE_ROLE_USER (ID, ROLE_ID, USER_ID) VALUES ('h16_role_user', 'h16_role', ?)", new Object[] { userId });
		assertEquals(2, page(event(user, "query_examine_wait", "flow_id", "h16_two")).size());
		for (String ad : new String[] { "h16_ad1", "h16_ad2" }) {
			ok(event(user, "examine_data", "flow_id", "h16_two", "data_id", ad, "examine_type", "1", "remark", "ok"));
			// Step 1's SQL writes the examiner's login name into STATE, which shows that
			// #{examine_by} was bound.
			assertEquals("h16user", state("T_PUB_AD", "AD_ID", ad)); // the step's SQL with #{examine_by} and #{data_id}
		}
		JSONArray log = ok(event(admin, "query_examine_log", "flow_id", "h16_two", "data_id", "h16_ad1"));
		// The log reads: S1 passed (1) with remark ok, and S2 current (-1) with no remark yet.
		assertEquals("S1,S2 1,-1 ok,", column(log, "step_name") + " " + column(log, "is_pass") + " " + column(log, "remark"));

		// the last step: pass runs its class and ends the flow, reject runs the reject SQL
		ok(event(admin, "examine_data", "flow_id", "h16_two", "data_id", "h16_ad1", "examine_type", "1"));
		ok(event(admin, "examine_data", "flow_id", "h16_two", "data_id", "h16_ad2", "examine_type", "0", "remark", "no"));
		// The pass ran AdExamineCall, which left STATE 1; the reject ran the SQL that set 'r'.
		// Both ended the flow, so no rows are pending.
		assertEquals("1 r 0 0", state("T_PUB_AD", "AD_ID", "h16_ad1") + " " + state("T_PUB_AD", "AD_ID", "h16_ad2") + " "
				+ pending("h16_two", "h16_ad1") + " " + pending("h16_two", "h16_ad2"));
		JSONArray done = page(event(admin, "query_examine_submit", "flow_id", "h16_two", "finished", "1"));
		assertEquals(2, done.size());
		// Picks the ad1 row whatever order the query returns.
		JSONObject first = done.getJSONObject(done.getJSONObject(0).getString("data_id").equals("h16_ad1") ? 0 : 1);
		// After the flow has ended, the log is read through examine_id.
		log = ok(event(admin, "query_examine_log", "flow_id", "h16_two", "data_id", "h16_ad1", "examine_id", first.getString("examine_id")));
		assertEquals("1,1", column(log, "is_pass")); // both steps, from the log once the flow has ended
		// h16_ad3 was never submitted, so there is nothing to examine.
		fails(event(admin, "examine_data", "flow_id", "h16_two", "data_id", "h16_ad3", "examine_type", "1"), "审核数据失败");
		fails(event(admin, "examine_data", "flow_id", "h16_two"), "数据编号不能为空");
	}

	@Test
	public void cmsDataWithoutFlowIsPublishedAtOnceElseWaitsForTheSeededFlows() throws Exception {
		Browser admin = admin();
		DB.update("INSERT INTO T_CATALOG (PARENT_ID, CATALOG_NO, NAME, SITENO, STATE) VALUES (0, 'h16_free', 'h16', 'h16', '0')");
		// h16_top names the seeded flows flow_catalog and flow_article.
		DB.update("INSERT INTO T_CATALOG (PARENT_ID, CATALOG_NO, NAME, SITENO, STATE, CATALOG_EXAMINE_FLOW, ARTICLE_EXAMINE_FLOW)"
				+ " VALUES (0, 'h16_top', 'h16', 'h16', '0', 'flow_catalog', 'flow_article')");
		String free = catalog("h16_free"), top = catalog("h16_top");
		DB.update("INSERT INTO T_CATALOG (PARENT_ID, CATALOG_NO, NAME, SITENO, STATE) VALUES (?, 'h16_sub', 'h16', 'h16', '0')",
				new Object[] { top });
		String sub = catalog("h16_sub");
		// gone starts at state 3, which the article check class does not let in.
		String loose = article(free, "h16 loose", "1"), waiting = article(sub, "h16 waiting", "1"), gone = article(sub, "h16 gone", "3");

		// no flow: the catalog is enabled, the article queued for publishing
		ok(submit(admin, "flow_type", "1", "data_id", free, "title", "h16 free"));
		ok(submit(admin, "flow_type", "2", "data_id", loose, "title", "h16 loose"));
		// The catalog becomes 1, and the article becomes 3 with one queue row whose CMD_STR is
		// "A:" plus its id.
		assertEquals("1 3 1", state("T_CATALOG", "CATALOG_ID", free) + " " + state("T_ARTICLE", "ARTICLE_ID", loose) + " " + queued(loose));

		// the sub catalog inherits both flows of its parent; the article check class lets only state 1 in
		ok(submit(admin, "flow_type", "1", "data_id", sub, "title", "h16 sub"));
		ok(submit(admin, "flow_type", "2", "data_id", waiting + "," + gone, "title", "h16 waiting,h16 gone"));
		// The sub catalog stays 0 while it waits in flow_catalog; waiting is pending, and gone got
		// no row.
		assertEquals("0 1 1 0", state("T_CATALOG", "CATALOG_ID", sub) + " " + pending("flow_catalog", sub) + " "
				+ pending("flow_article", waiting) + " " + pending("flow_article", gone));
		ok(event(admin, "examine_data", "flow_id", "flow_catalog", "data_id", sub, "examine_type", "1"));
		ok(event(admin, "examine_data", "flow_id", "flow_article", "data_id", waiting, "examine_type", "1"));
		// Passing each step gives the sub catalog and the waiting article the same outcome as the
		// data that had no flow.
		assertEquals("1 3 1", state("T_CATALOG", "CATALOG_ID", sub) + " " + state("T_ARTICLE", "ARTICLE_ID", waiting) + " " + queued(waiting));
	}

	private static String catalog(String no) {
		return DB.queryString("SELECT CATALOG_ID FROM T_CATALOG WHERE CATALOG_NO = ?", new Object[] { no });
	}

	private static String article(String catalogId, String title, String state) {
		// The id is read back by title, so every title in this class must be unique.
		DB.update("INSERT INTO T_ARTICLE (TITLE, CATALOG_ID, SITENO, STATE) VALUES (?, ?, 'h16', ?)", new Object[] { title, catalogId, state });
		return DB.queryString("SELECT ARTICLE_ID FROM T_ARTICLE WHERE TITLE = ?", new Object[] { title });
	}

	private static int queued(String articleId) {
		return DB.queryInt("SELECT COUNT(*) FROM T_PUBLISH_QUEUE WHERE CMD_STR = ?", new Object[] { "A:" + articleId });
	}

	@Test
	public void adFlowEmptyFlowAndRefusedSubmissions() throws Exception {
		Browser admin = admin();
		// the seeded ad flow: its check class lets only state 0 in, its step's class publishes the ad
		ok(submit(admin, "flow_id", "flow_ad", "data_id", "h16_ad4,h16_ad5", "title", "h16 ad4,h16 ad5"));
		// h16_ad5 is at state 1, so it is left out, yet the submit as a whole still answers ok.
		assertEquals("1 0", pending("flow_ad", "h16_ad4") + " " + pending("flow_ad", "h16_ad5"));
		ok(event(admin, "examine_data", "flow_id", "flow_ad", "data_id", "h16_ad4", "examine_type", "1"));
		assertEquals("1", state("T_PUB_AD", "AD_ID", "h16_ad4"));

		// a flow without steps runs its empty-flow class at once
		ok(submit(admin, "flow_id", "h16_empty", "data_id", "h16_ad6", "title", "h16 ad6"));
		// No step exists, so AdExamineCall ran at once and set STATE 1, and no examine row was
		// left.
		assertEquals("1 0", state("T_PUB_AD", "AD_ID", "h16_ad6") + " " + pending("h16_empty", "h16_ad6"));

		// h16_bare has neither steps nor an empty-flow class, so the submit is refused.
		fails(submit(admin, "flow_id", "h16_bare", "data_id", "x", "title", "h16"), "此流程没有配置审核步骤或空流程实现");
		fails(submit(admin, "flow_id", "h16_none", "data_id", "x", "title", "h16"), "该审核流程不存在");
		fails(submit(admin, "flow_type", "0", "data_id", "x"), "流程编号不能为空");
		fails(submit(admin, "flow_id", "h16_bare", "title", "h16"), "数据编号不能为空");
	}
}
