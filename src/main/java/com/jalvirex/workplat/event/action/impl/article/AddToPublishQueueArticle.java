/*
 * Puts an article into the publish queue through ArticleService, tagged with the login and the
 * configured system.machineId. At least one affected row counts as success; otherwise code 1 is
 * thrown.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

public class AddToPublishQueueArticle extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        // 文章id
        String article_id = getStrParameter("article_id");
        String login_id = SysLibrary.getLoginId();
        String machine_id = Configuration.getString("system.machineId");
        ArticleService _articleService = (ArticleService) SpringHelper.getBean("ArticleService");
        int num =_articleService.addToPublishQueueArticle(login_id,article_id,machine_id);
        // Unlike the add and edit actions, success here is a positive count, not a return of 0.
        if (num > 0) {
            result.setErr_no(0);
            result.setErr_info("文章发布成功！");
        } else {
            throw new CommonException(1,"文章发布失败！");
        }
        return result;
    }
}
