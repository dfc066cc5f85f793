/*
 * Updates an existing article. It always writes the title, summary, type, link, content, modifier
 * and modified date, then decides how to write ten optional fields. It then checks the title and
 * calls ArticleService.updateArticle with state reset to "1". A service return of 0 is success;
 * any other value throws code 2.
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

public class EditArticle extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        String login_id = SysLibrary.getLoginId();
        ArticleService _articleService = (ArticleService) SpringHelper.getBean("ArticleService");
        DataRow data = new DataRow();
        String create_date = getStrParameter("create_date"); // 创建时间
        int article_id = getIntParameter("article_id");
        data.set("article_id", article_id );// 文章Id
        data.set("title", getStrParameter("title") );  // 标题
        data.set("show_title", getStrParameter("show_title") );
        data.set("brief", getStrParameter("brief") );
        data.set("modified_date",  DateHelper.formatDate(new Date()));
        String type = getStrParameter("type");
        data.set("type", type);
        // type picks which parameter becomes link_url: "1" reads linkurl1, "0" reads link_url and
        // "2" reads linkurl2. Any other type, blank included, leaves link_url out of the row.
        if ("1".equals(type)) {
            data.set("link_url", getStrParameter("linkurl1") );
        } else if ("0".equals(type)) {
            data.set("link_url", getStrParameter("link_url") );
        } else if ("2".equals(type)) {
            data.set("link_url", getStrParameter("linkurl2") );
        }
        // 修改人为当前登陆人
        data.set("modified_by",  login_id);
        // 内容正文
        data.set("content", getStrParameter("content") );  // 正文
        // 作者
        String author = getStrParameter("author");
        // 关键字
        String rel_keyword = getStrParameter("rel_keyword");
        // 来源
        String source = getStrParameter("source");
        // 栏目级别
        String column_level = getStrParameter("column_level");
        // 股票代码
        String gpdm =  getStrParameter("gpdm");
        // 是否带图片
        int is_picture = getIntParameter("is_picture");
        // 是否热点
        int is_hot = getIntParameter("is_hot");
        // 是否置顶
        int is_head = getIntParameter("is_head");
        // 图片链接
        String picture_url = getStrParameter("picture_url");

        // The test is true only when all ten optional values are blank or zero. In that case each
        // inner check also fails, so none of them is put into the row. For example, with a
        // non-empty author and everything else empty, the test is false and the else branch writes
        // all ten.
        if (!StringHelper.isNotEmpty(create_date) && !StringHelper.isNotEmpty(author)
                && !StringHelper.isNotEmpty(rel_keyword) && !StringHelper.isNotEmpty(source)
                && !StringHelper.isNotEmpty(column_level) && !StringHelper.isNotEmpty(gpdm)
                && is_picture == 0 && is_hot == 0
                && is_head == 0 && !StringHelper.isNotEmpty(picture_url)) {
            if (StringHelper.isNotEmpty(create_date)) {
                data.set("create_date", create_date);
            }
            if (StringHelper.isNotEmpty(author)) {
                data.set("author", author);
            }
            if (StringHelper.isNotEmpty(rel_keyword)) {
                data.set("rel_keyword", rel_keyword);
            }
            if (StringHelper.isNotEmpty(source)) {
                data.set("source", source);
            }
            if (StringHelper.isNotEmpty(column_level)) {
                data.set("column_level", column_level);
            }
            if (StringHelper.isNotEmpty(gpdm)) {
                data.set("gpdm", gpdm);
            }
            if (is_picture != 0) {
                data.set("is_picture", is_picture);
            }
            if (is_hot != 0) {
                data.set("is_hot", is_hot);
            }
            if (is_head != 0) {
                data.set("is_head", is_head);
            }
            if (StringHelper.isNotEmpty(picture_url)) {
                data.set("picture_url", picture_url);
            }
        } else {
            // Once any single optional value is given, every one of the ten is written as
            // received, so blank strings and zeros go into the row alongside the given value.
            data.set("create_date", create_date);
            data.set("author", author);
            data.set("rel_keyword", rel_keyword);
            data.set("source", source);
            data.set("column_level", column_level);
            data.set("gpdm", gpdm);
            data.set("is_picture", is_picture);
            data.set("is_hot", is_hot);
            data.set("is_head", is_head);
            data.set("picture_url", picture_url);
        }

        // The title check runs after the row is built; a blank title stops the update with code 1
        // before the service is called.
        if (StringHelper.isEmpty(data.getString("title"))) {
            throw new CommonException(1,"标题不能为空！");
        }
        // state is set back to "1" on every edit.
        data.set("state", "1");
        int result_no = _articleService.updateArticle(data);

        // A result of 0 counts as success, the same rule that AddArticle applies to addArticle.
        if (result_no == 0) {
            result.setErr_no(0);
            result.setErr_info("修改文章成功！");
        } else {
            throw new CommonException(2,"修改文章失败！");
        }
        return result;
    }
}
