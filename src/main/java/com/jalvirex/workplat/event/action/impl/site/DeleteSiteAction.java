/*
 * Deletes one or more sites given as a comma-separated id parameter, and maps the count returned
 * by SiteService.deleteSite to a result.
 */
package com.jalvirex.workplat.event.action.impl.site;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteService;

public class DeleteSiteAction extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		String id = getStrParameter("id");
		// 未传入id时视为未选择任何记录
		String[] idl = StringHelper.isEmpty(id) ? new String[0] : id.split(",");
		// An input such as "," also splits to an empty array and is rejected here, while "3,7"
		// passes as two ids.
		if (idl.length < 1) {
			throw new CommonException(1, "请选择一行记录！");
		}
		SiteService service = (SiteService) SpringHelper.getBean("SiteService");
		int num = service.deleteSite(idl);
		// A zero count is reported as the site still having catalog columns (code 2), and a
		// negative count as a plain failure (code 3).
		if (num == 0) {
			throw new CommonException(2, "该站点下面存在栏目，不能删除！");
		} else if (num > 0) {
			result.setErr_no(0);
			result.setErr_info("删除站点信息成功！");
		} else {
			throw new CommonException(3, "删除站点信息失败！");
		}
		return result;
	}
}
