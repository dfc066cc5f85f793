/*
 * Approval callback for an article. It adds the article named by the data id to the publish queue
 * through ArticleService, passing the current login id and the system.machineId configuration
 * value, and raises code 1 when the service returns zero or less.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

/**
 * 发布文章
 * 
 */
public class ArticleExamineCall extends BaseExamineCall
{

	public void examine()
	{
        Result result = new Result();
        String article_id = this.getDataId();
        String login_id = SysLibrary.getLoginId();
        String machine_id = Configuration.getString("system.machineId");
        ArticleService service = (ArticleService)SpringHelper.getBean("ArticleService");
        int num = service.addToPublishQueueArticle(login_id, article_id, machine_id);
        if (num <= 0)
        {
            throw new CommonException(1, "文章发布失败！");
        }
	}

}
