/*
 * Copies one article into the catalogs given by copyCatalogs. It passes the login, the is_publish
 * flag and the configured system.machineId to ArticleService.CopyArticle. A return of 0 is
 * success; any other value throws code 1.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

public class AddCopyArticle extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        String machine_id = Configuration.getString("system.machineId");
        String login_id = SysLibrary.getLoginId();
        // is_publish is read as an int and forwarded; this action itself does not branch on it.
        int is_publish = getIntParameter("is_publish");
        String article_id = getStrParameter("article_id");
        // copyCatalogs is passed on unparsed, as a single string.
        String catalog_id = getStrParameter("copyCatalogs");
        ArticleService _articleService = (ArticleService) SpringHelper.getBean("ArticleService");
        int result_no = _articleService.CopyArticle(article_id,catalog_id,login_id,is_publish,machine_id);
        if (result_no == 0) {
            result.setErr_no(0);
            result.setErr_info("复制文章成功！");
        } else {
            throw new CommonException(1,"复制文章失败！");
        }
        return result;
    }
}
