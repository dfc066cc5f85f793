/*
 * Lists the home-page catalog headers the current user may see, optionally narrowed to one
 * application. System admins see every header. Other users see only catalogs that are keys in
 * their catalog-rights map, and when an app_id is given, only those whose id also occurs in the
 * catalog id string returned for that app's roles.
 */
package root;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 根据角色编号查询首页栏目
 */
public class QueryCatalog extends SecurityPlatBaseFunction {
	
	@SuppressWarnings("unchecked")
	@Override
	public Result execute() {
		Result result = new Result();
		String  app_id = getParamModel().getStrParameter("app_id");
		CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
		List<DataRow> list = catalogService.getQueryCataLogHeader();
		List<DataRow> resultList = new ArrayList<DataRow>();
		boolean isSystemAdmin = SysLibrary.isAdminSystem();
		//查询系统目录权限
		Map<String,Set<String>> userCatalogRights = SysLibrary.getUserCatalogRights();
		// This is queried even for admins and when app_id is empty, but its value is only
		// consulted for non-admins who give an app_id.
		String catalog_ids = catalogService.queryCatalogAppRole(app_id);
		for(DataRow dataRow : list) {
			String catalogId = dataRow.getString("id");
			if(isSystemAdmin || (userCatalogRights.containsKey(catalogId))) {
				// This is a substring test on the id string: with catalog_ids "12,34", the id "2"
				// is found because it occurs inside "12".
				if(!isSystemAdmin && StringHelper.isNotEmpty(app_id) && catalog_ids.indexOf(catalogId)==-1){
					continue;
				}
				resultList.add(dataRow);
			}
		}
		result.setResult(resultList);
		return result;
	}

}
