/*
 * Lists the tables of a named datasource. It rejects an empty datasource with code 1, otherwise
 * passes it to GenerateModuleService.queryTableList and returns that list unchanged as the result
 * with code 0.
 */
package com.jalvirex.workplat.event.action.impl.generate;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.GenerateModuleService;

import java.util.List;

public class QueryTableListAction extends EventBaseAction {
    @Override
    public Result execute() {
        String datasource = this.getStrParameter("datasource");
        if (StringHelper.isEmpty(datasource)) {
            throw new CommonException(1, "数据源不能为空!");
        } else {
            // The service is looked up from Spring by bean name on every request rather than
            // stored in a field.
            GenerateModuleService generateModuleService = (GenerateModuleService) SpringHelper.getBean("GenerateModuleService", GenerateModuleService.class);
            List<DataRow> tableList = generateModuleService.queryTableList(datasource);
            Result result = new Result();
            result.setErr_no(0);
            result.setErr_info("查询数据源所有表成功!");
            result.setResult(tableList);
            return result;
        }
    }
}
