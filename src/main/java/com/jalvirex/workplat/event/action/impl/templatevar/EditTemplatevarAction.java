/*
 * Updates an existing template variable by copying the request fields into a DataRow keyed by id
 * and handing it to TemplatevarService.updateTemplatevar. Validation mirrors the add action,
 * checking site number first and then name. No creator, modifier or timestamp fields are written,
 * and the id itself is not checked here.
 */
package com.jalvirex.workplat.event.action.impl.templatevar;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.TemplatevarService;

public class EditTemplatevarAction extends EventBaseAction {
    public Result execute() {
        Result result = new Result();
        String id = getStrParameter("id");
        String item_name = getStrParameter("item_name");
        String item_value = getStrParameter("item_value");
        String siteno = getStrParameter("siteno");
        String state = getStrParameter("state");
        String description = getStrParameter("description");
        if(StringHelper.isEmpty(siteno)){
            throw new CommonException(1, "站点编号不能为空！");
        }
        if(StringHelper.isEmpty(item_name)){
            throw new CommonException(2, "模板变量名称不能为空！");
        }
        TemplatevarService service = (TemplatevarService) SpringHelper.getBean("TemplatevarService");
        DataRow dataRow = new DataRow();
        // The id goes through unvalidated, so whether an empty or unknown id matches anything is
        // left to updateTemplatevar; a count of zero or less from it raises code 3 below.
        dataRow.set("id",id);
        dataRow.set("item_name",item_name);
        dataRow.set("item_value",item_value);
        dataRow.set("description",description);
        dataRow.set("state",state);
        dataRow.set("siteno",siteno);
        int num = service.updateTemplatevar(dataRow);
        if(num > 0) {
            result.setErr_no(0);
            result.setErr_info("修改模板变量信息成功！");
        }else{
            throw new CommonException(3, "修改模板变量信息失败！");
        }
        return result;
    }
}
