/*
 * Declares a paged search of user IP log entries by user name, and an edit keyed by user name.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;

public interface UserIpLogService {
	
	public DBPage queryUserIpLog(String userName, int page, int rows,
			String sort, String order);
	
	public int EditUserIpLog(String userName);
}
