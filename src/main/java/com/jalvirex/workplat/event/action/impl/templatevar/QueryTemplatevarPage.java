/*
 * Returns one page of template variables filtered by item name and id, wrapping the DBPage from
 * TemplatevarService.queryTemplatevar in a success Result.
 */
package com.jalvirex.workplat.event.action.impl.templatevar;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.TemplatevarService;

/**
 * 根据条件分页查询模板变量列表
 **/
public class QueryTemplatevarPage extends EventBaseAction {
    public Result execute() {
        Result result = new Result();
        String item_name = getStrParameter("item_name");
        String id = getStrParameter("id");
        // The second argument is the default, giving page 1 and 20 rows per page; sortOrder and
        // sortField are passed to the service without checks.
        int curPage = getIntParameter("pageIndex", 1);
        int numPerPage = getIntParameter("pageSize", 20);
        String sortOrder = getStrParameter("sortOrder");
        String sortField = getStrParameter("sortField");
        TemplatevarService service = (TemplatevarService) SpringHelper.getBean("TemplatevarService");
        DBPage db = service.queryTemplatevar(item_name,id, curPage, numPerPage, sortOrder, sortField);
        result.setErr_no(0);
        result.setResult(db);
        result.setErr_info("查询模板变量信息成功！");
        return result;
    }
}
