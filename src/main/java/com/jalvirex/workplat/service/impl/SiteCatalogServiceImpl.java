/*
 * Manages the catalog tree stored in T_CATALOG, along with the SEO rows and custom article fields
 * attached to each catalog. Every catalog row keeps a CHILDRENNUM counter and a ROUTE string.
 * ROUTE holds the parent's route plus "|" and the catalog's own id, or just its own id for a
 * top-level catalog. The add, update, move and delete methods each run inside one Session
 * transaction and keep both values in step. If they drift, updateSiteCatalogChildrenNum recounts
 * the children from the rows themselves. Methods that read or edit only a single table go straight
 * through the JDBC template, without a transaction.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.service.PlatCmsService;
import com.jalvirex.workplat.service.SiteCatalogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 栏目信息表(T_CATALOG)
 *
 */
public class SiteCatalogServiceImpl extends PlatCmsService implements SiteCatalogService{

    /**
     * Shared by every instance; failures are logged here, and the methods return a status code
     * instead of throwing.
     */
    private static Logger logger = Logger.getLogger(SiteCatalogServiceImpl.class);

    /**
      * 查询栏目树，未指定站点时返回启用的站点列表
      * 
      * @param id
      * @param siteno
      *
      */
	@Override
    public List<DataRow> querySiteCatalogTree(String id, String siteno){
        // With no site given, each enabled site becomes a root node with ID '0', PID '-1' and
        // ISPARENT 'true'. When such a node is expanded with its siteno and id '0', the else
        // branch returns that site's catalogs whose PARENT_ID is 0.
        if(StringHelper.isEmpty(siteno)){
        	String sql = "SELECT '1' AS ISMAIN,SITENO AS SITENO,'0' AS ID,'-1' AS PID,NAME,'true' AS ISPARENT,'false' AS ISLEAF FROM T_SITE WHERE STATE = 1 ORDER BY ID DESC";
	        return getJdbcTemplate().query(sql);
        }else{
            List argList = new ArrayList();
            // ISPARENT and ISLEAF are derived from CHILDRENNUM. For example, a catalog with
            // CHILDRENNUM 2 gives 'true' and 'false', while one with CHILDRENNUM 0 gives 'false'
            // and 'true'.
            String sql = "SELECT SITENO AS SITENO,CATALOG_ID AS ID,PARENT_ID AS PID,NAME,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF FROM T_CATALOG WHERE PARENT_ID = ? AND SITENO = ? ORDER BY ORDERLINE ASC ";
            argList.add(id);
            argList.add(siteno);
	        return getJdbcTemplate().query(sql,argList.toArray());
            
        }
	}

