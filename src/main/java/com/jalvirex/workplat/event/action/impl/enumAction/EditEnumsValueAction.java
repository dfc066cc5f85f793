/*
 * Updates one dictionary enum value. It reads the id, item name and value, order and status,
 * requires the name and value, stamps the current login id and a formatted date, and writes the
 * row through EnumService.updateEnumValue.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/*修改数据字典枚举值接口*/
public class EditEnumsValueAction extends EventBaseAction {

    @Override
    public Result execute() {

        Result result = new Result();

        String id = getStrParameter("id");

        String item_name = getStrParameter("item_name");

        String item_value = getStrParameter("item_value");

        String orderline = getStrParameter("orderline");

        String state = getStrParameter("status");

        // The name is checked first, so a request missing both name and value gives code 1; id,
        // orderline and status go to the service unchecked, with orderline kept as a string.
        if (StringHelper.isEmpty(item_name) ){
            throw new CommonException(1,"数据字典名称不能为空！");
        }else if ( StringHelper.isEmpty(item_value) ){
            throw new CommonException(2,"数据字典枚举值不能为空！");
        }
        String login_id = SysLibrary.getLoginId();
        EnumService service = (EnumService) SpringHelper.getBean("EnumService");

        DataRow dataRow = new DataRow();

        dataRow.set("item_id",id);

        dataRow.set("item_name",item_name);

        dataRow.set("item_value",item_value);

        dataRow.set("orderline",orderline);

        dataRow.set("status",state);

        dataRow.set("modified_by",login_id);

        dataRow.set("modified_date", DateHelper.formatDate(new Date()) );

        //返回值影响行数
        int result_no = service.updateEnumValue(dataRow);

        // A zero affected-row count, meaning no row matched item_id, is reported as code 3; any
        // other count is success.
        if ( result_no == 0 ){
            throw new CommonException(3,"修改数据字典枚举值失败！");
        }
        result.setErr_no(0);
        result.setErr_info("修改数据字典枚举值成功！");
        return result;
    }
}
