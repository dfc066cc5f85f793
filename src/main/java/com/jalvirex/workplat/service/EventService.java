/*
 * Declares event operations for module versions, plus storage of the SQL and JS entries attached
 * to them, each keyed by module, version or entry id.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface EventService {
	

	
	/**
	 * Returns a row rather than a count, and takes module, info type, version, operation type and
	 * user ids.
	 */
	public DataRow addEvent(String moduleId,String infoType,
			String verId,String opType,String userId) ;
	
	
	/**
	 * Takes three parallel arrays of event, module and version ids.
	 */
	public int deleteEvent(String[] evtIds, String[] modileIds, String[] verIds);
	
	public List<DataRow> queryEventInfo(String moduleId,String version,
			String eventType);
	
	public int insertEvent(DataRow eventInfo);
	
	
	
	public int addSqlInfo(DataRow eventInfo);
	
	public int editeSqlInfo(DataRow eventInfo);
	
	public DataRow getEventInfo(String sql_id,String verId,String event_type);
	
	public int editeEvent(DataRow eventInfo);
	
	public DataRow getSqlInfo(String sql_id);
	
	public int deleteSqlById(String sql_id);
	
	public int addJSInfo(DataRow eventInfo);
	
	public int editeJSInfo(DataRow eventInfo);
	
	public int deleteJSInfo(String id);
	
	public DataRow getJSInfo(String sql_id,String verId);
	public List<DataRow> getSQLList(String sql_id,String verId);
	
	

	public DataRow getEventInfoByVerId(String verId, String event_type);
	
	public DataRow querySqlNo(String no,String moduleId,String version);
	
}
