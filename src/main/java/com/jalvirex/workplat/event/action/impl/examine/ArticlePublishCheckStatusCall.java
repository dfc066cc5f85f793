/*
 * Status check for an article that loads its T_ARTICLE row by ARTICLE_ID. No row gives false, and
 * only a state of 1 gives true.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.jdbc.DataRow;

public class ArticlePublishCheckStatusCall extends BaseCheckStatusCall
{

    public boolean checkStatus(String dataId)
    {
        String sql = "SELECT * FROM T_ARTICLE WHERE ARTICLE_ID = ?";
        DataRow data = this.getJdbcTemplate().queryMap(sql, new String[]
        { dataId });
        if (data == null || data.isEmpty())
        {
            return false;
        }
        int state = data.getInt("state");
        return state == 1 ? true : false;
    }

}