	/**
     * 添加栏目
     * 
     */	
	@Override
    public int addCataLog(DataRow dataRow){
		// Returns 0 when the catalog and its parent are written, or -1 when the transaction is
		// rolled back.
		int reult = 0;
		Session session = null;
		try {
	            session = getSession();
	            session.beginTrans();

                // The next sequence value becomes the id, and it also serves as the initial
                // ORDERLINE, so new catalogs sort after older ones.
                String catalog_id = getSeqValue("T_CATALOG");
                
                dataRow.set("catalog_id", catalog_id);
                
                dataRow.set("orderline", catalog_id);
                
                String parent_id = dataRow.getString("parent_id");
                
                session.insert("T_CATALOG", dataRow);
                
                String isAutoIncrement = SysParameter.getString("system.isAutoIncrement");
                
                // On auto-increment setups with database type 2, the stored key may differ from
                // the sequence value, so the generated key replaces catalog_id before ORDERLINE
                // and ROUTE are derived from it.
                if(PlatCmsService.isAuto(isAutoIncrement) && session.getDataBaseType()==2){
                    
                    catalog_id = session.getGeneratedKeys();
                    
                }
                
                DataRow data = new DataRow();
                
                String route = "";
                
                // A missing or "0" parent_id makes this a top-level catalog whose route is just
                // its own id.
                if(StringHelper.isEmpty(parent_id)||parent_id.equals("0")){//parent_id为空或0
                    
                    route = catalog_id;
                    
                }else{//有父栏目
                    
                    //更新上级栏目节点数
                    DataRow parentDataRow = session.queryMap("SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?", new String[]{parent_id});
                    
                    // The parent's counter is incremented in the same transaction, so a failed
                    // insert leaves it unchanged.
                    int childrennum = parentDataRow.getInt("childrennum");
                    
                    parentDataRow.set("childrennum", childrennum + 1);
                    
                    session.update("T_CATALOG", parentDataRow, "CATALOG_ID", parentDataRow.getInt("catalog_id"));
                    
                    // For example, a parent route "3|7" and a new id 12 give the route "3|12"
                    // appended form "3|7|12".
                    route = (String)parentDataRow.getString("route") + "|" + catalog_id;
                }
                
                data.set("orderline", catalog_id);
                
                data.set("route", route);
                
                // A second update is needed because ROUTE and the final ORDERLINE depend on an id
                // that is only known after the insert.
                session.update("T_CATALOG", data, "CATALOG_ID", catalog_id);
				
                session.commitTrans();
				
		} catch (Exception ex) {
			reult = -1;
			if(session!=null){
	                session.rollbackTrans();
	        }
			logger.error("添加栏目不成功!", ex);
			return reult;
		} finally{
			if(session!=null){
	         	  session.close();
	              session = null;
	        }
		}
		
		return reult;
	}

	/**
     * 根据栏目ID获取栏目信息
     * 
     * @param catalog_id
     * @param siteno
     *
     */
	@Override
    public List<DataRow> QuerySiteCatalogByid(String catalog_id, String siteno){
        // Each filter is optional. If both catalog_id and siteno are empty, the query returns
        // every catalog. The *_TEXT columns repeat ROUTE and the image columns under a second
        // name.
        StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT CATALOG_ID,PARENT_ID,NAME,CATALOG_NO,SITENO,DESCRIPTION,ORDERLINE,LAYER,ROUTE,");
        sql.append("ROUTE AS ROUTE_TEXT,STATE,NEED_PUBLISH,NEED_APPROVE,IS_ROOT,IS_SYSTEM,PAGE_TYPE,LINK_URL,");
        sql.append("PUBLISH_PATH,FILE_TYPE,SMALL_IMAGE,SMALL_IMAGE AS SMALL_IMAGE_TEXT,LARGE_IMAGE,LARGE_IMAGE AS LARGE_IMAGE_TEXT,TYPE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,USER_RIGHT,COLUMN_LEVEL,CHILDRENNUM,");
        sql.append("INHERIT_MODE,INHERIT_FIELD,ATTRIBUTE,");
        sql.append("SOURCE_ID,CATALOG_TYPE,SPECIAL_URL,GROUP_ID,CATALOG_EXAMINE_FLOW,ARTICLE_EXAMINE_FLOW");
        sql.append(" FROM T_CATALOG T WHERE 1=1 "); 

        List<String> list = new ArrayList<String>();
        
        if(StringHelper.isNotEmpty(catalog_id)){
            sql.append(" AND CATALOG_ID = ?");
            list.add(catalog_id);
        }
        
        if(StringHelper.isNotEmpty(siteno)){
            sql.append(" AND SITENO = ?");
            list.add(siteno);
        }

        return getJdbcTemplate().query(sql.toString(), list.toArray());
	}

