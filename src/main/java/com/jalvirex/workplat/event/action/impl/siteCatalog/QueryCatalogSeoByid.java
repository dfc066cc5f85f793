/*
 * Returns the SEO rows of one site catalog. It requires catalogId, passes it as a string to
 * SiteCatalogService.queryCatalogSeoByid and puts the returned list into the result with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

import java.util.List;

public class QueryCatalogSeoByid extends EventBaseAction {
	
	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService)SpringHelper.getBean("SiteCatalogService");
		String catalog_id = getStrParameter("catalogId");
		// An empty catalogId stops the request with code 1 before the service is queried.
		if(StringHelper.isEmpty(catalog_id)) {
			throw new CommonException(1, "网站栏目id不能为空");
		}
		List<DataRow> data = service.queryCatalogSeoByid(catalog_id);
		result.setErr_no(0);
		result.setResult(data);
		return result;
		
	}
	
}
