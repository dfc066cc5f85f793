/*
 * Builds SQL over the module, module type, template, version and catalog tables and runs it
 * through the inherited JDBC template, returning row lists, single rows or DBPage pages. Many
 * query methods start from a fixed SELECT and append an " AND ... ?" clause for each non-empty
 * argument, adding the value to an argument list in the same order as the placeholders. For
 * non-admin logins, the type tree and paged module queries keep only IDs from
 * PlatDataRights.getModuleDataRights() or rows the current login created. Deletion runs in one
 * session transaction that clears a module from its module table and thirteen related tables.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.MoudleService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.PlatDataRights;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 类描述：模块实现类
 */
public class MoudleServiceImpl extends PlatBaseService implements MoudleService{
	/**
	 * Written to only by deleteModuleById when its transaction fails.
	 */
	private static Logger logger = LoggerFactory.getLogger(MoudleServiceImpl.class);
	
	/**
	 * Each filter is applied only when non-empty, so with all three empty every module row comes
	 * back; name is a substring match, e.g. "abc" binds "%abc%".
	 */
	public List<DataRow> queryMoudleInfo(String moudleId,String name, String moduleTypeId) {
		List<String> param = new ArrayList<String>();
		StringBuilder sql = new StringBuilder("SELECT MODULE_ID,NAME,VERSION,MODULE_TYPE_ID,DESCRIPTION,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE " +
				"FROM T_BASE_MODULE WHERE 1=1 ");
		if (StringHelper.isNotEmpty(moudleId)){
			sql.append(" AND MODULE_ID = ? ");
			param.add(moudleId);
		}
		if (StringHelper.isNotEmpty(moduleTypeId)){
			sql.append(" AND MODULE_TYPE_ID = ? ");
			param.add(moduleTypeId);
		}
		if (StringHelper.isNotEmpty(name)){
			sql.append(" AND NAME LIKE ? ");
			param.add("%" + name + "%");
		}
		List<DataRow> list = this.getJdbcTemplate().query(sql.toString(), param.toArray());
		return list;
	}
	
	/**
	 * Inserts the row's entries into T_BASE_MODULE and returns whatever the template's insert
	 * returns.
	 */
	public int addMoudleInfo(DataRow param){
		return this.getJdbcTemplate().insert("T_BASE_MODULE", param);
	}
	
	public List<DataRow> queryAllMoudleType(){
		String sql = "SELECT T.MODULE_TYPE_NO,T.MODULE_TYPE_ID,T.MODULE_TYPE_NAME FROM T_BASE_MODULE_TYPE T";
		return this.getJdbcTemplate().query(sql);
	}
	
