/*
 * Pages through login records in T_BASE_USER_LOGIN_LOG, optionally filtered by a login id
 * substring, with non-admin users limited to rows of their own merchant number.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.UserLoginService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

public class UserLoginServiceImpl extends PlatBaseService implements UserLoginService
{

    public DBPage queryUserLogin(String loginId, int curPage, int numPerPage, String sortOrder, String sortField)
    {
        StringBuilder sql = new StringBuilder("SELECT LOG_ID,SOURCE_IP,LOGIN_ID,TYPE,CREATE_DATE,EVENT_DESC,STATE FROM T_BASE_USER_LOGIN_LOG WHERE 1=1 ");
        List<String> params = new ArrayList<String>();
        // The login id is wrapped in % wildcards, so "adm" matches any LOGIN_ID containing it.
        if (StringHelper.isNotEmpty(loginId))
        {
            sql.append(" AND LOGIN_ID like ?");
            params.add("%" + loginId + "%");
        }
        /*
         * 鉴权
         */
        if ( !SysLibrary.isAdminSystem() )
        {
        	// The merchant number is added after the optional login id parameter, keeping params
        	// in the same order as the placeholders.
        	sql.append(" AND MERCHANT_NO = ? ");
        	params.add(SysLibrary.getMerchantNo());
        }
        // Both sort field and order are needed to use the caller's sort; otherwise the newest
        // records by CREATE_DATE come first.
        if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField))
        {
        	 String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
             sql.append(" ORDER BY " + orderby);
        } else
        {
            sql.append(" ORDER BY CREATE_DATE DESC");
        }
        return getJdbcTemplate().queryPage(sql.toString(), params.toArray(), curPage, numPerPage);
    }
}
