/*
 * Replaces only the content of an article identified by article_id. It sets state to "1" and
 * passes that three-field row to ArticleService.updateArticle.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;

public class EditArticleContent extends EventBaseAction {
    @Override
    public Result execute() {

        Result result = new Result();
        // 带标签的文章内容
        String content = getStrParameter("content");
        // 文章id
        String article_id =  getStrParameter("article_id");
        ArticleService _articleService     = ( ArticleService ) SpringHelper.getBean("ArticleService");
        DataRow data = new DataRow();
        // No other article columns are set, so only the id, content and state reach the update.
        data.set("article_id",article_id );
        data.set("content",content );
        data.set("state", "1");
        int num = _articleService.updateArticle(data);
        // As in EditArticle, a return of 0 from updateArticle is success, and any other value
        // throws code 1.
        if (num == 0) {
            result.setErr_no(0);
            result.setErr_info("修改文章内容成功！");
        } else {
            throw new CommonException(1,"修改文章内容失败！");
        }
        return result;
    }
}
