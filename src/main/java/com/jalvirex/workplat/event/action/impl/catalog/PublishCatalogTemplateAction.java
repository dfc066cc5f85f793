/*
 * Publishes the templates of a catalog and its descendants. The service turns the catalog id into
 * an id string that covers its children, and PlatTemplatePublish publishes for all of them.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;

public class PublishCatalogTemplateAction extends EventBaseAction {

	@Override
	public Result execute(){
		String catalogId = getStrParameter("id");
		if(StringHelper.isEmpty(catalogId)){
			// A missing id raises a BusinessException carrying only a numeric code, not a message
			// text.
			throw new BusinessException(-920306);
		}
		
		CatalogService catalogService = (CatalogService)SpringHelper.getBean("CatalogService");
	    String catalog_ids = catalogService.queryCatalogChirdrens(catalogId);
		PlatTemplatePublish.publishCatalogTemplate(catalog_ids);

		// Success is reported whenever publishing returns without throwing.
		Result result = new Result();
		result.setErr_no(0);
		result.setErr_info("发布栏目下的模板成功");
		return result;
	}
}
