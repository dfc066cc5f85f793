/*
 * Returns the main catalog tree filtered for the current user. Administrators, as
 * SysLibrary.isAdminSystem reports them, get every row. Other users keep only rows whose id is a
 * key in their catalog rights map. Kept rows stay in the order CatalogService returned them.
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

public class MainTreeFunction extends SecurityPlatBaseFunction {


    @SuppressWarnings("unchecked")
	@Override
	public Result execute() {
		Result result = new Result();
        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        List<DataRow> list = catalogService.getMainCataLogTree();
        List<DataRow> resultList = new ArrayList<DataRow>();

		// The rights map is always read but is used only for non-administrators.
		boolean isSystemAdmin = SysLibrary.isAdminSystem();	  // 是否是管理员
		Map<String, Set<String>> userCatalogRights = SysLibrary.getUserCatalogRights();
        for(DataRow dataRow : list) {
			String catalogId = dataRow.getString("id");
			// 不是管理员且用户拥有的栏目中不包含该栏目时跳过
			if (!isSystemAdmin && !userCatalogRights.containsKey(catalogId)){
				continue;
			}

            resultList.add(dataRow);
        }
        result.setResult(resultList);
		return result;
	}
}
