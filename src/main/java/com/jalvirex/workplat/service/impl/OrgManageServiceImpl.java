/*
 * Runs organisation-management reads and writes over departments (T_BASE_DEPT), posts
 * (T_BASE_POST_INFO), department–post links (T_BASE_DEPT_POST) and department–post–user
 * assignments (T_BASE_DEPT_POST_USER). Most queries pick one of three scopes: admin system (no
 * filter), merchant system (MERCHANT_NO of the current merchant), or otherwise both MERCHANT_NO
 * and the department id list from PlatDataRights.getDeptDataRights(). Each department row carries
 * CHILDRENNUM, which counts child departments plus attached posts, and ROUTE, its ancestor ids
 * joined by "|"; addOrg, deleteOrg, addPost2Org and updateOrgManage keep both in step. These
 * multi-step writes open a Session, begin a transaction, commit on success, roll back on exception
 * and close the session in finally. importOrg reads an uploaded spreadsheet and creates
 * departments row by row through addOrg.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.base.util.office.ExcelHelper;
import com.jalvirex.workplat.service.OrgManageService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.PlatDataRights;
import com.jalvirex.workplat.system.SysLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 组织机构管理 impl
 * @ClassName: OrgManageServiceImpl
 */
public class OrgManageServiceImpl extends PlatBaseService implements OrgManageService {
	private static Logger logger = Logger.getLogger(OrgManageServiceImpl.class);

	/**
	 * Returns one level of the management tree as rows tagged TYPE 'D' (department) or 'P' (post).
	 * An empty dept_id gives the starting level; otherwise it gives the posts linked to dept_id
	 * plus its child departments. ORDER BY TYPE puts 'D' rows before 'P' rows, then ORDERLINE
	 * orders within each type. PIDCHIRD is the number of child departments, which the tree can use
	 * to decide whether a node expands.
	 */
	@Override
	public List<DataRow> queryOrgManageTree(String dept_id) {
		StringBuilder sql = new StringBuilder();
		List<DataRow> list = null;
		if(StringHelper.isEmpty(dept_id)) {
			List<String> param = new ArrayList<String>() ;
			if(SysLibrary.isAdminSystem()) {
				sql.append("SELECT '0' POST_ID,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,'D' AS TYPE,(select count(*) from T_BASE_DEPT D where D.PARENT_ID = T.DEPT_ID) pidchird  FROM T_BASE_DEPT T WHERE T.PARENT_ID='0' ORDER BY TYPE,ORDERLINE ASC");
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}else if(SysLibrary.isMerchantSystem()) {
				sql.append("SELECT '0' POST_ID,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,'D' AS TYPE,(select count(*) from T_BASE_DEPT D where D.PARENT_ID = T.DEPT_ID) pidchird  FROM T_BASE_DEPT T WHERE T.PARENT_ID='0' AND T.MERCHANT_NO = ? ORDER BY TYPE,ORDERLINE ASC");
				param.add(SysLibrary.getMerchantNo());
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}else {
				// Non-admin, non-merchant scope: every department in the data-rights list is
				// returned at once, not only roots, together with the posts linked to those
				// departments whose CHILDRENNUM is above 0. The data-rights list is spliced in
				// twice, and the four ? marks (PIDCHIRD subquery, T.MERCHANT_NO, inner
				// MERCHANT_NO, B.MERCHANT_NO) all take the merchant number, hence the four
				// identical adds below.
				sql.append("SELECT * FROM (SELECT '0' POST_ID,T.DEPT_NAME_EN AS POST_NO,T.ORDERLINE,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,'D' AS TYPE,(select count(*) from T_BASE_DEPT D where D.PARENT_ID = T.DEPT_ID AND D.MERCHANT_NO = ?) pidchird  FROM T_BASE_DEPT T WHERE T.DEPT_ID IN ( ");
				sql.append(PlatDataRights.getDeptDataRights());
				sql.append(") AND T.MERCHANT_NO = ? UNION ALL SELECT * FROM ");
				sql.append("(SELECT B.POST_ID, B.POST_NO,B.ORDERLINE,C. ID, B.POST_NAME AS NAME, C.DEPT_ID AS PID, '0' ROUTE,0 AS CHILDRENNUM, 'P' AS TYPE, 0 AS PIDCHIRD ");
				sql.append(" FROM T_BASE_POST_INFO B, ( SELECT P.DEPT_ID,P.POST_ID,P.ID FROM T_BASE_DEPT_POST P WHERE P.DEPT_ID in (select dept_id from T_BASE_DEPT where DEPT_ID in (");
				sql.append(PlatDataRights.getDeptDataRights());
				sql.append(" ) and CHILDRENNUM >0 AND MERCHANT_NO = ?) ) C WHERE C.POST_ID = B.POST_ID AND B.MERCHANT_NO = ?) P2) A ORDER BY TYPE,ORDERLINE ASC");
				param.add(SysLibrary.getMerchantNo());
				param.add(SysLibrary.getMerchantNo());
				param.add(SysLibrary.getMerchantNo());
				param.add(SysLibrary.getMerchantNo());
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}
		}else {
			if(SysLibrary.isAdminSystem()) {
				List<String> param = new ArrayList<String>() ;
				// The first ? selects the posts linked to dept_id and the second selects
				// departments whose parent is dept_id, so dept_id is bound twice in that order.
				sql.append("SELECT * FROM (SELECT B.POST_ID,B.POST_NO,B.ORDERLINE,C.ID,B.POST_NAME AS NAME ,C.DEPT_ID AS PID, 0 AS CHILDRENNUM,'P' AS TYPE,0 AS PIDCHIRD  FROM T_BASE_POST_INFO B,(SELECT P.DEPT_ID,P.POST_ID,P.ID FROM  T_BASE_DEPT_POST P WHERE P.DEPT_ID=?) C WHERE C.POST_ID=B.POST_ID UNION ALL  SELECT '0' POST_ID,T.DEPT_NAME_EN AS POST_NO,T.ORDERLINE,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.CHILDRENNUM,'D' AS TYPE,(SELECT COUNT(*) FROM T_BASE_DEPT D WHERE D.PARENT_ID = T.DEPT_ID ) PIDCHIRD  FROM T_BASE_DEPT T WHERE T.PARENT_ID= ? ) AA ORDER BY TYPE,ORDERLINE ASC ");
				param.add(dept_id);
				param.add(dept_id);
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}else {
				List<String> param = new ArrayList<String>() ;
				// Placeholder order is dept_id, merchant, merchant, dept_id, merchant, matching
				// the post half, the PIDCHIRD count and the department half; the adds below must
				// follow this order.
				sql.append("SELECT * FROM (SELECT B.POST_ID,B.POST_NO,B.ORDERLINE,C.ID,B.POST_NAME AS NAME ,C.DEPT_ID AS PID, 0 AS CHILDRENNUM,'P' AS TYPE,0 AS PIDCHIRD  FROM T_BASE_POST_INFO B,(SELECT P.DEPT_ID,P.POST_ID,P.ID FROM  T_BASE_DEPT_POST P WHERE P.DEPT_ID=?) C WHERE C.POST_ID=B.POST_ID  AND B.MERCHANT_NO =? UNION ALL  SELECT '0' POST_ID,T.DEPT_NAME_EN AS POST_NO,T.ORDERLINE,T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.CHILDRENNUM,'D' AS TYPE,(SELECT COUNT(*) FROM T_BASE_DEPT D WHERE D.PARENT_ID = T.DEPT_ID AND D.MERCHANT_NO =?) PIDCHIRD  FROM T_BASE_DEPT T WHERE T.PARENT_ID= ?  AND T.MERCHANT_NO =?) AA ORDER BY TYPE,ORDERLINE ASC ");
				param.add(dept_id);
				param.add(SysLibrary.getMerchantNo());
				param.add(SysLibrary.getMerchantNo());
				param.add(dept_id);
				param.add(SysLibrary.getMerchantNo());
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}
		}

		return list;
	}

