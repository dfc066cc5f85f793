/*
 * Declares a single paged search of user login records by user name.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;

public interface UserLoginService {
	public DBPage queryUserLogin(String username, int page, int rows,
			String sort, String order);
}
