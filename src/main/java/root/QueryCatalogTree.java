/*
 * Returns the catalog tree nodes under the "parentId" parameter for the given "app_id", as a list
 * from the CatalogService bean with error number 0.
 */
package root;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import java.util.List;

public class QueryCatalogTree extends SecurityPlatBaseFunction {

    @Override
    public Result execute() {
        Result result = new Result();
        String  app_id = getParamModel().getStrParameter("app_id");
        String  parentId = getParamModel().getStrParameter("parentId");
        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        // Both parameters are passed on as read, possibly empty, and unlike QueryCatalog the list
        // is not filtered by the user's catalog rights here.
        List<DataRow> list = catalogService.getQueryCataLogTree(parentId,app_id);
        result.setErr_no(0);
        result.setResult(list);
        return result;
    }

}
