/*
 * Deletes one or more template variables whose ids arrive together in a single comma-separated id
 * parameter, delegating the work to TemplatevarService.deleteTemplatevar.
 */
package com.jalvirex.workplat.event.action.impl.templatevar;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.TemplatevarService;

/***
 * 删除模板变量
 **/
public class DeleteTemplateAction extends EventBaseAction {
    public Result execute() {
    	Result result = new Result();
        String ids = getStrParameter("id");
        // An empty parameter becomes a zero-length array, which the check below rejects; "3,7"
        // becomes ["3","7"], and String.split drops trailing empties, so "3," yields one id.
        String id[] = StringHelper.isEmpty(ids) ? new String[0] : ids.split(",");
        if(id.length < 1){
            throw new CommonException(1, "请选择一行记录！");
        }
        TemplatevarService service = (TemplatevarService) SpringHelper.getBean("TemplatevarService");
        int num = service.deleteTemplatevar(id);
        // A count of zero still reports success with err_no 0; only a negative count throws code
        // 2.
        if(num >= 0){
            result.setErr_no(0);
            result.setErr_info("删除模板变量成功！");
        }else{
            throw new CommonException(2, "删除模板变量失败！");
        }
        return result;
    }
}
