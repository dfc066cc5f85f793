/*
 * Returns every home-page catalog row the current user may see, in the original order. System
 * admins get the full list from CatalogService.QueryCatalogAll; other users get only rows whose
 * "catalog_id" is a key in their catalog-rights map.
 */
package root;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：查询所有首页栏目
 */
public class QueryCatalogAll extends SecurityPlatBaseFunction {
	
	@SuppressWarnings("unchecked")
	@Override
	public Result execute() {
		Result result = new Result();
		CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
		List<DataRow> list = catalogService.QueryCatalogAll();
		List<DataRow> resultList = new ArrayList<DataRow>();
		boolean isSystemAdmin = SysLibrary.isAdminSystem();
		Map<String,Set<String>> userCatalogRights = SysLibrary.getUserCatalogRights();
		for(DataRow dataRow : list) {
			// Rows here carry their id under "catalog_id", while the header query in QueryCatalog
			// reads "id".
			String catalogId = dataRow.getString("catalog_id");
			// The sets held in the rights map are not consulted; the presence of the key alone
			// lets the row through.
			if(!isSystemAdmin && !userCatalogRights.containsKey(catalogId)){
				continue;
			}
			resultList.add(dataRow);
		}
		result.setResult(resultList);
		return result;
	}

}
