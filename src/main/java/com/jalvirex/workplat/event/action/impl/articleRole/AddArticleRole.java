/*
 * Saves a role's article-catalog rights. The role number and the rights data come from the request
 * and go to the ArticleRoleService bean, which is looked up by name on each call.
 */
package com.jalvirex.workplat.event.action.impl.articleRole;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleRoleService;

public class AddArticleRole extends EventBaseAction {

    @Override
    public Result execute() {

        Result result = new Result();
        String roleno = getStrParameter("roleno");
        String rightsData = getStrParameter("rightsData");
        ArticleRoleService service = (ArticleRoleService) SpringHelper.getBean("ArticleRoleService");
        int reno = service.updateArticleRole(roleno, rightsData);
        // Only a negative count from the service is a failure. Zero or any positive value is
        // reported as success.
        if (reno < 0) {
            throw new CommonException(1, "修改文章栏目权限失败");
        } else {
            result.setErr_no(0);
            result.setErr_info("修改文章栏目权限成功！");
        }
        return result;
    }
}
