/*
 * Pages through the modules of one module type, optionally filtered by the "key" name parameter,
 * using MoudleService.queryModule. The returned page object becomes the result, and a null page is
 * logged and reported as code 1.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MoudleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryModuleVersionAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(QueryModuleVersionAction.class);

    @Override
    public Result execute(){
        int pageIndex = getIntParameter("pageIndex");
        // A page index of 0, as for a missing parameter, becomes page 1, and a page size of 0
        // becomes 10. Negative values pass through unchanged.
        pageIndex = pageIndex == 0 ? 1 : pageIndex;
        int pageSize = getIntParameter("pageSize");
        pageSize = pageSize == 0 ? 10 : pageSize;
        Result result = new Result();
        String name = getStrParameter("key");
        String module_type_id = getStrParameter("module_type_id");
        // The type id is checked after paging is resolved but before the service is called, so a
        // missing type never reaches the query.
        if (StringHelper.isEmpty(module_type_id)) {
            throw new CommonException(1, "模块类型id不能为空！");
        }
        MoudleService service = (MoudleService)SpringHelper.getBean("MoudleService");
        DBPage page = service.queryModule(module_type_id, name, pageIndex, pageSize);
        // Only a null page counts as failure. A page with no rows is still returned as success.
        if (page != null) {
            result.setErr_no(0);
            result.setErr_info("模块信息查询成功！");
            result.setResult(page);
            logger.info("模块信息查询成功！");
        } else {
            logger.error("模块信息查询失败！");
            throw new CommonException(1, "模块信息查询失败！");
        }
        return result;
    }
}
