/*
 * Reads and writes permission records for roles, posts and users, kept in two tables keyed by
 * source type (0 role, 1 post, 2 user) and source id. Catalog rights are stored as JSON text
 * mapping a catalog id to a list of event numbers. Data rights are stored as comma-separated id
 * lists, one row per data type. The read methods run one query per source type and merge the rows,
 * either into a plain union or into a map of which owners grant each right. The tree builders
 * return flat DataRow lists linked by id/pid for UI trees, setting "checked" on nodes the target
 * source already holds; the add methods insert, update or delete the single row for a source.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.RightsService;
import com.jalvirex.workplat.system.PlatDataRights;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.template.htmltemplate.EventConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every method gets its connection through getJdbcTemplate() or getSession() from the base class,
 * and the only field is the logger, so calls carry no state between them and may come in any
 * order.
 */
public class RightsServiceImpl extends PlatBaseService implements RightsService {
    private static Logger logger = LoggerFactory.getLogger(RightsServiceImpl.class);

    @Override
    public List<DataRow> getDataRightTree(List<DataRow> dataRightsTree,
            String dataRights) {
        // Each id is wrapped in commas so it matches only a whole entry: with rights "3,15" and id
        // "5", ",5," is not found in ",3,15,", while a bare contains("5") would match "15".
        String orgId = "";
        for (DataRow treeRow : dataRightsTree) {
            orgId = "," + treeRow.getString("id") + ",";
            // Wrapping the rights in commas makes the first and last ids comma-bounded as well, so
            // they can match orgId; this reassigns the parameter and does not touch the caller's
            // string.
            dataRights = "," + dataRights + ",";
            if (StringHelper.isNotEmpty(dataRights)
                    && dataRights.contains(orgId)) {
                // Rows are changed in place, so the returned list is the same object that was
                // passed in.
                treeRow.set("checked", "true");
            }
        }

        return dataRightsTree;
    }

    @Override
    public String getUserDataRights(int sourceType, String sourceId,
            String dataType) {
        // Reads the stored comma list for exactly one source and data type; addDataRights writes
        // the same row, and getDataRightTree uses this value to tick nodes.
        String sql = "SELECT DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA WHERE SOURCE_TYPE = ? AND SOURCE_ID = ? AND DATA_TYPE=?";
        List<String> argList = new ArrayList<String>();
        argList.clear();
        argList.add(sourceType + "");
        argList.add(sourceId);
        argList.add(dataType);
        // queryString yields the single column of the matching row, and that text goes straight
        // into the comma matching of getDataRightTree.
        return getJdbcTemplate().queryString(sql, argList.toArray());
    }

    @Override
    public List<DataRow> getOrgTree() {
        String sql = "";
        // The admin system sees every department, a merchant system sees only its own merchant's
        // departments, and any other context is limited to the department ids the current user may
        // see.
        if(SysLibrary.isAdminSystem()){
            sql =
                    "SELECT T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,'P' AS TYPE "
                            + "FROM T_BASE_DEPT T "
                            + " ORDER BY T.ORDERLINE ASC";
        }else if(SysLibrary.isMerchantSystem()){
            // The merchant number is concatenated into the SQL text instead of being bound as a
            // parameter.
            sql =
                    "SELECT T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,'P' AS TYPE "
                            + "FROM T_BASE_DEPT T WHERE MERCHANT_NO = '"+ SysLibrary.getMerchantNo()+"' "
                            + " ORDER BY T.ORDERLINE ASC";
        }else{
            // The text from getDeptDataRights is pasted inside IN ( ), so it must already be a
            // valid SQL value list; an empty string yields "IN ()".
            sql =
            "SELECT T.DEPT_ID AS ID,T.NAME,T.PARENT_ID AS PID,T.ROUTE,T.CHILDRENNUM,'P' AS TYPE "
                    + "FROM T_BASE_DEPT T WHERE DEPT_ID IN (" + PlatDataRights.getDeptDataRights() + ") "
                    + " ORDER BY T.ORDERLINE ASC";
        }
        return getJdbcTemplate().query(sql);
    }

    /**
     * The tree is scoped to what the granting user can see, and only nodes whose ids appear in the
     * grantee's stored list are ticked; grantee rights outside that scope are simply absent from
     * the result.
     */
    @Override
    public List<DataRow> getDataRightTree(int sourceType, String sourceId,
            String dataType) {
        //当前授权人的机构树
        List<DataRow> orgList = getOrgTree();
        //被授予人的机构数据权限
        String userDataRights = getUserDataRights(sourceType, sourceId,
                dataType);

        return getDataRightTree(orgList, userDataRights);
    }

    /**
     * The union comes from three queries: rights on the user's roles (type 0), on the user's
     * department-post records (type 1), and on the user directly (type 2).
     */
    @Override
    public Map<String, Set<String>> getUserCatalogRights(String userId) {
        List<DataRow> userCatalogRightsList = new ArrayList<DataRow>();
        List<String> argList = new ArrayList<String>();

        // SOURCE_ID is matched against role ids through the role-user link, so a user with no
        // roles contributes no rows here.
        String sql =
                "SELECT CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? "
                        + "AND SOURCE_ID IN "
                        + "(SELECT ROLE_ID FROM T_BASE_ROLE_USER WHERE USER_ID = ?)";
        //获取用户角色权限
        argList.add("0");
        argList.add(userId);
        List<DataRow> dataList =
                getJdbcTemplate().query(sql, argList.toArray());
        // The rows are copied out before the list is cleared, because the same variable is reused
        // for the next query.
        if (dataList != null) {
            userCatalogRightsList.addAll(dataList);
            dataList.clear();
        }

        // For posts, the source id is the id of the T_BASE_DEPT_POST row that matches both the
        // user's post and department, not the bare post id.
        sql =
                "SELECT CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? "
                        + "AND SOURCE_ID IN "
                        + "(SELECT P.ID FROM T_BASE_DEPT_POST_USER U,T_BASE_DEPT_POST P WHERE U.USER_ID = ? AND P.POST_ID=U.POST_ID AND U.DEPT_ID=P.DEPT_ID)";
        //获取用户岗位权限
        argList.clear();
        argList.add("1");
        argList.add(userId);
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userCatalogRightsList.addAll(dataList);
            dataList.clear();
        }

