/*
 * Returns one page of rights-field records, passing the search key, page position and the caller's
 * sort order and field straight to the service's paged query.
 */
package com.jalvirex.workplat.event.action.impl.rightsfields;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.DataRightsTypeService;

/**
 * @description: 权限要素列表
 */
public class QueryRightsFieldsListAction extends EventBaseAction {

    public Result execute() {
        //获取页数，条数参数
        int currentIndex = this.getIntParameter("pageIndex");
        // A page index of 0 is treated as page 1 and a page size of 0 as 20, so pageIndex=0 with
        // pageSize=0 fetches the first 20 records; negative values pass through unchanged.
        currentIndex = currentIndex == 0 ? 1 : currentIndex;
        int pageSize = this.getIntParameter("pageSize");
        pageSize = pageSize == 0 ? 20 : pageSize;
        String key = this.getStrParameter("key");
        String sortOrder = getStrParameter("sortOrder");
        String sortField = getStrParameter("sortField");
        Result result = new Result();
        //获取服务
        DataRightsTypeService  service = (DataRightsTypeService) SpringHelper.getBean("DataRightsTypeService");
        DBPage page = service.queryRightsFields(key, currentIndex, pageSize, sortOrder, sortField);
        result.setErr_no(0);
        result.setResult(page);
        return result;
    }
}
