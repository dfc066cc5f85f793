/*
 * Serves the CMS article screens: it builds a catalog tree per site, pages and filters articles,
 * writes articles with their bodies, and queues publish commands in T_PUBLISH_QUEUE. Article
 * metadata lives in T_ARTICLE and the body in T_ARTICLE_CONTENT, joined on article_id; add,
 * single-article update, delete and copy write both tables in one transaction. Most writes open
 * their own Session, begin a transaction, roll back and log on any exception, and close the
 * session in finally. They report status as an int instead of throwing. Reads and
 * updateArticleContent go straight through getJdbcTemplate() outside any session. Queue rows carry
 * a cmd_str of the form flag:id, such as "A:42" for article 42.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.PlatCmsService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 文章管理服务接口实现类
 */
public class ArticleServiceImpl extends PlatCmsService implements ArticleService {

    /**
     * 日志
     */
    private static Logger logger = Logger.getLogger(ArticleServiceImpl.class);

    /**
     * 获取栏目树
     * 
     * @param id 栏目id
     * @param siteno 站点id
     * 
     * @return 栏目树数据集
     */
    public List<DataRow> queryArticleTree(String id,String siteno) {

        //查询所有站点
        if(StringHelper.isEmpty(siteno)){

            // With no siteno, returns one root node per site with STATE = 1. Each node has the
            // fixed ID '0' and PID '-1' and is flagged as a parent, so it shows as expandable. A
            // later call with id '0' and that site's number lists the catalogs whose PARENT_ID is
            // '0' in that site.
            return getJdbcTemplate().query("SELECT '1' as ISMAIN,SITENO as siteno,'0' as ID,'-1' as PID," +
                                                   "NAME,'true' as ISPARENT,'false' as isLeaf,'1' as CHILDRENNUM " +
                                                   "FROM T_SITE WHERE STATE = 1 ORDER BY ID");
        }
        //查询当前栏目的直接下级栏目
        List argList = new ArrayList();
        // Lists only the active direct children of id within one site, ordered by ORDERLINE.
        // isparent and isLeaf come from the stored CHILDRENNUM column, not from counting rows:
        // CHILDRENNUM 3 gives isparent 'true' and isLeaf 'false', and 0 gives the reverse. So the
        // tree is only as accurate as that counter.
        String sql = "SELECT SITENO as siteno,CATALOG_ID as ID,PARENT_ID as PID,NAME," 
                + "case when CHILDRENNUM > 0 then 'true' else 'false' end as isparent,"
                + "case when CHILDRENNUM > 0 then 'false' else 'true' end as isLeaf,CHILDRENNUM "
                + "FROM T_CATALOG WHERE PARENT_ID = ? and SITENO = ? and state='1' ORDER BY ORDERLINE ASC ";

        // Arguments must follow placeholder order: PARENT_ID first, then SITENO.
        argList.add(id);
        argList.add(siteno);
        return getJdbcTemplate().query(sql, argList.toArray());
    }