	/**
	 * Returns tree rows for branch selection, each carrying IS_BRANCH. With no dept_id: admin gets
	 * root departments, merchant gets all of its departments flat, and other users get their
	 * data-rights departments. With a dept_id, the rows are its child departments plus the users
	 * assigned to it. The user rows are also typed 'P', but their ID is a USER_ID, and DISTINCT
	 * shows a user in several posts of the same department only once.
	 */
	@Override
	public List<DataRow> queryOrgBranchTree(String dept_id) {
		StringBuilder sql = new StringBuilder();
		List<DataRow> list = null;
		if(StringHelper.isEmpty(dept_id)) {
			if(SysLibrary.isAdminSystem()) {
				sql.append("SELECT T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,T.IS_BRANCH,'D' AS TYPE FROM T_BASE_DEPT T WHERE T.PARENT_ID='0' ORDER BY T.ORDERLINE ASC");
				list = this.getJdbcTemplate().query(sql.toString());
			}else if(SysLibrary.isMerchantSystem()){
				List<String> param = new ArrayList<String>() ;
				sql.append("SELECT T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,T.IS_BRANCH,'D' AS TYPE FROM T_BASE_DEPT T WHERE T.MERCHANT_NO = ?  ORDER BY T.ORDERLINE ASC");
				param.add(SysLibrary.getMerchantNo());
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}else {
				List<String> param = new ArrayList<String>() ;
				sql.append("SELECT T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,T.IS_BRANCH,'D' AS TYPE FROM T_BASE_DEPT T WHERE T.DEPT_ID  IN ( ");
				sql.append(PlatDataRights.getDeptDataRights());
				sql.append(") AND T.MERCHANT_NO = ?  ORDER BY T.ORDERLINE ASC");
				param.add(SysLibrary.getMerchantNo());
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}
		}else {
			if(SysLibrary.isAdminSystem()) {
				List<String> param = new ArrayList<String>() ;
				// dept_id is bound twice, first for the child-department half and then for the
				// assigned-user half.
				sql.append("SELECT T.DEPT_ID AS ID, T.NAME,T.PARENT_ID AS PID, T.CHILDRENNUM,'D' AS TYPE,T.IS_BRANCH FROM T_BASE_DEPT T WHERE T.PARENT_ID = ? UNION ALL SELECT DISTINCT(B.USER_ID) AS ID,B.NAME ,D.DEPT_ID AS PID, 0 AS CHILDRENNUM,'P' AS TYPE,'0' IS_BRANCH FROM t_base_user_info B,t_base_dept_post_user D WHERE B.USER_ID = D.USER_ID AND D.DEPT_ID = ?");
				param.add(dept_id);
				param.add(dept_id);
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}else {
				List<String> param = new ArrayList<String>() ;
				sql.append("SELECT T.DEPT_ID AS ID, T.NAME,T.PARENT_ID AS PID, T.CHILDRENNUM,'D' AS TYPE,T.IS_BRANCH FROM T_BASE_DEPT T WHERE T.PARENT_ID = ? AND T.MERCHANT_NO = ?  UNION ALL SELECT DISTINCT(B.USER_ID) AS ID,B.NAME ,D.DEPT_ID AS PID, 0 AS CHILDRENNUM,'P' AS TYPE,'0' IS_BRANCH FROM t_base_user_info B,t_base_dept_post_user D WHERE B.USER_ID = D.USER_ID AND D.DEPT_ID = ? AND B.MERCHANT_NO = ? ");
				param.add(dept_id);
				param.add(SysLibrary.getMerchantNo());
				param.add(dept_id);
				param.add(SysLibrary.getMerchantNo());
				list = this.getJdbcTemplate().query(sql.toString(),param.toArray());
			}
		}

		return list;
	}

