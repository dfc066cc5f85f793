/*
 * Maintains roles, role categories and user-to-role links in T_BASE_ROLE, T_BASE_ROLE_SORT and
 * T_BASE_ROLE_USER, and feeds the role, category and department/post trees. Queries build SQL with
 * positional placeholders and collect their bind values in the same order as the clauses. Several
 * listings add a MERCHANT_NO filter whenever SysLibrary reports that the current system is not the
 * admin system. Add and update methods check for name or number clashes first and return a code
 * instead of throwing: 0 when done, 1 or 2 for a clash. Batch link and role deletions run in one
 * session transaction and return -1 after a rollback.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.RoleService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色管理接口实现
 * 
 * @see com.jalvirex.workplat.service.PlatBaseService
 */
public class RoleServiceImpl extends PlatBaseService implements RoleService {

    private static Logger logger = LoggerFactory.getLogger(RoleServiceImpl.class);

    @Override
    public List<DataRow> queryRoleInfo(int id, String group_id) {

        // Every role comes back as a leaf under the fixed parent '0', which gives a flat tree. The
        // group filter is skipped for an empty group or for "SYS", so those callers see all roles.
        StringBuilder sql = new StringBuilder(
                "SELECT ROLE_ID,SORT_ID,ROLE_ID AS ID,'0' AS PID,NAME,'FALSE' AS ISPARENT,'TRUE' AS ISLEAF ,GROUP_ID FROM T_BASE_ROLE");
        List<Object> param = new ArrayList<Object>();
        if(StringHelper.isNotEmpty(group_id) && !"SYS".equals(group_id)){
            sql.append(" WHERE GROUP_ID = ? ");
            param.add(group_id);
        }

        List<DataRow> list = getJdbcTemplate().query(sql.toString(),
                param.toArray());
        return list;
    }

    @Override
    public List<DataRow> querySortTree() {
        List<String> param = new ArrayList<>();
        StringBuilder sql = new StringBuilder(
                "SELECT SORT_ID AS ID, NAME,'0' PID  FROM T_BASE_ROLE_SORT WHERE 1=1 ");
        // Outside the admin system, only the current merchant's categories are listed.
        if (!SysLibrary.isAdminSystem()) {
            sql.append(" AND MERCHANT_NO = ? ");
            param.add(SysLibrary.getMerchantNo());
        }
        List<DataRow> list = getJdbcTemplate().query(sql.toString(),
                param.toArray());
        return list;
    }

    @Override
    public DBPage querRoleList(String sort_id, String key, int curPage,
            int numPerPage, String sortOrder, String sortField) {

        StringBuilder sql = new StringBuilder(
                "SELECT ROLE_ID,ROLE_NO,NAME,SORT_ID,IS_SYSTEM,IS_TEMP,PARENT_NO,GROUP_ID,CREATE_BY,CREATE_DATE FROM T_BASE_ROLE WHERE 1=1 ");
        List<Object> param = new ArrayList<Object>();
        // As in querySortTree, non-admin systems see only their own merchant's roles; the category
        // and name filters follow and are bound after the merchant number.
        if (!SysLibrary.isAdminSystem()) {
            sql.append(" AND MERCHANT_NO = ? ");
            param.add(SysLibrary.getMerchantNo());
        }
        if (StringHelper.isNotEmpty(sort_id)) {
            sql.append(" AND SORT_ID = ? ");
            param.add(sort_id);
        }
        if (StringHelper.isNotEmpty(key)) {
            sql.append(" AND NAME LIKE ? ");
            param.add("%" + key + "%");
        }
        if (StringHelper.isNotEmpty(sortOrder)
                && StringHelper.isNotEmpty(sortField)) {
            String orderby = MyBatisSQLHelper
                    .orderByFilter(sortField, sortOrder);
            sql.append(" ORDER BY " + orderby);
        } else {
            sql.append(" ORDER BY CREATE_DATE DESC");
        }
        DBPage dbPage = getJdbcTemplate().queryPage(sql.toString(),
                param.toArray(), curPage, numPerPage);

        return dbPage;

    }

