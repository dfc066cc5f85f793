/*
 * Loads catalog tree nodes for an id and siteno, reshapes each row for a tree view and returns the
 * list with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

import java.util.ArrayList;
import java.util.List;

public class QuerySiteCatalogTree extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		String siteno = getStrParameter("siteno");
		SiteCatalogService service = (SiteCatalogService)SpringHelper.getBean("SiteCatalogService");
		List<DataRow> list = service.querySiteCatalogTree(id,siteno);
		List<DataRow> resultList = new ArrayList<DataRow>();
		for (DataRow dataRow : list) {
			// The lowercase isleaf column is copied under the key isLeaf. Rows are changed in
			// place and added to the new list in the service's order.
			dataRow.set("isLeaf", dataRow.getBoolean("isleaf"));
			// Only branch nodes get expanded=false, so they start collapsed; leaf rows carry no
			// expanded key.
			if (!dataRow.getBoolean("isleaf")) {
				dataRow.set("expanded", false);
			}
			resultList.add(dataRow);
		}
		result.setErr_no(0);
		result.setResult(resultList);
		return result;
	}
	
}