	/**
	 * Creates a department under dataRow's parent_id with a fresh UUID as dept_id. Returns the
	 * insert count, -1 when DEPT_NAME_EN is already used by any department, or -2 when an
	 * exception rolls the transaction back. The early -1 return skips the commit, and the finally
	 * block still closes the session.
	 */
	@Override
	public int addOrg(DataRow dataRow) {
		String id = StringUtil.getUUID();
		dataRow.set("dept_id", id);
		Session session = null;
		int result = 0;
		try {
			session = this.getSession();
			session.beginTrans();
			String sql_name_en = "SELECT * FROM T_BASE_DEPT WHERE DEPT_NAME_EN = ? ";
			DataRow nameEnRow = session.queryMap(sql_name_en, new String[]{dataRow.getString("dept_name_en")});
			if(nameEnRow != null) return -1;
			// A parent_id of "0" marks a root department: no parent counter changes, and ROUTE is
			// whatever the caller put in dataRow.
			if(dataRow.getString("parent_id").equals("0")) {
				result = session.insert("T_BASE_DEPT", dataRow);
			}else {
				String sql ="SELECT * FROM T_BASE_DEPT T WHERE T.DEPT_ID=?";
				DataRow parentRow = session.queryMap(sql,new String[]{dataRow.getString("parent_id")});
				// The parent gains one child, and the new ROUTE extends the parent's. For example,
				// a parent ROUTE "a|b" and new id "c" give "a|b|c". If the parent row is missing,
				// parentRow is null and the resulting exception lands in the catch below,
				// returning -2.
				parentRow.set("childrennum", parentRow.getInt("childrennum") + 1);
				session.update("T_BASE_DEPT", parentRow,"dept_id",parentRow.getString("dept_id"));
				dataRow.set("route", parentRow.getString("route")+"|"+id);
				result = session.insert("T_BASE_DEPT", dataRow);
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -2;
			if(session != null) session.rollbackTrans();
			logger.error("",e);
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}

		return result;
	}

	/**
	 * Inserts the post row exactly as given. POST_NO uniqueness is checked by queryPostNo and
	 * updatePost, not here.
	 */
	@Override
	public int addPost(DataRow dataRow) {

		return this.getJdbcTemplate().insert("T_BASE_POST_INFO", dataRow);
	}

	/**
	 * Pages the users assigned to post_id inside dept_id. The returned ID is the assignment row's
	 * id, which deletePostUser takes. key does a contains match on the user name. Sorting goes
	 * through MyBatisSQLHelper.orderByFilter only when both sortField and sortOrder are present;
	 * otherwise it defaults to ID ascending.
	 */
	@Override
	public DBPage queryOrgUserList(String post_id, String key,String dept_id, int pageIndex, int pageSize, String sortOrder, String sortField) {
		List<String> list = new ArrayList<String>();
		String sql = "SELECT T.ID,U.EMPLOYEE_NO,U.NAME,U.MOBILE_PHONE FROM T_BASE_DEPT_POST_USER T,T_BASE_USER_INFO U WHERE T.POST_ID=? AND T.DEPT_ID= ? AND T.USER_ID = U.USER_ID ";
		list.add(post_id);
		list.add(dept_id);
		if(StringHelper.isNotEmpty(key)) {
			sql+=" AND U.NAME LIKE ?";
			list.add("%"+key+"%");
		}
		if(StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField,sortOrder);
			sql+=" ORDER BY "+orderby;
		}else {
			sql+=" ORDER BY ID ASC";
		}
		return this.getJdbcTemplate().queryPage(sql, list.toArray(), pageIndex, pageSize);
	}

