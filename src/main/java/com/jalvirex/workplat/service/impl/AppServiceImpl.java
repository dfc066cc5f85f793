/*
 * Manages application records in T_BASE_APP through the inherited JDBC template, and uses a
 * transactional session for deletion. The paged query filters by a LIKE match on name and, outside
 * the admin system, by the current merchant number. Its sort comes from the caller or falls back
 * to the newest creation date. Inserts get a fresh UUID id, and updates are keyed on that id.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.AppService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AppServiceImpl extends PlatBaseService implements AppService {

	private static Logger logger = Logger.getLogger(AppServiceImpl.class);

	@Override
	public DBPage queryAppPage(String app_name, int curPage, int numPerPage, String sortOrder, String sortField) {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT  ID,APP_ID,APP_NAME,CREATE_DATE,MODIFIED_DATE FROM T_BASE_APP WHERE 1= 1 ");
		List<String> params = new ArrayList<String>();
		if (StringHelper.isNotEmpty(app_name)) {
			sql.append(" AND APP_NAME like ?");
			// The name is wrapped in % on both sides, so for example 'pay' matches any APP_NAME
			// containing 'pay'.
			params.add("%" + app_name + "%");
		}
		if(! SysLibrary.isAdminSystem()){
			sql.append(" AND MERCHANT_NO = ? ");
			params.add(SysLibrary.getMerchantNo()); 
		}
		// A custom order applies only when both a direction and a field are given. The pair goes
		// through MyBatisSQLHelper.orderByFilter, and the result is appended to the SQL text
		// rather than bound as a parameter.
		if(StringHelper.isNotEmpty(sortOrder)&&StringHelper.isNotEmpty(sortField)){
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql.append(" ORDER BY " + orderby);
		}else{
			sql.append(" ORDER BY CREATE_DATE DESC");
		}
		return this.getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
	}
	@Override
	public int addAppManage(DataRow dataRow) {
		String id= StringHelper.getUUID();
		dataRow.set("id", id);
		return getJdbcTemplate().insert("T_BASE_APP", dataRow);
	}
	@Override
	public int updateAppManage(DataRow dataRow) {
		return getJdbcTemplate().update("T_BASE_APP", dataRow, "id", dataRow.getString("id"));
	}
	@Override
	public List<DataRow> queryAppList(String app_id) {
		String sql = "SELECT APP_ID,APP_NAME FROM T_BASE_APP WHERE 1=1 AND APP_ID = ?";
		return this.getJdbcTemplate().query(sql, new String[] {app_id});
	}
	@Override
	public List<DataRow> queryAppId(String app_id, String id) {
		// Returns rows that share the APP_ID but have a different ID, for example other records
		// already holding the same APP_ID as record id.
		String sql = "SELECT APP_ID,APP_NAME FROM T_BASE_APP WHERE 1=1 AND APP_ID = ? AND ID != ?";
		return this.getJdbcTemplate().query(sql, new String[] {app_id,id});
	}
	@Override
	public int deleteApp(String id){
		Session session = null;
		int result = 1;
		try {
			session = getSession();
			session.beginTrans();
			// id is a comma-separated list, and every part is deleted in one transaction. If any
			// delete fails, all are rolled back and -1 is returned instead of 1. A null id also
			// throws inside the try and yields -1.
			String[] ids = id.split(",");
			for (int i=0; i<ids.length;i++){
				session.delete("T_BASE_APP","id",ids[i]);
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if(session!=null) session.rollbackTrans();
			logger.error(e);
		} finally {
			if(session!=null){
				session.close();
				session=null;
			}
		}
		return result;
	}
	@Override
	public List<DataRow> queryApp(){
		// Lists every app with no paging and no merchant filter.
		String sql = "SELECT APP_ID,APP_NAME FROM T_BASE_APP ";
		return this.getJdbcTemplate().query(sql);
	}


}
