/*
 * Records and manages error log entries split across two tables: a summary row in T_BASE_LOG and
 * the long parameter and message text in T_BASE_LOG_CONTENT, linked by log_id. Writes and deletes
 * run in one Session transaction and return 0 on success or -1 after rollback and logging. Listing
 * and bulk deletion are limited to the current merchant unless SysLibrary reports the admin
 * system.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.SystemLogService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SystemLogServiceImpl extends PlatBaseService implements SystemLogService {

    private static Logger logger = Logger.getLogger(SystemLogServiceImpl.class);
	/**
	 * 查询异常信息的列表
	 * @param event_no  异常编号
	 * @param login_id  登陆人
	 * @param curPage   当前页
	 * @param  numPerPage 每页显示
	 * @return  符合条件的log集合
	 */
	@Override
	public DBPage querySystemLog(String event_no, String login_id,int curPage,int numPerPage,String sortOrder,String sortField){
		// The join is wrapped in a subquery so the outer filters and sort can use unqualified
		// names such as NAME, MERCHANT_NO and CREATE_DATE.
		StringBuilder sql = new StringBuilder("SELECT * FROM (SELECT L.LOG_ID,L.SOURCE_IP,L.LOGIN_ID,L.EVENT_NO,L.VERSION_ID,L.CATALOG_ID,L.ERROR_NO,L.CREATE_DATE,L.RUN_TIME,L.MERCHANT_NO,C.NAME FROM T_BASE_LOG L LEFT JOIN T_BASE_CATALOG C ON L.CATALOG_ID = C.CATALOG_ID ) A WHERE 1=1 ");
		List<String> params = new ArrayList<String>() ;
		if (StringHelper.isNotEmpty(event_no)){
			sql.append(" AND EVENT_NO like ?");
			params.add("%" + event_no+ "%") ;
		}
		if (StringHelper.isNotEmpty(login_id)){
			sql.append(" AND LOGIN_ID = ?") ;
			params.add(login_id) ;
		}
		if (!SysLibrary.isAdminSystem()) {
			sql.append(" AND MERCHANT_NO = ? ") ;
			params.add(SysLibrary.getMerchantNo()) ;
		}
		if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder) ;
			sql.append(" ORDER BY "+orderby) ;
		} else {
			sql.append(" ORDER BY CREATE_DATE DESC") ;
		}
        return getJdbcTemplate().queryPage(sql.toString(),params.toArray(),curPage,numPerPage);
	}

	/**
	 * 新增异常信息
	 * @param data_log  日志信息
	 * @return  状态 0：成功 -1：失败
	 */
	@Override
	public int addSystemLog(DataRow data_log){
		Session session = null;
		int result = 0 ;
		try {
			session = getSession();
			session.beginTrans();
			String param_content = data_log.getString("param_content");
			String error_message = data_log.getString("error_message");
			// Both texts are cut to their first 3000 characters. If either field is absent, the
			// length call throws and the method returns -1 with nothing saved.
			if(param_content.length()>3000){
				param_content = param_content.substring(0,3000);
			}
			if(error_message.length()>3000){
				error_message = error_message.substring(0,3000);
			}
			// The two long fields are removed so the first insert carries only summary columns;
			// the caller must supply log_id, which keys both rows.
			data_log.remove("param_content");
			data_log.remove("error_message");
			session.insert("T_BASE_LOG", data_log);
			DataRow dataRow = new DataRow();
			dataRow.set("log_id",data_log.getString("log_id"));
			dataRow.set("param_content",param_content);
			dataRow.set("error_message",error_message);
			dataRow.set("merchant_no",data_log.getString("merchant_no"));
			session.insert("T_BASE_LOG_CONTENT", dataRow);
			// Both rows are emptied after the inserts, so the caller's data_log is empty once this
			// returns, including on success.
			dataRow.clear();
			data_log.clear();
			session.commitTrans();
		}catch (Exception e){
			result = -1;
			if(session != null){
				session.rollbackTrans();
			}
			logger.error("", e);
		}finally {
			if(session != null){
				session.close();
				session = null;
			}
		}
		return result;
	}

	/**
	 * 查询异常信息详细内容
	 * @return      详细内容
	 */
	@Override
	public  List<DataRow> querySystemContent(String log_id){
		String sql = "SELECT LOG_ID,PARAM_CONTENT,ERROR_MESSAGE FROM T_BASE_LOG_CONTENT WHERE LOG_ID = ? ";
		return this.getJdbcTemplate().query(sql,new String[]{log_id});
	}

	/**
	 * 删除异常信息
	 * @param log_id 删除的id，多个以逗号分隔
	 * @return  状态 0：成功 -1：失败
	 */
	@Override
	public int deleteSystemLog(String log_id){
		int result = 0 ;
		Session session = null;
		try {
			session = getSession();
			session.beginTrans();
			String[] id = StringHelper.split(log_id,",");
			// For each id the content row is deleted before its summary row. All ids share one
			// transaction, so "5,8" removes both entries or neither.
			for (String string : id) {
				session.delete("T_BASE_LOG_CONTENT","log_id",string);
				session.delete("T_BASE_LOG","log_id",string);
			}
			session.commitTrans();
		}catch (Exception ex){
			if(session != null){
				session.rollbackTrans();
			}
			logger.error("", ex);
			result = -1 ;
		}finally {
			if(session != null){
				session.close();
				session = null;
			}
		}
		return result ;
	}
	
	/**
	 * 删除全部异常信息
	 * @return  状态 0：成功 -1：失败
	 */
	@Override
	public int deleteAllSystemLog(){
		int result = 0 ;
		Session session = null;
		try {
			session = getSession();
			session.beginTrans();
			// Both tables are cleared (for the current merchant unless admin) in one transaction; a failure in either restores both.
			if (SysLibrary.isAdminSystem()) {
				session.update("DELETE FROM  T_BASE_LOG WHERE 1=1 ") ;
				session.update("DELETE FROM  T_BASE_LOG_CONTENT WHERE 1=1 ") ;
			} else {
				// Content rows are matched by their own merchant_no column, which addSystemLog
				// copies from the summary row when it writes them.
				session.delete("T_BASE_LOG_CONTENT","merchant_no",SysLibrary.getMerchantNo());
				session.delete("T_BASE_LOG","merchant_no",SysLibrary.getMerchantNo());
			}
			session.commitTrans();
		}catch (Exception ex){
			if(session != null){
				session.rollbackTrans();
			}
			logger.error("", ex);
			result = -1 ;
		}finally {
			if(session != null){
				session.close();
				session = null;
			}
		}
		return result ;
	}
}
