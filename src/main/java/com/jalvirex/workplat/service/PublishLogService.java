/*
 * Declares paged publish log queries for a site, deletion by an id array, and deletion of every
 * log.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;

/**
 * 发布日志service
 */
public interface PublishLogService {
	
	public DBPage queryPublishLog(String siteId,String queryType,int pageIndex ,
			int pageSize, String sortName, String sortOrder);
	
	public int deletePublishLog(String[] ids);
	
	public int deleteAllPublishLog();

}
