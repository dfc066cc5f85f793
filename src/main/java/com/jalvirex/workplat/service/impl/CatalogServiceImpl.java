/*
 * Reads and maintains the T_BASE_CATALOG menu tree and the T_BASE_CATALOG_APP rows that link
 * catalog entries to applications. Read methods run SQL through the JDBC template, restrict rows
 * to the current merchant number when SysLibrary reports a non-admin system, and for navigation
 * trees recursively attach child lists filtered by the user's catalog rights and an application's
 * catalog list. Add, update and delete each run inside one Session transaction, keeping the
 * parent's CHILDRENNUM and the ROUTE path in step and rebuilding application links. On any
 * exception they roll back and return -1. updateChildrenNumMethod recounts children from the
 * actual rows to correct stored counts down a subtree.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CatalogServiceImpl extends PlatBaseService implements CatalogService
{
    
    /**
     * Used only by the three write methods, to record the exception before returning -1.
     */
    private static Logger logger = LoggerFactory.getLogger(CatalogServiceImpl.class);
    
    /**
     * 查询主菜单树
     */
    @Override
    public List<DataRow> getMainCataLogTree()
    {
        // Selects every active catalog that has at least one child, including top-level rows, so
        // each parent's children are fetched once below.
        String sql = "SELECT T.CATALOG_ID FROM T_BASE_CATALOG T WHERE T.CHILDRENNUM > 0 AND T.STATE='1'";
        // Stays null when no parent rows exist, so callers get null rather than an empty list.
        List<DataRow> resultList = null;
        List<DataRow> catalogList = new JdbcTemplate().query(sql);
        if (catalogList != null && catalogList.size() > 0)
        {
            resultList = new ArrayList<DataRow>();
            for (int i = 0; i < catalogList.size(); i++)
            {
                String catalog_id = catalogList.get(i).getString("catalog_id");
                // Appends one level of children per parent, grouped in the order of the outer
                // query; grandchildren still appear because their own parent also has CHILDRENNUM
                // above zero, giving a flat list of every active non-root child of an active
                // parent.
                List<DataRow> childCatalogList = getChildCatalogTree(catalog_id);
                if (childCatalogList != null && childCatalogList.size() > 0)
                    resultList.addAll(childCatalogList);
            }
        }
        return resultList;
    }
    
    /**
     * 查询子菜单树
     */
    public List<DataRow> getChildCatalogTree(String catalog_id)
    {
        // Only active rows not flagged as root are returned for the given parent, ordered by
        // ORDERLINE within that parent.
        String sql =
                "SELECT CATALOG_ID AS ID,PARENT_ID AS PID,NAME,LINK_URL,VERSION_ID FROM T_BASE_CATALOG WHERE PARENT_ID IS NOT NULL AND IS_ROOT = '0' AND STATE = '1' AND PARENT_ID=? ORDER BY ORDERLINE ASC";
        return getJdbcTemplate().query(sql, new String[] {catalog_id});
    }
    
    /**
     * 查询菜单树
     */
    @Override
    public List<DataRow> queryCataLogTree(String id)
    {
        StringBuilder sql = new StringBuilder();
        List<Object> param = null;
        List<DataRow> list = null;
        // An empty id means the top level, where rows have PARENT_ID '0'; otherwise only the
        // direct children of id are returned, one level deep.
        if (StringHelper.isEmpty(id))
        {
            if (SysLibrary.isAdminSystem())
            {
                // ISPARENT and ISLEAF are the strings 'true' or 'false' derived from CHILDRENNUM;
                // for example a count of 3 gives ISPARENT 'true' and ISLEAF 'false', and a count
                // of 0 gives the reverse.
                sql =
                        new StringBuilder(
                                "SELECT CATALOG_ID AS ID,PARENT_ID AS PID,NAME,LINK_URL,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF,CHILDRENNUM FROM T_BASE_CATALOG WHERE PARENT_ID = '0' ORDER BY ORDERLINE ASC ");
                list = getJdbcTemplate().query(sql.toString());
            }
            else
            {
                sql =
                        new StringBuilder(
                                "SELECT CATALOG_ID AS ID,PARENT_ID AS PID,NAME,LINK_URL,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF,CHILDRENNUM FROM T_BASE_CATALOG WHERE PARENT_ID = '0' AND MERCHANT_NO = ? ORDER BY ORDERLINE ASC ");
                // Non-admin systems see only rows whose MERCHANT_NO matches the current merchant
                // number.
                list = getJdbcTemplate().query(sql.toString(), new String[] {SysLibrary.getMerchantNo()});
            }
        }
        else
        {
            param = new ArrayList<Object>();
            if (SysLibrary.isAdminSystem())
            {
                sql.append("SELECT CATALOG_ID AS ID,PARENT_ID AS PID,NAME,LINK_URL,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF,CHILDRENNUM FROM T_BASE_CATALOG WHERE PARENT_ID = ? ");
                param.add(id);
                sql.append(" ORDER BY ORDERLINE ASC ");
            }
            else
            {
                sql.append("SELECT CATALOG_ID AS ID,PARENT_ID AS PID,NAME,LINK_URL,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF,CHILDRENNUM FROM T_BASE_CATALOG WHERE PARENT_ID = ? AND MERCHANT_NO = ? ");
                param.add(id);
                param.add(SysLibrary.getMerchantNo());
                sql.append(" ORDER BY ORDERLINE ASC ");
            }
            // Parameters are added in placeholder order, id before merchant number, so the two
            // appends above must stay in that order.
            list = getJdbcTemplate().query(sql.toString(), param.toArray());
        }
        return list;
    }
    
    /**
     * 查询菜单
     */
    @Override
    public DataRow getCatalogById(String catalog_id)
    {
        List<Object> list = new ArrayList<Object>();
        String sql = "SELECT * FROM T_BASE_CATALOG WHERE CATALOG_ID = ?";
        list.add(catalog_id);
        // Returns the single full catalog row, every column, for the id.
        return getJdbcTemplate().queryMap(sql, list.toArray());
    }
    
    /**
     * 查询菜单及模块
     */
    @Override
    public DataRow getCatalogAndVersionById(String catalog_id)
    {
        // The left join keeps the catalog row even when it has no module or its module has no
        // module type; MODULE_NAME, MODULE_NO and MODULE_TYPE_NAME then come back empty. The inner
        // alias T for the type table is scoped to its subquery and does not clash with the outer
        // T.
        String sql =
                "SELECT T.*,  M.NAME AS MODULE_NAME, M.MODULE_NO,M.MODULE_TYPE_NAME FROM (SELECT * FROM T_BASE_CATALOG  WHERE CATALOG_ID= ? )T LEFT JOIN (SELECT B.MODULE_ID,B.MODULE_NO,B.NAME,T.MODULE_TYPE_NAME FROM  T_BASE_MODULE B,T_BASE_MODULE_TYPE T WHERE B.MODULE_TYPE_ID= T.MODULE_TYPE_ID) M ON T.MODULE_ID = M.MODULE_ID";
        List<String> list = new ArrayList<String>();
        list.add(catalog_id);
        return getJdbcTemplate().queryMap(sql, list.toArray());
    }
    
    /**
     * 修改栏目
     */
    @Override
    public int updateCataLog(DataRow dataRow)
    {
        
        // Stays 1 on success whatever the row count of the update, and becomes -1 only when an
        // exception is caught.
        int result = 1;
        Session session = null;
        try
        {
            session = getSession();
            session.beginTrans();
            String app_id = dataRow.getString("app_id");
            String catalog_id = dataRow.getString("catalog_id");
            // app_id is taken out of the caller's row so the update writes only catalog columns;
            // the application links are stored separately below.
            dataRow.remove("app_id");
            // Every existing application link is deleted first and rebuilt from app_id, so an
            // empty app_id leaves the entry with no links at all.
            session.delete("T_BASE_CATALOG_APP", "catalog_id", catalog_id);
            session.update("T_BASE_CATALOG", dataRow, "catalog_id", catalog_id);
            if (StringHelper.isNotEmpty(app_id))
            {
                // app_id is a comma-separated list; for example "a,b" inserts two link rows, each
                // with its own new UUID and the same catalog_id.
                String[] app_ids = app_id.split(",");
                for (int i = 0; i < app_ids.length; i++)
                {
                    String id = StringHelper.getUUID();
                    DataRow data = new DataRow();
                    data.set("id", id);
                    data.set("app_id", app_ids[i]);
                    data.set("catalog_id", catalog_id);
                    session.insert("T_BASE_CATALOG_APP", data);
                }
                
            }
            // The link deletion, catalog update and link inserts commit together; any failure
            // rolls all of them back.
            session.commitTrans();
        }
        catch (Exception ex)
        {
            result = -1;
            if (session != null)
            {
                session.rollbackTrans();
            }
            logger.error("修改栏目异常!", ex);
        }
        finally
        {
            if (session != null)
            {
                session.close();
                session = null;
            }
            
        }
        return result;
    }
    
    /**
     * 查询是否被适用
     */
    @Override
    public DataRow queryCataLogIsTemplate(String catalog_id)
    {
        List<Object> list = new ArrayList<Object>();
        String sql = "SELECT CATALOG_ID,CHILDRENNUM FROM T_BASE_CATALOG WHERE CATALOG_ID =?";
        list.add(catalog_id);
        // Returns only the id and child count of the catalog row, or what queryMap yields when the
        // id matches nothing.
        return getJdbcTemplate().queryMap(sql, list.toArray());
    }
    
    /**
     * 查询子栏目
     */
    @Override
    public List<DataRow> queryCataLogChildren(int catalog_id)
    {
        // The int id is passed on as an Integer, while deeper recursive calls pass the child ids
        // as strings.
        return queryCataLogChildrenById(catalog_id);
    }
    
    /**
     * Collects every descendant of catalog_id, excluding catalog_id itself, in post-order: each
     * node follows all of its own descendants. For example, parent P with children A (which has
     * child A1) and B gives [A1, A, B]. Recursion is driven by the stored CHILDRENNUM, so a row
     * whose count reads 0 is treated as a leaf even if rows name it as parent. No STATE filter is
     * applied.
     */
    private List<DataRow> queryCataLogChildrenById(Object catalog_id)
    {
        List<DataRow> list = new ArrayList<DataRow>();
        
        StringBuilder sql =
                new StringBuilder(
                        "SELECT CATALOG_ID,CHILDRENNUM,NAME FROM T_BASE_CATALOG WHERE PARENT_ID = ? ORDER BY ORDERLINE ASC ");
        List argList = new ArrayList();
        argList.add(catalog_id);
        List<DataRow> datalist = getJdbcTemplate().query(sql.toString(), argList.toArray());
        for (int i = 0; i < datalist.size(); i++)
        {
            DataRow dataRow = datalist.get(i);
            if (dataRow.getInt("childrennum") > 0)
            {
                List<DataRow> list2 = queryCataLogChildrenById(dataRow.getString("catalog_id"));
                for (int j = 0; j < list2.size(); j++)
                {
                    DataRow dataRow2 = list2.get(j);
                    list.add(dataRow2);
                }
                list.add(dataRow);
            }
            else
            {
                list.add(dataRow);
            }
        }
        return list;
    }
    
    /**
     * 添加栏目
     */
    @Override
    public int addCataLog(DataRow dataRow)
    {
        // Holds the insert's row count on success and -1 when an exception is caught.
        int result = 0;
        Session session = null;
        try
        {
            session = getSession();
            session.beginTrans();
            // A new UUID is always used as the id, replacing any catalog_id the caller supplied.
            String catalog_id = StringUtil.getUUID();
            String app_id = dataRow.getString("app_id");
            dataRow.remove("app_id");
            dataRow.set("catalog_id", catalog_id);
            // When no orderline is given, the next sequence value for T_BASE_CATALOG is used so
            // the new row sorts after existing ones.
            if (StringHelper.isEmpty(dataRow.getString("orderline")))
            {
                dataRow.set("orderline", getSeqValue("T_BASE_CATALOG"));
            }
            String parent_id = dataRow.getString("parent_id");
            // The parent is read through the same session, so its incremented child count is
            // written inside the same transaction as the insert.
            DataRow parentDataRow =
                    session.queryMap("SELECT * FROM T_BASE_CATALOG WHERE CATALOG_ID = ?",
                            new String[] {parent_id});
            int childrennum = parentDataRow.getInt("childrennum");
            parentDataRow.set("childrennum", childrennum + 1);
            // ROUTE is the parent's route plus "|" and the new id; a parent route of "0|p1" gives
            // "0|p1|" followed by the new UUID.
            String route = parentDataRow.getString("route") + "|" + catalog_id;
            dataRow.set("route", route);
            result = session.insert("T_BASE_CATALOG", dataRow);
            // The whole parent row is written back with CHILDRENNUM raised by one.
            session.update("T_BASE_CATALOG", parentDataRow, "catalog_id",
                    parentDataRow.getString("catalog_id"));
            if (StringHelper.isNotEmpty(app_id))
            {
                // Each comma-separated app id becomes one link row, as in updateCataLog.
                String[] app_ids = app_id.split(",");
                for (int i = 0; i < app_ids.length; i++)
                {
                    String id = StringHelper.getUUID();
                    DataRow data = new DataRow();
                    data.set("id", id);
                    data.set("app_id", app_ids[i]);
                    data.set("catalog_id", catalog_id);
                    session.insert("T_BASE_CATALOG_APP", data);
                }
                
            }
            session.commitTrans();
        }
        catch (Exception ex)
        {
            result = -1;
            if (session != null)
            {
                session.rollbackTrans();
            }
            logger.error("增加栏目异常!", ex);
        }
        finally
        {
            if (session != null)
            {
                session.close();
                session = null;
            }
            
        }
        return result;
    }
    
    /**
     * Recounts the direct children of catalog_id from the rows whose PARENT_ID points at it,
     * regardless of STATE, stores that count, then repeats depth-first for each child so the whole
     * subtree is corrected. A leaf gets 0 and ends the recursion. Each node costs two queries and
     * one update, run through the JDBC template outside any transaction.
     */
    @Override
    public void updateChildrenNumMethod(String catalog_id)
    {
        // 要修改的表为T_BASE_CATALOG
        List<String> paraList = new ArrayList<String>();
        paraList.add(catalog_id);
        
        // 查询此节点的信息
        String sql = "SELECT * FROM T_BASE_CATALOG WHERE CATALOG_ID = ?";
        DataRow dataRow = getJdbcTemplate().queryMap(sql, paraList.toArray());
        
        // 判断此节点是否有子节点
        String sql2 = "SELECT * FROM T_BASE_CATALOG WHERE PARENT_ID = ?";
        List<DataRow> dataRows = getJdbcTemplate().query(sql2, paraList.toArray());
        int count = dataRows.size();
        
        // 设置此节点子节点数目
        dataRow.set("childrennum", count);
        getJdbcTemplate().update("T_BASE_CATALOG", dataRow, "catalog_id", catalog_id);
        if (count > 0)
        {
            for (DataRow dr : dataRows)
            {
                updateChildrenNumMethod(dr.getString("catalog_id"));
            }
        }
    }
    
    /**
     * 删除栏目
     */
    @Override
    public int deleteCataLog(String catalog_id)
    {
        int reult = 0;
        Session session = null;
        try
        {
            session = getSession();
            session.beginTrans();
            // The entry is read first only to find its parent_id.
            DataRow chlidrenDataRow =
                    session.queryMap("SELECT * FROM T_BASE_CATALOG WHERE CATALOG_ID = ?",
                            new String[] {catalog_id});
            DataRow parentDataRow =
                    session.queryMap("SELECT * FROM T_BASE_CATALOG WHERE CATALOG_ID = ?",
                            new String[] {chlidrenDataRow.getString("parent_id")});
            // The parent's child count is lowered by one before the delete, within the same
            // transaction.
            parentDataRow.set("childrennum", parentDataRow.getInt("childrennum") - 1);
            session.update("T_BASE_CATALOG", parentDataRow, "CATALOG_ID",
                    parentDataRow.getString("catalog_id"));
            // Only the row with this id is deleted; rows whose PARENT_ID points at it are left in
            // place.
            session.delete("T_BASE_CATALOG", "catalog_id", catalog_id);
            session.delete("T_BASE_CATALOG_APP", "catalog_id", catalog_id);
            session.commitTrans();
        }
        catch (Exception ex)
        {
            logger.error("删除栏目异常!", ex);
            reult = -1;
            if (session != null)
            {
                session.rollbackTrans();
            }
        }
        finally
        {
            if (session != null)
            {
                session.close();
                session = null;
            }
            
        }
        return reult;
    }
    
    /**
     * 查询模块
     */
    @Override
    public DataRow queryModuleByCatalogId(String catalog_id)
    {
        // Joins the catalog to the module version through VERSION_ID and tags the result with the
        // constant TYPE 'M'.
        return getJdbcTemplate()
                .queryMap(
                        "SELECT V.MODULE_ID AS ID,V.MODULE_NAME AS NAME,'M' AS TYPE FROM T_BASE_CATALOG T,T_BASE_MODULE_VERSION V WHERE T.CATALOG_ID=? AND V.VERSION_ID = T.VERSION_ID",
                        new String[] {catalog_id});
    }
    
    /**
     * 首页栏目
     */
    @Override
    public List<DataRow> getQueryCataLogHeader()
    {
        // Returns the active children of the row whose PARENT_ID is '0'; as a scalar subquery in
        // standard SQL, that lookup expects a single such row.
        StringBuilder sql =
                new StringBuilder(
                        "SELECT LOGO_URL AS ICON,CATALOG_ID AS ID,PARENT_ID AS PID,NAME,LINK_URL,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,DESCRIPTION,IS_POPUP,MODULE_ID FROM T_BASE_CATALOG WHERE STATE='1' AND  PARENT_ID = (SELECT CATALOG_ID FROM T_BASE_CATALOG WHERE PARENT_ID='0') ORDER BY ORDERLINE ASC");
        
        List<DataRow> datalist = getJdbcTemplate().query(sql.toString());
        return datalist;
    }
    
    /**
     * 栏目
     * 
     * @param parentId
     * @return
     */
    @Override
    public List<DataRow> getQueryCataLogTree(String parentId, String app_id)
    {
        StringBuilder sql =
                new StringBuilder(
                        "SELECT LOGO_URL AS ICON,CATALOG_ID AS ID,PARENT_ID AS PID,NAME AS TEXT,LINK_URL,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,DESCRIPTION,IS_POPUP,MODULE_ID FROM T_BASE_CATALOG WHERE STATE='1' AND  PARENT_ID = ? ORDER BY ORDERLINE ASC");
        List argList = new ArrayList();
        argList.add(parentId);
        List<DataRow> datalist = getJdbcTemplate().query(sql.toString(), argList.toArray());
        List<DataRow> resultList = new ArrayList<DataRow>();
        
        // Rights and the application's catalog list are read once per level and reused for every
        // row of that level.
        boolean isSystemAdmin = SysLibrary.isAdminSystem();
        Map<String, Set<String>> userCatalogRights = SysLibrary.getUserCatalogRights();
        String catalog_ids = queryCatalogAppRole(app_id);
        for (DataRow dataRow : datalist)
        {
            String catalogId = dataRow.getString("id");
            // Admin systems keep every row. Other users keep a row only when its id is a key in
            // their catalog rights and, when app_id is given, it appears in the application's
            // catalog list. A skipped row also hides its whole subtree, since children are fetched
            // only for kept rows.
            if (!isSystemAdmin && (!userCatalogRights.containsKey(catalogId)
                    || StringHelper.isNotEmpty(app_id) && catalog_ids.indexOf(catalogId) == -1))
            {
                continue;
            }
            if (dataRow.getBoolean("isparent"))
            {
                // The string 'true' or 'false' from the query is read as a boolean; children are
                // nested under the key "children" as a list built by the same filtering.
                dataRow.set("children", getQueryChildCatalog(dataRow.getString("id"), app_id));
            }
            resultList.add(dataRow);
        }
        return resultList;
    }
    
    /**
     * Builds one level of the navigation tree for parentId with the same active-row query and
     * permission filter as getQueryCataLogTree, recursing into every kept row with children so the
     * result is fully nested.
     */
    public List<DataRow> getQueryChildCatalog(String parentId, String app_id)
    {
        StringBuilder sql =
                new StringBuilder(
                        "SELECT LOGO_URL AS ICON,CATALOG_ID AS ID,PARENT_ID AS PID,NAME AS TEXT,LINK_URL,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,DESCRIPTION,IS_POPUP,MODULE_ID FROM T_BASE_CATALOG WHERE STATE='1' AND  PARENT_ID = ? ORDER BY ORDERLINE ASC");
        List argList = new ArrayList();
        argList.add(parentId);
        List<DataRow> datalist = getJdbcTemplate().query(sql.toString(), argList.toArray());
        List<DataRow> resultList = new ArrayList<DataRow>();
        
        boolean isSystemAdmin = SysLibrary.isAdminSystem();
        Map<String, Set<String>> userCatalogRights = SysLibrary.getUserCatalogRights();
        String catalog_ids = queryCatalogAppRole(app_id);
        for (DataRow dataRow : datalist)
        {
            String catalogId = dataRow.getString("id");
            if (!isSystemAdmin && (!userCatalogRights.containsKey(catalogId)
                    || StringHelper.isNotEmpty(app_id) && catalog_ids.indexOf(catalogId) == -1))
            {
                continue;
            }
            if (dataRow.getBoolean("isparent"))
            {
                dataRow.set("children", getQueryChildCatalog(dataRow.getString("id"), app_id));
            }
            resultList.add(dataRow);
        }
        return resultList;
    }
    
    /**
     * 根据菜单id查询适用应用id
     */
    @Override
    public String queryCatalogApp(String catalog_id)
    {
        String sql = "SELECT * FROM T_BASE_CATALOG_APP WHERE CATALOG_ID = ? ";
        // Joins the app_id of each link row with commas and strips the last comma; rows for "a"
        // and "b" give "a,b", and no rows give an empty string.
        List<DataRow> data = getJdbcTemplate().query(sql, new String[] {catalog_id});
        StringBuilder app_id = new StringBuilder();
        if (data.size() > 0)
        {
            for (int i = 0; i < data.size(); i++)
            {
                app_id.append(data.get(i).getString("app_id") + ",");
            }
        }
        String appId = app_id.toString();
        if (StringHelper.isNotEmpty(appId))
        {
            appId = appId.substring(0, appId.length() - 1);
        }
        return appId;
    }
    
    @Override
    public String queryCatalogAppRole(String app_id)
    {
        String sql = "SELECT * FROM T_BASE_CATALOG_APP WHERE APP_ID = ? ";
        // Same joining as queryCatalogApp, but collects the catalog ids linked to one application;
        // the result feeds the tree filters above.
        List<DataRow> data = getJdbcTemplate().query(sql, new String[] {app_id});
        StringBuilder catalog_ids = new StringBuilder();
        if (data.size() > 0)
        {
            for (int i = 0; i < data.size(); i++)
            {
                catalog_ids.append(data.get(i).getString("catalog_id") + ",");
            }
        }
        String catalogId = catalog_ids.toString();
        if (StringHelper.isNotEmpty(catalogId))
        {
            catalogId = catalogId.substring(0, catalogId.length() - 1);
        }
        return catalogId;
    }
    
    @Override
    public String queryCatalogChirdrens(String catalogId)
    {
        // Returns the comma-joined ids of the starting catalog and all its descendants that have a
        // non-empty module_id, with the trailing comma removed.
        StringBuilder catalog_id = new StringBuilder();
        String sql = "select catalog_id,parent_id,module_id from t_base_catalog where catalog_id= ?";
        List<DataRow> moduleRow = getJdbcTemplate().query(sql, new String[] {catalogId});
        for (int i = 0; i < moduleRow.size(); i++)
        {
            rf(moduleRow, catalog_id);
        }
        String catalogIds = catalog_id.toString();
        if (catalogIds.length() > 0)
        {
            catalogIds = catalogIds.substring(0, catalogIds.length() - 1);
        }
        return catalogIds;
    }
    
    /**
     * Walks the subtree depth-first in pre-order, appending each node that has a module before
     * visiting its children. For example, start S without a module, child C1 with a module, and
     * C1's child C2 with a module give "C1,C2,". Recursion follows actual PARENT_ID rows, not
     * CHILDRENNUM. The builder is shared and returned, and each recursive call has its own
     * argList, so clearing it here is local.
     */
    public StringBuilder rf(List<DataRow> moduleRow, StringBuilder catalogId)
    {
        List<String> argList = new ArrayList<String>();
        if (moduleRow.size() > 0)
        {
            for (int i = 0; i < moduleRow.size(); i++)
            {
                if (StringHelper.isNotEmpty(moduleRow.get(i).getString("module_id")))
                {
                    catalogId.append(moduleRow.get(i).getString("catalog_id") + ",");
                }
                String catalog_id = moduleRow.get(i).getString("catalog_id");
                String sqlType = "select catalog_id,parent_id,module_id from t_base_catalog where parent_id= ? ";
                argList.clear();
                argList.add(catalog_id);
                List<DataRow> dataType = getJdbcTemplate().query(sqlType, argList.toArray());
                if (dataType.size() > 0)
                {
                    rf(dataType, catalogId);
                }
            }
        }
        return catalogId;
    }
    
    @Override
    public List<DataRow> QueryCatalogAll()
    {
        StringBuilder sql =
                new StringBuilder(
                        "SELECT CATALOG_ID,PARENT_ID,NAME,LINK_URL,CHILDRENNUM,LOGO_URL,MODULE_ID FROM T_BASE_CATALOG WHERE PARENT_ID IS NOT NULL AND STATE = '1' ORDER BY ORDERLINE ASC");
        // Returns a flat list of every active row that has a parent, ordered by ORDERLINE across
        // the whole table rather than per parent.
        return getJdbcTemplate().query(sql.toString());
    }
}
