/*
 * Reads and writes module event definitions together with the SQL and script rows attached to
 * them. Most methods run a single statement through the inherited JDBC template, while deleteEvent
 * runs several deletes inside one session transaction. Events are stored in T_BASE_MODULE_EVENT,
 * and an event of type "1" carries in its value a JSON list whose sql_id entries point at rows of
 * T_BASE_MODULE_SQL, which deleteEvent removes along with the event. getEventInfoByVerId first
 * picks the module's latest version and then reads the event from either the release table or the
 * working table, depending on that version's type. getEventInfo and querySqlNo both exclude a
 * given id, so they look for some other row holding the same number.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.EventService;
import com.jalvirex.workplat.service.PlatBaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事件Service实现类
 */
public class EventServiceImpl extends PlatBaseService implements EventService {

	private static Logger logger = LoggerFactory.getLogger(EventServiceImpl.class);

	/**
	 * 插入事件
	 * @param moduleId  模块ID
	 * @param eventName 事件名称
	 * @param eventType 事件类型
	 * @param description 事件描述
	 * @param eventVal 事件值
	 * @return DataRow 事件信息
	 */
	@Override
	public DataRow addEvent(String moduleId,String eventName,String eventType,String description, String eventVal){

		// The new event is keyed by a fresh UUID, and the returned row carries it, so the caller
		// can learn the generated id.
		String evetnId = StringUtil.getUUID();
		DataRow data = new DataRow();
		data.set("EVENT_ID", evetnId);
		data.set("MODULE_ID", moduleId);
		data.set("EVENT_NAME", eventName);
		data.set("EVENT_TYPE", eventType);
		data.set("DESCRIPTION", description);
		data.set("EVENT_VALUE", eventVal);
		// A positive insert count returns the filled row, and any other count returns null, so
		// callers must check for null.
		int resultNo=this.getJdbcTemplate().insert("T_BASE_MODULE_EVENT", data);
		if(resultNo>0){
			return data;
		}else{
			return null;
		}
	}

	/**
	 * <p>Description: 根据事件ID和事件类型删除事件</p>
	 * <p>File：EventServiceImpl.java</p>
	 *
	 * @param eventId		事件ID集合
	 * @param eventType			事件类型集合
	 * @param eventValue		事件值集合
	 * @return 					0 成功 -1失败
	 */
	@Override
	public int deleteEvent(String[] eventId, String [] eventType, String [] eventValue) {
		// The result stays 0 unless a delete throws, in which case it becomes -1 and the whole
		// batch is rolled back.
		int result = 0;
		Session session = null;
		try {
			session = this.getSession();
			// Event deletes and their SQL deletes share this transaction, so either all of them
			// take effect or none do.
			session.beginTrans();
			// eventType and eventValue are read with the same index i as eventId, so they must be
			// at least as long as eventId.
			if(eventId.length>0) {
				for(int i = 0;i < eventId.length;i++) {
					session.delete("T_BASE_MODULE_EVENT", "event_id", eventId[i]);
					// 如果是SQL事件删除对应的SQL
					if(eventType[i].equals("1") && StringHelper.isNotEmpty(eventValue[i])) {
						// Each "$@#" in the stored value is turned back into a comma, and the
						// result is parsed as a JSON array of maps that each hold a sql_id. For
						// example, a value listing two sql_id entries deletes two SQL rows.
						List<Map<String, String>> jsonList =
								(List<Map<String, String>>) JsonHelper.getObjectByJSON(eventValue[i].replace("$@#", ","));
						for(int j = 0;j < jsonList.size();j++) {
							session.delete("T_BASE_MODULE_SQL", "sql_id", jsonList.get(j).get("sql_id"));
						}
					}
				}
			}
			// Committing only after the loop means a failure on a later id also undoes the deletes
			// already done for earlier ids.
			session.commitTrans();
		} catch(Exception ex) {
			logger.error("删除事件异常", ex);
			result = -1;
			session.rollbackTrans();
		} finally {
			// The session is closed on both the success path and the failure path.
			if(session != null){
				session.close();
				session = null;
			}
		}
		return result;
	}


