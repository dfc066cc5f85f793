/*
 * Looks up knowledge-base category rows for the id request parameter through
 * KnowledgeService.queryKnowledgeTypeById and returns the list as the Result payload. The id is
 * not checked for emptiness here, so the service decides what an empty id returns.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

import java.util.List;

/**
 * 根据id获取当前知识库分类
 */
public class QueryKnowledgeTypeById extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String id = this.getStrParameter("id");
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        List<DataRow> list = service.queryKnowledgeTypeById(id);
        result.setResult(list);
        return result;
    }
}
