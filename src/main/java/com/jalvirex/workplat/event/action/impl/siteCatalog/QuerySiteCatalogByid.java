/*
 * Looks up a site catalog by catalogId and siteno through SiteCatalogService.QuerySiteCatalogByid.
 * The row list comes back with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

import java.util.List;

public class QuerySiteCatalogByid extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService)SpringHelper.getBean("SiteCatalogService");
		// Neither parameter is checked here; whatever the request holds, empty values included,
		// goes to the service as is.
		String catalog_id = getStrParameter("catalogId");
		String siteno = getStrParameter("siteno");
		List<DataRow> data = service.QuerySiteCatalogByid(catalog_id,siteno);
		result.setErr_no(0);
		result.setResult(data);
		return result;
		
	}
	
}
