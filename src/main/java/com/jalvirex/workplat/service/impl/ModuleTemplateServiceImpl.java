/*
 * Reads and writes module template rows through the base class's JDBC template. Editable templates
 * live in T_BASE_MODULE_TEMPLATE, keyed by TEMPLATE_ID and grouped by MODULE_ID, while published
 * snapshots are read from and updated in T_BASE_MODULE_TEMPLATE_RELEASE by VERSION_ID. Every query
 * builds its argument list in the same order as the ? placeholders it appends, so each optional
 * clause adds its placeholder and its value together. Single rows come back through queryMap,
 * lists through query, and the one paged listing through queryPage.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.ModuleTemplateService;
import com.jalvirex.workplat.service.PlatBaseService;

import java.util.ArrayList;
import java.util.List;

public class ModuleTemplateServiceImpl extends PlatBaseService implements ModuleTemplateService {

	/**
	 * Returns every template of one module, newest CREATE_DATE first, with the full CONTENT column
	 * included.
	 */
	@Override
	public List<DataRow> getTemplateListByModuleId(String module_id) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT TEMPLATE_ID,MODULE_ID,TEMPLATE_NAME,IS_INDEX,TEMPLATE_BRIEF,TEMPLATE_TYPE,TEMPLATE_STATUS,TEMPLATE_NO,FILE_ENCODING,CONTENT,PUBLISH_STATUS,TEMPLATE_URL,FILE_TYPE,FILE_PUBLISH_PATH," +
				"PUBLISH_BY,PUBLISH_DATE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE " +
				"FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ? ORDER BY CREATE_DATE DESC";
		argList.add(module_id);
		return this.getJdbcTemplate().query(sql, argList.toArray()) ;
	}
    
    /**
     * Pages through the module's rows of T_BASE_MODULE_EVENT; sortField and sortOrder are applied
     * only when both are non-empty, and they pass through MyBatisSQLHelper.orderByFilter before
     * being appended, because an ORDER BY clause cannot be bound as a ? parameter.
     */
    @Override
    public DBPage getAllTemplateByModuleId(String module_id, int pageIndex, int PageSize,
			String sortOrder, String sortField) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT T.EVENT_ID,T.EVENT_NAME,T.EVENT_TYPE,T.EVENT_VALUE,T.DESCRIPTION,T.MODULE_ID," +
				"T.IS_AUDIT,T.IS_RIGHTS,T.CREATE_BY,T.CREATE_DATE,T.EVENT_NO,T.MODIFIED_DATE,T.MODIFIED_BY " +
				"FROM T_BASE_MODULE_EVENT T WHERE MODULE_ID = ?  ";
		
		argList.add(module_id);
		
		if(StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)){
			String orderby  = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql = sql + " ORDER BY "+orderby;
		}else{
			// With no usable sort, for example a blank sortField and sortOrder "asc", rows still
			// get a fixed order by EVENT_ID, so page boundaries stay the same between calls.
			sql = sql + " ORDER BY EVENT_ID ASC";
		}
		// pageIndex and PageSize go straight to queryPage, which decides their base and limits.
		return this.getJdbcTemplate().queryPage(sql, argList.toArray(), pageIndex, PageSize);
	}
	
	/**
	 * A non-empty template_no selects that template of the module; null or an empty string instead
	 * returns the module's template flagged IS_INDEX = '1'.
	 */
	@Override
	public DataRow getTemplateByModuleId(String module_id,String template_no) {
		List<String> argList = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT TEMPLATE_ID,MODULE_ID,TEMPLATE_NAME,IS_INDEX,TEMPLATE_BRIEF,TEMPLATE_TYPE,TEMPLATE_STATUS,TEMPLATE_NO,FILE_ENCODING,CONTENT,PUBLISH_STATUS,TEMPLATE_URL,FILE_TYPE,FILE_PUBLISH_PATH," +
				"PUBLISH_BY,PUBLISH_DATE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE " +
				"FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ? ");
		argList.add(module_id);
		if(StringHelper.isNotEmpty(template_no)){
			buffer.append(" AND TEMPLATE_NO = ?");
			argList.add(template_no);
		}else{
			buffer.append(" AND IS_INDEX = ?");
			argList.add("1");
		}
		return this.getJdbcTemplate().queryMap(buffer.toString(), argList.toArray()) ;
	}
	
	/**
	 * Same columns as the module-level list, but read from the release table, so the result is the
	 * snapshot stored under version_id rather than the editable rows.
	 */
	@Override
	public List<DataRow> getTemplateListByVerId(String version_id) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT TEMPLATE_ID,MODULE_ID,TEMPLATE_NAME,IS_INDEX,TEMPLATE_BRIEF,TEMPLATE_TYPE,TEMPLATE_STATUS,TEMPLATE_NO,FILE_ENCODING,CONTENT,PUBLISH_STATUS,TEMPLATE_URL,FILE_TYPE,FILE_PUBLISH_PATH," +
				"PUBLISH_BY,PUBLISH_DATE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE " +
				"FROM T_BASE_MODULE_TEMPLATE_RELEASE WHERE VERSION_ID = ? ORDER BY CREATE_DATE DESC";
		argList.add(version_id);
		return this.getJdbcTemplate().query(sql, argList.toArray()) ;
	}
	
	/**
	 * Release-table counterpart of getTemplateByModuleId, with the same template_no or IS_INDEX
	 * fallback.
	 */
	@Override
	public DataRow getTemplateByVerId(String version_id,String template_no) {
		List<String> argList = new ArrayList<String>();
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT TEMPLATE_ID,MODULE_ID,TEMPLATE_NAME,IS_INDEX,TEMPLATE_BRIEF,TEMPLATE_TYPE,TEMPLATE_STATUS,TEMPLATE_NO,FILE_ENCODING,CONTENT,PUBLISH_STATUS,TEMPLATE_URL,FILE_TYPE,FILE_PUBLISH_PATH," +
				"PUBLISH_BY,PUBLISH_DATE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE " +
				"FROM T_BASE_MODULE_TEMPLATE_RELEASE WHERE VERSION_ID = ? ");
		argList.add(version_id);
		if(StringHelper.isNotEmpty(template_no)){
			buffer.append(" AND TEMPLATE_NO = ?");
			argList.add(template_no);
		}else{
			buffer.append(" AND IS_INDEX = ?");
			argList.add("1");
		}
		return this.getJdbcTemplate().queryMap(buffer.toString(), argList.toArray()) ;
	}
	
	/**
	 * The key value is read from the same dataRow being written, so template_id must be present in
	 * it; the affected row count is discarded, unlike editeTemplateById, which returns it.
	 */
	@Override
	public void updateTemplateById(final DataRow dataRow) {
		this.getJdbcTemplate().update("T_BASE_MODULE_TEMPLATE", dataRow, "template_id", dataRow.getString("template_id"));
	}
	
	/**
	 * Release rows are matched on the pair version_id and template_id, because publishing copies
	 * the same TEMPLATE_ID into every version; both key values are read from dataRow itself.
	 */
	@Override
	public void updateTemplateByVerId(DataRow dataRow) {
		String version_id = dataRow.getString("version_id");
		String template_id = dataRow.getString("template_id");
		this.getJdbcTemplate().update("T_BASE_MODULE_TEMPLATE_RELEASE", dataRow,
				new String[]{"version_id","template_id"}, new String[]{version_id,template_id});
	}

	/**
	 * Inserts the caller's row as it is, so any id or number must already be set in param.
	 */
	@Override
	public int addTemplateInfo(DataRow param) {
		return this.getJdbcTemplate().insert("T_BASE_MODULE_TEMPLATE", param);
	}

	/**
	 * Each filter is added only when non-empty, and WHERE 1=1 lets every filter begin with AND.
	 * template_id is an exclusion, so giving a module, a number and the template being edited
	 * returns other templates already using that number; an empty list means the number is free.
	 * With all three arguments empty, every TEMPLATE_ID in the table is returned.
	 */
	@Override
	public List<DataRow> queryTemplateInfo(String template_id,String template_no,String module_id) {
		StringBuilder sql = new StringBuilder("SELECT T.TEMPLATE_ID FROM T_BASE_MODULE_TEMPLATE T WHERE 1=1 ");
		List<String> params = new ArrayList<String>();
		if(StringHelper.isNotEmpty(module_id)){
			sql.append(" AND MODULE_ID= ? ");	
			params.add(module_id);
		}
		
		if(StringHelper.isNotEmpty(template_no)){
			sql.append(" AND TEMPLATE_NO= ?  ");	
			params.add(template_no);
		}
		
		if(StringHelper.isNotEmpty(template_id)){
			sql.append(" AND TEMPLATE_ID <> ?  ");	
			params.add(template_id);
		}
		return this.getJdbcTemplate().query(sql.toString(), params.toArray());
	}

	@Override
	public int editeTemplateById(final DataRow dataRow) {
		return this.getJdbcTemplate().update("T_BASE_MODULE_TEMPLATE", dataRow, "template_id", dataRow.getString("template_id"));
	}

	/**
	 * Unlike the list queries, this also reads PARSE_TYPE and the window size columns. An empty
	 * template_id adds no filter and leaves an unfiltered query over all templates.
	 */
	@Override
	public DataRow getTemplateInfoByID(String template_id) {
		StringBuilder sql = new StringBuilder("SELECT T.TEMPLATE_ID,T.PARSE_TYPE,T.TEMPLATE_BRIEF,T.TEMPLATE_NO,T.TEMPLATE_TYPE,T.TEMPLATE_STATUS,T.FILE_ENCODING,T.CONTENT,T.TEMPLATE_NAME,T.WINDOW_HEIGHT,T.WINDOW_WIDTH,T.IS_INDEX,T.MODULE_ID,T.TEMPLATE_URL,T.FILE_TYPE FROM T_BASE_MODULE_TEMPLATE T WHERE 1 = 1 ");
		List<String> params = new ArrayList<String>();
		if(StringHelper.isNotEmpty(template_id)){
			sql.append(" AND TEMPLATE_ID = ?");	
			params.add(template_id);
		}
		return this.getJdbcTemplate().queryMap(sql.toString(), params.toArray());
	}

	/**
	 * Removes the editable row only; this call does not touch its copies in
	 * T_BASE_MODULE_TEMPLATE_RELEASE.
	 */
	@Override
	public int deleteTemplateByID(String template_id) {
		return this.getJdbcTemplate().delete("T_BASE_MODULE_TEMPLATE", "template_id", template_id);
	}

}