    /**
     * 右面文章列表表格
     * 
     * @param siteno 站点id
     * @param catalogId 栏目id
     * @param paramMap 查询参数封装datarow对象
     * @param article_id 文章id
     * @param curPage 当前页
     * @param numPerPage 每页显示多少条
     * 
     * @return 分页后的文章列表
     */
    public DBPage queryArticlePage(String siteno, String catalogId, DataRow paramMap, String article_id, int curPage,
            int numPerPage, String sortOrder, String sortField) {

        // WHERE 1=1 lets every optional filter below be appended uniformly as " AND ...",
        // whichever filters are present.
        StringBuilder sql = new StringBuilder(
                "SELECT ARTICLE_ID,TITLE,SHOW_TITLE,BRIEF,URL,KEYWORD,REL_KEYWORD,AUTHOR,SOURCE,IS_PICTURE,PICTURE_URL,IS_HOT,IS_NEW,"
                        + "IS_HEAD,PUBLISH_BY,PUBLISH_DATE,CATALOG_ID,SITENO,TYPE,LINK_URL,STATE,ORDERLINE,REVIEW,COMMENT_TIMES,HITS,IN_FLAG,"
                        + "USER_RIGHT,ROLE_RIGHT,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE,REL_SECU,BEGIN_TIME,END_TIME,IMPORTANT_LEVEL,"
                        + "GUID,NETWORK_NAME,GPDM,DATA_TYPE,CATALOG_NO,SOURCE_UNIQUE,FOREWORD,REL_SECU_NAME,LASTMODIFYTIME,INDUSTRY_TYPE,"
                        + "COLUMN_LEVEL,PUBLISH_TIMING,GROUP_ID FROM T_ARTICLE T WHERE 1=1 ");
        // Each filter appends its clause and its value together, which keeps params aligned with
        // the ? placeholders in order.
        List<String> params = new ArrayList<String>();
        // 查询条件
        if (StringHelper.isNotEmpty(paramMap.getString("title"))) {
            // The title is bound exactly as given, so LIKE matches by substring only if the caller
            // has put % wildcards into it.
            sql.append(" AND T.TITLE like ?");
            params.add(paramMap.getString("title"));
        }
        if (StringHelper.isNotEmpty(paramMap.getString("create_by"))) {
            sql.append(" AND T.create_by = ?");
            params.add(paramMap.getString("create_by"));
        }
        if (StringHelper.isNotEmpty(paramMap.getString("is_hot"))) {
            sql.append(" AND T.is_hot = ?");
            params.add(paramMap.getString("is_hot"));
        }
        if (StringHelper.isNotEmpty(paramMap.getString("type"))) {
            sql.append(" AND T.type = ?");
            params.add(paramMap.getString("type"));
        }
        if (StringHelper.isNotEmpty(paramMap.getString("state"))) {
            sql.append(" AND T.state = ?");
            params.add(paramMap.getString("state"));
        }
        // create_date1 and create_date2 form an inclusive range, and either bound may be given
        // alone. They are bound as strings, so their format must compare correctly against
        // create_date.
        if (StringHelper.isNotEmpty(paramMap.getString("create_date1"))) {
            sql.append(" AND T.create_date >= ?");
            params.add(paramMap.getString("create_date1"));
        }
        if (StringHelper.isNotEmpty(paramMap.getString("create_date2"))) {
            sql.append(" AND T.create_date <= ?");
            params.add(paramMap.getString("create_date2"));
        }
        if (StringHelper.isNotEmpty(siteno)) {
            sql.append(" AND T.SITENO = ?");
            params.add(siteno);
        }
        if (StringHelper.isNotEmpty(catalogId)) {
            sql.append(" AND T.CATALOG_ID = ?");
            params.add(catalogId);
        }
        // 查询修改文章
        if (StringHelper.isNotEmpty(article_id)) {
            // Narrows the result to a single article, as used when reloading one article for
            // editing.
            sql.append(" AND T.ARTICLE_ID = ?");
            params.add(article_id);
        }
        // The session runs no statements. It is opened only to read the database type, which
        // decides the ORDER BY syntax, and it is closed before the paged query runs.
        Session session = null;
        try {
            session = this.getSession();
            // 判断是否支持自增产生序列
            String isAutoIncrement = SysParameter.getString("system.isAutoIncrement");
            // The ordering dialect depends on the auto-increment parameter together with database
            // type 2. Every branch puts rows with a non-null IS_HEAD first.
            if (PlatBaseService.isAuto(isAutoIncrement) && session.getDataBaseType() == 2) {
                // 判断是否有排序
                if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
                    // 处理排序字段
                    String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);

                    // 1-ISNULL(IS_HEAD) is 1 when IS_HEAD has a value and 0 when it is null, so
                    // sorting it descending lists headline rows first. The caller's sort then
                    // orders rows within each group. The field and order are concatenated only
                    // after MyBatisSQLHelper.orderByFilter, because ORDER BY cannot take bind
                    // parameters.
                    sql.append(" ORDER BY (1-ISNULL(IS_HEAD)) desc ," + orderby);
                } else {
                    // Default order: headline rows first, then newest create_date, with ARTICLE_ID
                    // descending breaking ties.
                    sql.append(" ORDER BY (1-ISNULL(IS_HEAD)) desc ,create_date desc,ARTICLE_ID DESC");
                }
            } else {
                // 判断是否有排序
                if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
                    // 处理排序字段
                    String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
                    // NULLS LAST keeps rows without IS_HEAD at the end. Unlike the ISNULL branch,
                    // this form also orders the non-null IS_HEAD values among themselves.
                    sql.append(" ORDER BY IS_HEAD desc Nulls last," + orderby);
                } else {
                    sql.append(" ORDER BY IS_HEAD desc Nulls last,create_date desc Nulls last,ARTICLE_ID DESC");
                }
            }
        } catch (Exception ex) {
            // If reading the database type throws, no ORDER BY is appended, and the paged query
            // below still runs with the filters alone.
            if (session != null) {
                session.rollbackTrans();
            }
        } finally {
            // 关闭session资源
            if (session != null) {
                session.close();
                session = null;
            }
        }
        // 执行分页查询
        return this.getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);

    }

    /**
     * 添加文章.
     * 
     * @param dataRow 添加的文章信息datarow对象
     * @return result 0表示成功,-1表示失败
     */
    public int addArticle(DataRow dataRow) {
        // Returns 0 on success and -1 on failure.
        int result = 0;
        Session session = null;
        try {
            // 取得session
            session = this.getSession();
            // 开启事务
            session.beginTrans();
            // 生成主键
            String article_id = this.getSeqValue("T_ARTICLE");
            // The caller's DataRow is changed in place: it gains article_id here and loses content
            // below.
            dataRow.set("article_id", article_id);
            // 取出文章内容
            DataRow content = new DataRow();
            // The body is moved into its own row and removed from dataRow, so the T_ARTICLE insert
            // carries only article columns.
            content.set("content", dataRow.getString("content"));
            dataRow.remove("content");
            // 插入到文章表
            session.insert("T_ARTICLE", dataRow);
            // 判断是否支持自增长主键
            String isAutoIncrement = SysParameter.getString("system.isAutoIncrement");
            // With auto-increment on and database type 2, the key read back from the T_ARTICLE
            // insert replaces the sequence value. This must happen after that insert and before
            // the content row is keyed.
            if (PlatBaseService.isAuto(isAutoIncrement)) {
                if (session.getDataBaseType() == 2) {
                    // 获取新增的文章ID
                    article_id = session.getGeneratedKeys();
                }
            }
            // The content row uses the same article_id as the article row. queryArticleByid joins
            // on that id, so a mismatch would hide the article.
            content.set("article_id", article_id);
            // 文章内容表
            session.insert("T_ARTICLE_CONTENT", content);
            // 提交事物
            session.commitTrans();
        } catch (Exception ex) {
            // Either insert failing rolls both back, so an article never exists without its
            // content row from this method.
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("增加文章异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * 修改文章.
     * 
     * @param dataRow 修改的文章信息datarow对象
     * @return result 0表示成功,-1表示失败
     */
    public int updateArticle(DataRow dataRow) {
        int result = 0;
        Session session = null;
        try {
            // 取得session
            session = this.getSession();
            // 开启事务
            session.beginTrans();
            // The id comes from the caller's row and is the match key for both tables.
            String article_id = dataRow.getString("article_id");
            // 取出文章内容
            DataRow content = new DataRow();
            // Content is split off so each table's update carries only its own columns. Both
            // updates share the transaction.
            content.set("content", dataRow.getString("content"));
            dataRow.remove("content");
            // 更新t_article主表
            session.update("T_ARTICLE", dataRow, "article_id", article_id);
            // 更新t_article_content内容表
            session.update("T_ARTICLE_CONTENT", content, "article_id", article_id);
            // 提交事物
            session.commitTrans();
        } catch (Exception ex) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("修改文章异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * 根据文章id查询文章信息.
     * 
     * @param article_id 文章id
     * @return list 文章datarow集合对象
     */
    public List<DataRow> queryArticleByid(String article_id) {
        // linkurl1 and linkurl2 expose link_url only when type is '1' or '2' respectively, and are
        // '' for any other type. linkurl2_text and PICTURE_URL_TEXT repeat the raw values. Because
        // of the inner join, an article with no content row gives an empty list.
        String sql = "SELECT A.*,CASE WHEN type='1' THEN link_url else '' end as linkurl1,CASE WHEN type='2' THEN link_url else '' end as linkurl2," 
                + "link_url as linkurl2_text, A.PICTURE_URL AS PICTURE_URL_TEXT,B.CONTENT from T_ARTICLE  A,"
                + "T_ARTICLE_CONTENT  B WHERE A.ARTICLE_ID = B.ARTICLE_ID AND A.ARTICLE_ID = ?";

        return getJdbcTemplate().query(sql, new String[] { article_id });
    }

    /**
     * 根据文章id删除文章信息.
     * 
     * @param article_id 文章id
     * @return result 1表示成功 -1表示失败
     */
    public int deleteArticle(String article_id) {
        // Returns 1 on success, unlike addArticle's 0, and -1 on failure.
        int result = 1;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            // 切分文章id
            String[] id = article_id.split(",");
            for (int i = 0; i < id.length; i++) {
                // 文章表数据删除
                session.delete("T_ARTICLE", "article_id", id[i]);
                // 文章内容表删除
                session.delete("T_ARTICLE_CONTENT", "article_id", id[i]);
            }
            session.commitTrans();
        } catch (Exception ex) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("删除文章异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * 添加文章发布队列.
     * 
     * @param login_id, id, machine_id 登录用户id,文章id,服务器id
     * @return result 1表示成功 -1表示失败
     */
    public int addToPublishQueueArticle(String login_id, String id, String machine_id) {
        // Returns 1 on success and -1 on failure. All articles are marked and queued in one
        // transaction.
        int reult = 1;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            // 切分id
            String[] ids = StringHelper.split(id, ",");
            for (int i = 0; i < ids.length; i++) {
                // 更新文章状态
                DataRow dataRow2 = session.queryMap("SELECT * FROM T_ARTICLE WHERE ARTICLE_ID = ?", new String[] { ids[i] });
                dataRow2.set("state", 3);
                dataRow2.set("publish_by", login_id);
                dataRow2.set("publish_date", DateHelper.formatDate(new Date()));
                // The match key is bound as an Integer read back from the loaded row, not as the
                // string from the id list.
                session.update("T_ARTICLE", dataRow2, "article_id", Integer.valueOf(dataRow2.getInt("article_id")));
                // One queue row per article with state 0 and cmd_str "A:<id>", so ids "4,9" queue
                // "A:4" and "A:9". siteno and group_id are copied from the article row.
                DataRow data = new DataRow();
                data.set("state", 0);
                data.set("create_by", login_id);
                data.set("create_date", DateHelper.formatDate(new Date()));
                data.set("machine_id", machine_id);
                data.set("cmd_str", "A:" + ids[i]);
                data.set("show_info", "发布文章[articleId=" + ids[i] + "]");
                data.set("id", this.getSeqValue("T_PUBLISH_QUEUE"));
                data.set("siteno", dataRow2.get("siteno"));
                data.set("group_id", dataRow2.get("group_id"));
                session.insert("T_PUBLISH_QUEUE", data);
            }
            session.commitTrans();
        } catch (Exception ex) {
            reult = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("添加发布文章队列异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return reult;
    }

    /**
     * 批量更新文章.
     * 
     * @param article_id ,login_id 文章id,登录用户id
     * @return reult 1表示成功 -1表示失败
     */
    public int updateArticle(DataRow dataRow, String article_id, String login_id) {
        // Every id in the comma list receives the same column values from dataRow. modified_by and
        // modified_date are re-stamped before each update.
        int reult = 1;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            // 切分id
            String[] ids = StringHelper.split(article_id, ",");
            for (int i = 0; i < ids.length; i++) {
                dataRow.set("modified_by", login_id);
                dataRow.set("modified_date", DateHelper.formatDate(new Date()));
                session.update("T_ARTICLE", dataRow, "article_id", ids[i]);
            }
            session.commitTrans();
        } catch (Exception ex) {
            reult = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("修改文章信息异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return reult;
    }

    /**
     * 根据文章id修改文章内容.
     * 
     * @param content, article_id 文章内容,文章id
     * @return 更新的记录数
     */
    public int updateArticleContent(String content, String article_id) {
        // Runs outside any session or transaction and returns the value from the template's
        // update. Only T_ARTICLE_CONTENT changes; T_ARTICLE is left as it is.
        DataRow dataRow = new DataRow();
        dataRow.set("content", content);
        // 根据文章ID修改文章内容
        return this.getJdbcTemplate().update("T_ARTICLE_CONTENT", dataRow, "article_id", article_id);

    }

    /**
     * 添加到发布队列
     * 
     * @param data, id, flag 表示文章 A
     *            模板 T
     *            栏目 C
     *            栏目及其所有子栏目 CR
     * @return 0表示成功 -1表示失败
     */
    public int addToPublishQueue(DataRow data, String id, String flag) {
        // The caller's data supplies the other queue columns. This method adds cmd_str, show_info
        // and id: flag "CR" with id "12" gives cmd_str "CR:12".
        int result = 0;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            data.set("cmd_str", flag + ":" + id);
            if ("A".equals(flag)) {
                data.set("show_info", "发布文章[articleId=" + id + "]");
            } else if ("T".equals(flag)) {
                data.set("show_info", "发布模板[catalogId=" + id + "]");
            } else if ("C".equals(flag)) {
                data.set("show_info", "发布栏目[catalogId=" + id + "]");
            } else if ("CR".equals(flag)) {
                data.set("show_info", "发布栏目[catalogId=" + id + "]及其所有子栏目");
            } else {
                result = -1;
            }
            // The queue id comes from the T_PUBLISH_QUEUE sequence, as in addToPublishQueueArticle
            // and CopyArticle.
            data.set("id", this.getSeqValue("T_PUBLISH_QUEUE"));
            session.insert("T_PUBLISH_QUEUE", data);
            session.commitTrans();
        } catch (Exception ex) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("添加到发布队列异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;

    }

    /**
     * 查询此栏目及子栏目中已发布的文章
     * 
     * @param id 栏目id
     * @return list 文章集合对象
     */
    public List queryArticleList(String id) {
        // 查询栏目ID及所有子栏目列表
        List<DataRow> nodes = new ArrayList<DataRow>();
        // The list is seeded with the starting catalog itself, so its own articles are included
        // along with those of its descendants.
        DataRow data = new DataRow();
        data.set("catalog_id", id);
        nodes.add(data);
        // Appends every descendant depth-first, giving a list that always holds at least the
        // starting id.
        List<DataRow> catalog_ids = queryCatalogIds(nodes, id);

        // The ids are joined with trailing commas, the last comma is cut off, and the string is
        // split again. For a start id 1 with children 2 and 3, this gives "1,2,3" and then three
        // placeholders.
        StringBuilder strIds = new StringBuilder();
        for (DataRow dataRow : catalog_ids) {
            strIds.append(dataRow.getString("catalog_id") + ",");
        }
        String str_id = strIds.toString();
        // 去掉最后一个字符
        str_id = str_id.substring(0, str_id.length() - 1);

        StringBuilder sql = new StringBuilder();
        // Only articles with STATE '3' are returned, the value set when an article is queued for
        // publishing or copied with is_publish 1.
        sql.append("SELECT ARTICLE_ID,STATE FROM T_ARTICLE WHERE STATE = '3' AND CATALOG_ID in ( ");
        String[] article_ids = str_id.split(",");
        List<String> argList = new ArrayList<String>();
        // Writes one ? per id, with no comma after the last, and binds the ids in the same order.
        for (int i = 0; i < article_ids.length; i++) {
            if (i == article_ids.length - 1) {
                sql.append("?");
            } else {
                sql.append("?,");
            }
            argList.add(article_ids[i]);
        }
        sql.append(")");
        return getJdbcTemplate().query(sql.toString(), argList.toArray());

    }

    /**
     * 递归查询id的所有子栏目
     * 
     * @param nodes 存放栏目的集合
     * @param id 栏目id
     * @return 追加了所有子栏目的集合
     */
    private List<DataRow> queryCatalogIds(List<DataRow> nodes, String id) {
        // Issues one query per catalog visited, with no filter on state or site. PARENT_ID links
        // must form a tree for the recursion to end.
        String sql = "SELECT CATALOG_ID FROM T_CATALOG WHERE PARENT_ID = ?";
        List<DataRow> childrenId = getJdbcTemplate().query(sql, new String[] { id });
        for (DataRow dataRow : childrenId) {
            nodes.add(dataRow);
            // 递归
            queryCatalogIds(nodes, dataRow.getString("catalog_id"));
        }
        return nodes;
    }

    /**
     * 复制文章到其他栏目
     * 
     * @param article_id, id, user_id, is_publish, machine_id
     *            文章id,栏目id,用户id,是否发布,服务器id
     * @return 0表示成功 -1表示失败
     */
    public int CopyArticle(String article_id, String id, String user_id, int is_publish, String machine_id) {
        // Each selected article is copied into each target catalog, so 2 articles and 3 catalogs
        // give 6 new articles. Everything runs in one transaction, and any failure undoes all
        // copies.
        int reult = 0;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM T_ARTICLE WHERE ARTICLE_ID IN ( ");
            // Both the article ids and the catalog ids are comma lists turned into one ? per
            // element.
            String[] article_ids = article_id.split(",");
            List<String> argList = new ArrayList<String>();
            for (int i = 0; i < article_ids.length; i++) {
                if (i == article_ids.length - 1) {
                    sql.append("?");
                } else {
                    sql.append("?,");
                }
                argList.add(article_ids[i]);
            }
            sql.append(")");
            // 获取要复制的文章列表
            List articleList = session.query(sql.toString(), argList.toArray());
            StringBuilder sql_catalog = new StringBuilder();
            sql_catalog.append("SELECT * FROM T_CATALOG WHERE CATALOG_ID IN ( ");
            String[] ids = id.split(",");
            List<String> arg_catalog = new ArrayList<String>();
            for (int i = 0; i < ids.length; i++) {
                if (i == ids.length - 1) {
                    sql_catalog.append("?");
                } else {
                    sql_catalog.append("?,");
                }
                arg_catalog.add(ids[i]);
            }
            sql_catalog.append(")");
            // 获取栏目信息列表
            List catalogList = session.query(sql_catalog.toString(), arg_catalog.toArray());
            // Catalogs form the outer loop, so the same article DataRow objects are reinserted
            // once for each catalog.
            for (Object object : catalogList) {
                DataRow catalog = (DataRow) object;
                for (Object object1 : articleList) {
                    DataRow article = (DataRow) object1;
                    // 获取文章内容
                    String source_id = article.getString("article_id");
                    // The body is read by the source id before the row's article_id is overwritten
                    // with the new one.
                    DataRow articleContent = session.queryMap("SELECT * FROM T_ARTICLE_CONTENT WHERE ARTICLE_ID = ?", new String[] { source_id });
                    // A new sequence id is written into the queried row, together with the target
                    // catalog's catalog_id and siteno.
                    String seq_article = this.getSeqValue("t_article");
                    article.set("article_id", seq_article);
                    // 新栏目ID和站点ID
                    article.set("catalog_id", catalog.get("catalog_id"));
                    article.set("siteno", catalog.get("siteno"));
                    // 修改人和修改日期
                    article.set("modified_by", user_id);
                    article.set("modified_date", DateHelper.formatDate(new Date()));
                    // 修改状态
                    article.set("state", 1);
                    if (is_publish == 1) {
                        article.set("state", 3);
                        article.set("publish_by", user_id);
                        article.set("publish_date", DateHelper.formatDate(new Date()));
                    }
                    session.insert("T_ARTICLE", article);
                    // Restores the source id after the insert, because this same DataRow is copied
                    // again for the next catalog and its id is read back as source_id.
                    article.set("article_id", source_id);
                    // 判断是否支持自增长主键
                    String isAutoIncrement = SysParameter.getString("system.isAutoIncrement");
                    // With auto-increment on, the generated key replaces the sequence value. Here
                    // the database type is not checked, unlike in addArticle.
                    if (PlatBaseService.isAuto(isAutoIncrement)) {
                        // 获取新增的文章ID
                        seq_article = session.getGeneratedKeys();

                    }
                    // 如果发布
                    if (is_publish == 1) {
                        // The queue row refers to the new copy's id, for example "A:<new id>", and
                        // takes the copy's siteno.
                        DataRow data = new DataRow();
                        String publish_id = this.getSeqValue("T_PUBLISH_QUEUE");
                        data.set("state", 0);
                        data.set("create_by", user_id);
                        data.set("create_date", DateHelper.formatDate(new Date()));
                        data.set("machine_id", machine_id);
                        data.set("cmd_str", "A:" + seq_article);
                        data.set("show_info", "发布文章[articleId=" + seq_article + "]");
                        data.set("id", publish_id);
                        data.set("siteno", article.get("siteno"));
                        session.insert("T_PUBLISH_QUEUE", data);

                    }
                    // 获取文章内容成功
                    if (articleContent != null && articleContent.size() > 0) {
                        articleContent.set("article_id", seq_article);
                        session.insert("T_ARTICLE_CONTENT", articleContent);
                    }
                }
            }
            session.commitTrans();
        } catch (Exception ex) {
            reult = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("复制文章到其他栏目异常!", ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return reult;
    }
}
