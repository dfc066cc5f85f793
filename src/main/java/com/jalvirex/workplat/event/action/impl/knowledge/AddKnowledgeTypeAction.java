/*
 * Creates a knowledge-base category node under a parent and stores it through the KnowledgeService
 * bean, with the current user and time as creator and modifier. An empty name raises
 * CommonException code 1 before anything is written.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * 新增知识库树
 */
public class AddKnowledgeTypeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String parent_id = this.getStrParameter("parent_id");
        String name = this.getStrParameter("name");
        // An empty or missing parent_id becomes "0", which places the new category at the top of
        // the tree.
        if (StringHelper.isEmpty(parent_id)) {
            parent_id = "0";
        }
        String user_id = SysLibrary.getLoginId();
        /** 分类名称无法为空 **/
        if (StringHelper.isEmpty(name)) {
            throw new CommonException(1,"知识库分类名称不能为空！");
        }
        DataRow data = new DataRow();
        data.set("name", name);
        data.set("pid", parent_id);
        data.set("create_by", user_id);
        data.set("create_date", DateHelper.formatDate(new Date()));
        data.set("modified_by", user_id);
        data.set("modified_date", DateHelper.formatDate(new Date()));
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        // Only a return value of 0 leads to the success Result with error number 0. Any other
        // value raises code 2.
        int num = service.AddKnowledgeType(data);
        if (num == 0) {
            result.setErr_no(0);
            result.setErr_info("添加知识库分类成功！");
            return result;
        }
        throw new CommonException(2,"添加知识库分类失败！");
    }
}
