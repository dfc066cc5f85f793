/*
 * Builds the template tree for a catalog and siteno and marks each row for a tree view before
 * returning the list.
 */
package com.jalvirex.workplat.event.action.impl.siteTemplate;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteTemplateService;

import java.util.ArrayList;
import java.util.List;

public class QuerySiteTemplateTree extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		// The catalogId parameter is what this action passes to the service as its id argument.
		String id = getStrParameter("catalogId");
		String siteno = getStrParameter("siteno");
		SiteTemplateService service = (SiteTemplateService)SpringHelper.getBean("SiteTemplateService");
		List<DataRow> list = service.querySiteTemplateTree(id,siteno);
		List<DataRow> resultList = new ArrayList<DataRow>();
		for(DataRow dataRow : list) {
			// Rows are reshaped in place: isleaf is copied under isLeaf, and only non-leaf rows
			// get expanded=false, so they start collapsed.
			dataRow.set("isLeaf", dataRow.getBoolean("isleaf"));
			if(!dataRow.getBoolean("isleaf")) {
				dataRow.set("expanded",false);
			}
			resultList.add(dataRow);
		}
		result.setErr_no(0);
		result.setResult(resultList);
		return result;
	}
	
}