	/**
	 * An empty id selects root types (PARENT_ID '0' or NULL), otherwise the direct children of id;
	 * CHILDRENNUM counts each row's subtypes so a caller can tell whether a node can expand.
	 */
	public List<DataRow> queryModuleTypeTree(String id,String typeKey) {
		List<String> argList = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder();
		if (StringHelper.isEmpty(id)){
			buffer.append("select module_type_id as id,parent_id as pid,module_type_name as name,(SELECT COUNT(*) FROM t_base_module_type M WHERE M.parent_id = T.MODULE_TYPE_ID) AS CHILDRENNUM FROM T_BASE_MODULE_TYPE T WHERE (PARENT_ID = '0' OR PARENT_ID IS NULL) " );
		}else{
			buffer.append("select module_type_id as id,parent_id as pid,module_type_name as name,(SELECT COUNT(*) FROM t_base_module_type M WHERE M.parent_id = T.MODULE_TYPE_ID) AS CHILDRENNUM FROM t_base_module_type t WHERE PARENT_ID = ? ");
			argList.add(id);
		}
		if (StringHelper.isNotEmpty(typeKey)){
			buffer.append(" AND T.module_type_name LIKE ?");
			argList.add("%"+typeKey+"%");
		}
		//管理员可以看见全部目录
		if (!SysLibrary.isAdminSystem()) {
			// Finds the type IDs created by the current login so they stay visible even when they
			// are not in the login's granted rights list.
			List<DataRow> myCreateData = getJdbcTemplate().query("select t.module_type_id from t_base_module_type t where t.create_by =?", new String[]{SysLibrary.getLoginId()});
			StringBuilder myData = new StringBuilder();
			String myDatas = "";
			if (myCreateData!= null && myCreateData.size() > 0) {
				for (DataRow dataRow : myCreateData) {
					// Each ID is quoted and prefixed with a comma, and the substring(1) below
					// drops the first comma, e.g. rows A and B give "'A','B'".
					myData.append(",'"+dataRow.getString("module_type_id")+"'");
				}
				myDatas = myData.toString();
				myDatas = myDatas.substring(1);
			}
			// With no types of its own, the login sees only the types in its rights list.
			if (StringHelper.isNotEmpty(myDatas)) {
				buffer.append(" and (module_type_id in (").append(PlatDataRights.getModuleDataRights())
					.append(") or module_type_id in (").append(myDatas).append("))");
			}else{
				buffer.append(" and module_type_id in (").append(PlatDataRights.getModuleDataRights()).append(")");
			}
		}
		// The ORDER BY goes last because every clause added above is a WHERE condition.
		buffer.append(" order by create_date asc");
		return getJdbcTemplate().query(buffer.toString(),argList.toArray());
	}

	/**
	 * The SQL takes no arguments, so every module comes back as a leaf node with PID '1' and
	 * ISPARENT 'FALSE'.
	 */
	public List<DataRow> queryModuleTree(String moduleTypeId) {
		String sql = " SELECT '1' PID,'FALSE' ISPARENT, MODULE_ID AS ID,NAME FROM T_BASE_MODULE WHERE 1 = 1";
		return this.getJdbcTemplate().query(sql);
	}
	
	/**
	 * Joins each template to its module to add the module's VERSION_ID; the four filters apply
	 * only when non-empty, and templateBrief is a substring match.
	 */
	public DBPage queryTemplateInfo(String moduleId ,String templateBrief,String templateType,String templateStatus,int pageIndex, int pageSize,String sortOrder, String sortField) {
		List<String> argList = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder("SELECT T.MODULE_ID,T.TEMPLATE_NO,T.TEMPLATE_ID,T.TEMPLATE_NAME,T.TEMPLATE_BRIEF,T.TEMPLATE_TYPE," +
				"T.IS_INDEX,T.TEMPLATE_STATUS,T.FILE_ENCODING,T.PUBLISH_STATUS,T.PUBLISH_BY,T.PUBLISH_DATE,T.CREATE_BY,T.CREATE_DATE," +
				"T.MODIFIED_BY,T.MODIFIED_DATE,M.VERSION_ID " +
				"FROM T_BASE_MODULE_TEMPLATE T,T_BASE_MODULE M WHERE M.MODULE_ID=T.MODULE_ID ");
		if(StringHelper.isNotEmpty(moduleId)){
		    buffer.append(" AND T.MODULE_ID = ?");
		    argList.add(moduleId);
		}
		if(StringHelper.isNotEmpty(templateBrief)){
		    buffer.append(" AND T.TEMPLATE_BRIEF LIKE ?");
		    argList.add("%"+templateBrief+"%");
		}
		if(StringHelper.isNotEmpty(templateType)){
		    buffer.append(" AND T.TEMPLATE_TYPE = ?");
		    argList.add(templateType);
		}
		if(StringHelper.isNotEmpty(templateStatus)){
		    buffer.append(" AND T.TEMPLATE_STATUS = ?");
		    argList.add(templateStatus);
		}
		// A caller sort is used only when both field and order are given and is passed through
		// MyBatisSQLHelper.orderByFilter; otherwise the newest CREATE_DATE comes first.
		if(StringHelper.isNotEmpty(sortOrder)&&StringHelper.isNotEmpty(sortField)){
        		String orderby=MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
        		buffer.append(" ORDER BY "+orderby);
        	}else{
        		buffer.append(" ORDER BY CREATE_DATE DESC");
        	}
		return new JdbcTemplate().queryPage(buffer.toString(), argList.toArray(), pageIndex, pageSize);
	}

