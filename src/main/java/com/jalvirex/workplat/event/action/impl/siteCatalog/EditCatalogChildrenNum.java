/*
 * Asks SiteCatalogService to recount the child catalogs of the catalog given by catalogId, after
 * rejecting negative and zero ids.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

/*
 * 更新栏目的子栏目数
 */
public class EditCatalogChildrenNum extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService) SpringHelper.getBean("SiteCatalogService");
		int catalog_id =getIntParameter("catalogId");
		// A negative id is reported as a missing parent id, and 0 as a level whose count must be
		// refreshed from the level below.
		if(catalog_id<0){
			throw new CommonException(1, "父栏目id不能为空！");
		}
		else if(catalog_id==0){
			throw new CommonException(2, "请在下一级刷新子栏目数！");
		}
		int resultNo = service.updateSiteCatalogChildrenNum(catalog_id);
		// Only a negative return is failure, and a zero return counts as success.
		if(resultNo>=0){
			result.setErr_no(0);
			result.setErr_info("更新成功！");
		}
		else{
			throw new CommonException(2, "更新子栏目数量失败！");
		}
	
		return result;
	}
}
