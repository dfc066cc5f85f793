/*
 * Publishes a new version of one module. It checks module_id, gathers the update notes, remarks
 * and the logged-in user into a row, and passes that row to ModuleVersionService.publishModule.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleVersionService;
import com.jalvirex.workplat.system.SysLibrary;

public class PublishModuleAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
        /**
         * 获取参数
         */
        String module_id = this.getStrParameter("module_id");
        // An empty module_id stops with error 1 before any service is touched.
        if (StringHelper.isEmpty(module_id)) {
            throw new CommonException(1, "请选择要发布的模块信息");
        }
        String update_content = this.getStrParameter("update_content");
        String remarks = this.getStrParameter("remarks");
        ModuleVersionService versionService = (ModuleVersionService)SpringHelper.getBean("ModuleVersionService");
        DataRow publishData = new DataRow();
        publishData.set("module_id", module_id);
        publishData.set("update_content", update_content);
        publishData.set("remarks", remarks);
        // The publisher is the current login from SysLibrary, not a request parameter.
        publishData.set("create_by", SysLibrary.getLoginId());
        int num = versionService.publishModule(publishData);
        // A return value of 0 counts as success here; any other value, such as 1, raises error 2.
        if(num == 0)  {
            result.setErr_no(0);
            result.setErr_info("模块发布成功！");
        } else {
            throw new CommonException(2, "模块发布失败！");
        }
		return result;
	}

}
