/*
 * Queues a catalog publish under the type code "CR". It builds one queue row holding state 0, the
 * site number, the current login id, the formatted current time and the configured machine id. It
 * hands that row with the catalog id to ArticleService.addToPublishQueue, and only a return of 0
 * counts as success.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * 发布指定栏目的所有子栏目
 */
public class PublishCatalogChirld extends EventBaseAction{
   
    public Result execute() {
        Result result = new Result();
        ArticleService service = (ArticleService)SpringHelper.getBean("ArticleService");
        String login_id=SysLibrary.getLoginId();
        String id = this.getStrParameter("catalogId");
        String siteno = this.getStrParameter("siteno");
        // The machine id comes from the configuration key system.machineId, so each queue row
        // records which configured machine created it.
        String machine_id = Configuration.getString("system.machineId");
        DataRow data = new DataRow();
        data.set("state", 0);
        data.set("siteno", siteno);
        data.set("create_by", login_id);
        data.set("create_date", DateHelper.formatDate(new Date()));
        data.set("machine_id", machine_id);
        int result_no=service.addToPublishQueue(data,id,"CR");
        // Unlike the update actions, which need a positive count, success here means exactly 0.
        // Any other code raises CommonException with code 1.
        if(result_no==0){
            result.setErr_no(0);
            result.setErr_info("发布成功！");
        }else{
            throw new CommonException(1,"添加发布栏目队列失败！");
        }
       
        return result;

    }

}
