/*
 * Lists publish log rows from T_PUBLISH_LOG page by page and deletes them, either by ID inside one
 * session transaction or all at once through the inherited JDBC template.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatCmsService;
import com.jalvirex.workplat.service.PublishLogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * 类描述：发布日志实现类
 */
public class PublishLogServiceImpl extends PlatCmsService implements PublishLogService{
	private static Logger logger = Logger.getLogger(PublishLogServiceImpl.class);
	
	/**
	 * Both date bounds are inclusive and apply only when non-empty, and the values are bound as
	 * the given strings. The sort rule matches the module queries: caller sort through
	 * orderByFilter, or newest first.
	 */
	public DBPage queryPublishLog(String create_date,String end_date, int curPage, int numPerPage,String sortOrder, String sortField) {
		StringBuilder sql = new StringBuilder("SELECT ID,QUEUE_ID,DESCRIPTION,CREATE_DATE,CREATE_BY FROM T_PUBLISH_LOG WHERE 1=1 ");
		List<String> params = new ArrayList<String>();
		if (StringHelper.isNotEmpty(create_date)){
			sql.append(" AND CREATE_DATE >= ?");
			params.add(create_date);
		}
		if (StringHelper.isNotEmpty(end_date)){
			sql.append(" AND CREATE_DATE <= ?");
			params.add(end_date);
		}
		if(StringHelper.isNotEmpty(sortOrder)&&StringHelper.isNotEmpty(sortField)){
    		String orderby=MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
    		sql.append(" ORDER BY "+orderby);
    	}else{
    		sql.append(" ORDER BY CREATE_DATE DESC");
    	}
		return getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
	}

	/**
	 * Returns 1 when every ID is deleted and -1 after rollback; a null array throws inside the try
	 * and also yields -1.
	 */
	public int deletePublishLog(String[] id) {
		Session session = null;
		int result = 1;
		try {
			session = getSession();
			session.beginTrans();
			for(int i = 0; i < id.length; i++) {
					session.delete("T_PUBLISH_LOG", "id", id[i]);
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", e);
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	/**
	 * Removes every log row and returns the template's update result.
	 */
	public int deleteAllPublishLog() {
		String sql = "DELETE FROM T_PUBLISH_LOG WHERE 1=1";
		return getJdbcTemplate().update(sql);
	}

}
