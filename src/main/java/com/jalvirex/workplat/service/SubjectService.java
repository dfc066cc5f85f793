/*
 * Declares deletion of subjects and questions by id, and lookups of the questions under a subject
 * and the answers under a question.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface SubjectService {

	int deleteSubject(String subjectid);

	List<DataRow> getQueBySubId(String subjectid);

	int deleteQuestion(String questionid);

	List<DataRow> getAnsByQueId(String questionid);

}
