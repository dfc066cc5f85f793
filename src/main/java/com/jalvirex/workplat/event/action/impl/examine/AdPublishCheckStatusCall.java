/*
 * Status check for an advertisement that reads STATE from T_PUB_AD by AD_ID. A missing row gives
 * false, and only state 0 gives true.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.jdbc.DataRow;

public class AdPublishCheckStatusCall extends BaseCheckStatusCall
{
    public boolean checkStatus(String dataId)
	{
        String sql = "SELECT STATE FROM T_PUB_AD WHERE AD_ID = ?";
        DataRow data = this.getJdbcTemplate().queryMap(sql, new String[]
        { dataId });
        if (data == null || data.isEmpty())
        {
            return false;
        }
        int state = data.getInt("state");
        return state == 0 ? true : false;
	}
}
