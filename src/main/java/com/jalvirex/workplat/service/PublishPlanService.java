/*
 * Declares paged publish plan queries per site and catalog, plan creation from schedule fields,
 * updates, and deletion by an id array.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface PublishPlanService {

	public DBPage queryPublishPlan(String siteId,String catalogId,
			int pageIndex, int pageSize, String sortName, String sortOrder);
	
	
	public List<DataRow> querySiteCatalogTree(String templateIds,String num);
 
	/**
	 * Times and dates are passed as plain strings, not parsed types.
	 */
	public int addPublishPlan(String catalogId,String templateId,String startTime, 
			 String scheduleContent, String scheduleStartDate, String scheduleEndDate, String userName);
	
	public DataRow queryTemplatePublishPlant(String siteId);
	
	
	public int updatePublishPlan(DataRow dataRow, String address);
	
	public int deletePublishPlan(String[] ids);
}
