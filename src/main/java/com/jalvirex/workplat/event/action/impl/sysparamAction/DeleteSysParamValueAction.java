/*
 * Deletes one or more parameter values, whose ids arrive comma-separated in the id parameter, in a
 * single call to SysParamService. An empty or absent parameter becomes an empty array and is
 * rejected before the service is looked up.
 */
package com.jalvirex.workplat.event.action.impl.sysparamAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SysParamService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteSysParamValueAction extends EventBaseAction {

	private static Logger	    logger	= LoggerFactory
			.getLogger(DeleteSysParamValueAction.class);

	@Override
	public Result execute() {
		Result result = new	Result();
		String  ids	= this.getStrParameter("id");
		// For example, "3,8" yields two ids. isEmpty is tested before the split so that an empty
		// parameter gives length 0 instead of one blank id.
		String [] id = StringHelper.isEmpty(ids) ? new String[0] : ids.split(",");
		if(id.length < 1){
			throw new CommonException(1,"请选择一条记录");
		}
		SysParamService sysParamService = (SysParamService) SpringHelper.getBean("SysParamService");
		// Any exception, including the failure raised below, is logged and then reported to the
		// caller as an error.
		try {
			int resultNo = sysParamService.deleteSysParamValue(id);
			if(resultNo<=0){
				throw new CommonException(2,"删除系统参数值失败！");
			}else{
				result.setErr_no(0);
				result.setErr_info("删除系统参数值成功！");
			}
		} catch (Exception e) {
			// The stack trace is logged here because the rethrown CommonException carries only
			// code 2 and its message, not the caught exception.
			logger.error("", e);
			throw new CommonException(2,"删除系统参数值失败！");
		}
        return result;
	}
}
