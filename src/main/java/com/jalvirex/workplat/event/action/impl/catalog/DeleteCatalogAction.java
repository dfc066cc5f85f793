/*
 * Deletes a catalog node by the "id" parameter through CatalogService.deleteCataLog. An empty id
 * raises code 1, and a failed delete raises code 2.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CatalogService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteCatalogAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(DeleteCatalogAction.class);

    @Override
    public Result execute() {
        Result result = new Result();
        // The service bean is looked up before the id check, so a request with no id still
        // performs the lookup.
        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        String catalog_id = getStrParameter("id");
        if (StringHelper.isEmpty(catalog_id)) {
            throw new CommonException(1, "栏目id不能为空！");
        }
        int result_no = catalogService.deleteCataLog(catalog_id);
        // Success here is a return of exactly 0. Any other value, positive counts included, raises
        // code 2, which differs from the add and edit actions.
        if (result_no == 0) {
            result.setErr_no(0);
            result.setErr_info("删除栏目成功！");
        } else {
            throw new CommonException(2, "删除栏目不成功！");
        }
        return result;
    }
}
