/*
 * Updates one dictionary conversion value. It reads the exchange id, target platform, converted
 * value and state from the request, checks the platform and value, and writes them with the
 * current login id and a formatted timestamp through EnumService.updateEnumChange.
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

/*修改数据字典转换值接口*/
public class EditEnumsChangeAction extends EventBaseAction{

    @Override
    public Result execute() {

        Result result = new Result();

        String id = getStrParameter("exchange_id");

        String change_plat = getStrParameter("change_plat");

        String change_value = getStrParameter("change_value");

        String state = getStrParameter("state");

        // The platform is checked before the value, so a request missing both fails with code 1;
        // exchange_id and state are passed on without any check.
        if ( StringHelper.isEmpty(change_plat) ){
            throw new CommonException(1,"数据字典转换平台不能为空！");
        }else if ( StringHelper.isEmpty(change_value) ){
            throw new CommonException(2,"数据字典转换值不能为空！");
        }
        String login_id = SysLibrary.getLoginId();

        EnumService service = (EnumService) SpringHelper.getBean("EnumService");

        DataRow dataRow = new DataRow();

        dataRow.set("exchange_id",id);

        dataRow.set("change_plat",change_plat);

        dataRow.set("change_value",change_value);

        dataRow.set("state",state);

        dataRow.set("modified_by",login_id);

        dataRow.set("modified_date", DateHelper.formatDate(new Date()) );

        //返回值影响行数
        int result_no = service.updateEnumChange(dataRow);

        // The service result is an affected-row count, so 0 means no row matched exchange_id and
        // is reported as code 3; any nonzero count is treated as success.
        if ( result_no == 0 ){
            throw new CommonException(3,"修改数据字典转换值失败！");
        }
        result.setErr_no(0);
        result.setErr_info("修改数据字典转换值成功！");
        return result;
    }
}