	/**
     * 根据栏目ID获取栏目父栏目信息
     * 
     * @param catalog_id
     *
     */
	@Override
    public DataRow getParentCatalog(String catalog_id){
        StringBuilder sql = new StringBuilder();
        
        sql.append("SELECT CATALOG_ID,PARENT_ID,NAME,CATALOG_NO,SITENO,DESCRIPTION,ORDERLINE,LAYER,ROUTE,");
        sql.append("ROUTE AS ROUTE_TEXT,STATE,NEED_PUBLISH,NEED_APPROVE,IS_ROOT,IS_SYSTEM,PAGE_TYPE,LINK_URL,");
        sql.append("PUBLISH_PATH,FILE_TYPE,SMALL_IMAGE,SMALL_IMAGE AS SMALL_IMAGE_TEXT,LARGE_IMAGE,LARGE_IMAGE AS LARGE_IMAGE_TEXT,TYPE,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,USER_RIGHT,COLUMN_LEVEL,CHILDRENNUM,");
        sql.append("INHERIT_MODE,INHERIT_FIELD,ATTRIBUTE,");
        sql.append("SOURCE_ID,CATALOG_TYPE,SPECIAL_URL,GROUP_ID");
        sql.append(" FROM T_CATALOG T WHERE 1=1 "); 

        List<String> list = new ArrayList<String>();
        
        if(StringHelper.isNotEmpty(catalog_id)){
            // The subquery first looks up the child's PARENT_ID, and the outer query then selects
            // that row. With an empty catalog_id, no filter is added at all.
            sql.append(" AND CATALOG_ID = (SELECT PARENT_ID FROM T_CATALOG T1 WHERE T1.CATALOG_ID= ?)");
            list.add(catalog_id);
        }

        return getJdbcTemplate().queryMap(sql.toString(), list.toArray());
    }

    /**
     * 根据栏目ID获栏目蜘蛛（搜索引擎）元素
     * 
     * @param catalog_id
     */
	@Override
    public List<DataRow> queryCatalogSeoByid(String catalog_id) {
    	// Newest SEO entries come first, because ID grows from the T_CATALOG_SEO sequence.
    	String sql = "SELECT * FROM T_CATALOG_SEO WHERE CATALOG_ID  = ? ORDER BY ID DESC";
    	return getJdbcTemplate().query(sql, new String[]{catalog_id});
    }

    /**
     * 增加栏目蜘蛛（搜索引擎）元素
     * 
     * @param dataRow
     */
	@Override
    public int addCatalogSeo(DataRow dataRow){
    	// The id comes from the table's sequence and overwrites any id the caller put in the row.
    	String id = getSeqValue("T_CATALOG_SEO");
        dataRow.set("id", id);
        return getJdbcTemplate().insert("T_CATALOG_SEO", dataRow);
    }
    
    /**
     * 修改栏目蜘蛛（搜索引擎）元素
     * 
     * @param dataRow
     */
	@Override
    public int updateCatalogSeo(DataRow dataRow) {
    	// The row's own "id" value selects the record to overwrite.
    	return getJdbcTemplate().update("T_CATALOG_SEO", dataRow, "id", dataRow.getString("id"));
    }
	
	/**
     * 根据条件查询自定义字段
     * 
     * @param name
     * @param code
     * @param catalogId
     * @param id 
     *
     */
	@Override
    public DBPage queryCatalogExtendInfo(String name, String code ,String catalogId,String id,int curPage, int numPerPage, String sortOrder, String sortField){
    	// Name and code match as substrings, because the values are wrapped in % for LIKE. The
    	// catalog and id filters match exactly. Any filter left empty is skipped.
    	StringBuilder sql = new StringBuilder("SELECT ID,CATALOG_ID,RECURSION,INPUT_TYPE,NAME,CODE,ISMANDATORY,DEFAULT_VALUE,CREATE_BY,CREATE_DATE,MODIFY_BY,MODIFY_DATE,MAX_NUM,WIDTH,HEIGHT,EXTEND_CONTENT,ORDERLINE,ALIAS FROM T_ARTICLE_EXTEND_INFO T WHERE 1=1 ");
		List<String> params = new ArrayList<String>();
		
		if(StringHelper.isNotEmpty(name)){
			sql.append(" AND T.NAME LIKE ?");
			params.add("%"+name+"%");
		}
		if(StringHelper.isNotEmpty(code)){
			sql.append(" AND T.CODE LIKE ?");
			params.add("%"+code+"%");
		}
		if(StringHelper.isNotEmpty(catalogId)){			
			sql.append(" AND T.CATALOG_ID = ?");
			params.add(catalogId);
		}
		if(StringHelper.isNotEmpty(id)){			
			sql.append(" AND T.ID = ?");
			params.add(id);
		}
		
		// A custom ORDER BY is built only when both sort parameters are present. Otherwise the
		// results come newest ID first.
		if(StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)){
        	String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
        	sql.append(" ORDER BY "+ orderby);
        }else{
        	sql.append(" ORDER BY ID DESC");
        }
        
