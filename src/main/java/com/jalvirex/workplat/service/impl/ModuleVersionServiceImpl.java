/*
 * Reads module version records and publishes modules by snapshotting their design data. Each
 * T_BASE_MODULE row references one T_BASE_MODULE_VERSION row through VERSION_ID, and that row's
 * VERSION works as a counter. Publishing writes a new version row carrying the current counter
 * value and copies the module's templates, events, SQL and scripts into the matching release
 * tables under the new version id. It then advances the counter. The lookups fetch a version row
 * by module and type, the highest-ordered version of a module, or one version's update content.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.ModuleVersionService;
import com.jalvirex.workplat.service.PlatBaseService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModuleVersionServiceImpl extends PlatBaseService implements ModuleVersionService {
	private static Logger logger = LoggerFactory.getLogger(ModuleVersionServiceImpl.class);
	
	/**
	 * A version_type of exactly "0" returns the module's row with VERSION_TYPE 0. Any other value,
	 * including null, returns the row whose VERSION equals the highest VERSION among the module's
	 * type '1' rows; the subquery binds moduleId a second time for this. The join to T_BASE_MODULE
	 * adds MODULE_NO.
	 */
	@Override
	public DataRow getModuleVersionById(String moduleId, String version_type) {
		List<String> argList = new ArrayList<String>();
		StringBuilder sql = new StringBuilder("SELECT V.VERSION_ID,V.MODULE_ID,V.VERSION,V.REMARKS,V.PUBLISH_BY,V.PUBLISH_DATE,V.VERSION_TYPE,V.MODULE_TYPE_ID,M.MODULE_NO " +
				"FROM T_BASE_MODULE_VERSION V ,T_BASE_MODULE M WHERE V.MODULE_ID= M.MODULE_ID "); 
		if(StringHelper.isNotEmpty(moduleId)){
			sql.append(" AND V.MODULE_ID = ?");
			argList.add(moduleId);
		}
		if("0".equals(version_type)){
			sql.append(" AND V.VERSION_TYPE = ?");
			argList.add(version_type);
		}else{
			sql.append(" AND V.VERSION = (SELECT MAX(VERSION) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND VERSION_TYPE = '1')");
			argList.add(moduleId);
		}		
		return this.getJdbcTemplate().queryMap(sql.toString(), argList.toArray());
	}
	
	/**
	 * Sorting by VERSION_TYPE descending puts type '1' rows ahead of type '0', and then the
	 * highest VERSION comes first among them. The first row is therefore the newest type '1'
	 * version when one exists.
	 */
	@Override
	public DataRow getMaxVersionByModuleId(String moduleId) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT VERSION_ID,MODULE_ID,VERSION,REMARKS,PUBLISH_BY,PUBLISH_DATE,VERSION_TYPE " +
				"FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? ORDER BY VERSION_TYPE DESC,VERSION DESC";		
		argList.add(moduleId);
		return this.getJdbcTemplate().queryMap(sql, argList.toArray());
	}
	
	@Override
	public DataRow getModuleVersionContentById(String version_id) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT VERSION_ID,MODULE_ID,VERSION,REMARKS,PUBLISH_BY,PUBLISH_DATE,VERSION_TYPE,UPDATE_CONTENT " +
				"FROM T_BASE_MODULE_VERSION WHERE VERSION_ID = ?";		
		argList.add(version_id);
		return this.getJdbcTemplate().queryMap(sql, argList.toArray());
	}
	
	/**
	 * module_id may hold several ids separated by commas, and all of them are published in one
	 * transaction, so a failure on any id also undoes the earlier ones. The method returns 0 on
	 * success and -1 after any exception, which is logged rather than rethrown.
	 */
	@Override
	public int publishModule(DataRow dataRow) {
		int result = 0;
		String update_content = dataRow.getString("update_content");
		String remarks = dataRow.getString("remarks");
		String create_by = dataRow.getString("create_by");
		// One timestamp is shared by every version row created in this call.
		String create_date = DateHelper.formatDate(new Date());
		String[] module_ids = dataRow.getString("module_id").split(",");
		Session session = null;
		try {
			session = this.getSession();
			session.beginTrans();
			for (int i = 0; i < module_ids.length; i++) {
				List<String> argList = new ArrayList<String>();
				String sql = "SELECT MODULE_NO,MODULE_TYPE_ID,NAME,VERSION_ID FROM T_BASE_MODULE WHERE MODULE_ID = ?";
				argList.add(module_ids[i]);
				DataRow moduleData = session.queryMap(sql, argList.toArray());
				// An unknown id aborts the whole batch through the catch block below.
				if (moduleData == null) {
					throw new RuntimeException("模块编号[" + module_ids[i]	+ "]不存在");
				}
				String module_no = moduleData.getString("module_no");
				String module_name = moduleData.getString("name");
				String module_type_id = moduleData.getString("module_type_id");
				String version_id = moduleData.getString("version_id");
				sql = "SELECT VERSION FROM T_BASE_MODULE_VERSION WHERE VERSION_ID = ?";
				argList.clear();
				argList.add(version_id);
				// The counter is read from the version row the module currently references, not
				// from the module row.
				int version = session.queryInt(sql, argList.toArray());

				// 新增版本
				DataRow verData = new DataRow();
				// The id is cut to 32 characters when longer; a 36-character UUID keeps its first
				// 32.
				String new_version_id = StringUtil.getUUID();
				if(new_version_id.length() > 32) {
					new_version_id = new_version_id.substring(0, 32);
				}
				verData.set("version_id", new_version_id);
				verData.set("module_id", module_ids[i]);
				verData.set("module_no", module_no);
				verData.set("module_name", module_name);
				verData.set("module_type_id", module_type_id);
				verData.set("version", version);
				verData.set("update_content", update_content);
				verData.set("remarks", remarks);
				verData.set("version_type", "1");
				verData.set("publish_by", create_by);
				verData.set("publish_date", create_date);
				// The new row records the counter as read, before the increment below. A counter
				// of 3 produces a release numbered 3 and leaves the counter at 4.
				session.insert("T_BASE_MODULE_VERSION", verData);

				// 拷贝模板基本信息
				sql = "INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE(TEMPLATE_ID,TEMPLATE_BRIEF,TEMPLATE_TYPE,TEMPLATE_STATUS,TEMPLATE_NO,FILE_ENCODING,CONTENT,PUBLISH_STATUS,PUBLISH_BY,PUBLISH_DATE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,MODULE_ID,TEMPLATE_NAME,IS_INDEX,WINDOW_WIDTH,WINDOW_HEIGHT,VERSION_ID,TEMPLATE_URL,FILE_TYPE,PARSE_TYPE) "
						+ " SELECT TEMPLATE_ID,TEMPLATE_BRIEF,TEMPLATE_TYPE,TEMPLATE_STATUS,TEMPLATE_NO,FILE_ENCODING,CONTENT,PUBLISH_STATUS,PUBLISH_BY,PUBLISH_DATE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,MODULE_ID,TEMPLATE_NAME,IS_INDEX,WINDOW_WIDTH,WINDOW_HEIGHT,'"
						+ new_version_id
						+ "',TEMPLATE_URL,FILE_TYPE,PARSE_TYPE FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ?";
				// argList is reused by every statement, so it is cleared before each one to hold
				// only that statement's parameters.
				argList.clear();
				argList.add(module_ids[i]);
				// new_version_id is spliced into the SELECT as a literal so every copied row
				// carries it, while the module id stays a bound parameter. Each copy takes all
				// current rows of the module, and a module with no rows in a table copies nothing
				// there.
				session.update(sql, argList.toArray());

				// 拷贝事件基本信息
				sql = "INSERT INTO T_BASE_MODULE_EVENT_RELEASE(EVENT_ID,EVENT_NAME,EVENT_TYPE,EVENT_VALUE,DESCRIPTION,MODULE_ID,IS_AUDIT,IS_RIGHTS,ORDERLINE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,EVENT_NO,VERSION_ID,DATA_RIGHTS,DATA_TYPE)" +
						" SELECT EVENT_ID,EVENT_NAME,EVENT_TYPE,EVENT_VALUE,DESCRIPTION,MODULE_ID,IS_AUDIT,IS_RIGHTS,ORDERLINE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,EVENT_NO,'"
						+ new_version_id + "',DATA_RIGHTS,DATA_TYPE FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = ?";
				argList.clear();
				argList.add(module_ids[i]);
				session.update(sql, argList.toArray());

				// 拷贝模块SQL基本信息
				sql = "INSERT INTO T_BASE_MODULE_SQL_RELEASE(SQL_ID,MODULE_ID,DATASOURCE,SQL_TYPE,SQL_VALUE,ORDERLINE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,RESULT_TYPE,RESULT_NUMBER,EVENT_ID,SQL_NO,STATE,VERSION_ID)" +
						" SELECT SQL_ID,MODULE_ID,DATASOURCE,SQL_TYPE,SQL_VALUE,ORDERLINE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,RESULT_TYPE,RESULT_NUMBER,EVENT_ID,SQL_NO,STATE,'"
						+ new_version_id + "' FROM T_BASE_MODULE_SQL WHERE MODULE_ID = ?";
				argList.clear();
				argList.add(module_ids[i]);
				session.update(sql, argList.toArray());

				// 拷贝脚本基本信息
				sql = "INSERT INTO T_BASE_MODULE_SCRIPT_RELEASE(SCRIPT_ID,MODULE_ID,EVENT_ID,SCRIPT_TYPE,SCRIPT_VALUE,ORDERLINE,STATUS,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,VERSION_ID)" +
						" SELECT SCRIPT_ID,MODULE_ID,EVENT_ID,SCRIPT_TYPE,SCRIPT_VALUE,ORDERLINE,STATUS,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,'"
										+ new_version_id + "' FROM T_BASE_MODULE_SCRIPT WHERE MODULE_ID = ?";
				argList.clear();
				argList.add(module_ids[i]);
				session.update(sql, argList.toArray());
				
				// The counter is advanced after all the copies, so the next publish of this module
				// gets the next number. It is bound as a string.
				version = version + 1;
				sql = "UPDATE T_BASE_MODULE_VERSION SET VERSION = ? WHERE VERSION_ID = ?";
				argList.clear();
				argList.add(version + "");
				argList.add(version_id);
				session.update(sql, argList.toArray());
			}
			// The commit runs once, after every module has been processed, so a partial publish is
			// never persisted.
			session.commitTrans();
		} catch (Exception e) {
			// If getSession itself failed, session is still null and the rollback is skipped.
			result = -1;
			logger.error("", e);
			if (session != null)
				session.rollbackTrans();
		} finally {
			// The session is closed on both the success path and the failure path.
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}
}