	/**
	 * module_id may hold several comma-separated IDs. Returns 0 when all are deleted, 1 as soon as
	 * one ID still has template rows, and -1 after a rollback on any exception.
	 */
	public int deleteModuleById(String module_id) {
		Session session = null;
		int result = 0;
		try {
			session = this.getSession();
			session.beginTrans();
			String[] ids = StringHelper.split(module_id, ",");
				if (ids != null && ids.length > 0) {
					for (int i = 0; i < ids.length; i++) {
						List<DataRow> datas = getJdbcTemplate().query("SELECT * FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ?", new Object[]{ids[i]});
						// Returning 1 here leaves the try before commitTrans is reached, while the
						// finally block still closes the session; for "a,b" where only b has
						// templates, a's deletes have already been issued in the session.
						if (datas.size() > 0 ){
							result = 1;
							return result;
						}else{
							// All deletes for one ID go through the same session so they share the
							// transaction begun above.
							session.delete("T_BASE_MODULE", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_EVENT", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_EVENT_BACK", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_EVENT_RELEASE", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_SCRIPT", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_SCRIPT_BACK", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_SCRIPT_RELEASE", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_SQL", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_SQL_BACK", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_SQL_RELEASE", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_TEMPLATE", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_TEMPLATE_BACK", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_TEMPLATE_RELEASE", "module_id", ids[i]);
							session.delete("T_BASE_MODULE_VERSION", "module_id", ids[i]);
						}
					}
				}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("删除模块信息失败！",e);
		} finally {
			// Runs on every path, including the early return, so the session is closed exactly
			// once.
			if (session != null) {
				session.close();
				session = null;
			}
		}
		
		return result;
	}
	
	public int addMoudleTemRelation(DataRow param){
		return getJdbcTemplate().insert("T_BASE_TMP_MOD_RELATION",param);
	}
	
	/**
	 * The row's own module_id picks the T_BASE_MODULE row to update from the row's other values.
	 */
	public int editModuleById(DataRow dataRow){
		String module_id = dataRow.getString("module_id");
		return this.getJdbcTemplate().update("T_BASE_MODULE", dataRow, "module_id", module_id);
	}
	/**
	 * Delegates to the inherited getSeqValue for the named table.
	 */
	public String getSeQuence(String tableName){
		return getSeqValue(tableName);
	}

	/**
	 * Finds a module with the given MODULE_NO other than module_id, e.g. number "M01" and id "5"
	 * matches any other module numbered "M01". With both empty the query is unfiltered, and
	 * queryMap yields a single row.
	 */
	public DataRow getModuleInfo(String module_no, String module_id) {
		StringBuilder sql = new StringBuilder("SELECT * FROM T_BASE_MODULE WHERE 1=1 ");
		List params = new ArrayList();
		if(StringHelper.isNotEmpty(module_no)) {
			sql.append(" AND MODULE_NO = ?  ");
			params.add(module_no);
		}
		if(StringHelper.isNotEmpty(module_id)) {
			sql.append(" AND MODULE_ID <> ?  ");
			params.add(module_id);
		}
		return this.getJdbcTemplate().queryMap(sql.toString(),params.toArray());
	}

	/**
	 * 根据ID查找模块
	 * @param module_id
	 * @return
	 */
	public DataRow getModuleById(String module_id){
		List<String> argList = new ArrayList<String>();
		// The inner join means a module whose MODULE_TYPE_ID has no matching type row gives no
		// result.
		String sql = "SELECT A.MODULE_TYPE_NO,A.MODULE_TYPE_NAME,B.MODULE_ID,B.MODULE_NO,B.NAME FROM T_BASE_MODULE_TYPE A INNER JOIN T_BASE_MODULE B ON A.MODULE_TYPE_ID = B.MODULE_TYPE_ID WHERE B.MODULE_ID = ?";
		argList.add(module_id);
		return new JdbcTemplate().queryMap(sql, argList.toArray());
	}

