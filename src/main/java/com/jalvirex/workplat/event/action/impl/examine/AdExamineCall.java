/*
 * Approval callback for an advertisement. It sets STATE to '1' on the T_PUB_AD row whose AD_ID is
 * the data id and raises code 1 when no row changed.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.exception.CommonException;

/**
 * 发布广告
 * 
 * 
 */
public class AdExamineCall extends BaseExamineCall
{

    public void examine()
	{
        String sql = "UPDATE T_PUB_AD SET STATE = '1' WHERE AD_ID = ?";
        int count = this.getJdbcTemplate().update(sql, new String[]
        { this.getDataId() });
        if (count <= 0)
        {
            throw new CommonException(1, "发布广告失败!");
        }
	}

}
