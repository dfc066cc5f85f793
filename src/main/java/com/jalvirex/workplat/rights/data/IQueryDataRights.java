package com.jalvirex.workplat.rights.data;

import java.util.Set;

/**
 * 此接口为扩展接口 基于权限设计的用户账户级别数据（模块数据、用户数据、机构数据、交易数据）
 */

public interface IQueryDataRights {

	/**
	 * 需要重载，返回该账户权限可以访问的数据ID
	 * @param userId
	 * @param loginId
	 * @return
	 */
	public Set<String> getData(String userId ,String loginId);
}
