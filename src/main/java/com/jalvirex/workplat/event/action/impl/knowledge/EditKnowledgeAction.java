/*
 * Updates an existing knowledge-base entry identified by id. Its title, content, links, keywords,
 * publish flag and sort position are replaced with the request values, and the current login id
 * and time are stamped as the modifier. A missing id or title raises CommonException code 1 or 2,
 * and an update count of zero raises code 3.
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
 * 修改知识库信息
 */
public class EditKnowledgeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String id = this.getStrParameter("id");
        String title = this.getStrParameter("title");
        String content = this.getStrParameter("content");
        String url_link = this.getStrParameter("url_link");
        String file_url = this.getStrParameter("file_url");
        String key_content = this.getStrParameter("key_content");
        String is_accept = this.getStrParameter("is_accept");
        // The sort position is taken from the client here, while creation derives it from the
        // clock. It is passed on as a string without parsing.
        String orderline = this.getStrParameter("orderline");
        String login_id = SysLibrary.getLoginId();
        String now = DateHelper.formatDate(new Date());
        /** id无法为空 **/
        if (StringHelper.isEmpty(id)) {
            throw new CommonException(1,"知识库id不能为空！");
        }
        /** 标题无法为空 **/
        if (StringHelper.isEmpty(title)) {
            throw new CommonException(2,"问题名称不能为空！");
        }
        // No type_id or create columns are set, so the row carries only the fields an edit changes
        // plus the modifier stamp.
        DataRow dataRow = new DataRow();
        dataRow.set("id", id);
        dataRow.set("title", title);
        dataRow.set("content", content);
        dataRow.set("url_link", url_link);
        dataRow.set("file_url", file_url);
        dataRow.set("key_content", key_content);
        dataRow.set("modified_by", login_id);
        dataRow.set("modified_date", now);
        // State is set to "0" on every edit, the same value a new entry starts with.
        dataRow.set("state", "0");
        dataRow.set("is_accept", is_accept);
        dataRow.set("orderline", orderline);
        KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
        int num = service.updateKnowledge(dataRow);
        if (num > 0) {
            result.setErr_no(0);
            result.setErr_info("修改知识库信息成功！");
            return result;
        }
        throw new CommonException(3,"修改知识库信息失败！");
    }
}
