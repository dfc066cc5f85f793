/*
 * Deletes one custom catalog field by the id parameter through
 * SiteCatalogService.deleteCatalogExtendInfo, without checking that id is present.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;

/*
 * 删除栏目自定义字段
 */
public class DeleteCatalogExtendInfo extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService) SpringHelper
				.getBean("SiteCatalogService");
		String id=getStrParameter("id");
		int num=service.deleteCatalogExtendInfo(id);
		// Only a negative count is failure, so a delete that matches no row still reports success.
		if(num<0){
			throw new CommonException(1,"删除自定义字段失败！");
		}else{
			result.setErr_no(0);
			result.setErr_info("删除自定义字段成功！");
		}
		return result;
	}
}
