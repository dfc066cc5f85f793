/*
 * Declares a paged system log search by log id and user name, insertion of one entry, a content
 * lookup by log id, and deletion of one entry or of all entries.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface SystemLogService {
	
	DBPage querySystemLog(String logid, String username, int page, int rows,
			String sort, String order);
	
	int addSystemLog(DataRow dataRow);
	
	List<DataRow> querySystemContent(String logId);
	
	int deleteSystemLog(String logId);

	int deleteAllSystemLog();
}