	/**
	 * DES:根据id和type搜索所有模块信息
	 * @param module_id
	 * @param module_type_id
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public DBPage getAllModuleByType(String module_id,String module_type_id,String name,int pageIndex, int pageSize,String sortOrder, String sortField) {
		List<String> argList = new ArrayList<String>();
		// Inner query A joins each module to its version row for VERSION, so modules without a
		// matching version are left out. The left join adds CATALOG_NAME, which is null when no
		// catalog row exists, and wrapping everything as B lets the clauses below use unqualified
		// column names.
		StringBuilder sql = new StringBuilder("SELECT * FROM (SELECT A.*,C.NAME AS CATALOG_NAME FROM (SELECT M.MODULE_ID,M.MODULE_NO,M.NAME,V.VERSION," +
			    "M.VERSION_ID,M.MODULE_TYPE_ID,M.DESCRIPTION,M.CREATE_BY,M.CREATE_DATE,M.MODIFIED_BY," +
			    "M.MODIFIED_DATE FROM T_BASE_MODULE M , T_BASE_MODULE_VERSION V WHERE  M.VERSION_ID = V.VERSION_ID) A LEFT JOIN " +
			    "T_BASE_CATALOG C ON A.MODULE_ID = C.MODULE_ID) B WHERE 1= 1 ");
		if(StringHelper.isNotEmpty(module_id)) {
			sql.append(" AND MODULE_ID = ? ");
			argList.add(module_id);
		}
		if(StringHelper.isNotEmpty(module_type_id)){
			sql.append(" AND MODULE_TYPE_ID = ? ");
			argList.add(module_type_id);
		}
		if(StringHelper.isNotEmpty(name)){
			sql.append(" AND NAME LIKE ? ");
			argList.add("%"+name+"%");
		}
		//管理员可以看见全部目录
		if (!SysLibrary.isAdminSystem()) {
			// Same visibility rule as in queryModuleTypeTree, applied to module IDs the current
			// login created.
			List<DataRow> myCreateData = getJdbcTemplate().query("SELECT T.MODULE_ID FROM T_BASE_MODULE T WHERE T.CREATE_BY =?", new String[]{SysLibrary.getLoginId()});
			StringBuilder myData = new StringBuilder();
			String myDatas = "";
			if (myCreateData!= null && myCreateData.size() > 0) {
				for (DataRow dataRow : myCreateData) {
					myData.append(",'"+dataRow.getString("module_id")+"'");
				}
				myDatas = myData.toString();
				myDatas = myDatas.substring(1);
			}
			if (StringHelper.isNotEmpty(myDatas)) {
				sql.append(" AND (MODULE_ID IN (").append(PlatDataRights.getModuleDataRights())
					.append(") OR MODULE_ID IN (").append(myDatas).append("))");
			}else{
				sql.append(" AND MODULE_ID IN (").append(PlatDataRights.getModuleDataRights()).append(")");
			}
		}
		if(StringHelper.isNotEmpty(sortOrder)&&StringHelper.isNotEmpty(sortField)){
    		String orderby=MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
    		sql.append(" ORDER BY "+orderby);
    	}else{
    		sql.append(" ORDER BY CREATE_DATE DESC");
    	}
		return getJdbcTemplate().queryPage(sql.toString(), argList.toArray(), pageIndex, pageSize);
	}

	/**
	 * DES:查询版本
	 * @param module_id
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public DBPage queryModuleVersion(String module_id,String key,int pageIndex, int pageSize,String sortOrder, String sortField){
		List<String> argList = new ArrayList<String>();
		// Only rows with VERSION_TYPE '1' for the module are listed. VER_FORMAT is 'V' plus
		// VERSION divided by 100 and rounded to two places, e.g. 105 gives V1.05.
		StringBuilder sql = new StringBuilder("SELECT V.*,CONCAT('V',ROUND(V.VERSION / 100 ,2)) AS VER_FORMAT FROM T_BASE_MODULE_VERSION V WHERE V.MODULE_ID =? AND V.VERSION_TYPE='1'");
		argList.add(module_id);
		if(StringHelper.isNotEmpty(key)){
			// The key is a substring match on the version number's text, e.g. "10" matches 105 and
			// 210.
			sql.append(" AND VERSION LIKE ? ");
			argList.add("%"+key+"%");
		}
		if(StringHelper.isNotEmpty(sortOrder)&&StringHelper.isNotEmpty(sortField)){
    		String orderby=MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
    		sql.append(" ORDER BY "+orderby);
    	}else{
    		sql.append(" ORDER BY V.VERSION DESC ");
    	}
		DBPage page = getJdbcTemplate().queryPage(sql.toString(),argList.toArray(), pageIndex, pageSize);
		return page;
	}

	/**
	 * module_type_id is always bound, so this returns only modules of that type, newest first,
	 * optionally narrowed by a name substring.
	 */
	public DBPage queryModule(String module_type_id, String key, int pageIndex, int pageSize){
		List<String> argList = new ArrayList<String>();
		StringBuilder sql = new StringBuilder(" SELECT MODULE_ID,NAME,DESCRIPTION,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,VERSION_ID,MODULE_TYPE_ID,MODULE_NO " +
				"FROM T_BASE_MODULE WHERE MODULE_TYPE_ID = ? ");
		argList.add(module_type_id);

		if(StringHelper.isNotEmpty(key)){
			sql.append(" and NAME LIKE ? ");
			argList.add("%" + key + "%");
		}

		sql.append(" order by CREATE_DATE desc ");
		DBPage page = getJdbcTemplate().queryPage(sql.toString(), argList.toArray(), pageIndex, pageSize);

		return page;
	}

