/*
 * Implements the platform's user service on top of the JDBC template and session provided by
 * PlatBaseService. Read methods build SQL text and a list of bind values side by side. Each
 * optional filter appends its clause and its value together, so placeholders and values stay in
 * order. Write methods open a Session and begin a transaction, then write across the user, info,
 * role, dept-post and log tables. They commit at the end; on any exception they roll back, log,
 * return -1, and close the session in finally. Tenant scope comes from SysLibrary: the admin
 * system sees everything, the merchant system is filtered by merchant number, and any other system
 * is further limited to the department list from PlatDataRights.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.RandomHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.base.util.office.ExcelHelper;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.UserService;
import com.jalvirex.workplat.system.PlatDataRights;
import com.jalvirex.workplat.system.SysLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UserServiceImpl extends PlatBaseService implements UserService {
	/**
	 * Shared by every method; the transactional methods log the caught exception here before
	 * returning -1.
	 */
	private static Logger logger = Logger.getLogger(UserServiceImpl.class);

	@Override
	public DataRow getUserById(String loginId,String merchant_no) {
		List<String> argList = new ArrayList<String>();
		StringBuilder sqlBuffer = new StringBuilder("SELECT U.USER_ID,U.LOGIN_ID,U.PASSWORD,U.RANDOM_NO,U.STATE,U.IS_SYSTEM,U.MERCHANT_NO,U.LOGIN_TIMES,I.NAME,I.ORGNO FROM T_BASE_USER U LEFT JOIN T_BASE_USER_INFO I ON U.USER_ID =I.USER_ID WHERE U.LOGIN_ID = ? AND U.MERCHANT_NO= ? ");
		argList.add(loginId.toLowerCase());
		argList.add(merchant_no.toLowerCase());
		DataRow row = getJdbcTemplate().queryMap(sqlBuffer.toString(), argList.toArray());
		return row;
	}

	@Override
	public DBPage queryAllUserInfo(String loginId, String type,String userId, String name, String mobile_phone, int curPage, int numPerPage,String sortOrder,String sortField) {
		StringBuilder sql = new StringBuilder("SELECT I.NAME,I.USER_ID,I.EMPLOYEE_NO,I.MOBILE_PHONE,U.LOGIN_ID,U.STATE,U.LOGIN_TIMES,U.LAST_TIME,I.EMAIL,I.TELEPHONE,I.ADDRESS,I.AGE,I.BIRTHDAY,U.MERCHANT_NO "
				+ "FROM T_BASE_USER_INFO I LEFT JOIN T_BASE_USER U ON I.USER_ID = U.USER_ID WHERE 1=1 AND (LOGIN_ID != 'admin' or login_id is null) ");
		// The only difference in the "edite" variant is that it selects U.USER_ID instead of
		// I.USER_ID, so an info row without a base user yields a null USER_ID there.
		if(type.equals("edite")){
			sql= new StringBuilder("SELECT I.NAME,U.USER_ID,I.EMPLOYEE_NO,I.MOBILE_PHONE,U.LOGIN_ID,U.STATE,U.LOGIN_TIMES,U.LAST_TIME,I.EMAIL,I.TELEPHONE,I.ADDRESS,I.AGE,I.BIRTHDAY,U.MERCHANT_NO "
							+ "FROM T_BASE_USER_INFO I LEFT JOIN T_BASE_USER U ON I.USER_ID = U.USER_ID WHERE 1=1 AND (LOGIN_ID != 'admin' or login_id is null) ");
		}
		// Each value is added in the same step as its "?", so the order of params always matches
		// the order of the placeholders in sql.
		List<String> params = new ArrayList<String>();
		// Login, name and phone are substring matches because the value is wrapped in %, while
		// userId is an exact match.
		if (StringHelper.isNotEmpty(loginId)) {
			sql.append(" AND U.LOGIN_ID like ?");
			params.add("%" + loginId + "%");
		}
		if (StringHelper.isNotEmpty(userId)) {
			sql.append(" AND U.USER_ID = ?");
			params.add(userId);
		}
		
		if(StringHelper.isNotEmpty(name)) {
			sql.append(" AND I.NAME LIKE ?");
			params.add("%"+name+"%");
		}
		
		if(StringHelper.isNotEmpty(mobile_phone)) {
			sql.append(" AND I.MOBILE_PHONE LIKE ?");
			params.add("%"+mobile_phone+"%");
		}

		// Both non-admin branches bind exactly one merchant number. The last branch also restricts
		// users to department membership, and that department id list is spliced into the text
		// from PlatDataRights.getDeptDataRights() rather than bound.
		if(!SysLibrary.isAdminSystem()){
			if(SysLibrary.isMerchantSystem()) {
				sql.append(" AND U.MERCHANT_NO = ?");
				params.add(SysLibrary.getMerchantNo());
			}else {
				sql.append(" AND U.MERCHANT_NO = ?");
				params.add(SysLibrary.getMerchantNo());
				sql.append(" and i.user_id in (select user_id from T_BASE_DEPT_POST_USER where dept_id in (")
						.append(PlatDataRights.getDeptDataRights()).append("))");
			}
		}
		// A custom order is applied only when both sortOrder and sortField are non-empty, and its
		// text comes from MyBatisSQLHelper.orderByFilter. Otherwise rows are sorted
		// newest-orderline first.
		if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql.append(" ORDER BY "+orderby);
		}else {
			sql.append(" ORDER BY ORDERLINE DESC");
		}
		DBPage page = getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
		return page;
	}

	@Override
	public int deleteUser(String[] userId) {
		Session session=null;
		int result=1;
		try {
			session=getSession();
			session.beginTrans();
			for(int i=0;i<userId.length;i++) {
				session.delete("T_BASE_USER","user_id",userId[i]);
				session.delete("T_BASE_USER_INFO","user_id",userId[i]);
				session.delete("T_BASE_USER_ACCOUNT","user_id",userId[i]);
				session.delete("T_BASE_ROLE_USER","user_id",userId[i]);
				session.delete("T_BASE_DEPT_POST_USER", "user_id", userId[i]);
			}
			// The commit happens only after every id has been processed, which keeps a partial
			// delete from becoming visible.
			session.commitTrans();
		} catch (Exception e) {
			result=-1;
			// session can still be null here if getSession itself threw, so rollback is guarded.
			if(session!=null) {
				session.rollbackTrans();
			}
			logger.error("删除用户信息失败！", e);
			// Returning from catch still runs finally, so the session is closed on both paths.
			return result;
		}finally {
			if(session!=null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public int addUser(DataRow baseRow, DataRow infoRow, String[] roles,DataRow deptRow) {
		Session session = null;
		int result = 1;
		try {
			session = getSession();
			session.beginTrans();
			String user_id = StringUtil.getUUID();
			// source_ip is read before remove because it is not inserted into T_BASE_USER; it is
			// only used for the password log.
			String source_ip=baseRow.getString("source_ip");
			baseRow.set("user_id",user_id);
			baseRow.remove("source_ip");
			// Without a login_id no base user row is written, but the info row and the password
			// log are still inserted; the log's login_id then comes from the same empty field.
			if(StringHelper.isNotEmpty(baseRow.getString("login_id"))) {
				session.insert("T_BASE_USER", baseRow);
			}

			infoRow.set("user_id",user_id);
			session.insert("T_BASE_USER_INFO", infoRow);
			
			// infoRow is cleared right after its insert, so the caller sees an empty row whether
			// or not the transaction later commits.
			infoRow.clear();
			// Each role gets its own link row with a fresh id. A null roles array throws here and
			// the whole insert rolls back.
			for (int i = 0; i < roles.length; i++) {
				DataRow dataRow = new DataRow();
				dataRow.set("role_id", roles[i]);
				dataRow.set("user_id", user_id);
				dataRow.set("id", StringUtil.getUUID());
				session.insert("T_BASE_ROLE_USER", dataRow);	
				dataRow.clear();
			}
			// post_id and dept_id are comma lists paired by position: "p1,p2" with "d1,d2" yields
			// (p1,d1) and (p2,d2). The loop length follows the posts, so a shorter dept list
			// throws ArrayIndexOutOfBounds and everything rolls back.
			String post_id=deptRow.getString("post_id");
			String dept_id=deptRow.getString("dept_id");
			String[] post_ids=post_id.split(",");
			String[] dept_ids=dept_id.split(",");
			for(int j=0;j<post_ids.length;j++){
				DataRow deptPost = new DataRow();
				deptPost.set("user_id", user_id);
				deptPost.set("post_id", post_ids[j]);
				deptPost.set("dept_id", dept_ids[j]);
				deptPost.set("id", StringUtil.getUUID());
				session.insert("T_BASE_DEPT_POST_USER", deptPost);
				deptPost.clear();
			}

			// 插入密码日志表
			DataRow dataRow3 = new DataRow();
			// password, random_no and create_date are copied from baseRow, so the caller must have
			// set them. The merchant number is taken from SysLibrary rather than from baseRow.
			dataRow3.set("id", StringUtil.getUUID());
			dataRow3.set("login_id", baseRow.getString("login_id"));
			dataRow3.set("password", baseRow.getString("password"));
			dataRow3.set("random_no", baseRow.getString("random_no"));
			dataRow3.set("create_date", baseRow.getString("create_date"));
			dataRow3.set("type", "0");
			dataRow3.set("merchant_no", SysLibrary.getMerchantNo());
			dataRow3.set("source_ip",source_ip);
			session.insert("T_BASE_PASS_LOG", dataRow3);
			dataRow3.clear();
			// baseRow is cleared only after the log row has been built from its values.
			baseRow.clear();
			
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if( session != null ) {
				session.rollbackTrans();
			}
			logger.error("添加用户信息失败！", e);
			return result;
		} finally {
			if( session != null ) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public int updateUser(DataRow baseRow, DataRow infoRow, String[] roleIds,DataRow deptRow) {
		String user_id = baseRow.getString("user_id");
		Session session = null;
		int result = 1;
		try {
			session= getSession();
			session.beginTrans();
			// The value is cast to String, so a non-String password value throws
			// ClassCastException and the transaction rolls back.
			if( StringHelper.isNotEmpty( (String) baseRow.get("password") ) ) {
				baseRow.set("create_by", SysLibrary.getLoginId());
				baseRow.set("create_date", DateHelper.formatDate(new Date()));
				baseRow.set("orderline", System.currentTimeMillis());
				session.insert("T_BASE_USER", baseRow);
			}else{

				session.update("T_BASE_USER", baseRow, "user_id", user_id);
			}
			// The info row is always updated by user_id, even when the base row was just inserted.
			session.update("T_BASE_USER_INFO", infoRow, "user_id", user_id);
			session.delete("T_BASE_ROLE_USER", "user_id", user_id);// 删除之前的角色
			// Reinserts one link per role id with a fresh id each. An empty roleIds array leaves
			// the user with no roles after the delete above.
			for (int i = 0; i < roleIds.length; i++) {
				DataRow dataRow = new DataRow();
				dataRow.set("role_id", roleIds[i]);
				dataRow.set("user_id", user_id);
				dataRow.set("id", StringUtil.getUUID());
				session.insert("T_BASE_ROLE_USER", dataRow);
			}
			
			// Both lists are split before the old dept-post links are deleted. Missing or
			// mismatched lists therefore fail before or during the reinserts, and any failure
			// rolls back the delete as well.
			String post_id=deptRow.getString("post_id");
			String dept_id=deptRow.getString("dept_id");
			String[] post_ids=post_id.split(",");
			String[] dept_ids=dept_id.split(",");
			session.delete("T_BASE_DEPT_POST_USER", "user_id", user_id);

			for(int j=0;j<post_ids.length;j++){
				DataRow deptPost = new DataRow();
				deptPost.set("user_id", user_id);
				deptPost.set("post_id", post_ids[j]);
				deptPost.set("dept_id", dept_ids[j]);
				deptPost.set("id", StringUtil.getUUID());
				session.insert("T_BASE_DEPT_POST_USER", deptPost);
				deptPost.clear();
			}
			// Only baseRow is cleared here; infoRow is left as passed in.
			baseRow.clear();
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if( session != null ) {
				session.rollbackTrans();
			}
			logger.error("修改用户信息失败！", e);
			return result;
		} finally {
			if( session != null ) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public int updateBaseUser(DataRow data) {
		int resultno = 0;
		Session session = null;
		try {
			session = getSession();
			session.beginTrans();

			String nowDate = DateHelper.formatDate(new Date());
			DataRow user = new DataRow();
			user.set("password", data.getString("password"));
			user.set("random_no", data.getString("random_no"));
			user.set("modified_by", SysLibrary.getLoginId());
			user.set("modified_date", nowDate);
			session.update("T_BASE_USER", user, "user_id", data.getString("user_id"));

			DataRow log = new DataRow();
			log.set("password", data.getString("password"));
			log.set("random_no", data.getString("random_no"));
			log.set("create_date", nowDate);
			log.set("create_by", SysLibrary.getLoginId());
			log.set("source_ip",data.getString("source_ip"));
			log.set("login_id", data.getString("login_id"));
			log.set("merchant_no", SysLibrary.getMerchantNo());
			log.set("id",StringUtil.getUUID());
			log.set("type", data.getString("type"));
			session.insert("T_BASE_PASS_LOG", log);
			session.commitTrans();
		} catch (Exception ex) {
			if( session != null ) {
				session.rollbackTrans();
			}
			logger.error("", ex);
			resultno = -1;
			return resultno;
		}finally {
			if( session != null ) {
				session.close();
				session = null;
			}
		}
		return resultno;
	}

	@Override
	public DataRow queryUserById(String user_id) {
		String sql = 
				"SELECT U.USER_ID,U.LOGIN_ID,U.IS_SYSTEM,I.MERCHANT_NO,I.NAME,U.STATE,I.SEX,I.ORGNO,I.EMAIL,I.MOBILE_PHONE,I.TELEPHONE,I.ADDRESS,I.BIRTHDAY,I.AGE,I.EMPLOYEE_NO "
				+ "FROM (SELECT * FROM T_BASE_USER_INFO  WHERE USER_ID=?) I LEFT JOIN  T_BASE_USER U ON U.USER_ID = I.USER_ID  ";
		DataRow row=getJdbcTemplate().queryMap(sql, new String[] {user_id});
		return row;
	}
	@Override
	public DataRow queryBaseUserById(String user_id) {
		String sql =
				"SELECT * FROM T_BASE_USER U  WHERE  U.USER_ID=? ";
		DataRow row=getJdbcTemplate().queryMap(sql, new String[] {user_id});
		return row;
	}

	@Override
	public List<DataRow> queryRoleTreeList(String key) {
		StringBuilder sql=new StringBuilder();
		sql.append("SELECT T.SORT_ID,T.NAME FROM T_BASE_ROLE_SORT T WHERE 1=1 ");
		
		List<String> list=new ArrayList<String>();
		if(StringHelper.isNotEmpty(key)) {
			list.add("%"+key+"%");
			sql.append(" AND T.NAME LIKE ?");
		}
		if(!SysLibrary.isAdminSystem()){
			sql.append(" AND T.MERCHANT_NO = ? ");
			list.add(SysLibrary.getMerchantNo());
		}
		List<DataRow> queryList=getJdbcTemplate().query(sql.toString(), list.toArray());
		return queryList;
	}

	@Override
	public DBPage queryRole(String sort_id, String key, int curPage,int numPerPage,String sortOrder,String sortField) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.ROLE_ID,T.NAME,T.IS_SYSTEM,T.ROLE_NO FROM T_BASE_ROLE T WHERE 1=1 ");

		List<String> list = new ArrayList<String>();
		if (StringHelper.isNotEmpty(sort_id)) {
			sql.append(" AND T.SORT_ID = ? ");
			list.add(sort_id);
		}
		if (StringHelper.isNotEmpty(key)) {
			sql.append(" AND T.NAME LIKE ?");
			list.add("%" + key + "%");
		}
		if (!SysLibrary.isAdminSystem()) {
			sql.append(" AND T.MERCHANT_NO = ? ");
			list.add(SysLibrary.getMerchantNo());
		}
		if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql.append(" ORDER BY "+orderby);
		}else {
			sql.append(" ORDER BY ROLE_ID DESC");
		}
		DBPage queryPage = getJdbcTemplate().queryPage(sql.toString(), list.toArray(), curPage, numPerPage);
		return queryPage;
	}
	  /**  
	    * 机构管理根据id查询机构树    
	    * @param dept_id 机构id   
	    * @return List<DataRow>    
	    */ 
	@Override
	public List<DataRow> queryOrgManageTree(String dept_id) {
		List<String> param=new ArrayList<String>();
		StringBuilder sql=new StringBuilder();
		List<DataRow> list;
		// With no dept_id, admin and merchant systems get only top-level departments (PARENT_ID
		// '0'). Other systems get every department in their rights list at any depth, because that
		// branch has no parent filter.
		if(StringHelper.isEmpty(dept_id)){
			/*判断是否是超级管理员*/
			if(SysLibrary.isAdminSystem()){
				sql.append("SELECT T.DEPT_ID,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM FROM T_BASE_DEPT T WHERE T.PARENT_ID='0' ORDER BY T.ORDERLINE ASC");
			}else if(SysLibrary.isMerchantSystem()){
				sql.append("SELECT T.DEPT_ID,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM FROM T_BASE_DEPT T WHERE T.PARENT_ID='0' AND T.MERCHANT_NO = ?  ORDER BY T.ORDERLINE ASC");
				param.add(SysLibrary.getMerchantNo());
			}else {
				sql.append("SELECT T.DEPT_ID,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM FROM T_BASE_DEPT T WHERE 1=1 ");
				sql.append(" AND T.MERCHANT_NO = ?");
				param.add(SysLibrary.getMerchantNo());
				sql.append(" AND T.DEPT_ID IN ( ");
				sql.append(PlatDataRights.getDeptDataRights());
				sql.append(") ORDER BY T.ORDERLINE ASC");
			}
			list=getJdbcTemplate().query(sql.toString(),param.toArray());
		}else{
			/*判断是否是超级管理员 超级管理员可查询所有机构树*/
			if(SysLibrary.isAdminSystem()){
				// For a given dept_id, child departments tagged 'D' are unioned with the posts
				// attached to that department tagged 'P'. Posts report CHILDRENNUM 0 and use the
				// department as PID, and both kinds are sorted together by ORDERLINE. The two
				// dept_id values fill the two placeholders in order.
				sql.append("SELECT T.DEPT_ID,T.DEPT_ID AS ID, T.NAME,T.PARENT_ID AS PID, T.CHILDRENNUM,'D' AS TYPE,T.ORDERLINE FROM T_BASE_DEPT T WHERE T.PARENT_ID = ?");
				sql.append(" UNION ALL SELECT B.POST_ID,B.POST_ID ID,B.POST_NAME AS NAME ,C.DEPT_ID AS PID, 0 AS CHILDRENNUM,'P' AS TYPE,B.ORDERLINE  FROM T_BASE_POST_INFO B,(SELECT P.DEPT_ID,P.POST_ID FROM  T_BASE_DEPT_POST P WHERE P.DEPT_ID=?) C WHERE C.POST_ID=B.POST_ID");
				sql.append(" ORDER BY ORDERLINE ASC");
				param.add(dept_id);
				param.add(dept_id);
				list=getJdbcTemplate().query(sql.toString(),param.toArray());
			}else {
				// Adds a merchant filter to both halves, so the four values must be bound in the
				// order parent, merchant, dept, merchant.
				sql.append("SELECT T.DEPT_ID,T.DEPT_ID AS ID, T.NAME,T.PARENT_ID AS PID, T.CHILDRENNUM,'D' AS TYPE,T.ORDERLINE FROM T_BASE_DEPT T WHERE T.PARENT_ID = ? AND T.MERCHANT_NO =?");
				sql.append(" UNION ALL SELECT B.POST_ID,B.POST_ID ID,B.POST_NAME AS NAME ,C.DEPT_ID AS PID, 0 AS CHILDRENNUM,'P' AS TYPE,B.ORDERLINE  FROM T_BASE_POST_INFO B,(SELECT P.DEPT_ID,P.POST_ID FROM  T_BASE_DEPT_POST P WHERE P.DEPT_ID=?) C WHERE C.POST_ID=B.POST_ID AND B.MERCHANT_NO =?");
				sql.append(" ORDER BY ORDERLINE ASC");
				param.add(dept_id);
				param.add(SysLibrary.getMerchantNo());
				param.add(dept_id);
				param.add(SysLibrary.getMerchantNo());
				list=getJdbcTemplate().query(sql.toString(),param.toArray());
			}
		}
		return list;
	}

	@Override
	public List<DataRow> queryRoleByUserId(String user_id) {
		// Inner join, so role links whose role row no longer exists are not returned.
		String sql="SELECT R.ROLE_ID,R.NAME FROM T_BASE_ROLE_USER T,T_BASE_ROLE R WHERE T.USER_ID= ? AND T.ROLE_ID = R.ROLE_ID";
		List<DataRow> list=getJdbcTemplate().query(sql, new String[] {user_id});
		return list;
	}

	@Override
	public List<DataRow> queryPostByUserId(String user_id) {
		// Returns one row per dept-post link of the user. Inner joins drop any link whose post or
		// department row is missing.
		String sql="SELECT R.POST_ID,R.POST_NAME,D.DEPT_ID,P.NAME AS DEPT_NAME FROM T_BASE_USER_INFO T,T_BASE_POST_INFO R,T_BASE_DEPT_POST_USER D,T_BASE_DEPT P WHERE T.USER_ID= ? AND T.USER_ID=D.USER_ID AND D.POST_ID = R.POST_ID AND P.DEPT_ID = D.DEPT_ID";
		List<DataRow> list=getJdbcTemplate().query(sql, new String[] {user_id});
		return list;
	}

	@Override
	public List<DataRow> queryPost(String key) {
		String sql;
		List<String> param=new ArrayList<String>();
		if(SysLibrary.isAdminSystem()){
			sql="SELECT T.POST_ID,T.POST_NAME,P.DEPT_ID FROM T_BASE_POST_INFO T LEFT JOIN T_BASE_DEPT_POST P ON T.POST_ID= P.POST_ID WHERE T.POST_NAME LIKE ?";
			param.add("%"+key+"%");
		}else if(SysLibrary.isMerchantSystem()){
			sql=" SELECT T.POST_ID,T.POST_NAME,P.DEPT_ID FROM T_BASE_POST_INFO T LEFT JOIN T_BASE_DEPT_POST P ON T.POST_ID= P.POST_ID WHERE P.MERCHANT_NO = ? AND T.POST_NAME LIKE ? ";
			param.add(SysLibrary.getMerchantNo());
			param.add("%"+key+"%");
		}else {
			sql=" SELECT T.POST_ID,T.POST_NAME,P.DEPT_ID FROM T_BASE_POST_INFO T LEFT JOIN T_BASE_DEPT_POST P ON T.POST_ID= P.POST_ID WHERE P.DEPT_ID IN "+"("+
				PlatDataRights.getDeptDataRights()+") AND P.MERCHANT_NO = ? AND T.POST_NAME LIKE ? ";
			param.add(SysLibrary.getMerchantNo());
			param.add("%"+key+"%");
		}
		List<DataRow> list=getJdbcTemplate().query(sql, param.toArray());
		return list;
	}

	@Override
	public List<DataRow> queryDeptByIds(List<String> idsList) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.DEPT_ID,T.NAME,T.PARENT_ID FROM T_BASE_DEPT T WHERE T.DEPT_ID IN (");
		List<String> argList = new ArrayList<String>();
		for (int i = 0; i < idsList.size(); i++) {
			if(i == idsList.size() - 1) {
				sql.append("?");
			}else {
				sql.append("?,");
			}
			argList.add(idsList.get(i));
		}
		sql.append(")");
		List<DataRow> dataList = getJdbcTemplate().query(sql.toString(), argList.toArray());
		return dataList;
	}

	@Override
	public List<DataRow> queryEmployeeNo(String employee_no, String merchant_no) {
		String sql="SELECT T.NAME FROM T_BASE_USER_INFO T WHERE T.EMPLOYEE_NO = ? AND T.MERCHANT_NO =?";
		List<DataRow> list=getJdbcTemplate().query(sql, new String[]{employee_no,merchant_no});
		return list;
	}

	@Override
	public DBPage queryLoginUser(String loginId, String name, int curPage, int numPerPage,String sortOrder,String sortField) {
		StringBuilder sql = new StringBuilder("SELECT I.NAME,U.USER_ID,I.EMPLOYEE_NO,I.MOBILE_PHONE,I.SEX,I.MERCHANT_NO,U.LOGIN_ID,U.LOGIN_TIMES,U.STATE "
				+ "FROM T_BASE_USER U LEFT JOIN T_BASE_USER_INFO I ON I.USER_ID = U.USER_ID WHERE 1=1 ");
		List<String> params = new ArrayList<String>();
		if (StringHelper.isNotEmpty(loginId)) {
			sql.append(" AND U.LOGIN_ID like ?");
			params.add("%" + loginId + "%");
		}
		if (StringHelper.isNotEmpty(name)) {
			sql.append(" AND I.NAME like ?");
			params.add("%" + name + "%");
		}
		if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql.append(" ORDER BY "+orderby);
		}else {
			sql.append(" ORDER BY ORDERLINE DESC");
		}
		DBPage page = getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
		return page;
	}

	@Override
	public DBPage queryUserAccount(String account, String user_id, int curPage, int numPerPage,String sortOrder,String sortField) {
		StringBuilder sql = new StringBuilder("SELECT USER_ID,TYPE,ACCOUNT FROM T_BASE_USER_ACCOUNT WHERE 1=1 ");
		List<String> params = new ArrayList<String>();
		if (StringHelper.isNotEmpty(account)) {
			sql.append(" AND ACCOUNT = ?");
			params.add(account);
		}
		if (StringHelper.isNotEmpty(user_id)) {
			sql.append(" AND USER_ID = ?");
			params.add(user_id);
		}
		if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql.append(" ORDER BY "+orderby);
		}else {
			sql.append(" ORDER BY USER_ID DESC");
		}
		DBPage page = getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
		return page;
	}

	@Override
	public int updateUserState(DataRow dataRow, String user_id) {
		Session session = null;
		int result = 1;
		try {
			session = getSession();
			session.beginTrans();
			
			String[] user_ids = user_id.split(",");
			for (int i = 0; i < user_ids.length; i++) {
				session.update("T_BASE_USER", dataRow,"user_id",user_ids[i]);
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if(session != null) {
				session.rollbackTrans();
			}
			logger.error("", e);
			return result;
		}finally {
			if(session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public DataRow queryUser(String user_id, String login_id, String merchant_no) {
		List<String> argList = new ArrayList<String>();
		StringBuilder sqlBuffer = new StringBuilder("SELECT USER_ID,LOGIN_ID,PASSWORD,RANDOM_NO,STATE,IS_SYSTEM,LOGIN_TIMES FROM T_BASE_USER " + " WHERE 1=1 ");
		if (StringHelper.isNotEmpty(login_id)) {
			sqlBuffer.append(" AND LOGIN_ID = ?");
			argList.add(login_id.toLowerCase());
		}
		if (StringHelper.isNotEmpty(user_id)) {
			sqlBuffer.append(" AND USER_ID != ?");
			argList.add(user_id);
		}
		if (StringHelper.isNotEmpty(merchant_no)) {
			sqlBuffer.append(" AND MERCHANT_NO = ?");
			argList.add(merchant_no.toLowerCase());
		}
		DataRow row = getJdbcTemplate().queryMap(sqlBuffer.toString(), argList.toArray());
		return row;
	}

	@Override
	public int addUserLoginLog(DataRow userLoginLog) {
		String log_id=this.getSeqValue("T_BASE_USER_LOGIN_LOG");
		userLoginLog.set("LOG_ID", log_id);
		return getJdbcTemplate().insert("T_BASE_USER_LOGIN_LOG", userLoginLog);
	}

	@Override
	public List queryPassLog(String login_id) {
		List argList = new ArrayList();
		StringBuilder sqlBuffer = new StringBuilder("SELECT PASSWORD,RANDOM_NO FROM T_BASE_PASS_LOG " + "WHERE LOGIN_ID = ?  ORDER BY CREATE_DATE DESC ");
		argList.add(login_id);
		return getJdbcTemplate().query(sqlBuffer.toString(), argList.toArray(),5);
	}

	@Override
	public int queryUserLoginFailedCount(String formatDate, String loginId , String merchant_no) {
		Session session = null;
		int result = 0;
		try {
			session = getSession();
			session.beginTrans();
			String sql = "";
			// 获取当前的数据库类型,2:mysql,1:oracle
			int dataBaseType = session.getDataBaseType();
			// Only database types 2 and 1 set the statement; any other type leaves sql empty when
			// it reaches queryInt.
			if (dataBaseType == 2) {// mysql
				sql = "SELECT COUNT(1) FROM T_BASE_USER_LOGIN_LOG T "
						+ "WHERE T.TYPE=0 AND SUBSTRING(T.CREATE_DATE,1,10)=? "
						+ "AND T.LOGIN_ID=? AND T.MERCHANT_NO=? "
						+ "AND T.log_id>(SELECT IFNULL(MAX(T2.log_id),0) FROM T_BASE_USER_LOGIN_LOG T2 WHERE T2.TYPE=1 AND SUBSTRING(T2.CREATE_DATE,1,10)=? AND T2.LOGIN_ID=? AND T2.MERCHANT_NO=?)";
			} else if (dataBaseType == 1) {// oracle
				sql = "SELECT COUNT(1) FROM T_BASE_USER_LOGIN_LOG T "
						+ "WHERE T.TYPE=0 AND SUBSTR(T.CREATE_DATE,1,10)=? "
						+ "AND T.LOGIN_ID=? AND T.MERCHANT_NO=? "
						+ "AND T.log_id>(SELECT  nvl(MAX(T2.log_id),0) FROM T_BASE_USER_LOGIN_LOG T2 WHERE T2.TYPE=1 AND SUBSTR(T2.CREATE_DATE,1,10)=? AND T2.LOGIN_ID=? AND T2.MERCHANT_NO=?)";
			}
			// The three values are repeated because the outer query and the subquery each have
			// three placeholders. A returned -1 marks a failure, distinct from a count of 0.
			result = session.queryInt(sql, new Object[] { formatDate,loginId,merchant_no,formatDate,loginId,merchant_no});
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", e);
			return result;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public int upateUserState(String userId, String loginId, String userState2, String merchant_no, String source_ip) {
		Session session = null;
		int result = 0;
		try {
			session = getSession();
			session.beginTrans();
			String sql = "UPDATE T_BASE_USER T SET T.STATE=? WHERE T.USER_ID=?";
			session.update(sql, new Object[] {userState2,userId});
			session.commitTrans();
		} catch (Exception ex) {
			result = -1;
			if( null != session ) {
				session.rollbackTrans();
			}
			logger.error("", ex);
			return result;
		}finally {
			if( session != null ) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public String getUserPassLogTime(String loginId , String merchant_no) {
		String sql="SELECT T.CREATE_DATE FROM T_BASE_PASS_LOG T WHERE T.TYPE=2 AND T.LOGIN_ID=? AND T.MERCHANT_NO = ? ORDER BY T.CREATE_DATE DESC";
		return getJdbcTemplate().queryString(sql, new Object[] {loginId,merchant_no});
	}

	@Override
	public String getUserPassLogType(String loginId , String merchant_no) {
		String sql="SELECT T.TYPE FROM T_BASE_PASS_LOG T WHERE T.LOGIN_ID=? AND T.MERCHANT_NO = ? ORDER BY T.CREATE_DATE DESC";
		return getJdbcTemplate().queryString(sql, new Object[] {loginId,merchant_no});
	}

	@Override
	public int updateLoginTimes(DataRow dataRow) {
		int result = getJdbcTemplate().update("T_BASE_USER", dataRow,"user_id",dataRow.get("user_id") );
		return result;
	}

	@Override
	public DataRow importUser(String upload_id) {
		String sql = "select file_name,file_ext_name,new_file_name," + " file_addr from t_base_upload_file where upload_id =?";
		DataRow dataRow = getJdbcTemplate().queryMap(sql, new String[] {upload_id});
		String file_ext_name = dataRow.getString("file_ext_name");
		String file_addr = dataRow.getString("file_addr");
		String path = SysLibrary.getRootPath();
		logger.info("---------"+path);
		// The full path is the root path concatenated with the stored address. The extension check
		// runs before the file is opened, and anything other than xls or xlsx throws
		// CommonException with code 1.
		String file_path = path + file_addr;
		if (!("xls".equals(file_ext_name) || "xlsx".equals(file_ext_name))) {
			throw new CommonException(1, "只接受拓展名为xls或者xlsx的表格文件！");
		}
		logger.info("执行文件的路径为--" + file_path);
		File file = new File(file_path);
		ExcelHelper excelHelper = new ExcelHelper();
		Map map = excelHelper.readExcel(file, null, true);
		List<Map<String, String>> list = (List<Map<String, String>>) map.get("Sheet1");
		DataRow id = new DataRow();
		int i = 0;
		int j = 0;
		for (Map<String, String> map_list : list) {
			// Cells are read by column index as a string key. Columns 0 to 8 hold base and info
			// fields, 9 and 15 to 17 hold info1 to info4, 10 to 13 hold post names, and 14 holds
			// the branch name.
			String login_id = map_list.get("0");
			String state = map_list.get("1");
			String email = map_list.get("2");
			String mobile_phone = map_list.get("3");
			String telephone = map_list.get("4");
			String address = map_list.get("5");
			String birthday = map_list.get("6");
			String name = map_list.get("7");
			String employee_no = map_list.get("8");
			String info1 = map_list.get("9");
			String org_name1 = map_list.get("10");
			String org_name2 = map_list.get("11");
			String org_name3 = map_list.get("12");
			String org_name4 = map_list.get("13");
			String branch_name = map_list.get("14");// 营业部的名字
			String info2 = map_list.get("15");
			String info3 = map_list.get("16");
			String info4 = map_list.get("17");
			DataRow baseRow = new DataRow();
			DataRow infoRow = new DataRow();
			// The four dept-post rows stay empty unless their post name is found, and empty ones
			// are skipped at insert time, so each row yields zero to four links.
			DataRow deptUserRow1 = new DataRow();// 每行数据对应一个dept_user对象。
			DataRow deptUserRow2 = new DataRow();
			DataRow deptUserRow3 = new DataRow();
			DataRow deptUserRow4 = new DataRow();
			String user_id = StringUtil.getUUID();
			// Rows missing login_id or name skip both the lookups and the insert and go to the
			// fail count.
			if (StringHelper.isNotEmpty(login_id) && StringHelper.isNotEmpty(name)) {
				// Each imported user gets a fresh 6-character salt stored in random_no. The
				// password is "sm3:" followed by the SM3 hash of a fixed default string with that
				// salt appended.
				String random = RandomHelper.getRandomStr(6);
				baseRow.set("user_id", user_id);
				baseRow.set("login_id", login_id);
				baseRow.set("password", "sm3:"+SMSecurityUtil.sm3(("888888" + random).getBytes()));
				baseRow.set("state", state);
				baseRow.set("random_no", random);
				baseRow.set("merchant_no", SysLibrary.getMerchantNo());
				baseRow.set("create_by", SysLibrary.getLoginId());
				baseRow.set("create_date", DateHelper.formatDate(new Date()));
				baseRow.set("modified_by", SysLibrary.getLoginId());
				baseRow.set("modified_date", DateHelper.formatDate(new Date()));
				baseRow.set("orderline", System.currentTimeMillis());

				infoRow.set("user_id", user_id);
				infoRow.set("name", name);
				// Imported users get sex "1" and age "0"; those columns are not taken from the
				// sheet.
				infoRow.set("sex", "1");
				infoRow.set("email", email);
				infoRow.set("mobile_phone", mobile_phone);
				infoRow.set("address", address);
				infoRow.set("telephone", telephone);
				infoRow.set("birthday", birthday);
				infoRow.set("age", "0");
				infoRow.set("merchant_no", SysLibrary.getMerchantNo());
				infoRow.set("create_by", SysLibrary.getLoginId());
				infoRow.set("create_date", DateHelper.formatDate(new Date()));
				infoRow.set("modified_by", SysLibrary.getLoginId());
				infoRow.set("modified_date", DateHelper.formatDate(new Date()));
				infoRow.set("info1", info1);
				infoRow.set("info2", info2);
				infoRow.set("info3", info3);
				infoRow.set("info4", info4);
				infoRow.set("employee_no", employee_no);
				if (StringHelper.isNotEmpty(branch_name)) {
					// The branch is found by department name. When nothing matches, the user is
					// still imported, just without orgno or post links.
					DataRow branchRow = getJdbcTemplate().queryMap("select dept_id,name,branch_id from t_base_dept where name= ?",
							new String[] { branch_name });
					if (branchRow == null || branchRow.isEmpty()) {
					} else {
						String branch_id = branchRow.getString("branch_id");// 所属营业部颁发的证券公司代码
						// Permission is tested by searching for branch_id inside the rights
						// string. Without permission the user is imported without org or posts,
						// and a message is logged.
						String dept_ids = SysLibrary.getDeptDataRights();// 查看是否分配该营业部权限
						if (StringHelper.isNotEmpty(branch_id)) {
							if (dept_ids.indexOf(branch_id) != -1) {
								infoRow.set("orgno", branch_id);
								if (StringHelper.isNotEmpty(org_name1)) {
									// Each post name is looked up by post_name. The link uses the
									// branch row's dept_id, not its branch_id.
									DataRow orgRow = getJdbcTemplate().queryMap("select * from T_BASE_POST_INFO where post_name =? ",
											new String[] { org_name1 });
									if (orgRow == null || orgRow.isEmpty()) {
									} else {
										deptUserRow1.set("id", StringUtil.getUUID());
										deptUserRow1.set("user_id", user_id);
										deptUserRow1.set("dept_id", branchRow.getString("dept_id"));
										deptUserRow1.set("post_id", orgRow.getString("post_id"));
									}
								}

								if (StringHelper.isNotEmpty(org_name2)) {
									DataRow orgRow = getJdbcTemplate().queryMap("select * from T_BASE_POST_INFO where post_name =? ",
											new String[] { org_name2 });
									if (orgRow == null || orgRow.isEmpty()) {
									} else {
										deptUserRow2.set("id", StringUtil.getUUID());
										deptUserRow2.set("user_id", user_id);
										deptUserRow2.set("dept_id", branchRow.getString("dept_id"));
										deptUserRow2.set("post_id", orgRow.getString("post_id"));
									}
								}
								
								if (StringHelper.isNotEmpty(org_name3)) {
									DataRow orgRow = getJdbcTemplate().queryMap("select * from T_BASE_POST_INFO where post_name =? ",
											new String[] { org_name3 });
									if (orgRow == null || orgRow.isEmpty()) {
									} else {
										deptUserRow3.set("id", StringUtil.getUUID());
										deptUserRow3.set("user_id", user_id);
										deptUserRow3.set("dept_id", branchRow.getString("dept_id"));
										deptUserRow3.set("post_id", orgRow.getString("post_id"));
									}
								}
								
								if (StringHelper.isNotEmpty(org_name4)) {
									DataRow orgRow = getJdbcTemplate().queryMap("select * from T_BASE_POST_INFO where post_name =? ",
											new String[] { org_name4 });
									if (orgRow == null || orgRow.isEmpty()) {
									} else {
										deptUserRow4.set("id", StringUtil.getUUID());
										deptUserRow4.set("user_id", user_id);
										deptUserRow4.set("dept_id", branchRow.getString("dept_id"));
										deptUserRow4.set("post_id", orgRow.getString("post_id"));
									}
								}
							} else {
								logger.info("没有导入该营业部" + branch_id + "的权限！");
							}
						}
					}
				}
				// Base row, then info row, then each non-empty dept-post row. A failure rolls back
				// only this spreadsheet row, and the loop continues with the next one.
				Session session = null;
				try {
					session = getSession();
					session.beginTrans();
					session.insert("T_BASE_USER", baseRow);
					session.insert("T_BASE_USER_INFO", infoRow);
					if(deptUserRow1 != null && !deptUserRow1.isEmpty()){
						session.insert("T_BASE_DEPT_POST_USER",deptUserRow1);
					}
					if(deptUserRow2 != null && !deptUserRow2.isEmpty()){
						session.insert("T_BASE_DEPT_POST_USER",deptUserRow2);
					}
					if(deptUserRow3 != null && !deptUserRow3.isEmpty()){
						session.insert("T_BASE_DEPT_POST_USER",deptUserRow3);						
					}
					if(deptUserRow4 != null && !deptUserRow4.isEmpty()){
						session.insert("T_BASE_DEPT_POST_USER",deptUserRow4);
					}
					session.commitTrans();
					// Incremented only after the commit succeeds, so rolled-back rows never count
					// as a success.
					i++;
				} catch (Exception e) {
					if (session != null) {
						session.rollbackTrans();
					}
					logger.error("导入用户信息失败！", e);
				} finally {
					if (session != null) {
						session.close();
						session = null;
					}
				}
			} else {
				j++;
				// i+j counts rows that succeeded or failed validation, so it falls behind the
				// sheet position once any insert has failed.
				logger.info("第" + (i + j) + "行必填字段为空！");
			}
		}
		DataRow result = new DataRow();
		result.set("success", i);
		result.set("fail", j);
		logger.info("导入成功 " + i + "条，失败" + j + "条！");
		return result;
	}

	@Override
	public int queryLoginIpNum(String formatDate, String source_ip) {
		Session session = null;
		int result = 0;
		try {
			session = getSession();
			session.beginTrans();
			String sql = "";
			// 获取当前的数据库类型,2:mysql,1:oracle
			int dataBaseType = session.getDataBaseType();
			if (dataBaseType == 2) {// mysql
				sql = "SELECT ERROR_NUM FROM T_BASE_USER_IP_LOG T "
						+ "WHERE T.TYPE=2 AND SUBSTRING(T.LAST_RECORD_TIME,1,10)=? "
						+ "AND T.IP=? ";
			} else if (dataBaseType == 1) {// oracle
				sql = "SELECT ERROR_NUM FROM T_BASE_USER_IP_LOG T "
						+ "WHERE T.TYPE=2 AND SUBSTR(T.LAST_RECORD_TIME,1,10)=? "
						+ "AND T.IP=? ";
			}
			result = session.queryInt(sql, new Object[] { formatDate,source_ip });
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", e);
			return result;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public int addUserIPLog(String dateTime, String source_ip,String merchant_no) {
		Session session = null;
		int result = 0;
		try {
			session = getSession();
			session.beginTrans();
			String id = StringUtil.getUUID();
			String sql = "SELECT ID,TYPE,ERROR_NUM,LAST_RECORD_TIME FROM T_BASE_USER_IP_LOG T WHERE T.TYPE=2 AND T.IP=? ";
			DataRow data = session.queryMap(sql, new Object[] {source_ip});
			// Relies on session.queryMap returning null when no record exists for the IP.
			if(data == null) {
				DataRow dataRow = new DataRow();
				dataRow.set("id", id);
				dataRow.set("type", "2");
				dataRow.set("ip", source_ip);
				dataRow.set("ip_status", "1");
				dataRow.set("error_num", "1");
				dataRow.set("last_record_time", dateTime);
				dataRow.set("merchant_no", merchant_no);
				session.insert("T_BASE_USER_IP_LOG", dataRow);
			}else {
				String last_record_time = data.getString("last_record_time");
				// The day is compared by dropping the last 9 characters of each timestamp. For the
				// form "yyyy-MM-dd HH:mm:ss" that strips " HH:mm:ss" and leaves "yyyy-MM-dd", so
				// both values must have that shape.
				if(dateTime.substring(0, dateTime.length() - 9).equals(last_record_time.substring(0, last_record_time.length() - 9))) {
					DataRow dataRow = new DataRow();
					dataRow.set("ip", source_ip);
					// The new count is the stored count plus one; error_num 3 becomes 4.
					dataRow.set("error_num", data.getInt("error_num") + 1);
					dataRow.set("last_record_time", dateTime);
					dataRow.set("merchant_no", merchant_no);
					session.update("T_BASE_USER_IP_LOG", dataRow, "id", data.getString("id"));
				}else {
					// On a new day only error_num, time and merchant are rewritten, and ip is left
					// as stored.
					DataRow dataRow = new DataRow();
					dataRow.set("error_num", "1");
					dataRow.set("last_record_time", dateTime);
					dataRow.set("merchant_no", merchant_no);
					session.update("T_BASE_USER_IP_LOG", dataRow, "id", data.getString("id"));
				}
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", e);
			return result;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public List<DataRow> queryEmployeeNo(String user_id, String employee_no, String merchant_no) {
		List<String> argList = new ArrayList<String>();
		StringBuilder sqlBuffer = new StringBuilder("SELECT NAME FROM T_BASE_USER_INFO WHERE 1=1");
		if (StringHelper.isNotEmpty(employee_no)) {
			sqlBuffer.append(" AND EMPLOYEE_NO = ?");
			argList.add(employee_no);
		}
		if (StringHelper.isNotEmpty(user_id)) {
			sqlBuffer.append(" AND USER_ID != ?");
			argList.add(user_id);
		}
		if (StringHelper.isNotEmpty(merchant_no)) {
			sqlBuffer.append(" AND MERCHANT_NO = ?");
			argList.add(merchant_no.toLowerCase());
		}
		List<DataRow> list = getJdbcTemplate().query(sqlBuffer.toString(), argList.toArray());
		return list;
	}
}
