/*
 * Stores SEO title, keywords and description for a catalog. It looks up existing SEO rows by
 * catalog id, inserts a new row when none is found, and otherwise updates the first row returned.
 * Both branches set the same content fields and the modifier stamp. The action fails only when the
 * service returns a negative value.
 */
package com.jalvirex.workplat.event.action.impl.siteCatalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.SiteCatalogService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;

/**
 * 给对应的栏目添加或更新seo信息
 */
public class AddOrUpdateCatalogSeo extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		SiteCatalogService service = (SiteCatalogService) SpringHelper
				.getBean("SiteCatalogService");
		String login_id = SysLibrary.getLoginId();
		String catalog_id = getStrParameter("catalogId");
		String siteno = getStrParameter("siteno");
		String title = getStrParameter("title");
		String keywords = getStrParameter("keywords");
		String description = getStrParameter("description");
		List<DataRow> data = service.queryCatalogSeoByid(catalog_id);
		int reno;
		// Only an empty lookup leads to an insert with create_by and create_date; if several rows
		// come back, only the first is changed.
		if (data.size() == 0) {
			DataRow dataRow = new DataRow();
			dataRow.set("catalog_id", catalog_id);
			dataRow.set("title", title);
			dataRow.set("keywords", keywords);
			dataRow.set("description", description);
			dataRow.set("create_by", login_id);
			dataRow.set("create_date", DateHelper.formatDate(new Date()));
			dataRow.set("modify_by", login_id);
			dataRow.set("modify_date", DateHelper.formatDate(new Date()));
			dataRow.set("siteno", siteno);
			reno = service.addCatalogSeo(dataRow);
		} else {
			// The fetched row is modified in place and passed back, so any columns it already
			// holds that are not set below go to updateCatalogSeo unchanged.
			DataRow dataRow = data.get(0);
			dataRow.set("catalog_id", catalog_id);
			dataRow.set("title", title);
			dataRow.set("keywords", keywords);
			dataRow.set("description", description);
			dataRow.set("modify_by", login_id);
			dataRow.set("modify_date", DateHelper.formatDate(new Date()));
			dataRow.set("siteno", siteno);
			reno = service.updateCatalogSeo(dataRow);
		}
		if (reno < 0) {
			throw new CommonException(1, "SEO设置失败");
		} else {
			result.setErr_no(0);
			result.setErr_info("SEO设置成功");
		}

		return result;
	}

}