	/**
	 * Description: 查询事件信息
	 * File：EventServiceImpl.java
	 *
	 * @return List<DataRow> 返回事件信息列表
	 * @param moduleId
	 */
	@Override
	public List<DataRow> queryEventInfo(String moduleId, String eventId, String eventNo) {
		// "WHERE 1=1" lets each optional filter below start with AND. A null or empty argument
		// simply drops its filter, so three empty arguments return every event.
		StringBuilder sql = new StringBuilder("SELECT T.EVENT_ID,T.EVENT_NAME,T.EVENT_TYPE,T.EVENT_VALUE,T.DESCRIPTION,T.MODULE_ID,T.IS_AUDIT,T.IS_RIGHTS,DATA_RIGHTS,DATA_TYPE,T.ORDERLINE,T.CREATE_BY,T.CREATE_DATE,T.EVENT_NO,T.MODIFIED_BY,T.MODIFIED_DATE FROM T_BASE_MODULE_EVENT T WHERE 1=1 ");
		// Placeholder values are added in the same order as their conditions are appended, which
		// keeps each ? matched to its value.
		List<String> args = new ArrayList<String>();
		if(StringHelper.isNotEmpty(moduleId)) {
			sql.append(" AND MODULE_ID= ? ");
			args.add(moduleId);
		}
		if(StringHelper.isNotEmpty(eventNo)) {
			sql.append(" AND EVENT_NO = ?");
			args.add(eventNo);
		}
		if(StringHelper.isNotEmpty(eventId)) {
			sql.append(" AND EVENT_ID = ?");
			args.add(eventId);
		}
		return this.getJdbcTemplate().query(sql.toString(), args.toArray());
	}

	@Override
	public int insertEvent(DataRow data) {
		return this.getJdbcTemplate().insert("T_BASE_MODULE_EVENT", data);
	}


	@Override
	public int addSqlInfo(DataRow sqlData) {
		return this.getJdbcTemplate().insert("T_BASE_MODULE_SQL", sqlData);
	}

	@Override
	public int editeSqlInfo(DataRow sqlData) {
		// The update is keyed by the row's own sql_id value, so sqlData must contain sql_id.
		return this.getJdbcTemplate().update("T_BASE_MODULE_SQL", sqlData, "sql_id", sqlData.getString("sql_id"));
	}

	@Override
	public DataRow getEventInfo(String module_id, String event_no, String event_id){
		// Finds an event of the same module with the same event number but a different id, which
		// is a clash check when an event number is saved.
		String sql = "SELECT T.EVENT_ID,T.EVENT_NAME,T.EVENT_TYPE,T.EVENT_VALUE,T.DESCRIPTION,T.MODULE_ID," +
				"T.IS_AUDIT,T.IS_RIGHTS,T.ORDERLINE,T.CREATE_BY,T.CREATE_DATE,T.EVENT_NO,T.MODIFIED_BY," +
				"T.MODIFIED_DATE FROM T_BASE_MODULE_EVENT T WHERE 1=1 AND MODULE_ID= ? AND EVENT_NO = ? AND EVENT_ID <> ? ";
		List<String> args = new ArrayList<String>();
		args.add(module_id);
		args.add(event_no);
		args.add(event_id);
		return this.getJdbcTemplate().queryMap(sql, args.toArray());
	}

	@Override
	public int editeEvent(DataRow data) {
		// The update is keyed by the row's own event_id value, so data must contain event_id.
		return this.getJdbcTemplate().update("T_BASE_MODULE_EVENT", data, "event_id", data.getString("event_id"));
	}

	@Override
	public DataRow getSqlInfo(String sql_id) {
		String sql = "SELECT T.SQL_NO,T.ORDERLINE,T.SQL_ID,T.SQL_TYPE,T.MODULE_ID,T.DATASOURCE,T.SQL_VALUE," +
				"T.RESULT_NUMBER,T.RESULT_TYPE,T.STATE FROM T_BASE_MODULE_SQL T WHERE SQL_ID =?";
		return this.getJdbcTemplate().queryMap(sql, new String[]{sql_id});
	}

	@Override
	public int deleteSqlById(String sql_id) {
		return this.getJdbcTemplate().delete("T_BASE_MODULE_SQL", "sql_id", sql_id);
	}

	@Override
	public int addJSInfo(DataRow jsData) {
		return this.getJdbcTemplate().insert("T_BASE_MODULE_SCRIPT", jsData);
	}

	@Override
	public int editeJSInfo(DataRow jsData) {
		return this.getJdbcTemplate().update("T_BASE_MODULE_SCRIPT", jsData, "script_id", jsData.getString("script_id"));
	}

	@Override
	public DataRow getJSInfo(String event_id, String module_id) {
		String sql = "SELECT T.SCRIPT_ID,T.MODULE_ID,T.EVENT_ID,T.SCRIPT_TYPE,T.SCRIPT_VALUE,T.ORDERLINE," +
				"T.CREATE_BY,T.CREATE_DATE,T.MODIFIED_BY,T.MODIFIED_DATE,T.STATUS FROM T_BASE_MODULE_SCRIPT T WHERE EVENT_ID =? AND T.MODULE_ID=? ";
		return this.getJdbcTemplate().queryMap(sql, new String[]{event_id, module_id});
	}

