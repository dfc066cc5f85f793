/*
 * Returns the category tree rows from KnowledgeService.queryKnowledgeTypeTree as the Result
 * payload. The starting node comes from the type_id parameter and is passed on without any empty
 * check.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

import java.util.List;

/**
 * 获取知识库树
 */
public class QueryKnowledgeTypeTree extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String id = this.getStrParameter("type_id");
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        List<DataRow> list = service.queryKnowledgeTypeTree(id);
        result.setResult(list);
        return result;
    }
}
