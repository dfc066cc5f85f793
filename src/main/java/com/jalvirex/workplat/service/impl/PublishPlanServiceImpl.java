/*
 * Manages scheduled publish plans for catalogs in T_PUBLISH_PLAN and supplies the site and catalog
 * tree used to pick those catalogs. Reads go straight through the inherited JDBC template. Batch
 * insert and batch delete open a session and run every row in one transaction, rolling the whole
 * batch back on any exception. Those two methods return 0 on success or when given nothing to do,
 * and -1 after a rollback.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatCmsService;
import com.jalvirex.workplat.service.PublishPlanService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发布计划service实现
 * 
 * @see com.jalvirex.workplat.service.PlatCmsService
 */
public class PublishPlanServiceImpl extends PlatCmsService implements PublishPlanService {

	private static Logger logger = LoggerFactory
			.getLogger(PublishPlanServiceImpl.class);

	@Override
	public DBPage queryPublishPlan(String catalog_id, String catalog_name, int curPage,
			int numPerPage, String sortOrder, String sortField) {

		// Joins each plan to its catalog so the catalog name can be listed and filtered; each
		// optional filter below appends an AND clause and its bind value in the same order.
		StringBuilder sql = new StringBuilder(
				"SELECT P.ID,P.CATALOG_ID,C.NAME,P.TYPE,P.TIME,P.PUBLISHTIME,P.RECURSION,P.STATE,P.MACHINE_ID,P.SITENO FROM T_PUBLISH_PLAN P,T_CATALOG C WHERE C.CATALOG_ID = P.CATALOG_ID ");
		List<String> list = new ArrayList<String>();
		
		if (StringHelper.isNotEmpty(catalog_id)) {
			sql.append(" AND C.CATALOG_ID LIKE ? ");
			list.add("%" + catalog_id + "%");
		}
		if (StringHelper.isNotEmpty(catalog_name)) {
			sql.append(" AND C.NAME LIKE ? ");
			list.add("%" + catalog_name + "%");
		}
		
		// A custom order is used only when both field and direction are given; otherwise the
		// newest plans (highest ID) come first.
		if (StringHelper.isNotEmpty(sortOrder)
				&& StringHelper.isNotEmpty(sortField)) {
			String orderby = MyBatisSQLHelper
					.orderByFilter(sortField, sortOrder);
			sql.append(" ORDER BY " + orderby);
		} else {
			sql.append(" ORDER BY ID DESC");
		}
		return getJdbcTemplate().queryPage(sql.toString(), list.toArray(), curPage, numPerPage);
	}
	
	@Override
	public List<DataRow> querySiteCatalogTree(String id, String siteno) {
		// With no parent id the query returns one synthetic root row for the active site, with ID
		// '0' and PID '-1', so the tree has a top node. Otherwise it returns the active child
		// catalogs of that id in ORDERLINE order, each flagged as a parent when CHILDRENNUM is
		// above zero.
		if(StringHelper.isEmpty(id)){
			List argList = new ArrayList();
			String sql = "SELECT '1' AS ISMAIN,SITENO AS SITENO,'0' AS ID,'-1' AS PID,NAME,'TRUE' AS ISPARENT,'FALSE' AS ISLEAF "
							+ "FROM T_SITE WHERE STATE = 1 AND SITENO = ? ORDER BY ID DESC";
			argList.add(siteno);
			return getJdbcTemplate().query(sql, argList.toArray());
		} else {
			List argList = new ArrayList();
			String sql = "SELECT SITENO AS SITENO,CATALOG_ID AS ID,PARENT_ID AS PID,NAME,"
					+ "CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,"
					+ "CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF "
					+ "FROM T_CATALOG WHERE PARENT_ID = ? AND SITENO = ? AND STATE='1' ORDER BY ORDERLINE ASC ";
			argList.add(id);
			argList.add(siteno);
			return getJdbcTemplate().query(sql, argList.toArray());
		}
	}

	@Override
	public int addPublishPlan(String id, String type, String hour, String minute,
			String recursion, String siteno, String machine_id) {
		int result = 0;
		// A null or empty id skips all work and returns 0. Otherwise id is a comma-separated
		// catalog list with one plan row per catalog, so "12,15" inserts two rows that share the
		// same time settings.
		if(id != null && !id.equals("")){
			String[] catalogId = StringHelper.split(id.toString(), ",");
			Session session = null;
			try {
				session = getSession();
				session.beginTrans();
				for (int i = 0; i < catalogId.length; i++) {
					DataRow dataRow = new DataRow();
					dataRow.set("id", getSeqValue("T_PUBLISH_PLAN"));
					dataRow.set("catalog_id", catalogId[i]);
					dataRow.set("type", type);
					String time = "";
					// Type "0" stores "hour:minute", so hour "08" and minute "30" give "08:30";
					// any other type stores the minute value alone, so minute "15" gives "15". A
					// null type throws here and rolls back the whole batch.
					if(type.equals("0")){
						time = hour + ":" + minute;
					}else{
						time = "" + minute;
					}
					dataRow.set("time", time);
					dataRow.set("publishtime", DateHelper.formatDate(new Date()));
					dataRow.set("recursion", recursion);
					dataRow.set("machine_id", machine_id);
					dataRow.set("siteno", siteno);
					// New plans start in state "0", with publishtime set to the moment of
					// insertion.
					dataRow.set("state", "0");
					session.insert("T_PUBLISH_PLAN", dataRow);
				}
				session.commitTrans();
			} catch (Exception ex) {
				result = -1;
				if (session != null) {
					session.rollbackTrans();
				}
				logger.error("增加到发布计划异常!", ex);
			} finally {
				if (session != null) {
					session.close();
					session = null;
				}
			}
		}
		
		return result;
	}

	@Override
	public DataRow queryTemplatePublishPlant(String id) {
		String sql = "SELECT P.ID,P.CATALOG_ID,C.NAME,P.TYPE,P.PUBLISHTIME,P.RECURSION,P.TIME FROM T_PUBLISH_PLAN P ,T_CATALOG C  WHERE P.CATALOG_ID=C.CATALOG_ID AND P.ID = ? ";
		return getJdbcTemplate().queryMap(sql, new String[]{id});
	}

	@Override
	public int updatePublishPlan(DataRow dataRow, String id) {
		// Writes the columns present in dataRow to the plan whose id column equals id, and returns
		// the template's result.
		return getJdbcTemplate().update("T_PUBLISH_PLAN", dataRow, "id", id);
	}

	@Override
	public int deletePublishPlan(String[] id) {
		int result = 0;
		// Every id is deleted in the same transaction, so a failure on any one of them leaves all
		// rows in place and returns -1.
		if(id != null && id.length > 0){
			Session session = null;
				try {
					session = getSession();
					session.beginTrans();
						for (int i = 0; i < id.length; i++){
							session.delete("T_PUBLISH_PLAN", "id", id[i]);
						}
					session.commitTrans();	
				} catch (Exception ex) {
					result = -1;
					if (session != null) {
						session.rollbackTrans();
					}
					logger.error("删除发布计划异常!", ex);
				} finally {
					if (session != null) {
						session.close();
						session = null;
					}
				}
		}
		return result;
	}

}
