/*
 * Deletes one knowledge-base category by the id request parameter through
 * KnowledgeService.deleteKnowledgeType. An empty id is rejected with CommonException code 1 before
 * the service is called. Only a return of 0 produces the Result with error number 0; any other
 * return raises code 2.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

/**
 * 删除知识库分类
 */
public class DeleteKnowledgeTypeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String id = this.getStrParameter("id");
        if(StringHelper.isEmpty(id)){
            throw new CommonException(1,"知识库分类id不能为空！");
        }
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        int num = service.deleteKnowledgeType(id);
        if(num == 0){
            result.setErr_no(0);
            result.setErr_info("删除知识库分类成功！");
            return result;
        }
        throw new CommonException(2,"删除知识库分类失败！");
    }
}
