/*
 * Returns one page of apps filtered by app_name. Paging and sort settings go to
 * AppService.queryAppPage, and the resulting DBPage is put straight into the result with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.app;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.AppService;

/**
 * description @APP查询列表
 */
public class QueryAppList extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();

        String app_name = getStrParameter("app_name");
        // Without pageIndex or pageSize, the first page of 20 rows is requested.
        int curPage = getIntParameter("pageIndex",1);
        int numPerPage = getIntParameter("pageSize",20);
        String sortOrder = getStrParameter("sortOrder");
        String sortField = getStrParameter("sortField");
        AppService appService = (AppService) SpringHelper.getBean("AppService");
        DBPage db = appService.queryAppPage(app_name,curPage,numPerPage,sortOrder,sortField);
        result.setResult(db);
        result.setErr_no(0);
        return result;
    }
}
