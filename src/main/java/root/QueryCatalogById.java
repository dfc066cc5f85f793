/*
 * Looks up a single catalog row by the "catalog_id" request parameter through the CatalogService
 * bean and returns it with error number 0. No rights filter or empty check is applied, so the
 * service decides what an empty or unknown id yields.
 */
package root;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

public class QueryCatalogById extends SecurityPlatBaseFunction {
    @Override
    public Result execute() {
        Result result = new Result();
        String  catalog_id = getParamModel().getStrParameter("catalog_id");
        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        DataRow dataRow = catalogService.getCatalogById(catalog_id);
        result.setErr_no(0);
        result.setResult(dataRow);
        return result;
    }
}
