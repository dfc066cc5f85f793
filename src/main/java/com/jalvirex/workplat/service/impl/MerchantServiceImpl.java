/*
 * Lists and maintains merchants, each stored as a T_BASE_MERCHANT row paired by MERCHANT_ID with a
 * T_BASE_MERCHANT_SECURITY row that holds its sign and encrypt keys. The paged query joins the two
 * tables, and each write touches both tables inside one session transaction, returning 0 on
 * success and -1 after rollback.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.MerchantService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MerchantServiceImpl extends PlatBaseService implements MerchantService {

    private static Logger logger = Logger.getLogger(MerchantServiceImpl.class);

    /**
     * Adds one AND clause with a matching bound argument for each non-empty filter; name and
     * number match as substrings, and the id matches exactly. Outside the admin system the rows
     * are also limited to the logged-in merchant's number, so only that merchant can appear.
     * Without both sort inputs, rows come newest CREATE_DATE first.
     */
    @Override
    public DBPage queryMerchantPage(String merchant_id, String merchant_no, String merchant_name,
                                    int curPage, int numPerPage, String sortOrder, String sortField) {
        StringBuilder sql = new StringBuilder("SELECT M.MERCHANT_ID,M.MERCHANT_NAME,M.STATUS,M.DESCRIPTION,M.CREATE_BY,M.CREATE_DATE,M.MODIFIED_BY,M.MODIFIED_DATE,"
                + "M.REGISTER_DATE,M.MERCHANT_NO,M.EXPIRY_DATE,S.SIGN_KEY,S.ENCRYPT_KEY "
                + "FROM T_BASE_MERCHANT M ,T_BASE_MERCHANT_SECURITY S WHERE M.MERCHANT_ID = S.MERCHANT_ID  ");
        List<String> params = new ArrayList<String>();
        if (StringHelper.isNotEmpty(merchant_name)) {
            sql.append(" AND M.MERCHANT_NAME like ?");
            params.add("%" + merchant_name + "%");
        }
        if (StringHelper.isNotEmpty(merchant_id)) {
            sql.append(" AND M.MERCHANT_ID = ?");
            params.add(merchant_id);
        }
        if (StringHelper.isNotEmpty(merchant_no)) {
            sql.append(" AND M.MERCHANT_NO LIKE ?");
            params.add("%" + merchant_no + "%");
        }
        if (!SysLibrary.isAdminSystem()) {
            sql.append(" AND M.MERCHANT_NO = ?");
            params.add(SysLibrary.getMerchantNo());
        }
        if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
            String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
            sql.append(" ORDER BY " + orderby);
        } else {
            sql.append(" ORDER BY CREATE_DATE DESC");
        }
        return this.getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
    }

    /**
     * Inserts the merchant row and then its security row, but only when no merchant already has
     * the same MERCHANT_NO. A duplicate returns 1 and inserts nothing, success returns 0 and
     * failure returns -1. The duplicate check and the inserts run in the same transaction.
     */
    @Override
    public int addMerchant(DataRow dataRow, DataRow data) {
        int result = 0;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            DataRow data1 = session.queryMap("SELECT MERCHANT_NAME,MERCHANT_NO FROM T_BASE_MERCHANT WHERE MERCHANT_NO = ? ",
                    new String[]{dataRow.getString("merchant_no")});
            if (data1 == null) {
                session.insert("T_BASE_MERCHANT", dataRow);
                session.insert("T_BASE_MERCHANT_SECURITY", data);
            } else {
                result = 1;
            }
            session.commitTrans();
        } catch (Exception e) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("添加商户信息失败！", e);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * 更新商户信息
     */
    @Override
    public int updateMerchant(DataRow dataRow, DataRow data) {
        int result = 0;
        Session session = null;
        try {
            session = this.getSession();
            session.beginTrans();
            // Both updates are keyed by the merchant_id taken from dataRow, so the security row is
            // matched by that id and not by anything inside data.
            session.update("T_BASE_MERCHANT", dataRow, "MERCHANT_ID", dataRow.getString("merchant_id"));
            session.update("T_BASE_MERCHANT_SECURITY", data, "MERCHANT_ID", dataRow.getString("merchant_id"));
            session.commitTrans();
        } catch (Exception e) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("添加商户信息失败！", e);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }
}
