/*
 * Changes the route of the record given by id within the catalog given by catalogId, using
 * SiteCatalogService. When the service returns a non-empty string, that string goes back in a row
 * under "route".
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

public class EditCatalogRoute extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		String catalog_id = getStrParameter("catalogId");
		
		// Both parameters are required. catalogId is checked first, so when both are missing the
		// error code is 1.
		if(StringHelper.isEmpty(catalog_id)) {
			throw new CommonException(1,"catalog_id不能为空！");
		}
		if(StringHelper.isEmpty(id)) {
			throw new CommonException(2,"id不能为空！");
		}
		SiteCatalogService service = (SiteCatalogService)SpringHelper.getBean("SiteCatalogService");
		String route = service.updateSiteCataLogRout(id,catalog_id);
		if(!route.equals("")) {
			DataRow dataRow = new DataRow();
			dataRow.set("route", route);
			result.setResult(dataRow);
		}
		return result;
	}
	
}
