/*
 * Reads module records and creates new modules together with their first version row. A
 * T_BASE_MODULE row stores a VERSION_ID, and each T_BASE_MODULE_VERSION row stores MODULE_ID,
 * which is the column getModuleByVerId joins on to return module fields with the version number
 * and publish data.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.RandomHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.ModuleManageService;
import com.jalvirex.workplat.service.PlatBaseService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModuleManageServiceImpl extends PlatBaseService implements ModuleManageService {

    private static Logger logger = LoggerFactory.getLogger(ModuleManageServiceImpl.class);

    @Override
    public DataRow getModuleById(String module_id) {
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT MODULE_ID,MODULE_NO,MODULE_TYPE_ID,NAME,DESCRIPTION,CREATE_BY,VERSION_ID,"
                + "CREATE_DATE,MODIFIED_BY,MODIFIED_DATE FROM T_BASE_MODULE WHERE MODULE_ID = ?";
        argList.add(module_id);
        return this.getJdbcTemplate().queryMap(sql, argList.toArray());
    }

    @Override
    public DataRow getModuleByVerId(String version_id) {
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT A.VERSION_ID,A.VERSION,B.MODULE_ID,B.MODULE_NO,B.MODULE_TYPE_ID,B.NAME,"
                + "B.DESCRIPTION,A.PUBLISH_BY,A.PUBLISH_DATE,B.CREATE_BY,B.CREATE_DATE,B.MODIFIED_BY,B.MODIFIED_DATE "
                + "FROM T_BASE_MODULE_VERSION A INNER JOIN T_BASE_MODULE B ON A.MODULE_ID = B.MODULE_ID WHERE A.VERSION_ID = ?";
        argList.add(version_id);
        return this.getJdbcTemplate().queryMap(sql, argList.toArray());
    }

    /**
     * Creates a module and its initial version in one transaction and returns 1 on success, or 0
     * after rollback. Both ids are UUIDs cut to at most 32 characters. The module number is "m_",
     * then the id from index 28 onward, then "_" and two random characters. For a 32-character id
     * ending "a1b2", that gives "m_a1b2_" followed by two random characters.
     */
    @Override
    public int addMoudleInfo(DataRow dataRow) {
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            String module_id = StringUtil.getUUID();
            if (module_id.length() > 32) {
                module_id = module_id.substring(0, 32);
            }
            String module_no = "m_" + module_id.substring(28) + "_" + RandomHelper.getRandomStr(2);
            String version_id = StringUtil.getUUID();
            if (version_id.length() > 32) {
                version_id = version_id.substring(0, 32);
            }
            dataRow.set("module_no", module_no);
            dataRow.set("module_id", module_id);
            dataRow.set("version_id", version_id);
            session.insert("T_BASE_MODULE", dataRow);
            DataRow versionData = new DataRow();
            versionData.set("version_id", version_id);
            versionData.set("module_id", module_id);
            versionData.set("module_no", module_no);
            versionData.set("module_name", dataRow.getString("name"));
            versionData.set("module_type_id", dataRow.getString("module_type_id"));
            // The first version is recorded as 100 with version_type "0", and it carries the same
            // version_id, module_id and module_no as the module row inserted above.
            versionData.set("version", 100);
            versionData.set("version_type", "0");
            session.insert("T_BASE_MODULE_VERSION", versionData);

            session.commitTrans();
            return 1;
        } catch (Exception ex) {
            logger.error("", ex);
            if (session != null) {
                session.rollbackTrans();
            }
            return 0;
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
    }

    /**
     * Matches MODULE_NO exactly and returns all columns, or an empty list when no module has that
     * number.
     */
    @Override
    public List<DataRow> queryMoudleInfo(String module_no) {
        String sql = "SELECT * FROM T_BASE_MODULE WHERE MODULE_NO= ? ";
        return this.getJdbcTemplate().query(sql, new String[]{module_no});
    }
}
