/*
 * Fetches the rows for one article id through ArticleService.queryArticleByid and returns them as
 * the result with error number 0.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;

import java.util.List;

/**
 * 根据文章id查询文章
 *
 */
public class QueryArticleById extends EventBaseAction{

    public Result execute() {
        Result result = new Result();
        String article_id = this.getStrParameter("article_id");
        ArticleService service = (ArticleService) SpringHelper.getBean("ArticleService");
        // The result is always a list, even for a single id. Its size is not checked, so an empty
        // list is still reported with error number 0.
        List<DataRow> dataRow = service.queryArticleByid(article_id);
        result.setErr_no(0);
        result.setResult(dataRow);
        return result;

    }

}
