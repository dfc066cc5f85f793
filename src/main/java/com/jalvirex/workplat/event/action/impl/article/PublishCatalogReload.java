/*
 * Requeues the articles of one catalog for publishing. It looks up the examine flow linked to the
 * catalog, loads the catalog's article list, and calls addToPublishQueue for each article with
 * type code "A" and one shared queue row. When a flow id is found, only articles in state 3 are
 * queued; otherwise every article is. The return codes are combined with a bitwise OR, so the
 * action succeeds only if every call returned 0.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.service.ExamineFlowService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;

/**
 * 重新发布当前栏目及所有文章
 */
public class PublishCatalogReload extends EventBaseAction{

    public Result execute() {
        Result result = new Result();
        String login_id=SysLibrary.getLoginId();
        String machine_id = Configuration.getString("system.machineId");
        String siteno=this.getStrParameter("siteno");
        ArticleService service = (ArticleService) SpringHelper.getBean(
                "ArticleService");
        ExamineFlowService examineFlowService=(ExamineFlowService)SpringHelper.getBean("ExamineFlowService",ExamineFlowService.class);
        String id= this.getStrParameter("catalogId");
        // The flow id decides the filtering below. An empty or missing id means every listed
        // article is queued.
        String flowId=examineFlowService.queryRelevanceExamineFlow(id, 2);
        // This one DataRow is reused for every article. Only the article id and the type code
        // passed alongside it differ between calls.
        DataRow data = new DataRow();
        data.set("state", 0);
        data.set("siteno", siteno);
        data.set("create_by", login_id);
        data.set("create_date", DateHelper.formatDate(new Date()));
        data.set("machine_id", machine_id);
        List list = service.queryArticleList(id);
        // Starts at 0 and collects codes with |=. For example, codes 0, 2, 0 give 2 and the action
        // fails.
        int result_no=0;
        // An empty list skips the loop, leaves result_no at 0, and is reported as a successful
        // publish.
        if(list.size()>0)
        {
            for(int i=0;i<list.size();i++)
            {
                DataRow article = (DataRow)list.get(i);
                // with an examine flow, only articles in state 3 are published
                if(StringHelper.isNotEmpty(flowId)){
                    // Articles in any state other than 3 are skipped without being queued, and
                    // that does not count as a failure.
                    int state=article.getInt("state");
                    if(state==3){
                         result_no |= service.addToPublishQueue(data,article.getString("article_id"),"A");
                    }
                }else{
                     result_no |= service.addToPublishQueue(data,article.getString("article_id"),"A");
                }
            }  
        
        }
        if(result_no!=0){
            throw new CommonException(1,"添加发布栏目队列失败！");
        }else{
            result.setErr_no(0);
            result.setErr_info("发布成功！");
        }
      
        return result;

    }

}
