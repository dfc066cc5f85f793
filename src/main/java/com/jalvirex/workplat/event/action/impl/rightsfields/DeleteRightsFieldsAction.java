/*
 * Deletes one or more rights-field records whose ids arrive as a single comma-separated data_id
 * parameter, reporting success only when the service reports at least one affected row.
 */
package com.jalvirex.workplat.event.action.impl.rightsfields;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.DataRightsTypeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteRightsFieldsAction extends EventBaseAction {
	private static Logger logger = LoggerFactory
			.getLogger(DeleteRightsFieldsAction.class);
	@Override
	public Result execute() {

		Result result = new Result();
		// 获取删除数据权限的id
		String data_id = getStrParameter("data_id");
		// An empty parameter becomes a zero-length array so the check below rejects it; "a,b"
		// yields two ids and "a,,b" yields three, the middle one empty.
		String[] ids = StringHelper.isEmpty(data_id) ? new String[0] : data_id.split(",");
		if (ids.length < 1) {
			throw new CommonException(1,"请选择一条记录");
		}
		DataRightsTypeService service = (DataRightsTypeService) SpringHelper
        .getBean("DataRightsTypeService");
		int resultNo = service.deleteRightsFields(ids);
		// A count of zero, such as when none of the ids matches, is thrown as error code 2.
		if (resultNo > 0) {
			result.setErr_no(0);
			result.setErr_info("删除权限要素成功！");
		} else {
			throw new CommonException(2,"删除权限要素失败！");
		}

		return result;
	}

}
