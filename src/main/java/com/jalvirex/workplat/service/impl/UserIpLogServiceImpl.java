/*
 * Lists IP log entries from T_BASE_USER_IP_LOG and resets an entry's error count. The search
 * filters by IP substring, limits non-admin users to their merchant's rows, and sorts by the
 * caller's field or by most recent record time. The reset writes through its own session inside
 * one transaction.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.UserIpLogService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserIpLogServiceImpl extends PlatBaseService implements UserIpLogService
{

    public UserIpLogServiceImpl()
    {
    }

    public DBPage queryUserIpLog(String ip, int curPage, int numPerPage, String sortOrder, String sortField)
    {
        StringBuilder sql = new StringBuilder("SELECT ID,IP,TYPE,IP_STATUS,ERROR_NUM,LAST_RECORD_TIME FROM T_BASE_USER_IP_LOG WHERE 1=1 ");
        List<String> params = new ArrayList<String>();
        if (StringHelper.isNotEmpty(ip))
        {
            // An IP fragment such as "10.0" becomes "%10.0%", matching it anywhere in the stored
            // address.
            sql.append(" AND ip like ?");
            params.add("%" + ip + "%");
        }
        /*
         *	鉴权 
         */
        if ( !SysLibrary.isAdminSystem() )
        {
        	sql.append(" AND MERCHANT_NO = ? ");
        	params.add(SysLibrary.getMerchantNo());
        }
        if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField))
        {
        	 String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
             sql.append(" ORDER BY " + orderby);
        } else
        {
            sql.append(" ORDER BY LAST_RECORD_TIME DESC");
        }
        return getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
    }

    public int EditUserIpLog(String id)
    {
        int resultno = 0;
        Session session = null;
        try
        {
            session = getSession();
            session.beginTrans();
            Date nowdate = new Date();
            String nowDate = DateHelper.formatDate(nowdate);
            DataRow user_ip_log = new DataRow();
            // Only error_num and last_record_time are written: error_num goes back to zero and the
            // time is the current date as formatted by DateHelper.
            user_ip_log.set("error_num", "0");
            user_ip_log.set("last_record_time", nowDate);
            session.update("T_BASE_USER_IP_LOG", user_ip_log, "id", id);
            session.commitTrans();
        }
        catch (Exception ex)
        {
            if (session != null)
                session.rollbackTrans();
            // Returns 0 on success and -1 on any failure after rolling back. The finally block
            // still closes the session before this return takes effect, and the exception itself
            // is not logged.
            resultno = -1;
            return resultno;
        }
        finally
        {
            if (session != null)
            {
                session.close();
                session = null;
            }
        }
        return resultno;
    }
}