	/**
	 * Deletes either a department–post link (type "P", id is T_BASE_DEPT_POST.ID) or a department
	 * (type "D", id is DEPT_ID). Result codes are: 0 deleted, 2 exception with rollback, 3 the
	 * post still has users in that department, 4 the department has child departments, 5 the
	 * department has posts, 6 unknown type. Each early return skips the commit, and finally closes
	 * the session.
	 */
	@Override
	public int deleteOrg(String id, String type, String dept_id, String post_id) {
		Session session = null;
		int num = 0;
		try {
			session = this.getSession();
			session.beginTrans();
			if("P".equals(type)) {
				// post_id and dept_id identify the users still assigned to the link being removed;
				// any such user blocks the deletion with code 3.
				List<DataRow> userList = this.getJdbcTemplate().query("SELECT ID FROM T_BASE_DEPT_POST_USER T WHERE T.POST_ID=? AND T.DEPT_ID=? ",new String[]{post_id,dept_id});
				if(userList.size()>0 && !userList.isEmpty()) {
					num = 3;
					return num;
				}
				// Removing a post link lowers the owning department's CHILDRENNUM by one,
				// mirroring the increment in addPost2Org.
				DataRow deptRow=this.getJdbcTemplate().queryMap("SELECT D.* FROM T_BASE_DEPT D, T_BASE_DEPT_POST P WHERE D.DEPT_ID=P.DEPT_ID AND P.ID=?", new String[]{id});
				deptRow.set("childrennum", deptRow.getInt("childrennum")-1);
				session.update("T_BASE_DEPT", deptRow,"dept_id",deptRow.getString("dept_id"));
				session.delete("T_BASE_DEPT_POST", "id", id);
			}else if("D".equals(type)){
				// Only a leaf department can be removed: child departments give code 4, and
				// attached posts give code 5. This way no orphan rows or counters are left behind.
				int rows = this.getJdbcTemplate().queryInt("SELECT COUNT(*) AS NUM FROM T_BASE_DEPT WHERE PARENT_ID=?",new String[] {id});
				if(rows>0) {
					num = 4;
					return num;
				}
				int posts = this.getJdbcTemplate().queryInt("SELECT COUNT(*) AS NUM FROM T_BASE_DEPT_POST WHERE DEPT_ID=?", new String[]{id});
				if(posts>0) {
					num = 5;
					return num;
				}
				DataRow deptRow=this.getJdbcTemplate().queryMap("SELECT * FROM T_BASE_DEPT WHERE DEPT_ID=?", new String[]{id});
				// The parent's CHILDRENNUM is decremented before the row is removed; a root department
				// (parent "0", no parent row) has no counter to update, as in addOrg.
				DataRow parentRow = this.getJdbcTemplate().queryMap("SELECT * FROM T_BASE_DEPT WHERE DEPT_ID=?", new String[]{deptRow.getString("parent_id")});
				if (parentRow != null) {
					parentRow.set("childrennum", parentRow.getInt("childrennum")-1);
					session.update("T_BASE_DEPT", parentRow,"dept_id",parentRow.getString("dept_id"));
				}
				session.delete("T_BASE_DEPT", "dept_id", id);
			}else {
				num = 6;
				return num;
			}
			session.commitTrans();
		} catch (Exception e) {
			num = 2;
			if(session != null) session.rollbackTrans();
			logger.error("",e);
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return num;

	}

	/**
	 * Reads one department's editable fields by DEPT_ID.
	 */
	@Override
	public DataRow queryOrg(String dept_id) {

		return this.getJdbcTemplate().queryMap("SELECT T.DEPT_ID,T.NAME,T.DEPT_NAME_EN,T.PARENT_ID,T.ROUTE,T.ORDERLINE,T.CHILDRENNUM,T.IS_BRANCH,T.BRANCH_ID FROM T_BASE_DEPT T WHERE T.DEPT_ID=?", new String[]{dept_id});
	}

	/**
	 * Finds a post by id and/or a contains match on name; both filters are optional. WHERE 1=1
	 * lets each filter be appended with AND. With both empty, no condition is added at all.
	 */
	@Override
	public DataRow queryPost(String post_id, String post_name) {
		StringBuilder sql = new StringBuilder("SELECT T.POST_ID,T.POST_TYPE,T.POST_NAME,T.POST_NO,T.ORDERLINE,T.CREATE_BY,T.CREATE_DATE,T.MODIFIED_BY,T.MODIFIED_DATE FROM T_BASE_POST_INFO T WHERE 1=1 ");
		List params = new ArrayList();
		if(StringHelper.isNotEmpty(post_id)){
			sql.append(" AND T.POST_ID=? ");
			params.add(post_id);
		}
		if(StringHelper.isNotEmpty(post_name)){
			sql.append(" AND T.POST_NAME LIKE ? ");
			params.add("%"+post_name+"%");
		}
		DataRow dataRow = this.getJdbcTemplate().queryMap(sql.toString(),params.toArray());
		return dataRow;
	}

	/**
	 * Updates a post by post_id, but returns 0 without writing when a different post already uses
	 * the same POST_NO. Otherwise it returns the update count.
	 */
	@Override
	public int updatePost(DataRow postData) {
		String sql = "SELECT T.POST_ID,T.POST_TYPE,T.POST_NAME,T.POST_NO FROM T_BASE_POST_INFO T WHERE T.POST_ID<>? AND T.POST_NO = ?";
		DataRow oldPostData = this.getJdbcTemplate().queryMap(sql,new String[]{postData.getString("post_id"),postData.getString("post_no")});
		if(oldPostData != null) return 0;
		return this.getJdbcTemplate().update("T_BASE_POST_INFO", postData,"post_id",postData.getString("post_id"));
	}

	/**
	 * Assigns a user to a post in a department. The same user/post/department triple cannot be
	 * inserted twice; a repeat throws CommonException with code 1.
	 */
	@Override
	public int insertUser2Post(DataRow data) {
		String sql = "SELECT ID FROM T_BASE_DEPT_POST_USER WHERE USER_ID = ? AND POST_ID =? AND DEPT_ID =? " ;
		DataRow userData = this.getJdbcTemplate().queryMap(sql, new String[]{data.getString("user_id"),data.getString("post_id"),data.getString("dept_id")});
		if(userData!= null)
			throw new CommonException(1, "该用户已在该部门下！");
		return this.getJdbcTemplate().insert("T_BASE_DEPT_POST_USER", data);
	}

	@Override
	public void deletePostUser(String id) {
		String[] ids = id.split(",");
		for(int i = 0;i<ids.length;i++){
			String tempId = ids[i];
			this.getJdbcTemplate().delete("T_BASE_DEPT_POST_USER","id",tempId);
		}
	}

	/**
	 * Pages users who can still be assigned to post_id; the 'admin' login is always excluded.
	 * Admin scope excludes only users already in this post of this department. Merchant scope
	 * excludes users in this post in any department. Other scopes exclude users in this post
	 * within the data-rights departments, and also anyone assigned anywhere in those departments.
	 * key is a contains match on name, and employee_no is an exact match.
	 */
	@Override
	public DBPage getNotInUserList(String key, String employee_no,String post_id, String dept_id, int pageIndex, int pageSize, String sortOrder, String sortField) {
		List<String> list = new ArrayList<String>();
		String sql;
		if(SysLibrary.isAdminSystem()) {
			sql = "SELECT U.USER_ID,U.EMPLOYEE_NO,U.NAME,U.MOBILE_PHONE,S.LOGIN_ID FROM T_BASE_USER_INFO U,T_BASE_USER S WHERE U.USER_ID = S.USER_ID AND U.USER_ID NOT IN(SELECT P.USER_ID FROM T_BASE_DEPT_POST_USER P WHERE P.POST_ID = ? AND DEPT_ID= ?) AND S.LOGIN_ID != 'admin' ";
			list.add(post_id);
			list.add(dept_id);
		}else if(SysLibrary.isMerchantSystem()) {
			sql = "SELECT U.USER_ID,U.EMPLOYEE_NO,U.NAME,U.MOBILE_PHONE,S.LOGIN_ID FROM T_BASE_USER_INFO U,T_BASE_USER S WHERE U.USER_ID = S.USER_ID AND U.USER_ID NOT IN(SELECT P.USER_ID FROM T_BASE_DEPT_POST_USER P WHERE P.POST_ID = ? ) AND S.LOGIN_ID != 'admin' AND S.MERCHANT_NO = ? ";
			list.add(post_id);
			list.add(SysLibrary.getMerchantNo());
		}else {
			sql = "SELECT U.USER_ID,U.EMPLOYEE_NO,U.NAME,U.MOBILE_PHONE,S.LOGIN_ID FROM T_BASE_USER_INFO U,T_BASE_USER S WHERE U.USER_ID = S.USER_ID AND U.USER_ID NOT IN(SELECT P.USER_ID FROM T_BASE_DEPT_POST_USER P WHERE P.POST_ID = ? AND DEPT_ID IN ("+PlatDataRights.getDeptDataRights()+")) AND U.USER_ID NOT IN(SELECT P.USER_ID FROM T_BASE_DEPT_POST_USER P WHERE P.DEPT_ID IN ("+PlatDataRights.getDeptDataRights()+"))  AND S.LOGIN_ID != 'admin' AND S.MERCHANT_NO = ? ";
			list.add(post_id);
			list.add(SysLibrary.getMerchantNo());
		}
		if(StringHelper.isNotEmpty(key)) {
			sql+=" AND U.NAME LIKE ?";
			list.add("%"+key+"%");
		}
		if(StringHelper.isNotEmpty(employee_no)) {
			sql+=" AND U.EMPLOYEE_NO = ?";
			list.add(employee_no);
		}
		if(StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField,sortOrder);
			sql+=" ORDER BY "+orderby;
		}else {
			sql+=" ORDER BY USER_ID DESC";
		}
		DBPage page = this.getJdbcTemplate().queryPage(sql, list.toArray(), pageIndex, pageSize);
		return page;
	}