        sql =
                "SELECT CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? AND SOURCE_ID = ?";
        //获取用户权限
        argList.clear();
        argList.add("2");
        argList.add(userId);
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userCatalogRightsList.addAll(dataList);
            dataList.clear();
        }

        // Rows whose JSON fails to parse are logged and skipped inside the parser, so the call
        // returns whatever the other rows supply.
        Map<String, Set<String>> result =
                parserCatalogRights(userCatalogRightsList);

        argList.clear();
        userCatalogRightsList.clear();
        return result;
    }

    /**
     * Uses the same three-source union as getUserCatalogRights, but for one data type and with
     * comma lists instead of JSON; each query binds the data type first, then the source type,
     * then the user id.
     */
    @Override
    public Set<String> getUserDataRights(String userId, String dataType) {
        List<DataRow> userDataRightsList = new ArrayList<DataRow>();
        List<String> argList = new ArrayList<String>();

        //获取用户角色权限
        String sql =
                "SELECT DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA WHERE "
                        + "DATA_TYPE = ? AND SOURCE_TYPE = ? AND SOURCE_ID "
                        + "IN (SELECT ROLE_ID FROM T_BASE_ROLE_USER WHERE USER_ID = ?)";

        argList.add(dataType);
        argList.add("0");
        argList.add(userId);
        List<DataRow> dataList =
                getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userDataRightsList.addAll(dataList);
            dataList.clear();
        }

        //获取用户岗位权限
        sql =
                "SELECT DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA WHERE "
                        + "DATA_TYPE = ? AND SOURCE_TYPE = ? AND SOURCE_ID "
                        + "IN (SELECT  P.ID FROM T_BASE_DEPT_POST_USER U,T_BASE_DEPT_POST P WHERE U.USER_ID = ? AND P.POST_ID=U.POST_ID AND U.DEPT_ID=P.DEPT_ID)";

        argList.clear();
        argList.add(dataType);
        argList.add("1");
        argList.add(userId);
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userDataRightsList.addAll(dataList);
            dataList.clear();
        }

        //获取用户权限
        sql =
                "SELECT DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA WHERE "
                        + "DATA_TYPE = ? AND SOURCE_TYPE = ? AND SOURCE_ID = ?";
        argList.clear();
        argList.add(dataType);
        argList.add("2");
        argList.add(userId);
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userDataRightsList.addAll(dataList);
            dataList.clear();
        }

        // The result is a set, so an id granted by both a role and a post appears once.
        Set<String> resultList = parseDataRightsList(userDataRightsList);

        return resultList;
    }

    @Override
    public List<DataRow> getCatalogTree() {
        // The IN list comes from SysLibrary.getCatalogTreeRights(); getUserCatalogTreeRights
        // builds text in the form this clause expects ('a','b').
        String sql =
                "SELECT A.CATALOG_ID ID,A.PARENT_ID PID,A.NAME,A.MODULE_ID FROM T_BASE_CATALOG A "
                        + "WHERE CATALOG_ID IN ("
                        + SysLibrary.getCatalogTreeRights()
                        + ") ORDER BY A.ORDERLINE";

        return getJdbcTemplate().query(sql);
    }

    /**
     * 当对一个用户授予权限时，需要先获取当前登录人的权限树，同时当前用户所拥有的权限列表以及被授权人的权限列表，然后
     * 将三者进行合并以确定当前登录人可以授予给其他人的权限
     */
    @Override
    public List<DataRow> getCatalogRightsTreeList(int sourceType,
            String sourceId) {
        // The tree mixes catalog nodes with event leaves: each catalog row is followed by one leaf
        // per rights-controlled event of the catalog's module.
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        List<DataRow> treeList = new ArrayList<DataRow>();
        List<String> argList = new ArrayList<String>();
        //获取当前登陆人的权限列表
        String sql = "";
        // Admins list every catalog; anyone else is limited to the catalog ids in their own tree
        // rights.
        if(SysLibrary.isAdminSystem()){
            sql = "SELECT A.CATALOG_ID ID,A.PARENT_ID PID,A.NAME,A.MODULE_ID FROM T_BASE_CATALOG A "
                    + " ORDER BY A.ORDERLINE";
        }else{
            sql = "SELECT A.CATALOG_ID ID,A.PARENT_ID PID,A.NAME,A.MODULE_ID FROM T_BASE_CATALOG A "
                    + "WHERE CATALOG_ID IN ("
                    + SysLibrary.getCatalogTreeRights()
                    + ") ORDER BY A.ORDERLINE";
        }

        List<DataRow> catalogList = jdbcTemplate.query(sql);

        //获取操作列表
        sql = "\t  SELECT ER.VERSION_ID,ER.EVENT_ID,ER.EVENT_NO,ER.EVENT_NAME,ER.MODULE_ID"
                + "\t \t\tFROM T_BASE_MODULE_EVENT_RELEASE ER,  "
                + "\t\t\t\t\t\t\t \t\t \t\t\t(SELECT V.VERSION_ID, V.MODULE_ID  "
                + "\t\t\t\t\t\t\t \t\t \t\t\t\tFROM T_BASE_MODULE_VERSION V,  "
                + "\t\t\t\t\t\t\t \t\t \t\t\t\t\t(SELECT MODULE_ID, MAX(VERSION) VERSION  "
                + "\t\t\t \t\t \t\t\t\t\t\tFROM T_BASE_MODULE_VERSION  "
                + "\t\t\t\t\t \t\t \t\t\t\t\t\tWHERE VERSION_TYPE = '1'  "
                + "\t\t\t\t\t\t \t\t \t\t\t\t\t\tGROUP BY MODULE_ID) TOPV  "
                + "\t\t\t\t\t\t \t\t \t\t\t\tWHERE V.MODULE_ID = TOPV.MODULE_ID  "
                + "\t\t\t\t\t \t\t \t\t\t\tAND V.VERSION = TOPV.VERSION) T "
                + "\t\t\t\t\t\t \t\t \t\tWHERE ER.MODULE_ID = T.MODULE_ID "
                + "\t\t\t\t\t\t\t\t \t\t \t\tAND ER.VERSION_ID = T.VERSION_ID "
                + "\t\t\t\t\t\t\t\t\t\t  \tAND IS_RIGHTS = ?"
                + "\t\t\t\t\t\t\t\t \t\t \t\t\t\t ";
        // The single bound value "1" fills IS_RIGHTS, so only events flagged as rights-controlled
        // from each module's highest version of type '1' are listed.
        argList.clear();
        argList.add("1");
        List<DataRow> eventList;
        // When the production flag is "1", events come from EventConfigLoader instead of the
        // database query, so both sources must supply module_id, event_no and event_name.
        if (Configuration.getString("system.isProduction").equals("1")) {
            eventList = EventConfigLoader.queryEventInfo();
        } else {
            eventList = jdbcTemplate.query(sql, argList.toArray());
        }

        //设置用户授权的权限信息
        sql =
                "SELECT CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? AND SOURCE_ID = ?";
        argList.clear();
        argList.add(sourceType + "");
        argList.add(sourceId);
        String userCatalogRightsJson =
                jdbcTemplate.queryString(sql, argList.toArray());
        // This stays null when the target source has no stored rights, so no node gets ticked;
        // otherwise the JSON maps catalog id to the granted event numbers.
        Map<String, List<String>> userCatalogRights = null;
        if (StringHelper.isNotEmpty(userCatalogRightsJson)) {
            userCatalogRights =
                    (Map<String, List<String>>) JsonHelper
                            .getObjectByJSON(userCatalogRightsJson);
        }

        // Events are grouped by module_id in one pass, so a catalog can find its events without a
        // nested scan.
        Map<String, List<DataRow>> eventData =
                new HashMap<String, List<DataRow>>();
        //按模型列表出所有的api信息
        for (DataRow eventRow : eventList) {

            String moduleId = eventRow.getString("module_id");

            List<DataRow> versionEventList = eventData.get(moduleId);
            if (versionEventList == null) {
                versionEventList = new ArrayList<DataRow>();
                eventData.put(moduleId, versionEventList);
            }

            versionEventList.add(eventRow);
        }

        // Catalogs keep the ORDERLINE order, and each one's event leaves follow it right away, so
        // a parent always comes before its children.
        for (DataRow catalogRow : catalogList) {
            String catalogId = catalogRow.getString("id");
            String moduleId = catalogRow.getString("module_id");
            // The catalog query does not select version_id, so this takes whatever the row returns
            // for that key and copies it onto every leaf.
            String versionId = catalogRow.getString("version_id");

            List<DataRow> versionEventList = eventData.get(moduleId);
            List<String> userEventList = null;
            // A catalog is ticked when its id is a key in the stored JSON, even if its event list
            // is empty.
            if (userCatalogRights != null
                    && userCatalogRights.containsKey(catalogId)) {
                catalogRow.set("checked", "true");
                userEventList = userCatalogRights.get(catalogId);
            }
            treeList.add(catalogRow);
            // Catalogs whose module has no listed events, or no module at all, produce no leaves.
            if (versionEventList != null && versionEventList.size() > 0) {
                for (DataRow eventRow : versionEventList) {
                    String eventNo = eventRow.getString("event_no");
                    String eventName = eventRow.getString("event_name");
                    DataRow treeData = new DataRow();
                    if (userEventList != null
                            && userEventList.contains(eventNo)) {
                        treeData.set("checked", "true");
                    }
                    // Leaf ids are catalogId:eventNo so that the same event under two catalogs
                    // gives two distinct nodes; e.g. catalog C7 with event save gives "C7:save"
                    // under pid C7.
                    String id = catalogId + ":" + eventNo;
                    treeData.set("id", id);
                    treeData.set("pid", catalogId);
                    treeData.set("name", eventName);
                    treeData.set("version_id", versionId);
                    treeList.add(treeData);
                }
            }
        }

        return treeList;
    }

    /**
     * Stores the map of catalog id to event numbers as JSON in the one row for this source, which
     * parserCatalogRights and getCatalogRightsTreeList later read back as Map<String,
     * List<String>>.
     */
    @Override
    public int addCatalogRights(int sourceType, String sourceId,
            Map<String, Set<String>> rightsList) {
        //验证用户权限的会否存在
        List<String> argList = new ArrayList<String>();
        String sql =
                "SELECT ID,CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? AND SOURCE_ID  = ?";
        String id = "";
        argList.clear();
        argList.add(sourceType + "");
        argList.add(sourceId);

        DataRow useRightsData =
                getJdbcTemplate().queryMap(sql, argList.toArray());

        // queryMap returning null means the source has no row yet, so id stays empty and the
        // insert branch runs.
        if (useRightsData != null) {
            id = useRightsData.getString("id");
        }

        //将权限信息转换成json
        String rightsJson = JsonHelper.getJSONString(rightsList);
        DataRow dataRow = new DataRow();
        dataRow.set("catalog_no_list", rightsJson);
        dataRow.set("source_type", sourceType);
        dataRow.set("source_id", sourceId);

        // An existing row is updated when the new JSON is non-empty and deleted when it is empty;
        // with no existing row a new one is inserted whatever the JSON text is.
        if (StringHelper.isNotEmpty(id)) {
            if (StringHelper.isNotEmpty(rightsJson)) {
                return getJdbcTemplate().update("T_BASE_RIGHTS_CATALOG",
                        dataRow, "id", id);
            } else {
                return getJdbcTemplate().delete("T_BASE_RIGHTS_CATALOG", "id",
                        id);
            }
        } else {
            // New rows get a UUID key, which is why later updates and deletes address the row by
            // id rather than by source.
            id = StringUtil.getUUID();
            dataRow.set("id", id);
            return getJdbcTemplate().insert("T_BASE_RIGHTS_CATALOG", dataRow);
        }
    }

    /**
     * Merges several stored JSON maps into one map of catalog id to the union of event numbers;
     * e.g. a role with {"C1":["a"]} and a post with {"C1":["b"],"C2":[]} give C1→{a,b}, C2→{}.
     */
    private Map<String, Set<String>> parserCatalogRights(
            List<DataRow> userCatalogRightsList) {
        Map<String, Set<String>> result = new HashMap<String, Set<String>>();
        for (DataRow dataRow : userCatalogRightsList) {
            String userRightsData = dataRow.getString("catalog_no_list");
            try {
                Map<String, List<String>> userCurrRights =
                        (Map<String, List<String>>) JsonHelper
                                .getObjectByJSON(userRightsData);
                if (userCurrRights != null && !userCurrRights.isEmpty()) {
                    Iterator<Map.Entry<String, List<String>>> iter =
                            userCurrRights.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, List<String>> entry = iter.next();
                        String key = entry.getKey();
                        List<String> value = entry.getValue();

                        // A null event list becomes empty, so the catalog key is still recorded as
                        // granted.
                        if (value == null) {
                            value = new ArrayList<String>();
                        }

                        // The containsKey branch also covers a key already mapped to null,
                        // replacing it with a new set.
                        if (result.containsKey(key)) {
                            Set<String> userRights = result.get(key);
                            if (userRights == null) {
                                userRights = new HashSet<String>();
                            }
                            userRights.addAll(value);
                            result.put(key, userRights);
                        } else {
                            Set<String> userRights = new HashSet<String>();
                            userRights.addAll(value);

                            result.put(key, userRights);
                        }
                    }
                }
            } catch (Exception ex) {
                // A parse failure skips only the current row; entries already merged from earlier
                // rows stay in the result.
                logger.error("", ex);
            }
        }

        return result;
    }

    @Override
    public List<DataRow> getRoleSort(String id) {
		// The result is one flat list for a tree: role sorts become 'D' nodes under pid '0', and
		// roles become 'P' nodes under their sort id; the id argument is not used in either query.
		if(SysLibrary.isAdminSystem()) {  //管理平台，企业管理员展示所有角色，包含商户维度的和平台维度的
			String sql =
	                "SELECT S.SORT_ID ID,S.NAME,'0' PID, 'D' TYPE,'' AS ROLE_NO FROM T_BASE_ROLE_SORT S "
	                        + "UNION ALL "
	                        +"SELECT T.ROLE_ID ID,T.NAME,T.SORT_ID PID,'P' TYPE,ROLE_NO FROM T_BASE_ROLE T ";

	        return getJdbcTemplate().query(sql);

		} else {   //商户维度，只展示商户的角色
			// The same merchant number is bound twice, once for each half of the UNION ALL.
			String sql = "SELECT S.SORT_ID ID,S.NAME,'0' PID, 'D' TYPE,'' AS ROLE_NO FROM T_BASE_ROLE_SORT S WHERE S.MERCHANT_NO = ? UNION ALL"
	                + " SELECT T.ROLE_ID ID,T.NAME,T.SORT_ID PID,'P' TYPE,ROLE_NO FROM T_BASE_ROLE T WHERE T.MERCHANT_NO = ?";
			return getJdbcTemplate().query(sql, new String[] { SysLibrary.getMerchantNo(),  SysLibrary.getMerchantNo() });
		}
    }

    /**
     * Works like addCatalogRights, but the row is found by source type, source id and data type,
     * and the comma list is stored as given.
     */
    @Override
    public int addDataRights(int sourceType, String sourceId, String dataType,
            String dataRights) {
        //验证用户权限的会否存在
        List<String> argList = new ArrayList<String>();
        String sql =
                "SELECT ID,DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA "
                        + "WHERE SOURCE_TYPE = ? AND SOURCE_ID = ? AND DATA_TYPE=?";
        String id = "";
        argList.clear();
        argList.add(sourceType + "");
        argList.add(sourceId);
        argList.add(dataType);

        DataRow useRightsData =
                getJdbcTemplate().queryMap(sql, argList.toArray());

        if (useRightsData != null) {
            id = useRightsData.getString("id");
        }

        DataRow dataRow = new DataRow();
        dataRow.set("data_rights_list", dataRights);
        dataRow.set("source_type", sourceType);
        dataRow.set("source_id", sourceId);
        dataRow.set("data_type", dataType);

        // Updating with an empty list would store an empty grant, so that case deletes the row
        // instead; a missing row is inserted even when dataRights is empty.
        if (StringHelper.isNotEmpty(id)) {
            if (StringHelper.isNotEmpty(dataRights)) {
                return getJdbcTemplate().update("T_BASE_RIGHTS_DATA", dataRow,
                        "id", id);
            } else {
                return getJdbcTemplate().delete("T_BASE_RIGHTS_DATA", "id",
                        id);
            }
        } else {
            id = StringUtil.getUUID();
            dataRow.set("id", id);
            return getJdbcTemplate().insert("T_BASE_RIGHTS_DATA", dataRow);
        }
    }

    /**
     * Splits each row's comma list and collects the ids into one set, skipping rows with empty
     * lists.
     */
    private Set<String> parseDataRightsList(List<DataRow> userDataRightsList) {
        Set<String> result = new HashSet<String>();
        for (DataRow dataRow : userDataRightsList) {
            String dataRightsStr = dataRow.getString("data_rights_list");
            if (StringHelper.isNotEmpty(dataRightsStr)) {
                // Empty entries that StringUtil.split may return, such as from "a,,b", are added
                // as they come.
                String[] userDataRightsIdList =
                        StringUtil.split(dataRightsStr, ",");
                if (userDataRightsIdList != null) {
                    for (int i = 0; i < userDataRightsIdList.length; i++) {
                        result.add(userDataRightsIdList[i]);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Module types become 'D' roots under pid '0' and modules become 'P' children under their type
     * id; both start collapsed and are sorted together by creation date.
     */
    @Override
    public List<DataRow> getModuleDataTree() {
        //获取模型树的结构
        String sql =
                "SELECT * FROM (SELECT S.MODULE_TYPE_ID ID ,S.MODULE_TYPE_NAME NAME ,'D' TYPE,'0' AS PID,'FALSE' EXPANDED,S.CREATE_DATE FROM T_BASE_MODULE_TYPE S "
                        + " UNION ALL"
                        + " SELECT T.MODULE_ID ID,T.NAME NAME,'P' TYPE,T.MODULE_TYPE_ID PID,'FALSE' EXPANDED,T.CREATE_DATE FROM T_BASE_MODULE T ) A  "
                        + "ORDER BY CREATE_DATE ASC ";
        return getJdbcTemplate().query(sql);
    }

    /**
     * Unlike getUserDataRights, this keeps the source of every grant: the result maps each data id
     * to labels naming the role, post or user that gives it, for display.
     */
    @Override
    public Map<String, Set<String>> getUserDataRights2(String userId,
            String dataType) {

        // Rows are kept under the source type key ("0", "1", "2"), which the parser turns into the
        // role, post or user label.
        Map<String, List<Map<String, String>>> userDataRightsList =
                new HashMap<String, List<Map<String, String>>>();
        List<String> argList = new ArrayList<String>();
        //获取用户角色权限
        String sql =
        		"SELECT C.NAME,DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA,(SELECT U.ROLE_ID,R.NAME FROM T_BASE_ROLE_USER U ,T_BASE_ROLE R WHERE U.USER_ID = ? AND U.ROLE_ID= R.ROLE_ID )C WHERE DATA_TYPE = ? AND SOURCE_TYPE = ? AND SOURCE_ID = C.ROLE_ID";
        argList.add(userId);
        argList.add(dataType);
        argList.add("0");
        // These queries return the owner's NAME with each comma list so the parser can attach it
        // to every id.
        List<Map<String, String>> dataRights = getJdbcTemplate().query(sql, argList.toArray());
        if (dataRights != null) {
            userDataRightsList.put("0" , dataRights);
        }

        //获取用户岗位权限
        sql =
            "SELECT C.POST_NAME NAME,DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA ,(SELECT D.POST_NAME, P.ID FROM T_BASE_DEPT_POST_USER U,T_BASE_DEPT_POST P,T_BASE_POST_INFO D WHERE U.USER_ID = ? AND P.POST_ID=U.POST_ID AND P.POST_ID=D.POST_ID AND U.DEPT_ID=P.DEPT_ID) C WHERE DATA_TYPE = ? AND SOURCE_TYPE = ? AND SOURCE_ID=C.ID ";

        argList.clear();
        argList.add(userId);
        argList.add(dataType);
        argList.add("1");
        dataRights = getJdbcTemplate().query(sql, argList.toArray());
        if (dataRights != null) {
            userDataRightsList.put("1" , dataRights);
        }

        //获取用户权限
        sql =
        "SELECT U.NAME, DATA_RIGHTS_LIST FROM T_BASE_RIGHTS_DATA D,T_BASE_USER_INFO U WHERE U.USER_ID = D.SOURCE_ID AND DATA_TYPE = ? AND SOURCE_TYPE = ? AND SOURCE_ID = ?";

        argList.clear();
        argList.add(dataType);
        argList.add("2");
        argList.add(userId);
        dataRights = getJdbcTemplate().query(sql, argList.toArray());
        if (dataRights != null) {
            userDataRightsList.put("2" , dataRights);
        }

        // The overload taking a map is chosen here, not the set-returning one used by
        // getUserDataRights.
        Map<String, Set<String>> resultList = parseDataRightsList(userDataRightsList);

        // Clearing these inputs after parsing does not affect the result, which holds only new
        // sets of label strings.
        if (!argList.isEmpty()) {
            argList.clear();
        }
        if(dataRights != null){
            dataRights.clear();
        }
        if(!userDataRightsList.isEmpty()){
            userDataRightsList.clear();
        }

        return resultList;
    }

    /**
     * 按数据权限ID汇总其来源（角色、岗位、用户）
     * @param userDataRightsList
     * @return
     */
    private Map<String , Set<String>> parseDataRightsList(Map<String, List<Map<String, String>>> userDataRightsList) {
        // Inverts source→rows into data id→owners; e.g. role "Sales" with list "d1,d2" and user
        // "Ann" with "d2" give d1→{"角色：Sales</br>"} and d2→{that label, "用户：Ann</br>"}.
        Iterator<Map.Entry<String, List<Map<String, String>>>> itor = userDataRightsList.entrySet().iterator();
        Map<String , Set<String>> userDataRights = new HashMap<String , Set<String>>();
        while(itor.hasNext()){
            Map.Entry<String, List<Map<String, String>>> dataRightEntry = itor.next();
            //0-角色，1-岗位 ，2用户
            String rightType = dataRightEntry.getKey();
            // Key "2" and any other key fall back to the user label.
            String text = "用户：";
            if(rightType.equals("0")){
                text = "角色：";
            }else if(rightType.equals("1")){
                text = "岗位：";
            }
            List<Map<String, String>> dataRights = dataRightEntry.getValue();

            // The list is split with String.split, so a row whose data_rights_list is null throws
            // here; this method has no try/catch.
            for(int j = 0 ; j< dataRights.size(); j++){

                String owener = dataRights.get(j).get("name");
                String[] rights = dataRights.get(j).get("data_rights_list").split(",");
                for (int i = 0; i < rights.length; i++) {
                    // The label is built once per row at i == 0 and reused for the row's later
                    // ids, so each owner string gets the prefix exactly once.
                    owener = i == 0 ? text + owener + "</br>" : owener;
                    // Set semantics collapse duplicates, so an owner listing the same id twice is
                    // recorded once for it.
                    if(userDataRights.containsKey(rights[i])){
                        userDataRights.get(rights[i]).add(owener);
                    }else{
                        Set<String> owens = new HashSet<String>();
                        owens.add(owener);
                        userDataRights.put(rights[i],owens);
                    }
                }
            }


        }
        return userDataRights;
    }

    @Override
    public Map<String, Set<String>> getUserCatalogRights2(String userId) {
        // Follows the same three-source pattern as getUserDataRights2, but for catalog rights,
        // returning catalog id → labels of the roles, posts and user granting it.
        Map<String,List<DataRow>> userCatalogRightsList = new HashMap<String,List<DataRow>>();
        List<String> argList = new ArrayList<String>();

        String sql =
        		"SELECT C.NAME,CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG,(SELECT U.ROLE_ID,R.NAME FROM T_BASE_ROLE_USER U ,T_BASE_ROLE R WHERE U.USER_ID = ? AND U.ROLE_ID= R.ROLE_ID )C WHERE SOURCE_TYPE = ? AND SOURCE_ID = C.ROLE_ID ";
        //获取用户角色权限
        argList.add(userId);
        argList.add("0");
        List<DataRow> dataList =
                getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
        	userCatalogRightsList.put("0",dataList);
        }

        sql =
        		"SELECT C.POST_NAME NAME,CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG ,(SELECT D.POST_NAME, P.ID FROM T_BASE_DEPT_POST_USER U,T_BASE_DEPT_POST P,T_BASE_POST_INFO D WHERE U.USER_ID = ? AND P.POST_ID=U.POST_ID AND P.POST_ID=D.POST_ID AND U.DEPT_ID=P.DEPT_ID) C WHERE  SOURCE_TYPE = ? AND SOURCE_ID=C.ID ";
        //获取用户岗位权限
        argList.clear();
        argList.add(userId);
        argList.add("1");
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
        	userCatalogRightsList.put("1",dataList);
        }

        sql =
                "SELECT U.NAME,CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG,T_BASE_USER_INFO U WHERE U.USER_ID = SOURCE_ID AND SOURCE_TYPE = ? AND SOURCE_ID = ?";
        //获取用户权限
        argList.clear();
        argList.add("2");
        argList.add(userId);
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
        	userCatalogRightsList.put("2",dataList);
        }

        Map<String,Set<String>> result =
                parserCatalogRights2(userCatalogRightsList);

        argList.clear();
        userCatalogRightsList.clear();

        return result;
    }

    /**
     * Takes catalog ids from the raw JSON text by string splitting instead of parsing it; e.g.
     * {"C1":["a"],"C2":[]} splits on "]," into {"C1":["a" and "C2":[]}, and the text before the
     * first colon, stripped of quotes and braces, gives C1 and C2.
     */
    private Map<String,Set<String>> parserCatalogRights2(
            Map<String,List<DataRow>> userCatalogRightsList) {
    	 //按栏目ID汇总其来源（角色、岗位、用户）
        Iterator<Map.Entry<String, List<DataRow>>> itor = userCatalogRightsList.entrySet().iterator();
        Map<String , Set<String>> userCatalogRights = new HashMap<String , Set<String>>();

        while(itor.hasNext()){
        	Map.Entry<String, List<DataRow>> catalogRightEntry = itor.next();
        	//0-角色，1-岗位 ，2用户
            String rightType = catalogRightEntry.getKey();
            String text = "用户：";
            if(rightType.equals("0")){
                text = "角色：";
            }else if(rightType.equals("1")){
                text = "岗位：";
            }
            List<DataRow> catalogRights = catalogRightEntry.getValue();

            for(int j = 0 ; j< catalogRights.size(); j++){
	            String owener = catalogRights.get(j).getString("name");

	            // Splitting on "]," relies on each catalog's value being a JSON array, so every
	            // piece starts with the next catalog key.
	            String[] rights = catalogRights.get(j).getString("catalog_no_list").split("],");
	            for (int i = 0; i < rights.length; i++) {    
	            	owener = i == 0 ?  text + owener + "</br>" : owener;
	            	// Only the part before the first colon is used, so the event numbers are
	            	// ignored and only catalog ids are counted.
	            	String[] right =  rights[i].split(":");
	            	// Removing quotes and the opening brace turns "C1" or {"C1" into the bare key
	            	// C1.
	            	String rightKey = right[0].replaceAll("\"","");
	            	rightKey = rightKey.replace("{","");
	            	
	            	if(userCatalogRights.containsKey(rightKey)){
                        userCatalogRights.get(rightKey).add(owener);
                    }else{
                        Set<String> owens = new HashSet<String>();
                        owens.add(owener);
                        userCatalogRights.put(rightKey,owens);
                    }
	            }
            }
        }

        return userCatalogRights;
    }

	/**
	 * Returns the user's departments (taken from their post assignments) and all their descendants
	 * as a quoted, comma-separated list such as 'D1','D2', ready to paste into a SQL IN clause;
	 * with no departments it returns "".
	 */
	@Override
	public String getUserDeptRights(String userId) {
		List<String> argList = new ArrayList<String>();
		
		// DISTINCT collapses a department where the user holds several posts; the LEFT JOIN to
		// post info adds no filter.
		String sql = "select DISTINCT(b.dept_id) from (select d.post_id,d.user_id,d.dept_id from T_BASE_DEPT_POST_USER  d,"
				+ "T_BASE_DEPT_POST p where d.dept_id = p.dept_id and d.post_id= p.POST_ID and user_id= ?) b "
				+ "LEFT JOIN T_BASE_POST_INFO i on b.post_id=i.post_id ";

		argList.add(userId);

		List<DataRow> dataList = getJdbcTemplate().query(sql,argList.toArray());
		StringBuilder dept_ids = new StringBuilder();
		// Each department is appended and then followed at once by its whole subtree, so the
		// output is in depth-first order; a department reached both directly and as a descendant
		// appears twice.
		if(dataList!=null && !dataList.isEmpty()){
			for (int i = 0; i < dataList.size(); i++) {
				dept_ids.append("'").append(dataList.get(i).getString("dept_id")).append("',");
				//一层层的穿查出子机构
				getQueryChildDept(dataList.get(i).getString("dept_id"), dept_ids);
			}
		}
		String dept_idStr = "";
		// Every append ends with a comma, so the last character is cut; an empty builder has no
		// comma and passes through as "".
		if(dept_ids.lastIndexOf(",")>0){
			dept_idStr = dept_ids.substring(0, dept_ids.length()-1);
		}else{
			dept_idStr = dept_ids.toString();
		}
		return dept_idStr;
	}
	
	/**
	 * Appends each direct child of dept_id as 'id', and recurses into a child only when its
	 * CHILDRENNUM is positive, so subtree depth equals the number of recursive calls.
	 */
	public void getQueryChildDept(String dept_id,StringBuilder dept_ids) {
		String sql = "select * from t_base_dept where parent_id = ?";
		List<DataRow> dataRow = getJdbcTemplate().query(sql, new String[]{dept_id});
		if (dataRow!=null && !dataRow.isEmpty()) {
			for (int i = 0; i < dataRow.size(); i++) {
				dept_ids.append("'").append(dataRow.get(i).getString("dept_id")).append("',");
				// A child whose CHILDRENNUM is 0 is not queried further, so its descendants are
				// missed if that column is out of date.
				int childrennum = dataRow.get(i).getInt("childrennum");
				if (childrennum>0) {
					//迭代寻找
					getQueryChildDept(dataRow.get(i).getString("dept_id"),dept_ids);
				}
			}
		}
	}

	/**
	 * Collects catalog ids from the user's role, post and direct rights in the same three queries
	 * as getUserCatalogRights, but returns them as a quoted list like 'C1','C2' for SQL IN
	 * clauses.
	 */
	@Override
	public String getUserCatalogTreeRights(String userId) {
		List<DataRow> userCatalogRightsList = new ArrayList<DataRow>();
        List<String> argList = new ArrayList<String>();

        String sql =
                "SELECT CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? "
                        + "AND SOURCE_ID IN "
                        + "(SELECT ROLE_ID FROM T_BASE_ROLE_USER WHERE USER_ID = ?)";
        //获取用户角色权限
        argList.add("0");
        argList.add(userId);
        List<DataRow> dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userCatalogRightsList.addAll(dataList);
            dataList.clear();
        }

        sql =
                "SELECT CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? "
                        + "AND SOURCE_ID IN "
                        + "(SELECT P.ID FROM T_BASE_DEPT_POST_USER U,T_BASE_DEPT_POST P WHERE U.USER_ID = ? AND P.POST_ID=U.POST_ID AND U.DEPT_ID=P.DEPT_ID)";
        //获取用户岗位权限
        argList.clear();
        argList.add("1");
        argList.add(userId);
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userCatalogRightsList.addAll(dataList);
            dataList.clear();
        }

        sql =
                "SELECT CATALOG_NO_LIST FROM T_BASE_RIGHTS_CATALOG "
                        + "WHERE SOURCE_TYPE = ? AND SOURCE_ID = ?";
        //获取用户权限
        argList.clear();
        argList.add("2");
        argList.add(userId);
        dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            userCatalogRightsList.addAll(dataList);
            dataList.clear();
        }

        // Only the JSON keys (catalog ids) are used; the event lists are dropped.
        String result =
                getCatalogRights(userCatalogRightsList);

        argList.clear();
        userCatalogRightsList.clear();
		return result;
	}

	/**
	 * Builds the quoted list by string concatenation, parsing each row's JSON and appending each
	 * key not yet present.
	 */
	private String getCatalogRights(List<DataRow> userCatalogRightsList) {
		String result = "";
        for (DataRow dataRow : userCatalogRightsList) {
            String userRightsData = dataRow.getString("catalog_no_list");
            try {
                Map<String, List<String>> userCurrRights =
                        (Map<String, List<String>>) JsonHelper
                                .getObjectByJSON(userRightsData);
                if (userCurrRights != null && !userCurrRights.isEmpty()) {
                    Iterator<Map.Entry<String, List<String>>> iter =
                            userCurrRights.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, List<String>> entry = iter.next();
                        String key = entry.getKey();
                        // Searching for the key with its quotes avoids false matches on partial
                        // ids: 'C1' is not found inside 'C12',.
                        if (result.indexOf("'" + key + "'") < 0) {
                            result += "'"+key+"',";
                        }
                    }
                }
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        // Drops the trailing comma; when no keys were found the result stays "".
        if(result.length()>0){
        	result = result.substring(0, result.length()-1);
        }
		return result;
	}

	/**
	 * Lists every catalog with no rights filter, in ORDERLINE order.
	 */
	@Override
	public List<DataRow> getCatalogAll() {
		String sql =
                "SELECT A.CATALOG_ID ID,A.PARENT_ID PID,A.NAME,A.MODULE_ID FROM T_BASE_CATALOG A "
                        + "ORDER BY A.ORDERLINE";

        return getJdbcTemplate().query(sql);
	}

	/**
	 * Copies one source's catalog rights to several department posts in a single transaction; id
	 * and pid are parallel comma lists of post ids and department ids, matched by position.
	 */
	@Override
	public int addRightsCopy(String source_id, String id,String pid) {
		int result = 0;
        Session session = null;
        try {
            session = getSession();
            // All lookups and writes use this one session, so a failure on any post rolls back the
            // copies already made.
            session.beginTrans();
            String sql = "SELECT * FROM T_BASE_RIGHTS_CATALOG WHERE SOURCE_ID = ?";
            DataRow rightsData = session.queryMap(sql, new String[]{source_id});
            // Returns 1 with nothing written when the source has no catalog rights row; the lookup
            // matches SOURCE_ID alone, ignoring source type.
            if(rightsData!=null){
                // If pid has fewer entries than id, indexing pids[i] throws, which the catch turns
                // into -1 and a rollback.
                String[] ids = id.split(",");
                String[] pids = pid.split(",");

                for(int i = 0; i < ids.length;i++){
                    // The target is the T_BASE_DEPT_POST row id, the same key the post-rights
                    // queries use as SOURCE_ID; if no row matches, dataRow is null and the call
                    // fails with -1.
                    DataRow dataRow = session.queryMap("SELECT * FROM T_BASE_DEPT_POST WHERE POST_ID =? AND DEPT_ID= ?", new String[]{ids[i],pids[i]});
                    String sourceId = dataRow.getString("id");

                    DataRow data = session.queryMap(sql, new String[]{sourceId});
                    if(data!=null){
                        DataRow rights = new DataRow();
                        rights.set("catalog_no_list", rightsData.getString("catalog_no_list"));
                        // An existing row for the target gets only its catalog list replaced, so
                        // the target's own rights are overwritten, not merged.
                        session.update("T_BASE_RIGHTS_CATALOG", rights, "id", data.getString("id"));
                    }else{
                        DataRow rights = new DataRow();
                        rights.set("id", StringUtil.getUUID());
                        // New rows are stored as post rights (type 1), matching the post lookups
                        // in the read methods.
                        rights.set("source_type", "1");
                        rights.set("source_id", sourceId);
                        rights.set("catalog_no_list", rightsData.getString("catalog_no_list"));
                        session.insert("T_BASE_RIGHTS_CATALOG", rights);
                    }

                }
            }else{
                // 0 means copied, 1 means the source had nothing to copy, and -1 means an
                // exception with rollback.
                result = 1;
            }

            session.commitTrans();
        } catch (Exception ex) {
            // Any exception is reported as -1 after rollback; the session is closed in finally on
            // every path.
            result = -1;
            if (session != null) {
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
}
