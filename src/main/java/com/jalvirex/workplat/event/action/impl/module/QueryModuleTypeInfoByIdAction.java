/*
 * Loads one module type by module_type_id so its fields can fill an edit form. An empty id fails
 * with error 1; otherwise the row from ModuleTypeService is returned with error code 0 and a
 * success message.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTypeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
    查询模块分类信息 – 修改带出字段
 */
public class QueryModuleTypeInfoByIdAction extends EventBaseAction {
    // 操作日志
    private static Logger logger = LoggerFactory.getLogger(QueryModuleTypeInfoByIdAction.class);
    @Override
    public Result execute() {
        Result result = new Result();
        // The service is looked up by name from Spring on each call.
        ModuleTypeService service = (ModuleTypeService) SpringHelper.getBean("ModuleTypeService");
        String module_type_id = this.getStrParameter("module_type_id");

        if(StringHelper.isEmpty(module_type_id)){
            throw new CommonException(1, "模块类型不能为空");
        }
        // The row is passed on unchanged, whatever the service returns.
        DataRow drMoudleTypeInfo = service.queryMoudleTypeInfoById(module_type_id);
        result.setErr_no(0);
        result.setResult(drMoudleTypeInfo);
        result.setErr_info("根据模块类型id查询成功！");
        return result;
    }
}
