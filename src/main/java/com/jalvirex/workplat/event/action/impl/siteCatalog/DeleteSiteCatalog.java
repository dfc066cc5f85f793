/*
 * Deletes a catalog by catalogId after checking that the id is non-empty, and maps the service's
 * return value to success or to one of two error messages.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

/**
 * 删除栏目信息 
 */
public class DeleteSiteCatalog extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		String catalogId = getStrParameter("catalogId");
		SiteCatalogService service = (SiteCatalogService) SpringHelper
				.getBean("SiteCatalogService");
		if (StringHelper.isEmpty(catalogId)) {
			throw new CommonException(1, "栏目id不能为空！");
		} else {
			int num = service.deleteSiteCatalog(catalogId);
			// A positive value means deleted, -1 is reported as the catalog still having child
			// nodes (code 2), and zero or any other negative value is a generic failure (code 3).
			if (num > 0) {
				result.setErr_no(0);
				result.setErr_info("删除栏目成功");
			} else if (num == -1) {
				throw new CommonException(2, "该栏目节点下面存在子节点，请先删除子节点！");
			} else {
				throw new CommonException(3, "删除栏目失败！");
			}
		}

		return result;
	}

}
