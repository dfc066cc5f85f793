/*
 * Creates one knowledge-base entry from request parameters and stores it through the
 * KnowledgeService bean looked up from Spring. A category id and a title are required. The row is
 * stamped with the current login id and time. A positive insert count yields a Result with error
 * number 0; a missing required field or a zero count ends in a CommonException with codes 1 to 3.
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
 * 新增知识库信息
 */
public class AddKnowledgeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String type_id = this.getStrParameter("type_id");
        String title = this.getStrParameter("title");
        String content = this.getStrParameter("content");
        String url_link = this.getStrParameter("url_link");
        String file_url = this.getStrParameter("file_url");
        String key_content = this.getStrParameter("key_content");
        String is_accept = this.getStrParameter("is_accept");
        // The same login id and formatted timestamp fill both the creator and the modifier
        // columns, so a new row starts with identical create and modified values.
        String login_id = SysLibrary.getLoginId();
        String now = DateHelper.formatDate(new Date());
        /** 分类id无法为空 **/
        if (StringHelper.isEmpty(type_id)) {
            throw new CommonException(1,"知识库分类id不能为空！");
        }
        /** 标题无法为空 **/
        if (StringHelper.isEmpty(title)) {
            throw new CommonException(2,"问题名称不能为空！");
        }
        DataRow dataRow = new DataRow();
        dataRow.set("type_id", type_id);
        dataRow.set("title", title);
        dataRow.set("content", content);
        dataRow.set("url_link", url_link);
        dataRow.set("file_url", file_url);
        dataRow.set("key_content", key_content);
        dataRow.set("create_by", login_id);
        dataRow.set("create_date", now);
        dataRow.set("modified_by", login_id);
        dataRow.set("modified_date", now);
        // New entries start in state "0". Optional fields such as content or is_accept are stored
        // as they arrive, even when empty.
        dataRow.set("state", "0");
        dataRow.set("is_accept", is_accept);
        // The current epoch milliseconds become the sort position, so an entry added later gets a
        // larger orderline value.
        dataRow.set("orderline", System.currentTimeMillis());
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        int num = service.addKnowledge(dataRow);
        if (num > 0) {
            result.setErr_no(0);
            result.setErr_info("增加知识库信息成功！");
            return result;
        }
        throw new CommonException(3,"增加知识库信息失败！");
    }
}
