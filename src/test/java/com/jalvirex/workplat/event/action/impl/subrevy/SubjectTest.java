/*
 * Puts one survey subject with two questions straight into the tables, one question holding an
 * answer. It then calls the c32 delete events and expects them refused while rows hang below and
 * accepted once those rows are gone. The answers helper compares the error number and text as one
 * string and shows the full JSON when they differ.
 */
package com.jalvirex.workplat.event.action.impl.subrevy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C32 survey clean-up (module mod_c32): subjects and questions are deleted only when nothing hangs below them. */
public class SubjectTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	private static void answers(JSONObject answer, String expected) {
		assertEquals(answer.toJSONString(), expected, answer.getString("error_no") + " " + answer.getString("error_info"));
	}

	/**
	 * Table and column names are joined into the SQL text, so only constant names are passed; the
	 * id is bound as a parameter.
	 */
	private static int count(String table, String key, String id) {
		return DB.queryInt("SELECT COUNT(*) FROM " + table + " WHERE " + key + " = ?", new Object[] { id });
	}

	@Test
	public void subjectAndQuestionDeletesWaitForWhatHangsBelow() throws Exception {
		// Rows use an h18 prefix; the events remove them, except the answer, which is deleted
		// directly.
		DB.update("INSERT INTO T_PUB_SURVEY_SUBJECT (SUBJECT_ID) VALUES ('h18_s')");
		DB.update("INSERT INTO T_PUB_SURVEY_QUESTION (QUE_ID, SUBJECT_ID, NAME) VALUES ('h18_q1', 'h18_s', 'q1'), ('h18_q2', 'h18_s', 'q2')");
		DB.update("INSERT INTO T_PUB_SURVEY_ANSWER (ANSWER_ID, QUE_ID, NAME) VALUES ('h18_a', 'h18_q2', 'a')");
		Browser admin = login(new Browser());
		areaPageWith(admin, "c32", "data-event=\"del_subject\"", "data-event=\"del_question\"");

		// The subject still has questions, so its delete is refused with code -920200.
		answers(areaEvent(admin, "c32", "del_subject", "subject_id", "h18_s"), "-920200 该问卷主题下还有问题没删除！");
		// questions go one by one: q1 is deleted before q2 is refused for its answer
		answers(areaEvent(admin, "c32", "del_question", "que_id", "h18_q1,h18_q2", "name", "q1,q2"), "-920200 该问题(q2)下还有答案没删除！");
		assertEquals(0, count("T_PUB_SURVEY_QUESTION", "QUE_ID", "h18_q1"));
		DB.update("DELETE FROM T_PUB_SURVEY_ANSWER WHERE ANSWER_ID = 'h18_a'");
		// With the answer gone, q2 can be deleted, and then the subject has nothing below it.
		answers(areaEvent(admin, "c32", "del_question", "que_id", "h18_q2", "name", "q2"), "0 删除问题成功！");
		answers(areaEvent(admin, "c32", "del_subject", "subject_id", "h18_s"), "0 删除问卷主题成功！");
		assertEquals(0, count("T_PUB_SURVEY_SUBJECT", "SUBJECT_ID", "h18_s") + count("T_PUB_SURVEY_QUESTION", "SUBJECT_ID", "h18_s"));

		// A missing subject_id and an unknown question id are each refused with the same code.
		answers(areaEvent(admin, "c32", "del_subject"), "-920200 主题ID不能为空");
		answers(areaEvent(admin, "c32", "del_question", "que_id", "h18_none", "name", "x"), "-920200 删除问题失败！");
	}
}