        return getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
	}
	
	/**
     * 根据ID删除栏目
     * 
     * @param catalogId
     *
     */
	@Override
    public int deleteSiteCatalog(String catalogId){
			// Return codes: 1 means deleted, -1 means refused because the catalog still has
			// children, and -2 means an error that was rolled back.
			int result = 1;
			Session session = null;
	        try {
	            session = getSession();
	            session.beginTrans();
	            String sql = "SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?" ;
	            DataRow chlidrenDataRow = session.queryMap(sql, new String[]{catalogId});
	            // The method refuses before any write if the counter shows children, so only leaf
	            // catalogs can be removed.
	            if (chlidrenDataRow.getInt("childrennum") > 0) {
	            	result = -1;
	            	return result;
				}
	            // A parent_id of 0 marks a top-level catalog, which has no parent counter to
	            // decrement.
	            if (chlidrenDataRow.getInt("parent_id") > 0) {
	            	//更新上级栏目节点数
	                DataRow parentDataRow = session.queryMap("SELECT * FROM T_CATALOG WHERE CATALOG_ID = " + chlidrenDataRow.getInt("parent_id"));
	                parentDataRow.set("childrennum", parentDataRow.getInt("childrennum") - 1);
	                session.update("T_CATALOG", parentDataRow, "CATALOG_ID", parentDataRow.getInt("catalog_id"));
				}
	            session.delete("T_CATALOG", "catalog_id", catalogId);	            
                session.commitTrans();
	        } catch (Exception ex) {
	        		result = -2;
	        		logger.error("删除栏目失败!", ex);
	                if(session!=null){
	                    session.rollbackTrans();
	                }
	                return result;
	        } finally{
	            if(session!=null){
	            	session.close();
	            	session = null;
	            }
	        }
	        return result;
	}
	
	/**
     * 获得该栏目下的自定义字段的最大排序+1，即排序可以排到最后
     * 
     * @param catalogId
     *
     */
	@Override
    public int getOrderLineNum(String catalogId){
    	// The highest ORDERLINE among the catalog's custom fields is fetched. For example, a
    	// maximum of 5 returns 6. If the catalog has no fields, MAX yields nothing and the method
    	// returns 1.
    	String sql = "SELECT MAX(ORDERLINE) FROM T_ARTICLE_EXTEND_INFO WHERE CATALOG_ID=?";
    	String maxNum = getJdbcTemplate().queryString(sql, new String[]{catalogId});
    	if(null!=maxNum && !"".equals(maxNum)){
			return Integer.valueOf(maxNum)+1;
		}
		return 1;
    }
	
	/**
     * 新增自定义字段
     * 
     * @param dataRow
     */
	@Override
    public int addCatalogExtendInfo(DataRow dataRow){
		// Returns 0 on success, or -1 if the sequence lookup or the insert throws.
		int result = 0;
		try {
			dataRow.set("id", getSeqValue("T_ARTICLE_EXTEND_INFO"));
			getJdbcTemplate().insert("T_ARTICLE_EXTEND_INFO", dataRow);
		} catch (Exception ex){
			logger.error("新增自定义字段异常!",ex);
			result = -1;		
		}
		return result;
	}

	/**
     * 修改自定义字段
     * 
     * @param dataRow
     */
	@Override
    public int updateCatalogExtendInfo (DataRow dataRow){
		int result = 0;
		try {
			// The row's "id" selects the field to update. Any exception becomes -1.
			getJdbcTemplate().update("T_ARTICLE_EXTEND_INFO", dataRow, "id", dataRow.getString("id"));
		} catch (Exception ex) {
			result = -1;
			logger.error("修改自定义字段异常!",ex);
		}
		return result;
	}
    
	/**
     * 删除自定义字段
     * 
     * @param id
     */
	@Override
    public int deleteCatalogExtendInfo(String id){
			int result = 0;
			Session session = null;
	        try {
	            session = getSession();
	            session.beginTrans();
	            // Accepts a comma-separated list. For example, "4,9,15" deletes three rows in one
	            // transaction, so one failure rolls back all three.
	            String ids[]=id.split(",");
	            for (int i = 0; i < ids.length; i++) {
	            	session.delete("T_ARTICLE_EXTEND_INFO", "id", ids[i]);	            
				}
	            session.commitTrans();
	        } catch (Exception ex) {
	        		result = -1;
	        		logger.error("删除自定义字段失败!", ex);
	                if(session!=null){
	                    session.rollbackTrans();
	                }
	                return result;
	        } finally{
	            if(session!=null){
	            	session.close();
	            	session = null;
	            }
	        }
	        return result;
	
	}
	
	/**
     * 所有情况的改表更新（节点数）时通用
     * 
     * @param catalog_id
     */
	@Override
    public int updateSiteCatalogChildrenNum(int catalog_id){
        // Returns 1 after the whole subtree has been recounted, or -1 if any query or update
        // throws partway through.
        try{
        	updateChildrenNumMethod(catalog_id);
            return 1;
        }catch (Exception ex){
        	logger.error(ex.toString());
            return -1;
        }
	}

	/**
     * 递归重新统计栏目及其下级栏目的子节点数
     * 
     * @param catalog_id
     */
	private void updateChildrenNumMethod(int catalog_id){
	      List paraList = new ArrayList();
	      paraList.add(catalog_id);
	      
	      String sql = "SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?";
          // The same single-parameter list binds both the lookup by id and the lookup of direct
          // children.
          DataRow dataRow = getJdbcTemplate().queryMap(sql, paraList.toArray());
          
	      String sql2 = "SELECT * FROM T_CATALOG WHERE PARENT_ID = ?";
          List<DataRow> dataRows = getJdbcTemplate().query(sql2, paraList.toArray());
          
          // CHILDRENNUM is recomputed from the actual child rows rather than adjusted by one.
          int count = dataRows.size();
          
          dataRow.set("childrennum", count);
          
          // Id 0 stands for the top level. Its children are recounted, but no row is updated for
          // it.
          if(catalog_id != 0){
        	  getJdbcTemplate().update("T_CATALOG", dataRow, "catalog_id", catalog_id);
          }
          
          // The method recurses depth-first into each child. For example, calling it with 0 walks
          // every catalog reachable from the top level.
          if(count > 0){
              for(DataRow dr : dataRows){
                  updateChildrenNumMethod(dr.getInt("catalog_id"));
              }
          }
	  
	}
	
	/**
     * 更改站点栏目路由值
     * 
     * @param id,catalog_id
     */
	@Override
    public String updateSiteCataLogRout(String id,String catalog_id){
		// Moves catalog_id under the catalog id and returns the new route, or "" when the move
		// fails.
		String result = "";
		Session session = null;
        try{
        	session = getSession();
            session.beginTrans();
            //需更改的栏目信息
            String sql = "SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?";
            DataRow ycdata = session.queryMap(sql,new String[]{catalog_id});
            
            //需更改的栏目父级信息
            String sql3 = "SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?";
            // The current parent's counter is lowered in memory. It is written at the end,
            // together with the other rows.
            DataRow ycfdata = session.queryMap(sql3,new String[]{ycdata.getString("parent_id")});
            ycfdata.set("childrennum", ycfdata.getInt("childrennum") - 1);
            
            //需改为的栏目信息
            String sql2 = "SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?";
            // If the target is the current parent, the same row object is reused, so the -1 and +1
            // cancel out and the counter stays the same.
            DataRow yhfdata = id.equals(ycdata.getString("parent_id")) ? ycfdata : session.queryMap(sql2,new String[]{id});
            yhfdata.set("childrennum", yhfdata.getInt("childrennum") + 1);
            
            // The new route is the target's route plus "|" and the moved id. For example, a target
            // route "2" with id 9 gives "2|9".
            result = yhfdata.getString("route") + "|" + ycdata.getString("catalog_id");
            ycdata.set("route", result);
            ycdata.set("parent_id", yhfdata.getInt("catalog_id"));
            session.update("T_CATALOG", ycdata, "catalog_id", ycdata.getInt("catalog_id"));
            session.update("T_CATALOG", yhfdata, "catalog_id", yhfdata.getInt("catalog_id"));
            // This third update writes the old parent's lowered counter; in the no-op case it
            // writes the same row again.
            session.update("T_CATALOG", ycfdata, "catalog_id", ycfdata.getInt("catalog_id"));
            session.commitTrans();
        }catch (Exception ex){
        	if(session!=null){
                session.rollbackTrans();
            }
        	logger.error("更改站点栏目路由值异常!", ex);
        	return result;
		}finally{
			if(session!=null){
            	session.close();
            	session = null;
            }
		}
		return result;
	}
	
	/**
	 * Saves edits to a catalog and, when parent_id changes, moves the counters and recomputes the
	 * route, all in one transaction. Returns 0 on success or -1 after a rollback.
	 */
	@Override
    public int updateCataLog(DataRow dataRow){
        int result = 0;
        Session session = null;
        try {
            session = getSession();
            session.beginTrans();
            String catalog_id = dataRow.getString("catalog_id");
            DataRow oldDataRow = session.queryMap("SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?",new String[]{catalog_id});
            // Route and children count are taken from the stored row, so values sent by the caller
            // for them are ignored.
            dataRow.set("route", oldDataRow.getString("route"));
            dataRow.set("childrennum", oldDataRow.getString("childrennum"));
            int parent_id = dataRow.getInt("parent_id");
            String route = "";

            // A parent_id of 0 means the catalog is being placed at the top level.
            if (parent_id != 0) {
                DataRow parentDataRow = session.queryMap("SELECT * FROM T_CATALOG WHERE CATALOG_ID = ? ",new String[]{String.valueOf(parent_id)});
                DataRow oldParentDataRow = session.queryMap("SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?",new String[]{String.valueOf(oldDataRow.getInt("parent_id"))});
                //父栏目变化
                if (oldDataRow.getInt("parent_id") != parent_id) {
                    int childrennum = parentDataRow.getInt("childrennum");
                    parentDataRow.set("childrennum", childrennum + 1);
                    session.update("T_CATALOG", parentDataRow, "CATALOG_ID", parentDataRow.getInt("catalog_id"));
                    
                    //更新原父栏目信息
                    oldParentDataRow.set("childrennum", oldParentDataRow.getInt("childrennum")-1);
                    session.update("T_CATALOG", oldParentDataRow, "CATALOG_ID", oldParentDataRow.getInt("catalog_id"));
                }
                route = (String)parentDataRow.getString("route") + "|" + catalog_id;
            } else {
                // When a child catalog is moved to the top level, its former parent loses one
                // child and the route shrinks to the catalog's own id.
                if (oldDataRow.getInt("parent_id") > 0) {
                    //更新原父栏目信息
                    DataRow oldParentDataRow = session.queryMap("SELECT * FROM T_CATALOG WHERE CATALOG_ID = ?",new String[]{String.valueOf(oldDataRow.getInt("parent_id"))});
                    oldParentDataRow.set("childrennum", oldParentDataRow.getInt("childrennum")-1);
                    session.update("T_CATALOG", oldParentDataRow, "CATALOG_ID", oldParentDataRow.getInt("catalog_id"));
                }
                route = catalog_id;
            }
            dataRow.set("route", route);
            session.update("T_CATALOG", dataRow, "catalog_id", catalog_id);
            session.commitTrans();
        } catch (Exception ex) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("更新栏目异常!", ex);
            return result;
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }
}
