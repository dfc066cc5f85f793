/*
 * Deletes one SQL statement record by its sql_id through EventService.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 删除SQL语句接口
 */
@SuppressWarnings("unused")
public class DeleteSqlByIdAction extends EventBaseAction {
	private static Logger logger = LoggerFactory.getLogger(DeleteSqlByIdAction.class);
	public Result execute() {
		Result result = new Result();
		String sql_id = this.getStrParameter("sql_id");
		EventService service = (EventService)SpringHelper.getBean("EventService");
		int result_no = service.deleteSqlById(sql_id);
		// A positive count from the service means success; zero rows deleted becomes error code 2.
		if(result_no>0){
			result.setErr_no(0);
			result.setErr_info("删除sql信息成功！");
		}else{
			throw new CommonException(2, "删除sql信息失败！");
		}
		return result;
	}
}
