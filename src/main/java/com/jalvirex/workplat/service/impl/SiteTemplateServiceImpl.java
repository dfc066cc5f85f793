/*
 * Backs the site template screens with CRUD over T_TEMPLATE, a two-level site/catalog tree for
 * choosing where a template belongs, and a version history kept in T_TEMPLATE_HISTORY. Simple
 * reads and single-row writes go straight through getJdbcTemplate(). Multi-row deletes, batch
 * updates and content edits open a Session, run every statement in one transaction, and return 1
 * on success or -1 after rollback. updateSiteContent is the only writer of history rows, so the
 * history table fills only when content is saved through it.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatCmsService;
import com.jalvirex.workplat.service.SiteTemplateService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SiteTemplateServiceImpl extends PlatCmsService implements SiteTemplateService {

    private static Logger logger = Logger.getLogger(SiteTemplateServiceImpl.class);

    /**
     * 查询站点树
     *
     * @return 站点或栏目节点集合
     */
    @Override
    public List<DataRow> querySiteTemplateTree(String id,String siteno) {
        // With no site number the id argument is ignored and one row per site is returned. Each
        // row is a root node with fixed ID '0' and PID '-1', flagged as a parent with one child so
        // the tree shows it as expandable.
        if (StringHelper.isEmpty(siteno)){
            return getJdbcTemplate().query("SELECT '1' AS ISMAIN,SITENO AS SITENO,'0' AS ID,'-1' AS PID,NAME,'true' AS ISPARENT,'false' AS ISLEAF,'1' AS CHILDRENNUM FROM T_SITE  ORDER BY ID");
        } else {
            List argList = new ArrayList();
            // The node flags come from CHILDRENNUM: a catalog with CHILDRENNUM 2 gets ISPARENT
            // 'true' and ISLEAF 'false', and one with 0 gets the reverse. Only direct children of
            // id inside the given site are returned, in ORDERLINE order.
            String sql = "SELECT SITENO AS SITENO,CATALOG_ID AS ID,PARENT_ID AS PID,NAME,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF,CHILDRENNUM FROM T_CATALOG WHERE PARENT_ID = ? AND SITENO = ? ORDER BY ORDERLINE ASC ";
            argList.add(id);
            argList.add(siteno);
            return getJdbcTemplate().query(sql,argList.toArray());
        }

    }

    @Override
    public int addSiteTemplate(DataRow dataRow) {
        // The id is drawn from the T_TEMPLATE sequence and overwrites any id already in the row.
        // The return value is whatever the insert reports.
        dataRow.set("id",getSeqValue("T_TEMPLATE"));
        return getJdbcTemplate().insert("T_TEMPLATE",dataRow);
    }

    @Override
    public DBPage querySiteTemplate(String catalog_id,String siteno,String id,int curPage,int numPerPage,String sortOrder,String sortField) {
        // WHERE 1=1 lets each optional filter start with AND. Values go into params in the same
        // order as their placeholders, so a new filter must keep that pairing.
        StringBuilder sql = new StringBuilder("SELECT ID,NAME,CATALOG_ID,FILEPATH,TYPE,STATE,SITENO,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,CONTENT,ENCODING,GROUP_ID FROM T_TEMPLATE WHERE 1=1 ");
        List<String> params = new ArrayList<>();
        if (StringHelper.isNotEmpty(catalog_id)){
            sql.append(" AND CATALOG_ID = ?");
            params.add(catalog_id);

        }
        if (StringHelper.isNotEmpty(siteno)){
            sql.append(" AND SITENO = ?");
            params.add(siteno);

        }
        if (StringHelper.isNotEmpty(id)){
            sql.append(" AND ID = ?");
            params.add(id);

        }
        // A caller-chosen sort is used only when both field and order are given, and then it is
        // built by MyBatisSQLHelper.orderByFilter; otherwise the newest templates come first.
        if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)){
            String orderby = MyBatisSQLHelper.orderByFilter(sortField,sortOrder);
            sql.append(" ORDER BY "+orderby);
        } else {
            sql.append(" ORDER BY CREATE_DATE DESC");
        }
        return getJdbcTemplate().queryPage(sql.toString(),params.toArray(),curPage,numPerPage);
    }

    @Override
    public int updateSiteTemplate(DataRow dataRow) {
        // The key value is read from the row itself, so dataRow must carry "id"; every other field
        // in the row is written.
        return getJdbcTemplate().update("T_TEMPLATE",dataRow,"id",dataRow.getString("id"));
    }

    /**
     * 删除站点模板
     * @return 状态值
     */
    @Override
    public int deleteSiteTemplate(String[] ids){
        // All deletes share one transaction, so a failure on the third of five ids also undoes the
        // first two. A null array throws inside the try and yields -1.
        int result = 1;
        Session session = null;
        try{
            session = getSession();
            session.beginTrans();
            for(int i=0;i<ids.length;i++){
                session.delete("T_TEMPLATE","id",ids[i]);
            }
            session.commitTrans();
        }catch(Exception ex){
            result = -1;
            if(session != null){
                session.rollbackTrans();
            }
            logger.error("",ex);
        }finally{
            if(session != null){
                session.close();
                session = null;
            }
        }
        return result;
    }

    @Override
    public int updateSiteTemplate(DataRow dataRow, String id, String login_id) {
        int result = 1;
        Session session = null;
        try{
            session = getSession();
            session.beginTrans();
            // id is a comma list: "3,7" gives two updates that write the same field values to rows
            // 3 and 7. modified_by and modified_date are set on the shared row on each pass, and
            // all updates commit or roll back together.
            String[] ids = StringHelper.split(id,",");
            for(int i=0;i<ids.length;i++){
                dataRow.set("modified_by",login_id);
                dataRow.set("modified_date",DateHelper.formatDate(new Date()));
                session.update("T_TEMPLATE",dataRow,"id",ids[i]);
            }
            session.commitTrans();
        } catch(Exception ex) {
            result = -1;
            if(session != null){
                session.rollbackTrans();
            }
            logger.error("",ex);
        }finally{
            if(session != null){
                session.close();
                session = null;
            }
        }
        return result;
    }

    @Override
    public int updateSiteContent(DataRow dataRow) {
        int  result = 1;
        Session session = null;
        try{
            session = getSession();
            session.beginTrans();
            // The history key is taken from its own sequence before the current template is read.
            String hid = getSeqValue("T_TEMPLATE_HISTORY");

            // The stored template is read before the change so its current content can be
            // archived. The history row therefore holds the version being replaced, not the new
            // one.
            DataRow template = session.queryMap("SELECT * FROM T_TEMPLATE WHERE ID = ?", new String[]{dataRow.getString("id")});
            DataRow history = new DataRow();
            history.set("id",hid);
            history.set("template_id",dataRow.getString("id"));
            history.set("create_by",SysLibrary.getLoginId());
            history.set("create_date",DateHelper.formatDate(new Date()));
            history.set("content", template.getString("content"));
            session.insert("T_TEMPLATE_HISTORY",history);

            // The full stored row is written back with only content swapped, so other columns keep
            // their database values whatever else dataRow holds. The history insert and this
            // update commit together.
            template.set("content",dataRow.getString("content"));
            session.update("T_TEMPLATE",template,"id",template.getString("id"));
            session.commitTrans();
        }catch(Exception ex){
            result = -1;
            if(session != null){
                session.rollbackTrans();
            }
            logger.error("",ex);
        } finally {
            if(session != null){
                session.close();
                session = null;
            }
        }
        return result;
    }

    @Override
    public DBPage queryHisTemplate(String id,int curPage,int numPerPage,String sortOrder,String sortField) {
        // Lists saved versions, optionally for one template only, using the same filter-then-sort
        // pattern as querySiteTemplate and newest first by default.
        StringBuilder sql = new StringBuilder("SELECT ID,TEMPLATE_ID,CREATE_BY,CREATE_DATE,CONTENT FROM T_TEMPLATE_HISTORY WHERE 1=1 ");
        List<String> params = new ArrayList<>();
        if (StringHelper.isNotEmpty(id)){
            sql.append(" AND TEMPLATE_ID = ?");
            params.add(id);

        }
        if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)){
            String orderby = MyBatisSQLHelper.orderByFilter(sortField,sortOrder);
            sql.append(" ORDER BY "+orderby);
        } else {
            sql.append(" ORDER BY CREATE_DATE DESC");
        }
        return getJdbcTemplate().queryPage(sql.toString(),params.toArray(),curPage,numPerPage);
    }

	@Override
	public List findUsableTemplate(String catalogId, int type, String siteNo) {
		ArrayList argList = new ArrayList();
		// catalogId is parsed as an integer, so a non-numeric value throws NumberFormatException
		// before any query runs. Only templates with state 1 are returned, optionally limited to
		// one site, newest first.
		argList.add(new Integer(catalogId));
		argList.add(new Integer(type));
		String sql = "select * from T_TEMPLATE where catalog_id=? and type=? and state=1";
		if(StringHelper.isNotEmpty(siteNo)){
			sql = sql + " and siteno = ?";
			argList.add(siteNo);
		}
		sql = sql + " order by create_date desc";
		List dataList = getJdbcTemplate().query(sql, argList.toArray());
		return dataList;
	}
}
