/*
 * Sets an article's hot flag the same way as the headline action. The first comma-separated value
 * of is_hot is written alone through ArticleService.updateArticle with the current login id, and
 * any count that is not positive raises an exception.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

/**
 * 修改文章是否热点
 *
 */
public class EditArticleHot extends EventBaseAction{

    public Result execute() {
        Result result = new Result();
        String article_id = this.getStrParameter("article_id");
        ArticleService service = (ArticleService) SpringHelper.getBean(
                "ArticleService");
        // For example, "0,1" stores "0", while "," splits to an empty array, so isHot keeps its
        // initial value.
        String[] is_hot = this.getStrParameter("is_hot").split(",");
        String isHot="";
        if(is_hot.length>0){
            isHot=is_hot[0];
        }
        String login_id = SysLibrary.getLoginId();
        DataRow dataRow = new DataRow();
        dataRow.set("is_hot", isHot);
        int num = service.updateArticle(dataRow,article_id,login_id);
        // Success needs at least one updated row. A zero count raises CommonException code 1
        // instead of returning a result.
        if(num>0){
            result.setErr_no(0);
            result.setErr_info("修改成功！");
        }else{
            throw new CommonException(1,"修改失败！");
        }
       
        return result;

    }

}
