/*
 * Lists, checks, creates, edits and deletes the site records in T_SITE. Paged listing uses
 * optional substring filters with caller-chosen sorting, while querySiteno matches exactly and
 * excludes one id. Deletion runs in one transaction and stops as soon as any site still owns
 * catalogs in T_CATALOG.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatCmsService;
import com.jalvirex.workplat.service.SiteService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 站点信息表(T_SITE)
 *
 */
public class SiteServiceImpl extends PlatCmsService implements SiteService{

    private static Logger logger = Logger.getLogger(SiteServiceImpl.class);

	/**
      * 根据条件查询站点信息
      * 
      * @param stieno
      * @param name
      * @param id 
      *
      */
	@Override
    public DBPage queryAllSite(String stieno, String name,String id,int curPage, int numPerPage, String sortOrder, String sortField){
		// The row with ID 1 is always left out of this listing. Siteno and name match as
		// substrings.
		StringBuilder sql = new StringBuilder("SELECT ID,SITENO,NAME,STATE,IS_MAIN,PUBLISH_PATH,DESCRIPTION,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE FROM T_SITE WHERE ID != 1 ");
		List<String> params = new ArrayList<String>();

		if(StringHelper.isNotEmpty(stieno)){
			sql.append(" AND SITENO LIKE ?");
			params.add("%"+stieno+"%");
		}
		if(StringHelper.isNotEmpty(name)){			
			sql.append(" AND NAME LIKE ?");
			params.add("%"+name+"%");
		}
		if(StringHelper.isNotEmpty(id)){
			sql.append(" AND ID = ?");
			params.add(id);
		}
		// A custom ORDER BY is built only when both sort parameters are present. Otherwise the
		// newest sites come first.
		if(StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)){
        	String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
        	sql.append(" ORDER BY "+ orderby);
        }else{
        	sql.append(" ORDER BY CREATE_DATE DESC");
        }
        return getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
	}

	/**
      * 根据条件查询站点信息站点编号组建栏目编号（栏目名称相关的所有编号）
      * 
      * @param stieno
      * @param name
      * @param id 
      *
      */
	@Override
    public List<DataRow> querySiteno(String stieno, String name,String id){
		// These filters are exact matches rather than LIKE. Here id excludes a row instead of
		// selecting one.
		String sql = "SELECT ID,SITENO,NAME,STATE,IS_MAIN,PUBLISH_PATH FROM T_SITE WHERE 1=1 ";
		List<String> params = new ArrayList<String>();

		if(StringHelper.isNotEmpty(stieno)){
			sql +=" AND SITENO = ?";
			params.add(stieno);
		}
		if(StringHelper.isNotEmpty(name)){			
			sql +=" AND NAME = ?";
			params.add(name);
		}
		if(StringHelper.isNotEmpty(id)){
			sql +=" AND ID != ?";
			params.add(id);
		}
        return getJdbcTemplate().query(sql, params.toArray());
	}
	
	/**
     * 新增站点信息
     * 
     * @param siteData
     */
	@Override
	public int addSite(DataRow siteData){

        // The id is always taken from the T_SITE sequence, replacing any id the caller supplied.
        siteData.set("id", getSeqValue("T_SITE"));
		return getJdbcTemplate().insert("T_SITE", siteData);
	}
	
	/**
     * 修改站点信息
     * 
     * @param siteData
     */
	@Override
	public int editSite(DataRow siteData){
		
		return getJdbcTemplate().update("T_SITE", siteData, "id", siteData.getString("id"));
		
	}

	/**
	 * Returns 1 when every listed site is deleted, 0 when a site still has catalogs, and -1 on
	 * error.
	 */
	@Override
    public int deleteSite(String[] id) {
		 Session session = null;
		 int result = 0;
		 try{
			 session = getSession();
			 session.beginTrans();
			 for(int i=0;i<id.length;i++){
				 // Catalogs are linked to a site by SITENO. The site's SITENO is resolved from its
				 // ID before checking for remaining catalogs.
				 String sql = "SELECT * FROM T_CATALOG WHERE SITENO =(SELECT SITENO FROM T_SITE WHERE ID= ? )";
				 List<DataRow> data = session.query(sql, new String[]{id[i]});
				 // The method returns 0 at the first site that still owns catalogs, and
				 // commitTrans is never reached.
				 if(data.size()>0){
					 return result;
				 }
				 session.delete("T_SITE", "id", id[i]); 
			 }
			 session.commitTrans();
			 result = 1;
		 }catch(Exception e){
			 result = -1;
			 if(session!=null){
				 session.rollbackTrans();
			 }
			 logger.error("删除站点信息失败！",e);
		 }finally{
			 if(session!=null){
				 session.close();
				 session = null;
			 }
		 }
		 return result;
	}

}
