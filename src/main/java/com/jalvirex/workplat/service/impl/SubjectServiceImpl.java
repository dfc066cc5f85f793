/*
 * Manages survey subjects, questions and answers. Subject deletion splits a comma list and runs
 * every delete in one transaction; the other members are single statements through the JDBC
 * template that look up or remove rows by their parent or own id.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.SubjectService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubjectServiceImpl extends PlatBaseService implements SubjectService{
	private static Logger logger = LoggerFactory.getLogger(SubjectServiceImpl.class);

	/**
	 * 根据SubjectId值删除T_PUB_SURVEY_SUBJECT表中主题
	 * @param subject_ids
	 * @return 操作状态
	 */
	@Override
	public int deleteSubject(String subject_ids){
		// Unlike the other services here, success is 0 and failure is -1. For "4,9" both subject
		// rows are deleted in one transaction, or neither is.
		int result = 0;
		Session session = null;
		try{
			session = this.getSession();
			session.beginTrans();
			String[] subject_id = subject_ids.split(",");
			for(int i=0;i<subject_id.length;i++){
				// Only T_PUB_SURVEY_SUBJECT rows are removed here; questions that point to these
				// subjects are left as they are.
				session.delete("T_PUB_SURVEY_SUBJECT","SUBJECT_ID",subject_id[i]);
			}
			session.commitTrans();
		}catch(Exception ex){
			result = -1;
			if(session != null){
				session.rollbackTrans();
			}
			logger.error("",ex);
		}finally{
			if(session != null){
				session.close();
				session = null;
			}
		}
		return result;
	}


	/**
	 * 根据SubjectId值查询问题
	 * @param subject_id
	 * @return 问题集合
	 */
	@Override
	public List<DataRow> getQueBySubId(String subject_id) {
		String sql = "SELECT T.QUE_ID,T.SUBJECT_ID,T.NAME,T.DESCRIPTION,T.STATE,T.TYPE,T.EXT_CODE,T.ORDERLINE FROM T_PUB_SURVEY_QUESTION T WHERE T.SUBJECT_ID=? ";
		List params = new ArrayList();
		params.add(subject_id);
		return this.getJdbcTemplate().query(sql,params.toArray());
	}



	/**
	 * 根据QueId值删除T_PUB_SURVEY_QUESTION表中问题
	 * @param que_id
	 * @return 操作状态
	 */
	@Override
	public int deleteQuestion(String que_id) {
		// A single delete with no Session or transaction; the count or status comes straight from
		// the template call.
		return this.getJdbcTemplate().delete("T_PUB_SURVEY_QUESTION","QUE_ID", que_id);
	}



	/**
	 * 根据questionId值查询回答
	 * @param question_id
	 * @return 回答集合
	 */
	@Override
	public List<DataRow> getAnsByQueId(String question_id) {
		String sql = "SELECT T.QUE_ID,T.ANSWER_ID,T.NAME,T.ORDERLINE,T.STATE,T.EXT_CODE,T.MARK,T.IS_TRUE FROM T_PUB_SURVEY_ANSWER T WHERE T.QUE_ID=?";
		List params = new ArrayList();
		params.add(question_id);
		return this.getJdbcTemplate().query(sql,params.toArray());
	}


}
