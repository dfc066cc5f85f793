/*
 * Returns, with error number 0, the list of data-rights-type rows the service yields for the fixed
 * argument "0"; the action reads no request parameters.
 */
package com.jalvirex.workplat.event.action.impl.rightsfields;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.DataRightsTypeService;

import java.util.List;

public class QueryRightsFieldsEnumAction extends EventBaseAction {

    public Result execute() {
        Result result = new Result();
        //获取服务
        DataRightsTypeService  service = (DataRightsTypeService) SpringHelper.getBean("DataRightsTypeService");
        List<DataRow> list = service.getDataRightsType("0");
        result.setErr_no(0);
        result.setResult(list);
        return result;
    }
}
