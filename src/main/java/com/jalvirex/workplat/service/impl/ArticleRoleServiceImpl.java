/*
 * Maintains per-role rights over CMS sites and article catalogs. Site rights are kept as one
 * '|'-separated site number list per role in T_ROLE_SITE_RIGHT. Catalog rights are kept as a
 * single opaque string per role in T_ROLE_CATALOG_RIGHT. Both are read through the default
 * template and written in a session transaction that updates the role's existing row or inserts a
 * new one. Site and catalog rows come from the CMS data source, and the query methods turn them
 * into flat tree node lists whose ids join a row id and a site number with ':'.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.service.ArticleRoleService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.template.htmltemplate.EventConfigLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ArticleRoleServiceImpl extends PlatBaseService implements ArticleRoleService {
	private static Logger logger = Logger.getLogger(ArticleRoleServiceImpl.class);
	
	// Falls back to the default data source when no CMS data source is configured
	public JdbcTemplate getJdbcCmsTemplate() {
		// The data source id is re-read from the system parameter on each call, and each call
		// builds a new template.
		String dataSourceId = SysParameter.getString("datasource_manage.cms");
		if (StringHelper.isEmpty(dataSourceId)) {
			return new JdbcTemplate();
		}
		return new JdbcTemplate(dataSourceId);
	}
	
	/**
	 * Splits the role's site_no_list on '|'. A role with no row keeps the empty array, so every
	 * site comes back unchecked.
	 */
	public List queryRoleSiteFunction(String roleno) {
		String[] siteRight = new String[0];
		String sql = "SELECT * FROM T_ROLE_SITE_RIGHT WHERE ROLENO = ? ";
		DataRow siteRow = this.getJdbcTemplate().queryMap(sql,new Object[]{roleno});
		if(siteRow != null){
			String sitenoString = siteRow.getString("site_no_list");
			siteRight = StringHelper.split(sitenoString, "|");
		}
		return rf(siteRight);
	}
	
	/**
	 * Lists all CMS sites as root nodes with pid '0', checked when their siteno is in the array.
	 * Node ids are id:siteno, for example site 5 with siteno 'main' becomes '5:main', which
	 * updateSiteRole splits apart again.
	 */
	public List rf(String[] rf) {
		List<DataRow> dataRowlist = new ArrayList<DataRow>();
		String sql = "SELECT ID,'0' AS PID,NAME,SITENO FROM T_SITE";
		List<DataRow> datalist = this.getJdbcCmsTemplate().query(sql);
		for (int i = 0; i < datalist.size(); i++) {
			DataRow dataRow = new DataRow();
			if (checkCatalogRight(datalist.get(i).getString("siteno"), rf)) {
				dataRow.set("checked", "true");
			} else {
				dataRow.set("checked", "false");
			}
			String id = datalist.get(i).getString("id") + ":" + datalist.get(i).getString("siteno");
			dataRow.set("id", id);
			dataRow.set("pid", "0");
			dataRow.set("name", datalist.get(i).getString("name"));
			dataRow.set("siteno", datalist.get(i).getString("siteno"));
			dataRowlist.add(dataRow);
		}
		return dataRowlist;
	}
	/**
	 * Exact-match linear search. cr must hold no null elements because equals is called on each
	 * one, while a null catalogId simply never matches.
	 */
	public boolean checkCatalogRight(String catalogId,String[] cr){
		for(String cc : cr){
			if(cc.equals(catalogId)){
				return true;
			}
		}
		return false;
	}
	public int updateSiteRole(String roleno, String siteno) {
		// siteno is a comma-separated list of id:siteno node ids. Only the part after the first
		// ':' is kept, and empty or 'undefined' entries are skipped.
		String[] siteId = StringHelper.split(siteno, ",");
		StringBuilder site_no_list = new StringBuilder();
		for (int i = 0; i < siteId.length; i++) {
			if (StringHelper.isEmpty(siteId[i]) || "undefined".equals(siteId[i])) {
				continue;
			}
			String id = siteId[i];
			String site_id = "";
			String site_no = "";
			// indexOf > 0 needs a non-empty prefix, so an entry with no ':' leaves site_no empty,
			// yet its segment is still appended. For example '3:a,7,4:b' produces 'a||b'.
			if (id != null && id.indexOf(":") > 0) {
				int index = id.indexOf(":");
				site_id = id.substring(0, index);
				site_no = id.substring(index + 1);
			} else {
				site_id = id;
			}
			if (site_no_list.length() == 0) {
				site_no_list.append(site_no);
			} else {
				site_no_list.append("|").append(site_no);
			}
		}
		
		Session session = null;
		// Stays 0 on success and becomes -1 after a rollback.
		int reult = 0;
		try {
			session = this.getSession();
			session.beginTrans();
			DataRow siteRole = session.queryMap("SELECT * FROM T_ROLE_SITE_RIGHT WHERE ROLENO = ?", new String[] {roleno});
			// An existing row has its list replaced and is updated by id. The id and roleno keys
			// are removed first, so they are not part of the column set written. With no row, a
			// new one gets an id from getSeqValue.
			if(siteRole != null){
				siteRole.remove("site_no_list");
				siteRole.set("site_no_list",site_no_list.toString());
				String id = siteRole.getString("id");
				siteRole.remove("id");
				siteRole.remove("roleno");
				session.update("T_ROLE_SITE_RIGHT", siteRole ,"id",id);
			}else{
				siteRole = new DataRow();
				siteRole.set("id",getSeqValue("T_ROLE_SITE_RIGHT"));
				siteRole.set("roleno",roleno);
				siteRole.set("site_no_list",site_no_list.toString());
				session.insert("T_ROLE_SITE_RIGHT", siteRole);
			}
			session.commitTrans();
		} catch (Exception ex) {
			reult = -1;
			if (session != null)
				session.rollbackTrans();
			logger.error("", ex);
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return reult;
	}
	
	/**
	 * Builds a flat tree with three levels. It starts with a root node for each active site the
	 * role may access, then adds every active catalog of those sites. Under each catalog whose
	 * child count is zero, it adds one leaf per event of the article module.
	 */
	public List<DataRow> queryRoleArticleCataLog(String id,String siteno,String roleno,String childrennum) {
		List<DataRow> treeList = new ArrayList<DataRow>();
		String sql_role = "SELECT SITE_NO_LIST FROM T_ROLE_SITE_RIGHT WHERE ROLENO= ? ";
		String site_no_list = this.getJdbcTemplate().queryString(sql_role,new Object[] {roleno});
		// A role with no rights row yields an empty tree. An empty list string still continues and
		// binds a single empty site number.
		if (site_no_list == null) {
			return treeList;
		}
		StringBuilder sql = new StringBuilder();
		// Every site node has the literal id '0' and pid '-1', so its tree id is '0:siteno'. A
		// catalog whose PARENT_ID is 0 therefore gets the pid '0:siteno' and lands under its site
		// node.
		sql.append("SELECT  IS_MAIN,SITENO,'0' ID,'-1' AS PID,NAME,'TRUE' AS ISPARENT,'FALSE' AS ISLEAF,'1' AS CHILDRENNUM FROM T_SITE WHERE STATE = 1 AND SITENO IN( ");
		// '|' becomes ',' before splitting, and one placeholder is emitted per site number, for
		// example 'a|b' produces IN(?,?) bound to a and b.
		String[] site_ids = site_no_list.replace("|", ",").split(",");
		List<String> siteList = new ArrayList<String>();
		for (int i = 0; i < site_ids.length; i++) {
			if (i == site_ids.length - 1) {
				sql.append("?");
			} else {
				sql.append("?,");
			}
			siteList.add(site_ids[i]);
		}
		sql.append(") ORDER BY ID");
		List<DataRow> siteDataRow = this.getJdbcCmsTemplate().query(sql.toString(), siteList.toArray());
		
		for(DataRow siteRow : siteDataRow){
			DataRow treeData = new DataRow ();
			treeData.set("id",siteRow.getString("id")+":"+siteRow.getString("siteno"));
			treeData.set("pid",siteRow.getString("pid"));
			treeData.set("name",siteRow.getString("name"));
			treeData.set("siteno",siteRow.getString("siteno"));
			treeData.set("childrennum",siteRow.getString("childrennum"));
			treeData.set("isparent",siteRow.getString("isparent"));
			treeData.set("isleaf",siteRow.getString("isleaf"));
			treeList.add(treeData);
		}
		
		List<DataRow> versionEventList;
		// In production the event list comes from EventConfigLoader. Otherwise it is read from the
		// release table for the highest version, with VERSION_TYPE 1, of the module named in the
		// SQL. equals is called on the configuration value, so system.isProduction must be set.
		if(Configuration.getString("system.isProduction").equals("1")){
			versionEventList = EventConfigLoader.queryArctiveEventInfo();
		}else{
			String sql_event = "SELECT VERSION_ID,EVENT_ID ,EVENT_NO,EVENT_NAME FROM T_BASE_MODULE_EVENT_RELEASE WHERE VERSION_ID=( select version_id from t_base_module_version where module_name ='文章管理' and  version = (select max(version) from T_BASE_MODULE_VERSION where module_name ='文章管理' AND VERSION_TYPE = '1') )";
			versionEventList = this.getJdbcTemplate().query(sql_event);
		}
		
		StringBuilder sql_catalog = new StringBuilder();
		sql_catalog.append("SELECT SITENO AS SITENO,CATALOG_ID AS ID,PARENT_ID AS PID,NAME, ");
		sql_catalog.append("'TRUE' AS ISPARENT,'FALSE' AS ISLEAF,CHILDRENNUM FROM T_CATALOG ");
		sql_catalog.append("WHERE STATE='1' AND SITENO IN( ");
		String[] catalog_ids = site_no_list.replace("|", ",").split(",");
		List<String> argList = new ArrayList<String>();
		for (int i = 0; i < catalog_ids.length; i++) {
			if (i == catalog_ids.length - 1) {
				sql_catalog.append("?");
			} else {
				sql_catalog.append("?,");
			}
			argList.add(catalog_ids[i]);
		}
		sql_catalog.append(") ORDER BY ORDERLINE ASC");
		List<DataRow> catalogList = this.getJdbcCmsTemplate().query(sql_catalog.toString(), argList.toArray());
		for(DataRow catalogRow : catalogList){
			DataRow treeData = new DataRow ();
			// Both id and pid carry the site suffix, so equal catalog ids from different sites
			// stay distinct and still link to their parent in the same site.
			treeData.set("id",catalogRow.getString("id")+":"+catalogRow.getString("siteno"));
			treeData.set("pid",catalogRow.getString("pid")+":"+catalogRow.getString("siteno"));
			treeData.set("name",catalogRow.getString("name"));
			treeData.set("siteno",catalogRow.getString("siteno"));
			treeData.set("childrennum",catalogRow.getString("childrennum"));
			treeData.set("isparent",catalogRow.getString("isparent"));
			treeData.set("isleaf",catalogRow.getString("isleaf"));
			treeList.add(treeData);
			
			// An empty CHILDRENNUM counts as 0. A non-numeric value would make parseInt throw
			// NumberFormatException and fail the whole query.
			String num = catalogRow.getString("childrennum");
			if(StringHelper.isEmpty(num)){
				num = "0";
			}
			if(Integer.parseInt(num) == 0){
				// Leaves are added only under childless catalogs. Their id is catalogId:event_no,
				// for example catalog 12 with event 'add' gives '12:add', and their pid is the
				// catalog's id:siteno. They carry no siteno or childrennum.
				for(DataRow eventRow : versionEventList){
					DataRow eventData = new DataRow ();
					eventData.set("id",catalogRow.getString("id")+":"+eventRow.getString("event_no"));
					eventData.set("pid",catalogRow.getString("id")+":"+catalogRow.getString("siteno"));
					eventData.set("name",eventRow.getString("event_name"));
					eventData.set("isparent","false");
					eventData.set("isleaf","true");
					treeList.add(eventData);
				}
			}
		}
		
		return treeList;
	}
	
	
	/**
	 * Stores rightsData unchanged as the role's catalog_id_list within one transaction and returns
	 * 0 on success or -1 on failure. A null rightsData throws at toString and yields -1.
	 */
	public int updateArticleRole(String roleno, String rightsData) {
		int result = 0;
		Session session = null;
		try {
			session = this.getSession();
			session.beginTrans();
			DataRow siteRole = session.queryMap("SELECT * FROM T_ROLE_CATALOG_RIGHT WHERE ROLE_NO = ?", new String[] {roleno});
			// The update path removes id and role_no from the fetched row so that they are not
			// written back as columns. The insert path takes a new id from getSeqValue.
			if(siteRole != null) {
				siteRole.remove("catalog_id_list");
				siteRole.set("catalog_id_list",rightsData.toString());
				String id = siteRole.getString("id");
				siteRole.remove("id");
				siteRole.remove("role_no");
				session.update("T_ROLE_CATALOG_RIGHT", siteRole ,"id",id);
			}else {
				siteRole = new DataRow();
				siteRole.set("id",getSeqValue("t_role_catalog_right"));
				siteRole.set("role_no",roleno);
				siteRole.set("catalog_id_list",rightsData.toString());
				session.insert("T_ROLE_CATALOG_RIGHT", siteRole);
			}
			session.commitTrans();
		} catch (Exception ex) {
			result = -1;
			if (session != null){
				session.rollbackTrans();
			}
			logger.error("", ex);
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public String queryRoleArticleRight(String roleno) {
		// Returns the raw stored string exactly as updateArticleRole wrote it, or whatever
		// queryString gives when the role has no row.
		return this.getJdbcTemplate().queryString("SELECT CATALOG_ID_LIST FROM T_ROLE_CATALOG_RIGHT WHERE ROLE_NO=? ",new String[] {roleno});
	}
	
	@Override
	public List<DataRow> getUserArticleCatalogRights(String userId) {
		// Resolves the user's roles through T_BASE_ROLE_USER and T_BASE_ROLE. It returns one
		// CATALOG_ID_LIST row for each such role that has a rights row, and the callers must merge
		// the lists themselves.
		return this.getJdbcTemplate().query("SELECT CATALOG_ID_LIST FROM T_ROLE_CATALOG_RIGHT WHERE ROLE_NO IN (SELECT ROLE_NO FROM T_BASE_ROLE WHERE ROLE_ID IN(SELECT ROLE_ID FROM T_BASE_ROLE_USER WHERE USER_ID = ? ))",new String[] {userId});
	}
	
}
