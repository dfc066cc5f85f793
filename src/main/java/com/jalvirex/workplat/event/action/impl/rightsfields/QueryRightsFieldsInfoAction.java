/*
 * Looks up a single rights-field record by its data_id and returns the row the service yields,
 * after rejecting an empty id with error code 1.
 */
package com.jalvirex.workplat.event.action.impl.rightsfields;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.DataRightsTypeService;

/**
 * @description: 根据id查询权限要素
 */
public class QueryRightsFieldsInfoAction extends EventBaseAction {

    public Result execute() {
        //数据权限编号
        String data_id = this.getStrParameter("data_id");
        if (StringHelper.isEmpty(data_id)) {
            throw new CommonException(1,"数据权限编号不能为空！");
        }
        Result result = new Result();
        //获取服务
        DataRightsTypeService  service = (DataRightsTypeService) SpringHelper.getBean("DataRightsTypeService");
        // The row is returned as given, with no not-found check, so whatever the service returns
        // for an unknown id goes straight into the result.
        DataRow dataRow = service.queryRightsFieldsByBusinessId(data_id);
        result.setErr_no(0);
        result.setResult(dataRow);
        return result;
    }
}
