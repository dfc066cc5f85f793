/*
 * Manages a tree of knowledge categories (T_PUB_KNOWLEDGE_TYPE) and the knowledge entries filed
 * under them (T_PUB_KNOWLEDGE_BASE). Each category row keeps its parent id in PID. It also keeps a
 * ROUTE of ancestor ids joined by "|" and ending in its own id, and a CHILDRENNUM counter that the
 * tree query turns into parent and leaf flags. Adding or deleting a category changes the parent's
 * counter and the category rows in one session transaction, and a delete cascades by ROUTE prefix
 * to sub-categories and their entries. Entries are paged with optional filters, added, edited,
 * deleted or flagged in bulk from comma-separated id lists, and imported from an uploaded xls
 * sheet.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.base.util.office.ExcelHelper;
import com.jalvirex.workplat.service.KnowledgeService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class KnowledgeServiceImpl extends PlatBaseService implements KnowledgeService {

    private static Logger logger = Logger.getLogger(KnowledgeServiceImpl.class);

    /**
     * Inserts a category under the row whose id is data's "pid" and returns 0 on success, or -1
     * after rolling back. When that parent exists, the new route is the parent's route plus "|"
     * plus the new id, and the parent's CHILDRENNUM goes up by one. Otherwise the route is just
     * the new id. Example: parent route "a|b" and new id "c" give route "a|b|c".
     */
    @Override
    public int AddKnowledgeType(DataRow data) {
        int result = 0;
        Session session = null;
        try {
            session = this.getSession();
            // The parent counter update and the child insert share this transaction, so a failed
            // insert also undoes the counter change.
            session.beginTrans();
            String parent_id = data.getString("pid");
            String route = "";
            String id = StringUtil.getUUID();
            DataRow parentDataRow = session
                    .queryMap("SELECT * FROM T_PUB_KNOWLEDGE_TYPE WHERE ID = ?",
                            new String[] { parent_id });
            if (parentDataRow != null) {
                route = parentDataRow.getString("route") + "|" + id;
                int childrennum = parentDataRow.getInt("childrennum");
                parentDataRow.set("childrennum", childrennum + 1);
                session.update("T_PUB_KNOWLEDGE_TYPE", parentDataRow, "ID",
                        parentDataRow.getString("id"));
            } else {
                route = id;
            }
            // A new category starts with no children, which queryKnowledgeTypeTree reports as
            // ISLEAF 'true' and ISPARENT 'false'.
            data.set("childrennum", "0");
            data.set("id", id);
            data.set("route", route);
            session.insert("T_PUB_KNOWLEDGE_TYPE", data);
            session.commitTrans();
        } catch (Exception ex) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("增加知识库分类异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * Returns the direct children of one category, oldest CREATE_DATE first. An empty id selects
     * the top level, meaning rows whose PID is the literal '0'. ISPARENT and ISLEAF are derived as
     * the strings 'true' or 'false' from CHILDRENNUM; for example, CHILDRENNUM 3 gives ISPARENT
     * 'true' and ISLEAF 'false'.
     */
    @Override
    public List<DataRow> queryKnowledgeTypeTree(String id) {
        StringBuilder sql = new StringBuilder();
        List<DataRow> list;
        if (StringHelper.isEmpty(id)) {
            sql = new StringBuilder(
                    "SELECT ID,PID,NAME,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,"
                            + "CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF,CHILDRENNUM FROM T_PUB_KNOWLEDGE_TYPE "
                            + "WHERE PID = '0' ORDER BY CREATE_DATE ASC ");
            list = this.getJdbcTemplate().query(sql.toString());
        } else {
            List<Object> param = new ArrayList<Object>();
            sql.append(
                    "SELECT ID,PID,NAME,ROUTE,CASE WHEN CHILDRENNUM > 0 THEN 'true' ELSE 'false' END AS ISPARENT,"
                            + "CASE WHEN CHILDRENNUM > 0 THEN 'false' ELSE 'true' END AS ISLEAF,CHILDRENNUM FROM T_PUB_KNOWLEDGE_TYPE "
                            + "WHERE PID = ? ");
            param.add(id);
            sql.append(" ORDER BY CREATE_DATE ASC ");
            list = this.getJdbcTemplate().query(sql.toString(), param.toArray());
        }
        return list;
    }

    /**
     * Looks up a category by exact ID and returns it as a list, which is empty when nothing
     * matches.
     */
    @Override
    public List<DataRow> queryKnowledgeTypeById(String id) {
        StringBuilder sql = new StringBuilder();
        List<Object> param = new ArrayList<Object>();
        sql.append(
                "SELECT ID,PID,NAME,ROUTE,CHILDRENNUM FROM T_PUB_KNOWLEDGE_TYPE WHERE ID = ? ");
        param.add(id);
        List<DataRow> list = this.getJdbcTemplate().query(sql.toString(), param.toArray());
        return list;
    }

    /**
     * Changes only the NAME column, so PID, ROUTE and CHILDRENNUM and the tree shape stay as they
     * were; returns the count reported by the template's update.
     */
    @Override
    public int editKnowledgeType(String id, String name) {
        DataRow dataRow = new DataRow();
        dataRow.set("name", name);
        return this.getJdbcTemplate().update("T_PUB_KNOWLEDGE_TYPE", dataRow, "id", id);
    }

    /**
     * Removes a category, every category whose ROUTE starts with its route plus "|", and all
     * entries filed under any of them. It then lowers the direct parent's CHILDRENNUM by one and
     * returns 0, or -1 after rollback.
     */
    @Override
    public int deleteKnowledgeType(String id) {
        int result = 0;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            DataRow typeRow = session.queryMap("SELECT * FROM T_PUB_KNOWLEDGE_TYPE WHERE ID = ?",
                    new String[] { id });
            if (typeRow != null) {
                // Sub-types carry this type's route followed by "|" and go with it.
                List<DataRow> subTypes = this.getJdbcTemplate().query(
                        "SELECT ID FROM T_PUB_KNOWLEDGE_TYPE WHERE ROUTE LIKE ?",
                        new Object[] { typeRow.getString("route") + "|%" });
                // Only the direct parent's counter is adjusted, because the removed sub-categories
                // take their own counters with them.
                DataRow parentRow = session.queryMap(
                        "SELECT * FROM T_PUB_KNOWLEDGE_TYPE WHERE ID = ?",
                        new String[] { typeRow.getString("pid") });
                if (parentRow != null) {
                    parentRow.set("childrennum", parentRow.getInt("childrennum") - 1);
                    session.update("T_PUB_KNOWLEDGE_TYPE", parentRow, "ID",
                            parentRow.getString("id"));
                }
                for (DataRow subType : subTypes) {
                    session.delete("T_PUB_KNOWLEDGE_TYPE", "id", subType.getString("id"));
                    session.delete("T_PUB_KNOWLEDGE_BASE", "type_id", subType.getString("id"));
                }
            }
            // These two deletes run whether or not a category row was found above.
            session.delete("T_PUB_KNOWLEDGE_TYPE", "id", id);
            session.delete("T_PUB_KNOWLEDGE_BASE", "type_id", id);
            session.commitTrans();
        } catch (Exception ex) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("删除知识库分类异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * Builds a paged entry query that adds one AND clause and one bound argument for each
     * non-empty filter, so placeholders and argList stay in the same order. TITLE matches as a
     * substring; for example, title "net" binds "%net%". Sorting goes through
     * MyBatisSQLHelper.orderByFilter only when both sort inputs are present; otherwise the newest
     * CREATE_DATE comes first. FILE_URL is selected twice, with the second copy aliased
     * FILE_URL_TEXT.
     */
    @Override
    public DBPage queryKnowledgeDBPage(String id, String title, String is_accept, String type_id,
            int pageIndex, int pageSize, String sortOrder, String sortField) {
        List<String> argList = new ArrayList<String>();
        StringBuilder sql = new StringBuilder(
                " SELECT ID,TITLE,CONTENT,URL_LINK,FILE_URL,FILE_URL AS FILE_URL_TEXT,KEY_CONTENT,TYPE_ID,IS_ACCEPT,STATE,ORDERLINE,CREATE_BY,"
                        + "CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,PUBLISH_BY,PUBLISH_DATE FROM T_PUB_KNOWLEDGE_BASE WHERE 1=1 ");
        if (StringHelper.isNotEmpty(id)) {
            sql.append(" AND ID = ? ");
            argList.add(id);
        }
        if (StringHelper.isNotEmpty(is_accept)) {
            sql.append(" AND IS_ACCEPT = ? ");
            argList.add(is_accept);
        }
        if (StringHelper.isNotEmpty(type_id)) {
            sql.append(" AND TYPE_ID = ? ");
            argList.add(type_id);
        }
        if (StringHelper.isNotEmpty(title)) {
            sql.append(" AND TITLE LIKE ? ");
            argList.add("%" + title + "%");
        }
        if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
            String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
            sql.append(" ORDER BY " + orderby);
        } else {
            sql.append(" ORDER BY CREATE_DATE DESC");
        }
        return this.getJdbcTemplate().queryPage(sql.toString(), argList.toArray(), pageIndex,
                pageSize);
    }

    /**
     * Sets a fresh UUID as "id", replacing any id already in dataRow, and then inserts the row
     * with the columns it holds.
     */
    @Override
    public int addKnowledge(DataRow dataRow) {
        String id = StringUtil.getUUID();
        dataRow.set("id", id);
        return this.getJdbcTemplate().insert("T_PUB_KNOWLEDGE_BASE", dataRow);
    }

    /**
     * The row to change is chosen by dataRow's own "id" value, and the columns present in dataRow
     * are written to it.
     */
    @Override
    public int updateKnowledge(DataRow dataRow) {
        return this.getJdbcTemplate().update("T_PUB_KNOWLEDGE_BASE", dataRow, "id",
                dataRow.getString("id"));
    }

    /**
     * Deletes entries given as comma-separated ids; for example, "a,b,c" deletes three rows. All
     * deletes run in one transaction, so a failure on any of them rolls back the rest; returns 0
     * or -1.
     */
    @Override
    public int deleteKnowledge(String id) {
        Session session = null;
        int result = 0;
        try {
            session = this.getSession();
            session.beginTrans();
            String[] ids = id.split(",");
            for (int i = 0; i < ids.length; i++) {
                session.delete("T_PUB_KNOWLEDGE_BASE", "id", ids[i]);
            }
            session.commitTrans();
        } catch (Exception e) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("删除知识库异常!", e);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * Sets IS_ACCEPT per entry by pairing the two comma lists by position: ids "a,b" with "1,0"
     * set a to 1 and b to 0. One DataRow is reused, with is_accept overwritten on each pass. If
     * the is_accept list is shorter than the ids list, the index error is caught here, which rolls
     * back and returns -1.
     */
    @Override
    public int updateKnowledgeIsAccept(String id, String is_accept) {
        Session session = null;
        int result = 0;
        try {
            session = this.getSession();
            session.beginTrans();
            String[] ids = id.split(",");
            String[] is_accepts = is_accept.split(",");
            DataRow dataRow = new DataRow();
            for (int i = 0; i < ids.length; i++) {
                dataRow.set("is_accept", is_accepts[i]);
                session.update("T_PUB_KNOWLEDGE_BASE", dataRow, "id", ids[i]);
            }
            session.commitTrans();
        } catch (Exception e) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("修改知识库发布状态异常!", e);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * Imports entries from an uploaded sheet. It looks up the upload record by upload_id, resolves
     * the file under SysLibrary.getRootPath(), and reads the "Sheet1" rows keyed by column index
     * "0" to "3": category name, title, content and keywords. A row with both a name and a title
     * becomes an entry, and a top-level category is created when none has that name. Other rows
     * count as failures. Returns a row with "success" and "fail" counts, and the inserts go
     * through the template rather than a session transaction.
     */
    @Override
    public DataRow importKnowledge(String upload_id) {

        String sql = "select file_name,file_ext_name,new_file_name, file_addr from t_base_upload_file where upload_id =?";
        DataRow dataRow = this.getJdbcTemplate().queryMap(sql, new String[] { upload_id });
        String file_ext_name = dataRow.getString("file_ext_name");
        String file_addr = dataRow.getString("file_addr");
        String path = SysLibrary.getRootPath();
        logger.info("---------" + path);
        String file_path = path + file_addr;
        // The extension check runs before the file is opened, so an upload that is not xls fails
        // with CommonException before anything is read.
        if (!"xls".equals(file_ext_name)) {
            throw new CommonException(1, "只接受拓展名为xls的表格文件！");
        }

        logger.info("执行文件的路径为--" + file_path);
        File file = new File(file_path);
        ExcelHelper excel = new ExcelHelper();
        Map map = excel.readExcel(file, null, true);
        List<Map<String, String>> list = (List) map.get("Sheet1");//如果excel有两个sheet,此处可以再定义一个map拿到另一个sheet
        DataRow typeData = new DataRow();
        DataRow baseData = new DataRow();
        int i = 0;
        int j = 0;
        for (Map<String, String> mapListMap : list) {
            // Used only if the category has to be created; when a category with this name already
            // exists, its id replaces this value.
            String type_id = StringUtil.getUUID();//新分类的id
            String name = mapListMap.get("0");//咨询分类
            String title = mapListMap.get("1");//标题
            String content = mapListMap.get("2"); //正文
            String key_content = mapListMap.get("3");//关键词
            if (StringHelper.isNotEmpty(name)
                    && StringHelper.isNotEmpty(title)) {

                DataRow data = this.getJdbcTemplate().queryMap(
                        "SELECT ID,PID,NAME,ROUTE,CHILDRENNUM FROM T_PUB_KNOWLEDGE_TYPE WHERE NAME = ?",
                        new String[] { name });
                //如果没有这个分类就添加 如果存在这个分类就拿到分类的id插入知识库
                if (data == null) {
                    // typeData is shared across rows, but every key it carries is set again here,
                    // so no value is carried over from an earlier row.
                    typeData.set("id", type_id);
                    typeData.set("pid", "0");//顶级分类
                    typeData.set("name", name);
                    typeData.set("route", type_id);//由页面添加分类插库得route格式一致
                    typeData.set("childrennum", "0");
                    typeData.set("create_by", SysLibrary.getLoginId());//获取当前登陆用户id
                    typeData.set("create_date", DateHelper.formatDate(new Date()));
                    typeData.set("modified_by", SysLibrary.getLoginId());
                    typeData.set("modified_Date", DateHelper.formatDate(new Date()));
                    this.getJdbcTemplate().insert("T_PUB_KNOWLEDGE_TYPE", typeData);
                } else {
                    //当前分类已经存在
                    type_id = data.getString("id");
                }
                // baseData is reused as well, with every column reset for each accepted row;
                // orderline takes the current milliseconds, so rows imported later get equal or
                // larger values.
                baseData.set("id", StringUtil.getUUID());
                baseData.set("title", title);
                baseData.set("content", content);
                baseData.set("key_content", key_content);
                baseData.set("type_id", type_id);
                baseData.set("is_accept", "0");//是否发布
                baseData.set("state", "0");
                baseData.set("orderline", System.currentTimeMillis());
                baseData.set("create_by", SysLibrary.getLoginId());
                baseData.set("create_date", DateHelper.formatDate(new Date()));
                baseData.set("modified_by", SysLibrary.getLoginId());
                baseData.set("modified_Date", DateHelper.formatDate(new Date()));
                i++;
                this.getJdbcTemplate().insert("T_PUB_KNOWLEDGE_BASE", baseData);
            } else {
                // i + j counts the rows seen so far, so it gives the 1-based position of this row
                // among the rows readExcel returned.
                j++;
                logger.info("第" + (i + j) + "行必填字段为空！");
            }
        }

        DataRow result = new DataRow();
        result.set("success", i);
        result.set("fail", j);
        logger.info("导入成功 " + i + "条，失败" + j + "条！");
        return result;
    }
}
