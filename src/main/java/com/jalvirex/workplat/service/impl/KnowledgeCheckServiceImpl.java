/*
 * Pages through knowledge base entries whose STATE is '0' and changes the state of several entries
 * in one call. The query filters by substring on title and key content, then sorts either by a
 * caller-supplied field passed through MyBatisSQLHelper.orderByFilter or by newest creation date
 * first. updateKnowledgeState pairs comma-separated ids with comma-separated states by position
 * and applies every update in one transaction, recording the current login and time as publisher.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.KnowledgeCheckService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.common.Logger;

public class KnowledgeCheckServiceImpl extends PlatBaseService implements KnowledgeCheckService{
	private static Logger logger = Logger.getLogger(KnowledgeCheckServiceImpl.class);

	@Override
	public DBPage queryKnowledgeDBPage(String title, String key_content, int pageIndex, int pageSize, String sortOrder,
			String sortField) {

		List<String> argList = new ArrayList<String>();
		StringBuilder sql = new StringBuilder(" SELECT ID,TITLE,CONTENT,URL_LINK,FILE_URL,FILE_URL AS FILE_URL_TEXT,KEY_CONTENT,TYPE_ID,IS_ACCEPT,STATE,ORDERLINE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,PUBLISH_BY,PUBLISH_DATE FROM T_PUB_KNOWLEDGE_BASE WHERE 1=1 AND STATE='0' ");
		if(StringHelper.isNotEmpty(title)){
			sql.append(" AND TITLE LIKE ? ");
			// The search term is wrapped in % so it matches anywhere in the title, and key_content
			// below is wrapped the same way.
			argList.add("%"+title+"%");
		}
		if(StringHelper.isNotEmpty(key_content)){
			sql.append(" AND key_content LIKE ? ");
			argList.add("%"+key_content+"%");
		}

		if(StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)){
			// The sort clause is used only when both field and order are given, and it passes
			// through orderByFilter before being appended to the SQL text.
			String orderby = MyBatisSQLHelper.orderByFilter(sortField,sortOrder);
			sql.append(" ORDER BY "+orderby);
		}else{
			// Without a full sort request, the newest entries come first.
			sql.append(" ORDER BY CREATE_DATE DESC");
		}

		return this.getJdbcTemplate().queryPage(sql.toString(), argList.toArray(), pageIndex, pageSize);
	}

	@Override
	public int updateKnowledgeState(String id, String state) {
		Session session = null;
		int result=0;
		try {
			session = this.getSession();
			session.beginTrans();
			// ids and states are matched by position. For example, id "a,b" with state "1,0" sets
			// a to 1 and b to 0.
			String[] ids=id.split(",");
			String[] states=state.split(",");
			// One DataRow is reused for every id, and all three fields are set again on each pass,
			// so no value carries over between rows.
			DataRow dataRow =new DataRow();
			for (int i = 0; i < ids.length; i++) {
				dataRow.set("state", states[i]);
				dataRow.set("publish_by", SysLibrary.getLoginId());
				dataRow.set("publish_date", DateHelper.formatDate(new Date()));
				session.update("T_PUB_KNOWLEDGE_BASE", dataRow, "id", ids[i]);
			}

			// The commit happens only after every id is updated, and any exception rolls all of
			// them back and returns -1.
			session.commitTrans();
		} catch (Exception e) {
			result=-1;
			if(session != null){
				session.rollbackTrans();
			}
			logger.error("修改知识库状态异常!", e);
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

}
