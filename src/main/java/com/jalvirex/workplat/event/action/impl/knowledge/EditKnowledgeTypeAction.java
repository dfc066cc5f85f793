/*
 * Renames one knowledge-base category through KnowledgeService.editKnowledgeType. Both id and name
 * must be non-empty; they are checked in that order, so a request missing both reports code 1. An
 * update count above zero yields the Result with error number 0, while zero raises code 3.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

/**
 * 修改知识库分类
 */
public class EditKnowledgeTypeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String name = this.getStrParameter("name");
        String id = this.getStrParameter("id");
        if (StringHelper.isEmpty(id)) {
            throw new CommonException(1,"知识库分类id不能为空！");
        }
        if (StringHelper.isEmpty(name)) {
            throw new CommonException(2,"知识库分类名称不能为空！");
        }
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        int num = service.editKnowledgeType(id, name);
        if (num > 0) {
            result.setErr_no(0);
            result.setErr_info("修改知识库分类信息成功！");
            return result;
        }
        throw new CommonException(3,"修改知识库分类信息失败！");
    }
}
