/*
 * Returns the column metadata of one table in a named datasource. It requires datasource and
 * table_name, both reported with error code 1 when missing, then passes them to
 * GenerateModuleService.getColumnInfo and returns its list unchanged as the result with code 0.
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

public class QueryTableColumnAction extends EventBaseAction {
    @Override
    public Result execute() {
        String datasource = this.getStrParameter("datasource");
        if (StringHelper.isEmpty(datasource)) {
            throw new CommonException(1, "数据源不能为空!");
        } else {
            String tableName = this.getStrParameter("table_name");
            if (StringHelper.isEmpty(tableName)) {
                throw new CommonException(1, "表名不能为空!");
            } else {
                GenerateModuleService generateModuleService = (GenerateModuleService) SpringHelper.getBean("GenerateModuleService", GenerateModuleService.class);
                // The list is placed in the result as returned; the shown code does not filter or
                // check it.
                List<DataRow> tableColumnList = generateModuleService.getColumnInfo(datasource, tableName);
                Result result = new Result();
                result.setResult(tableColumnList);
                result.setErr_no(0);
                result.setErr_info("查询表所有字段成功!");
                return result;
            }
        }
    }
}
