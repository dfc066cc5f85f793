/*
 * Handles a request to create a template variable. It reads the item fields from the request and
 * requires a site number and a name. It then stamps the creator and creation time and passes the
 * row to TemplatevarService.addTemplatevar. A positive affected-row count yields err_no 0, and
 * anything else surfaces as CommonException code 3, so callers get either a success Result or an
 * exception.
 */
package com.jalvirex.workplat.event.action.impl.templatevar;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.TemplatevarService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/***
 * 添加模板变量
 **/
public class AddTemplatevarAction extends EventBaseAction {
    public Result execute() {
        Result result = new Result();
        String item_name = getStrParameter("item_name");
        String item_value = getStrParameter("item_value");
        String siteno = getStrParameter("siteno");
        String state = getStrParameter("state");
        String description = getStrParameter("description");
        // Site number is checked before the name, so a request missing both reports only code 1.
        if(StringHelper.isEmpty(siteno)){
            throw new CommonException(1, "站点编号不能为空！");
        }
        if(StringHelper.isEmpty(item_name)){
            throw new CommonException(2, "模板变量名称不能为空！");
        }
        TemplatevarService service = (TemplatevarService) SpringHelper.getBean("TemplatevarService");
        DataRow dataRow = new DataRow();
        dataRow.set("item_name",item_name);
        dataRow.set("item_value",item_value);
        dataRow.set("description",description);
        dataRow.set("state",state);
        dataRow.set("siteno",siteno);
        // The creator is taken from the current login session, so any create_by sent by the client
        // is never read; item_value, state and description are copied without checks.
        dataRow.set("create_by", SysLibrary.getLoginId());
        dataRow.set("create_date", DateHelper.formatDate(new Date()));
        int num = service.addTemplatevar(dataRow);
        if(num > 0) {
            result.setErr_no(0);
            result.setErr_info("添加模板变量信息成功！");
        }else{
            throw new CommonException(3, "添加模板变量信息失败！");
        }
        return result;
    }
}