	/**
	 * Updates a department in place. It returns -1 when another department already has the same
	 * DEPT_NAME_EN, otherwise the update count. CHILDRENNUM and ROUTE are not recalculated here;
	 * moving a department goes through updateOrgManage.
	 */
	@Override
	public int updateOrg(DataRow data) {
		String sql_name_en = "SELECT * FROM T_BASE_DEPT WHERE DEPT_NAME_EN = ?  AND DEPT_ID != ?";
		DataRow nameEnRow = this.getJdbcTemplate().queryMap(sql_name_en, new String[]{data.getString("dept_name_en"),data.getString("dept_id")});
		if(nameEnRow != null) return -1;
		return this.getJdbcTemplate().update("T_BASE_DEPT", data, "dept_id", data.getString("dept_id"));
	}

	/**
	 * Pages all posts. Non-admin systems see only their merchant's posts, and the default order is
	 * ORDERLINE ascending.
	 */
	@Override
	public DBPage getAllPostInfo(int curPage, int numPerPage, String sortOrder,String sortField) {
		List<String> list = new ArrayList<String>();
		String sql = "SELECT  T.POST_ID,T.POST_TYPE,T.POST_NAME,T.POST_NO,T.ORDERLINE,T.CREATE_BY,T.CREATE_DATE,T.MODIFIED_BY,T.MODIFIED_DATE FROM T_BASE_POST_INFO T WHERE 1=1 ";
		if(!SysLibrary.isAdminSystem()) {
			sql+=" AND MERCHANT_NO = ?";
			list.add(SysLibrary.getMerchantNo());
		}
		if(StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField,sortOrder);
			sql+=" ORDER BY "+orderby;
		}else {
			sql+=" ORDER BY ORDERLINE ASC";
		}
		return this.getJdbcTemplate().queryPage(sql, list.toArray(), curPage, numPerPage);
	}

	/**
	 * Deletes posts given as parallel comma lists. post_names[i] is only used in the refusal
	 * message, so the name list must have at least as many entries as the id list. result_no is 1
	 * on success, -1 on exception, and 0 plus result_info when a post is still linked to a
	 * department. That refusal returns before the commit, so deletions of earlier ids in the same
	 * call are not committed here.
	 */
	@Override
	public DataRow deletePostInfo(String post_id,String post_name) {
		Session session = null;
		DataRow resultData = new DataRow();
		try {
			session = this.getSession();
			session.beginTrans();
			String[] post_ids = post_id.split(",");
			String[] post_names = post_name.split(",");
			for(int i=0;i<post_ids.length;i++){
				String sql = "SELECT COUNT(*) FROM T_BASE_DEPT_POST T WHERE T.POST_ID=?";
				int count = session.queryInt(sql, new String[]{post_ids[i]});
				if(count>0){
					resultData.set("result_no",0);
					resultData.set("result_info","该岗位("+post_names[i]+")已挂靠在部门下，不可删除！");
					return resultData;
				}
				// The post, its department links and its user assignments are deleted together so
				// no link or assignment points at a missing post.
				session.delete("T_BASE_POST_INFO", "post_id", post_ids[i]);
				session.delete("T_BASE_DEPT_POST", "post_id", post_ids[i]);
				session.delete("T_BASE_DEPT_POST_USER", "post_id", post_ids[i]);
			}
			session.commitTrans();
			resultData.set("result_no",1);
			return resultData;
		}  catch (Exception e) {
			if (session != null) session.rollbackTrans();
			resultData.set("result_no",-1);
			return resultData;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}

	/**
	 * Pages the posts not yet linked to dept_id, which is the candidate list for addPost2Org.
	 * Non-admin systems are further limited to their merchant.
	 */
	@Override
	public DBPage getAllPostInfoNotInOrg(String dept_id, int curPage,int numPerPage, String sortOrder, String sortField) {
		List<String> list = new ArrayList<String>();
		String sql = "SELECT T.POST_ID,T.POST_TYPE,T.POST_NAME,T.POST_NO,T.ORDERLINE,T.CREATE_BY,T.CREATE_DATE,T.MODIFIED_BY,T.MODIFIED_DATE FROM T_BASE_POST_INFO T WHERE T.POST_ID NOT IN (SELECT T2.POST_ID FROM T_BASE_DEPT_POST T2 WHERE T2.DEPT_ID=?) ";
		list.add(dept_id);
		if(!SysLibrary.isAdminSystem()){
			sql+=" AND T.MERCHANT_NO = ?";
			list.add(SysLibrary.getMerchantNo());
		}
		if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql += " ORDER BY " + orderby;
		} else {
			sql+=" ORDER BY ORDERLINE ASC";
		}
		return this.getJdbcTemplate().queryPage(sql, list.toArray(), curPage, numPerPage);
	}

	/**
	 * Links each post in the comma-separated post_id to dept_id. Returns 0 on success or -1 after
	 * rollback on any exception. Already-linked posts are not checked here.
	 */
	@Override
	public int addPost2Org(String post_id, String dept_id) {
		Session session = null;
		int result = 0;
		try {
			session = this.getSession();
			session.beginTrans();
			String[] post_ids = post_id.split(",");
			DataRow data = new DataRow();
			String sql = "SELECT * FROM T_BASE_DEPT WHERE DEPT_ID = ?";
			DataRow parentData = session.queryMap(sql,new String[]{dept_id});
			//更新组织机构childrennum值
			if(parentData!=null) {
				// The counter grows by the number of ids in one update: "p1,p2,p3" adds 3. If the
				// department row is missing, the counter step is skipped but the links are still
				// inserted.
				parentData.set("childrennum", parentData.getInt("childrennum")+post_ids.length);
				session.update("T_BASE_DEPT", parentData,"dept_id",dept_id);
			}
			for(int i=0;i<post_ids.length;i++){
				data.set("dept_id", dept_id);
				data.set("post_id", post_ids[i]);
				String id = StringUtil.getUUID();
				data.set("id", id);
				session.insert("T_BASE_DEPT_POST", data);
				// The same DataRow is reused for every insert, so it is cleared after each one so
				// that no field carries over to the next link row.
				data.clear();
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) session.rollbackTrans();
		}finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	/**
	 * Looks for another post holding post_no, excluding post_id itself. A non-null result means
	 * the number is taken. An empty post_id, as for a new post, checks against all posts.
	 */
	@Override
	public DataRow queryPostNo(String post_id, String post_no) {
		StringBuilder sql = new StringBuilder("SELECT T.POST_ID,T.POST_TYPE,T.POST_NAME,T.POST_NO,T.ORDERLINE,T.CREATE_BY,T.CREATE_DATE,T.MODIFIED_BY,T.MODIFIED_DATE FROM T_BASE_POST_INFO T WHERE 1=1 ");
		List params = new ArrayList();
		if(StringHelper.isNotEmpty(post_id)){
			sql.append(" AND T.POST_ID != ? ");
			params.add(post_id);
		}
		if(StringHelper.isNotEmpty(post_no)){
			sql.append(" AND T.POST_NO = ? ");
			params.add(post_no);
		}
		DataRow dataRow = this.getJdbcTemplate().queryMap(sql.toString(),params.toArray());
		return dataRow;
	}

	/**
	 * Imports departments from the "Sheet1" sheet of an uploaded xls/xlsx file. The file is found
	 * by upload_id under SysLibrary.getRootPath(). Other extensions throw CommonException with
	 * code 1. Returns "success" (rows addOrg inserted) and "fail" (rows with an empty parent
	 * name).
	 */
	@Override
	public DataRow importOrg(String upload_id) {
		String sql = "select file_name,file_ext_name,new_file_name, file_addr from t_base_upload_file where upload_id =?";
		DataRow dataRow = this.getJdbcTemplate().queryMap(sql, new String[]{upload_id});
		String file_ext_name = dataRow.getString("file_ext_name");
		String file_addr = dataRow.getString("file_addr");
		String path = SysLibrary.getRootPath();
		logger.info("---------" + path);
		String file_path = path + file_addr;

		if(!("xls".equals(file_ext_name) || "xlsx".equals(file_ext_name))){
			throw new CommonException(1,"只接受扩展名为xls或者xlsx的表格文件！");
		}
		logger.info("执行文件的路径为--" + file_path);
		File file = new File(file_path);
		new ExcelHelper();
		Map map = ExcelHelper.readExcel(file, null, true);
		// Rows come back as maps keyed by column index strings: "0" parent department name, "1"
		// department name, "2" branch code, "3" English name.
		List<Map<String, String>> list = (List<Map<String, String>>)map.get("Sheet1");
		DataRow deptData = new DataRow();
		int i = 0;
		int j = 0;
		for(Map<String, String> mapListMap : list) {
			String parent_name = mapListMap.get("0");
			String name = mapListMap.get("1");
			String branch_id =mapListMap.get("2");
			String dept_name_en = mapListMap.get("3");
			String is_branch;
			// A filled branch code marks the row as a branch (is_branch "1"). A T_PUB_BRANCH_INFO
			// row is created unless one already matches by name or branch_no. The department's
			// branch_id later receives this same column value.
			if(StringHelper.isNotEmpty(branch_id)){
				is_branch = "1";
				DataRow branchData = this.getJdbcTemplate().queryMap("select branch_id,branch_name,branch_no from T_PUB_BRANCH_INFO where branch_name =? or branch_no = ? ", new String[]{name,branch_id});
				if(branchData == null) {
					DataRow branch_data = new DataRow();
					branch_data.set("branch_id",StringUtil.getUUID());
					branch_data.set("branch_name",name);
					branch_data.set("branch_no",branch_id);
					branch_data.set("orderline",System.currentTimeMillis());
					branch_data.set("state","0");
					branch_data.set("create_by",SysLibrary.getLoginId());
					branch_data.set("create_date",DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
					branch_data.set("modified_by",SysLibrary.getLoginId());
					branch_data.set("modified_date",DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
					this.getJdbcTemplate().insert("T_PUB_BRANCH_INFO",branch_data);
				}
			}else {
				is_branch = "0";
			}
			if(StringHelper.isNotEmpty(parent_name)){
				// The parent is matched by department NAME. A row whose parent name matches
				// nothing is skipped without adding to either count.
				DataRow data = this.getJdbcTemplate().queryMap("select dept_id,name,parent_id,route,orderline,create_by,create_date,modified_by,modified_date,childrennum,is_branch,branch_id,dept_name_en from t_base_dept  WHERE NAME = ?",new String[]{parent_name});
				if(data != null) {
					// deptData is reused across rows; addOrg assigns a new dept_id and ROUTE on
					// every call. Each addOrg call commits on its own, so rows imported earlier
					// remain when a later row fails.
					deptData.set("parent_id",data.getString("dept_id"));
					deptData.set("name",name);
					deptData.set("dept_name_en",dept_name_en);
					deptData.set("is_branch",is_branch);
					deptData.set("branch_id",branch_id);
					deptData.set("orderline",System.currentTimeMillis());
					deptData.set("childrennum",0);
					deptData.set("merchant_no",SysLibrary.getMerchantNo());
					deptData.set("create_by",SysLibrary.getLoginId());
					deptData.set("create_date",DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
					deptData.set("modified_by",SysLibrary.getLoginId());
					deptData.set("modified_date",DateHelper.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
					// addOrg handles its own errors and returns -1 or -2 instead of throwing. i
					// therefore counts only rows that addOrg reports as inserted.
					try {
						if(addOrg(deptData) > 0) {
							i++;
						}
					} catch (Exception e) {
						logger.info("添加数据失败！");
					}
				}
			}else {
				j++;
				logger.info("第"+(i+j)+"行必填字段为空！");
			}
		}
		DataRow result = new DataRow();
		result.set("success",i);
		result.set("fail",j);
		logger.info("导入成功 "+i+"条，失败"+j+"条！");
		return result;
	}

	@Override
	public List<DataRow> queryOrgTree() {
		StringBuilder sql = new StringBuilder();
		List<String> param = new ArrayList<String>() ;
		if(SysLibrary.isAdminSystem()) {
			sql.append("SELECT '0' POST_ID,T.DEPT_ID AS ID, T.NAME,T.PARENT_ID AS PID,T.CHILDRENNUM ,T.ORDERLINE FROM T_BASE_DEPT T   ");
		}else if(SysLibrary.isMerchantSystem()) {
			sql.append("SELECT '0' POST_ID,T.DEPT_ID AS ID, T.NAME,T.PARENT_ID AS PID,T.CHILDRENNUM ,T.ORDERLINE FROM T_BASE_DEPT T WHERE T.MERCHANT_NO = ? ");
			param.add(SysLibrary.getMerchantNo());
		}else {
			sql.append("SELECT '0' POST_ID,T.DEPT_ID AS ID, T.NAME,T.PARENT_ID AS PID,T.CHILDRENNUM ,T.ORDERLINE FROM T_BASE_DEPT T WHERE DEPT_ID IN (");
			sql.append(PlatDataRights.getDeptDataRights());
			sql.append(") AND T.MERCHANT_NO = ?");
			param.add(SysLibrary.getMerchantNo());
		}

		return this.getJdbcTemplate().query(sql.toString(),param.toArray());
	}

	/**
	 * Moves department dept_id under target deptId_id in one transaction. The old parent's
	 * CHILDRENNUM is decremented, the moved department gets the target's ROUTE plus "|" plus its
	 * own id and a new parent_id, and the target's CHILDRENNUM is incremented. Returns 0, or -1
	 * after rollback.
	 */
	@Override
	public int updateOrgManage(String dept_id, String deptId_id) {
		Session session = null;
		int result = 0;
		try {
			session = this.getSession();
			session.beginTrans();
			String sql = "SELECT * FROM T_BASE_DEPT WHERE DEPT_ID = ?";
			DataRow deptData = session.queryMap(sql, new String[]{dept_id});
			if(deptData !=null) {
				String sql_parent = "SELECT * FROM T_BASE_DEPT WHERE DEPT_ID = ?";
				// A top-level department (parent "0", no parent row) has no old counter to update, as in deleteOrg.
				DataRow parentData = session.queryMap(sql_parent, new String[]{deptData.getString("parent_id")});
				if (parentData != null) {
					int chirdrenNum = parentData.getInt("childrennum");
					parentData.set("childrennum",chirdrenNum - 1);
					session.update("T_BASE_DEPT", parentData, "dept_id", parentData.getString("dept_id"));
				}
			}
			String sql_deptId = "SELECT * FROM T_BASE_DEPT WHERE DEPT_ID = ?";
			DataRow deptIdData = session.queryMap(sql_deptId,new String[]{deptId_id});
			// For example, a target ROUTE "r|x" gives the moved department "r|x|d". A missing
			// target throws CommonException, which the catch turns into a rollback and -1, so the
			// old parent's decrement is undone too.
			if(deptIdData !=null) {
				String route = deptIdData.getString("route");
				deptData.set("route",route+"|"+dept_id);
				deptData.set("parent_id",deptId_id);
				session.update("T_BASE_DEPT", deptData, "dept_id", dept_id);
				int parentNum = deptIdData.getInt("childrennum");
				deptIdData.set("childrennum",parentNum+1);
				session.update("T_BASE_DEPT", deptIdData, "dept_id", deptId_id);
			}else {
				throw new CommonException(1, "目标部门不存在！");
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if(session!=null) session.rollbackTrans();
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}


}
