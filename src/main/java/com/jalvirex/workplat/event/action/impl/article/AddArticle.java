/*
 * Creates an article row from request fields. It fills defaults for the date, column level and
 * counters, copies the display flags and links, checks that a title is present, and hands the row
 * to ArticleService.addArticle. Here a service return of 0 means success, and any other value
 * throws code 2.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * description  只是生成文章没有对文章进行发布
 */
public class                                              AddArticle extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String login_id = SysLibrary.getLoginId();
        ArticleService _articleService = (ArticleService) SpringHelper.getBean("ArticleService");
        DataRow data = new DataRow();
        String create_date = getStrParameter("create_date"); // 创建时间
        // A blank create_date is replaced by the current time, so a caller may supply its own date
        // but the stored date is never empty.
        if(create_date.isEmpty()){
            create_date = DateHelper.formatDate(new Date());
        }
        data.set("title", getStrParameter("title") );  // 标题
        data.set("show_title", getStrParameter("show_title") );
        data.set("brief", getStrParameter("brief") );
        data.set("rel_keyword", getStrParameter("rel_keyword"));
        data.set("author", getStrParameter("author"));  // 作者
        data.set("source", getStrParameter("source"));  // 来源
        data.set("is_picture", getIntParameter("is_picture"));
        data.set("picture_url", getStrParameter("picture_url"));
        data.set("is_hot", getIntParameter("is_hot"));
        data.set("is_new", getIntParameter("is_new"));
        data.set("is_head", getIntParameter("is_head"));
        data.set("catalog_id", getIntParameter("catalogId"));
        data.set("siteno", getStrParameter("siteno"));
        data.set("type", getStrParameter("type"));
        // Both link parameters feed the same link_url key; when both are set, linkurl2 is written
        // last and wins.
        if (StringHelper.isNotEmpty(getStrParameter("linkurl1"))) {
            data.set("link_url", getStrParameter("linkurl1"));
        }
        if (StringHelper.isNotEmpty(getStrParameter("linkurl2"))) {
            data.set("link_url", getStrParameter("linkurl2"));
        }
        // New articles begin with state "1" and zeroed order, review, hit and in-flag values, all
        // stored as strings.
        data.set("state", "1");
        data.set("orderline", "0");
        data.set("review", "0");
        data.set("hits", "0");
        data.set("in_flag", "0");
        data.set("create_by", login_id);
        data.set("create_date", create_date);
        data.set("modified_by", login_id );
        data.set("modified_date",  DateHelper.formatDate(new Date()));

        data.set("gpdm", getStrParameter("gpdm"));
        String column_level = getStrParameter("column_level");  // 栏目级别:默认为0
         if(StringHelper.isEmpty(column_level)){
             column_level = "0";
         }
        data.set("column_level", column_level);
        data.set("content", getStrParameter("content") );  // 正文
        data.set("group_id", getStrParameter("group_id"));

        // The title is checked only after the whole row is built; a blank title throws code 1
        // before anything is passed to the service.
        if (StringHelper.isEmpty(data.getString("title"))) {

            throw new CommonException(1,"标题不能为空！");
        }
        int result_no = _articleService.addArticle(data);

        if (result_no == 0) {
            result.setErr_no(0);
            result.setErr_info("增加文章成功！");
        } else {
            throw new CommonException(2,"添加文章失败！");
        }
        return result;
    }
}
