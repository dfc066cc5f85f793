/*
 * Returns one page of knowledge-base entries filtered by optional id, title, publish flag and
 * category, sorted as the client asks. It passes every parameter to
 * KnowledgeService.queryKnowledgeDBPage and puts the resulting DBPage in the Result.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

/**
 * 获取知识库信息
 */
public class QueryKnowledgeDbPage extends EventBaseAction {


    @Override
    public Result execute() {
        Result result = new Result();
        int pageIndex = this.getIntParameter("pageIndex");
        // A value of 0 is replaced by a default: page 1 for the index and 20 rows for the size. A
        // request sending 0 for both therefore gets the first 20 rows; other values, including
        // negatives, pass through unchanged.
        pageIndex = (pageIndex == 0)?1:pageIndex;
        int pageSize = this.getIntParameter("pageSize");
        pageSize = (pageSize == 0)?20:pageSize;
        String id = this.getStrParameter("id");
        String title = this.getStrParameter("title");
        String is_accept = this.getStrParameter("is_accept");
        String type_id = this.getStrParameter("type_id");
        String sortOrder = this.getStrParameter("sortOrder");
        String sortField = this.getStrParameter("sortField");
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        DBPage dbpage = service.queryKnowledgeDBPage(id, title, is_accept, type_id, pageIndex, pageSize,sortOrder,sortField);
        result.setResult(dbpage);
        return result;
    }
}
