/*
 * Deletes an article by article_id through ArticleService. It reports success when the service
 * returns a count above zero and throws code 1 otherwise.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;

public class DeleteArticle extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        // The id is passed on without a blank check; a count of zero or less from the service ends
        // in code 1.
        String article_id = getStrParameter("article_id");
        ArticleService _articleService = (ArticleService) SpringHelper.getBean("ArticleService");
        int num =_articleService.deleteArticle(article_id);
        if (num > 0) {
            result.setErr_no(0);
            result.setErr_info("删除文章成功！");
        } else {
            throw new CommonException(1,"删除文章失败！");
        }
        return result;
    }
}