	@Override
	public List<DataRow> queryModuleByKey(String key) {
		// Rows are tagged TYPE 'M'. An empty key binds "%%" and matches every non-null NAME.
		return getJdbcTemplate().query("SELECT T.MODULE_ID AS ID,T.NAME,'M'AS TYPE,T.MODULE_TYPE_ID FROM T_BASE_MODULE T WHERE T.NAME LIKE ?",new String[]{"%"+key+"%"});
	}

	/**
	 * Adds one placeholder per ID, with commas between them, e.g. three IDs give "IN (?,?,?)",
	 * binding the values in list order.
	 */
	public List<DataRow> queryModuleTypeByIds(List<String> idList){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM T_BASE_MODULE_TYPE T WHERE T.MODULE_TYPE_ID IN (");
		List<String> argList = new ArrayList<String>();
		for (int i = 0; i < idList.size(); i++) {
			if (i == idList.size() - 1) {
				sql.append("?");
			}else{
				sql.append("?,");
			}
			argList.add(idList.get(i));
		}
		sql.append(")");
		return getJdbcTemplate().query(sql.toString(), argList.toArray());
	}

	/**
	 * Filters by MODULE_TYPE_ID, not MODULE_ID: it returns the modules of type id as 'M' nodes
	 * whose parent_id is that type.
	 */
	public List<DataRow> queryModuleById(String id){
		return getJdbcTemplate().query("SELECT T.MODULE_ID AS ID,T.NAME,'M'AS TYPE ," +
			"T.module_type_id as parent_id FROM T_BASE_MODULE T WHERE T.MODULE_TYPE_ID=?",new String[]{id});
	}

	/**
	 * Lists every type as a 'T' node, with CHILDRENNUM counting the modules of that type rather
	 * than its subtypes.
	 */
	public List<DataRow> queryModuleType(){
		return getJdbcTemplate().query("SELECT T.MODULE_TYPE_ID AS ID,T.MODULE_TYPE_NAME AS NAME,'T' AS TYPE," +
			"(SELECT COUNT(*) FROM T_BASE_MODULE M WHERE M.MODULE_TYPE_ID = T.MODULE_TYPE_ID) AS CHILDRENNUM" +
			" FROM T_BASE_MODULE_TYPE T ");
	}

	/**
	 * An empty id returns types whose PARENT_ID is '0', so unlike queryModuleTypeTree types with a
	 * NULL parent are not roots here. Otherwise it returns the children of id, and CHILDRENNUM
	 * counts subtypes in both cases.
	 */
	public List<DataRow> queryModuleType(String id){
		StringBuilder sql  = new StringBuilder();
		List<DataRow> list = null;
		if (StringHelper.isEmpty(id)) {
			sql.append("SELECT MODULE_TYPE_ID AS ID,PARENT_ID AS PID,MODULE_TYPE_NAME AS NAME,(SELECT COUNT(*) FROM T_BASE_MODULE_TYPE M WHERE M.PARENT_ID = T.MODULE_TYPE_ID) AS CHILDRENNUM" +
			" FROM T_BASE_MODULE_TYPE T WHERE PARENT_ID = '0' ORDER BY CREATE_DATE ASC ");
			list = getJdbcTemplate().query(sql.toString());
		}else{
			List<Object> param = new ArrayList<Object>();
			sql.append("SELECT MODULE_TYPE_ID AS ID,PARENT_ID AS PID,MODULE_TYPE_NAME AS NAME,(SELECT COUNT(*) FROM T_BASE_MODULE_TYPE M WHERE M.PARENT_ID = T.MODULE_TYPE_ID) AS CHILDRENNUM" +
			" FROM T_BASE_MODULE_TYPE T WHERE PARENT_ID = ? ");
			param.add(id);
			sql.append(" ORDER BY CREATE_DATE ASC ");
			list =  getJdbcTemplate().query(sql.toString(),param.toArray());
		}
		return list;
	}

	/**
	 * Serves three tree levels: an empty id gives root types tagged 'T'; type "T" gives id's child
	 * types tagged 'L', each counting its modules; any other type gives the modules of type id
	 * tagged 'M'. type must be non-null whenever id is non-empty.
	 */
	public List<DataRow> queryModuleTreeType(String id,String type){
		StringBuilder sql  = new StringBuilder();
		List<DataRow> list = null;
		if (StringHelper.isEmpty(id)) {
			sql.append("SELECT MODULE_TYPE_ID AS ID,PARENT_ID,MODULE_TYPE_NAME AS NAME,'T' AS TYPE,(SELECT COUNT(*) FROM T_BASE_MODULE_TYPE M WHERE M.PARENT_ID = T.MODULE_TYPE_ID) AS CHILDRENNUM" +
				" FROM T_BASE_MODULE_TYPE T WHERE PARENT_ID = '0' ORDER BY CREATE_DATE ASC ");
			list = getJdbcTemplate().query(sql.toString());
		}else{
			if(StringHelper.isNotEmpty(id) && type.equals("T")){
				List<Object> param = new ArrayList<Object>();
				sql.append("SELECT T.MODULE_TYPE_ID AS ID,parent_id,T.MODULE_TYPE_NAME AS NAME,'L' AS TYPE,(SELECT COUNT(*) FROM T_BASE_MODULE M WHERE M.MODULE_TYPE_ID = T.MODULE_TYPE_ID) AS CHILDRENNUM" +
					" FROM T_BASE_MODULE_TYPE T  WHERE PARENT_ID = ? ");
				param.add(id);
				sql.append(" ORDER BY CREATE_DATE ASC ");
				list =  getJdbcTemplate().query(sql.toString(),param.toArray());
			}else{
				return getJdbcTemplate().query("SELECT T.MODULE_ID AS ID,T.NAME,'M'AS TYPE ," +
				"T.MODULE_TYPE_ID AS PARENT_ID FROM T_BASE_MODULE T WHERE T.MODULE_TYPE_ID=?",new String[]{id});
			}
		}
		return list;
	}

}