    @Override
    public int updateRole(DataRow dataRow) {
        int result = 0;
        // Returns 1 if another role (one with a different ROLE_ID) already has this name and 2 if
        // another role has this role number; only otherwise does it write the row. Excluding the
        // role's own id lets a role keep its current name and number.
        String sql = "SELECT ROLE_ID,NAME FROM T_BASE_ROLE WHERE NAME =? AND ROLE_ID !=? ";
        List<Object> param = new ArrayList<Object>();
        param.add(dataRow.getString("name"));
        param.add(dataRow.getString("role_id"));
        List<DataRow> data = getJdbcTemplate()
                .query(sql, param.toArray());
        if (data.size() > 0) {
            result = 1;
        } else {
            String sql_no = "SELECT ROLE_ID,NAME FROM T_BASE_ROLE WHERE ROLE_NO =? AND ROLE_ID !=? ";
            List<Object> param_no = new ArrayList<Object>();
            param_no.add(dataRow.getString("role_no"));
            param_no.add(dataRow.getString("role_id"));
            List<DataRow> data_no = getJdbcTemplate().query(sql_no, param_no.toArray());
            if (data_no.size() > 0) {
                result = 2;
            } else {
                getJdbcTemplate().update("T_BASE_ROLE",
                        dataRow, "ROLE_ID", dataRow.getString("role_id"));
            }
        }
        return result;
    }

    @Override
    public List<DataRow> queryRoleById(DataRow dataRow) {

        StringBuilder sql = new StringBuilder(
                "SELECT ROLE_ID,NAME,ROLE_NO,SORT_ID,IS_SYSTEM,IS_TEMP,PARENT_NO,GROUP_ID,INVALIDDATE FROM T_BASE_ROLE WHERE 1=1 ");
        List<Object> param = new ArrayList<Object>();
        // Without a role_id the filter is dropped and every role is returned.
        if (StringHelper.isNotEmpty(dataRow.getString("role_id"))) {
            sql.append(" AND ROLE_ID = ? ");
            param.add(dataRow.getString("role_id"));
        }
        List<DataRow> list = getJdbcTemplate().query(sql.toString(),
                param.toArray());
        return list;
    }

