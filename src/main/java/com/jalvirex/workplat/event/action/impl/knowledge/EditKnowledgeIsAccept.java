/*
 * Sets the publish flag of one knowledge-base entry, identified by id, to the is_accept request
 * value through KnowledgeService.updateKnowledgeIsAccept. An empty id raises CommonException code
 * 1. The is_accept value is passed on unchecked, even when empty. Only a return of 0 yields the
 * success Result; other values raise code 2.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

/**
 * 修改知识库发布状态
 */
public class EditKnowledgeIsAccept extends EventBaseAction {


    @Override
    public Result execute() {
        Result result = new Result();
        String is_accept = this.getStrParameter("is_accept");
        String id = this.getStrParameter("id");
        if (StringHelper.isEmpty(id)) {
            throw new CommonException(1,"知识库id不能为空！");
        }
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        int num = service.updateKnowledgeIsAccept(id, is_accept);
        if (num == 0) {
            result.setErr_no(0);
            result.setErr_info("修改知识库发布状态成功！");
            return result;
        }
        throw new CommonException(2,"修改知识库发布状态失败！");
    }
}
