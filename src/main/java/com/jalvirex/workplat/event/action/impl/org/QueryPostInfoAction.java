/*
 * Returns one page of all posts from OrgManageService.getAllPostInfo. The page number, page size
 * and sort settings from the request are passed straight through, and the DBPage is wrapped with
 * err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryPostInfoAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(QueryPostInfoAction.class);

    @Override
    public Result execute() {
        Result result = new Result();

        OrgManageService pService =(OrgManageService) SpringHelper.getBean("OrgManageService");

        // The defaults 1 and 20 are handed to the two-argument getIntParameter overload, unlike
        // the explicit zero checks in the other list actions, so how an explicit 0 is treated
        // depends on that overload.
        int curPage = getIntParameter("pageIndex", 1);

        int numPerPage = getIntParameter("pageSize", 20);

        String sortOrder = getStrParameter("sortOrder");
        String sortField = getStrParameter("sortField");
        DBPage postInfoDB = pService.getAllPostInfo(curPage, numPerPage, sortOrder, sortField);
        result.setResult(postInfoDB);
        result.setErr_no(0);
        return result;
    }
}