	@Override
	public List<DataRow> getSQLList(String event_id, String module_id){
		// Rows are sorted by ORDERLINE so the event's SQL entries come back in their configured
		// sequence.
		String sql = "SELECT T.SQL_ID,T.STATE,T.ORDERLINE,T.SQL_NO FROM T_BASE_MODULE_SQL T WHERE T.MODULE_ID=? "
				+ "AND T.EVENT_ID=? ORDER BY T.ORDERLINE ASC";
		List<String> list = new ArrayList<String>();
		list.add(module_id);
		list.add(event_id);
		return this.getJdbcTemplate().query(sql,list.toArray());
	}

	@Override
	public DataRow getEventInfoByVerId(String moduleId, String eventNo){
		List<String> argList = new ArrayList<String>();
		// Selects the module's version row whose VERSION equals the highest version of type '1'.
		// moduleId is bound twice, once for the outer query and once for the subquery.
		String sql = "SELECT MODULE_ID,VERSION_ID,VERSION_TYPE FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND  "
				+ "VERSION = (SELECT MAX(VERSION) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND VERSION_TYPE = '1')";
		argList.add(moduleId);
		argList.add(moduleId);
		DataRow versionData = this.getJdbcTemplate().queryMap(sql,argList.toArray());
		// When the module has no version of type 1 the subquery's MAX yields null and matches no
		// row, so the latest version of any type is used instead.
		if(versionData == null){
			sql = "SELECT MODULE_ID,VERSION_ID,VERSION_TYPE FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND  "
					+ "VERSION = (SELECT MAX(VERSION) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ?)";
			versionData = this.getJdbcTemplate().queryMap(sql,argList.toArray());
		}
		// This is reached only when the module has no version rows at all.
		if(versionData == null){
			throw new RuntimeException("模块版本编号[" + moduleId +"]在系统中不存在");
		}
		String versionId = versionData.getString("version_id");
		int versionType = versionData.getInt("version_type");
		DataRow dataRow;
		// A version of type 1 reads the event from the release table, keyed by version id. Any
		// other type reads the working event table, keyed by module id.
		if(versionType == 1){
			sql = "SELECT EVENT_ID,EVENT_NAME,EVENT_TYPE,EVENT_VALUE,DESCRIPTION,IS_RIGHTS " +
					"FROM T_BASE_MODULE_EVENT_RELEASE WHERE VERSION_ID = ? AND EVENT_NO = ?";
			argList.clear();
			argList.add(versionId);
			argList.add(eventNo);
			dataRow = this.getJdbcTemplate().queryMap(sql,argList.toArray());
		}else{
			sql = "SELECT EVENT_ID,EVENT_NAME,EVENT_TYPE,EVENT_VALUE,DESCRIPTION,IS_RIGHTS " +
					"FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = ? AND EVENT_NO = ?";
			argList.clear();
			argList.add(moduleId);
			argList.add(eventNo);
			dataRow = this.getJdbcTemplate().queryMap(sql,argList.toArray());
		}
		// Whichever table was used, a missing event raises an exception instead of returning null.
		if(dataRow == null){
			throw new RuntimeException("版本编号[" + versionId + "],版本编号[" + moduleId +"]在系统中不存在");
		}
		return dataRow;
	}

	@Override
	public int deleteJSInfo(String script_id) {
		return this.getJdbcTemplate().delete("T_BASE_MODULE_SCRIPT", "script_id", script_id);
	}

	@Override
	public DataRow querySqlNo(String module_id, String sql_no, String sql_id) {
		List<String> argList = new ArrayList<String>();
		// The SQL_ID != filter excludes the row being edited, so a returned row means another SQL
		// entry already uses that sql_no within the given module.
		StringBuilder sql = new StringBuilder("SELECT SQL_ID,MODULE_ID,EVENT_ID FROM T_BASE_MODULE_SQL WHERE 1=1 ");
		if(StringHelper.isNotEmpty(module_id)){
			sql.append(" AND MODULE_ID = ? ");
			argList.add(module_id);
		}
		if(StringHelper.isNotEmpty(sql_no)){
			sql.append(" AND SQL_NO = ? ");
			argList.add(sql_no);
		}
		if(StringHelper.isNotEmpty(sql_id)){
			sql.append(" AND SQL_ID != ? ");
			argList.add(sql_id);
		}
		return this.getJdbcTemplate().queryMap(sql.toString(), argList.toArray());
	}
}