    @Override
    public int deleteRole(String role_id) {
        int result = 0;
        Session session = null;
        try {
            session = getSession();
            session.beginTrans();
            // role_id is a comma-separated list handled in one transaction. A role still linked to
            // any user is skipped and sets the result to 2, while the others are deleted, so
            // "r1,r2" with r1 in use deletes only r2 and returns 2. A later exception still turns
            // the result into -1.
            String[] role_ids = role_id.split(",");
            if (role_ids.length > 0) {
                for (int i = 0; i < role_ids.length; i++) {
                    String sql = "SELECT ID,ROLE_ID,USER_ID FROM T_BASE_ROLE_USER WHERE 1=1 AND ROLE_ID=? ";
                    List<Object> param = new ArrayList<Object>();
                    param.add(role_ids[i]);
                    List<DataRow> list = getJdbcTemplate().query(sql,
                            param.toArray());
                    if (list.size() > 0) {
                        result = 2;
                    } else {
                        session.delete("T_BASE_ROLE", "ROLE_ID", role_ids[i]);
                        session.delete("T_BASE_ROLE_USER", "ROLE_ID",
                                role_ids[i]);
                    }

                }
            }
            session.commitTrans();
        } catch (Exception ex) {
            logger.error("删除角色异常!", ex);
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }

        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    @Override
    public DBPage queryRoleUser(String role_id, String key, int curPage,
            int numPerPage, String sortOrder, String sortField) {
        // The inner select lists users holding the role through the IN subquery, which is closed
        // just after the role filter. The name filter applies inside the derived table M. M is
        // then left-joined to department/post assignments, so users without one still appear with
        // null DEPT_ID and POST_ID, and a user with several assignments appears once per
        // assignment.
        StringBuilder sql = new StringBuilder(
                "SELECT M.USER_ID,M.EMPLOYEE_NO,M.NAME,M.LOGIN_ID,M.STATE,U.DEPT_ID,U.POST_ID FROM ( SELECT T.USER_ID,T.EMPLOYEE_NO,T.NAME,D.LOGIN_ID,D.STATE FROM T_BASE_USER_INFO T,T_BASE_USER D WHERE 1=1 AND T.USER_ID=D.USER_ID AND T.USER_ID IN (SELECT USER_ID FROM T_BASE_ROLE_USER WHERE 1=1 ");
        List<Object> param = new ArrayList<Object>();
        // With no role_id, the subquery matches users who hold any role.
        if (StringHelper.isNotEmpty(role_id)) {
            sql.append(" AND ROLE_ID = ? ");
            param.add(role_id);
        }
        sql.append(")");
        if (StringHelper.isNotEmpty(key)) {
            sql.append(" AND T.NAME LIKE ? ");
            param.add("%" + key + "%");
        }
        sql.append(") M LEFT JOIN T_BASE_DEPT_POST_USER  U ON M.USER_ID = U.USER_ID");
        if (StringHelper.isNotEmpty(sortOrder)
                && StringHelper.isNotEmpty(sortField)) {
            String orderby = MyBatisSQLHelper
                    .orderByFilter(sortField, sortOrder);
            sql.append(" ORDER BY " + orderby);
        } else {
            sql.append(" ORDER BY USER_ID DESC");
        }
        DBPage dbPage = getJdbcTemplate().queryPage(sql.toString(),
                param.toArray(), curPage, numPerPage);
        return dbPage;
    }

    @Override
    public DBPage queryRoleUserList(DataRow dataRow, int curPage,
            int numPerPage, String sortOrder, String sortField) {
        // Lists candidates for a role, meaning users not yet linked to it. With no role_id the NOT
        // IN subquery covers every link, so only users holding no role at all are returned.
        StringBuilder sql = new StringBuilder(
                " SELECT U.USER_ID,U.LOGIN_ID,U.IS_SYSTEM,U.STATE,I.NAME FROM T_BASE_USER U,T_BASE_USER_INFO I WHERE 1=1 AND U.USER_ID = I.USER_ID AND I.USER_ID NOT IN (SELECT USER_ID FROM T_BASE_ROLE_USER WHERE 1=1 ");
        List<Object> param = new ArrayList<Object>();
        if (StringHelper.isNotEmpty(dataRow.getString("role_id"))) {
            sql.append(" AND ROLE_ID = ? ");
            param.add(dataRow.getString("role_id"));
        }
        sql.append(")");
        if (StringHelper.isNotEmpty(dataRow.getString("key"))) {
            sql.append(" AND I.NAME LIKE ? ");
            param.add("%" + dataRow.getString("key") + "%");
        }
        //多商户处理
        if (!SysLibrary.isAdminSystem()) {
            sql.append(" AND U.MERCHANT_NO = ? ");
            param.add(SysLibrary.getMerchantNo());
        }
        // System users (IS_SYSTEM = 1) are never offered. A NULL IS_SYSTEM is kept explicitly,
        // because a plain != comparison with NULL is not true and would drop the row.
        sql.append(" AND (U.IS_SYSTEM != 1 OR U.IS_SYSTEM IS NULL )");
        if (StringHelper.isNotEmpty(sortOrder)
                && StringHelper.isNotEmpty(sortField)) {
            String orderby = MyBatisSQLHelper
                    .orderByFilter(sortField, sortOrder);
            sql.append(" ORDER BY " + orderby);
        } else {
            sql.append(" ORDER BY USER_ID DESC");
        }
        DBPage dbPage = getJdbcTemplate().queryPage(sql.toString(),
                param.toArray(), curPage, numPerPage);
        return dbPage;
    }

    @Override
    public int addRoleUser(String user_id, String role_id) {
        int result = 0;
        Session session = null;
        try {
            session = getSession();
            session.beginTrans();
            // Users and roles are paired by position, so user i gets role i, and role_id needs at
            // least as many entries as user_id. A shorter list throws, rolls back every insert and
            // returns -1. For example, users "u1,u2" with roles "r1,r1" link both users to r1.
            String[] user_ids = user_id.split(",");
            String[] role_ids = role_id.split(",");
            if (user_ids.length > 0) {
                for (int i = 0; i < user_ids.length; i++) {
                    DataRow dataRow = new DataRow();
                    dataRow.set("id", StringUtil.getUUID());
                    dataRow.set("role_id", role_ids[i]);
                    dataRow.set("user_id", user_ids[i]);
                    // The insert goes through the session that is committed or rolled back.
                    session.insert("T_BASE_ROLE_USER", dataRow);
                }
            }
            session.commitTrans();
        } catch (Exception ex) {
            logger.error("添加用户到角色异常!", ex);
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }

        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    @Override
    public int addRole(DataRow dataRow) {
        int result = 0;
        String sql = "SELECT ROLE_ID,NAME FROM T_BASE_ROLE WHERE NAME =?";
        List<Object> param = new ArrayList<Object>();
        param.add(dataRow.getString("name"));
        List<DataRow> data = getJdbcTemplate()
                .query(sql, param.toArray());
        // Name clashes are checked before role numbers, so a row that clashes on both returns 1.
        // On success, a new UUID role_id is written into the caller's dataRow before the insert.
        if (data.size() > 0) {
            result = 1;
        } else {
            String sql_no = "SELECT ROLE_ID,NAME FROM T_BASE_ROLE WHERE ROLE_NO =?";
            List<Object> param_no = new ArrayList<Object>();
            param_no.add(dataRow.getString("role_no"));
            List<DataRow> data_no = getJdbcTemplate().query(sql_no,
                    param_no.toArray());
            if (data_no.size() > 0) {
                result = 2;
            } else {
                String role_id = StringUtil.getUUID();
                dataRow.set("role_id", role_id);
                getJdbcTemplate().insert("T_BASE_ROLE", dataRow);
            }
        }
        return result;
    }

    @Override
    public List<DataRow> queryOrgTree(String[] dep_ids) {
        StringBuilder sql = new StringBuilder();
        List<DataRow> list;
        // An empty array returns the top-level departments (PARENT_ID '0'). Otherwise the child
        // departments of the given ids are unioned with the posts belonging to those departments,
        // tagged TYPE 'D' and 'P'.
        if (dep_ids.length < 1) {
            sql.append("SELECT T.DEPT_ID AS ID,T.NAME,T.PARENT_ID,T.ROUTE,T.CHILDRENNUM FROM T_BASE_DEPT T WHERE T.PARENT_ID='0' ORDER BY T.ORDERLINE ASC");
            list = getJdbcTemplate().query(sql.toString());
        } else {
            List<String> param = new ArrayList<String>();
            sql.append("SELECT T.DEPT_ID AS ID, T.NAME, T.CHILDRENNUM,'D' AS TYPE,T.ORDERLINE FROM T_BASE_DEPT T WHERE T.PARENT_ID in ( ");
            // The id list is bound twice, once per IN clause, so n ids give 2n parameters:
            // {"A","B"} yields "in ( ?,?)" in both halves and the bind values A, B, A, B.
            for (int i = 0; i < dep_ids.length; i++) {
                if (i != dep_ids.length - 1) {
                    sql.append("?,");
                } else {
                    sql.append("?)");
                }
                param.add(dep_ids[i]);
            }
            sql.append(" UNION ALL SELECT B.POST_ID AS ID,B.POST_NAME AS NAME , 0 AS CHILDRENNUM,'P' AS TYPE,B.ORDERLINE  FROM t_base_post_info B WHERE B.DEPT_ID in( ");
            for (int i = 0; i < dep_ids.length; i++) {
                if (i != dep_ids.length - 1) {
                    sql.append("?,");
                } else {
                    sql.append("?)");
                }
                param.add(dep_ids[i]);
            }
            // ORDER BY applies to the union as a whole, so departments and posts are interleaved
            // by ORDERLINE.
            sql.append(" ORDER BY ORDERLINE ASC");
            list = getJdbcTemplate().query(sql.toString(), param.toArray());
        }
        return list;
    }

    @Override
    public int addRoleSort(DataRow dataRow) {
        int result = 0;
        String sql = "SELECT SORT_ID,NAME FROM T_BASE_ROLE_SORT WHERE NAME =?";
        List<Object> param = new ArrayList<Object>();
        param.add(dataRow.getString("name"));
        List<DataRow> data = getJdbcTemplate()
                .query(sql, param.toArray());
        // Category names must be unique. A duplicate returns 1; otherwise the category gets a new
        // UUID sort_id, which is set on the caller's dataRow before the insert.
        if (data.size() > 0) {
            result = 1;
        } else {
            String sort_id = StringUtil.getUUID();
            dataRow.set("sort_id", sort_id);
            getJdbcTemplate().insert("T_BASE_ROLE_SORT", dataRow);
        }
        return result;
    }

    @Override
    public int updateRoleSort(DataRow data) {
        int result = 0;
        String sql = "SELECT SORT_ID,NAME FROM T_BASE_ROLE_SORT WHERE NAME =? AND SORT_ID !=? ";
        List<Object> param = new ArrayList<Object>();
        param.add(data.getString("name"));
        param.add(data.getString("sort_id"));
        List<DataRow> dataRow = getJdbcTemplate()
                .query(sql, param.toArray());
        // Any other category with this name returns 1. The category's own sort_id is excluded, so
        // saving it with its name unchanged succeeds.
        if (dataRow.size() > 0) {
            result = 1;
        } else {
            getJdbcTemplate().update("T_BASE_ROLE_SORT", data, "SORT_ID", data.getString("sort_id"));
        }
        return result;
    }

    @Override
    public int deleteRoleSort(String sort_id) {
        int result = 0;
        String sql = "SELECT ROLE_ID,NAME,SORT_ID FROM T_BASE_ROLE WHERE  SORT_ID=? ";
        List<Object> param = new ArrayList<Object>();
        param.add(sort_id);
        List<DataRow> list = getJdbcTemplate().query(sql, param.toArray());
        // A category still referenced by any role is kept and 1 is returned; it is deleted only
        // when no role uses it.
        if (list.size() > 0) {
            result = 1;
        } else {
            getJdbcTemplate().delete("T_BASE_ROLE_SORT", "SORT_ID", sort_id);
        }
        return result;
    }

    @Override
    public List<DataRow> queryRoleSort(String sort_id) {
        // An unknown sort_id gives an empty list.
        String sql = "SELECT NAME,SORT_ID FROM T_BASE_ROLE_SORT WHERE  SORT_ID=? ";
        List<Object> param = new ArrayList<Object>();
        param.add(sort_id);
        List<DataRow> list = getJdbcTemplate().query(sql, param.toArray());
        return list;
    }

    @Override
    public int deleteRoleUser(String user_id, String role_id) {

        int result = 0;
        Session session = null;
        try {
            session = getSession();
            session.beginTrans();
            // Pairs users and roles by position as addRoleUser does. Each link is removed with a
            // raw DELETE through the session, so all removals commit or roll back together.
            String[] user_ids = user_id.split(",");
            String[] role_ids = role_id.split(",");
            if (user_ids.length > 0) {
                for (int i = 0; i < user_ids.length; i++) {
                    session.update(
                            "DELETE FROM T_BASE_ROLE_USER WHERE USER_ID =?  AND ROLE_ID = ?",
                            new String[] { user_ids[i], role_ids[i] });
                }
            }
            session.commitTrans();
        } catch (Exception ex) {
            logger.error("删除角色用户异常!", ex);
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }

        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

}
