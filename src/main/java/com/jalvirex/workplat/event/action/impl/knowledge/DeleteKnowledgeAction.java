/*
 * Deletes one knowledge-base entry by the id request parameter through
 * KnowledgeService.deleteKnowledge. An empty id is rejected with CommonException code 1 before the
 * service is reached. The Result with error number 0 is returned only when the service returns 0;
 * any other return raises code 2.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

/**
 * 删除知识库信息
 */
public class DeleteKnowledgeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String id = this.getStrParameter("id");
        if(StringHelper.isEmpty(id)){
            throw new CommonException(1,"知识库id不能为空！");
        }
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        int num = service.deleteKnowledge(id);
        if(num == 0){
            result.setErr_no(0);
            result.setErr_info("删除知识库信息成功！");
            return result;
        }
        throw new CommonException(2,"删除知识库信息失败！");
    }
}
