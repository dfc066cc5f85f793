/*
 * Builds the tree nodes under a catalog for a site. Each row from queryArticleTree gets an isLeaf
 * value copied from its isleaf column, and non-leaf rows are marked expanded=false so they start
 * collapsed. Admins receive every row. Other users receive only rows whose "id:siteno" key appears
 * in their article role rights.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 查询文章树
 * 
 * 
 */
public class QueryArticleTree extends EventBaseAction {

	public Result execute() {

		Result result = new Result();
		String id = this.getStrParameter("catalogId");
		String siteno = this.getStrParameter("siteno");
		ArticleService service = (ArticleService) SpringHelper.getBean(
				"ArticleService");
		List<DataRow> list = service.queryArticleTree(id, siteno);
		List<DataRow> resultList = new ArrayList<DataRow>();
		HashSet<String> articleRoleRights = SysLibrary
				.getArticleRoleRightsValue();
		if (SysLibrary.isAdminSystem()) {
			for (DataRow dataRow : list) {
				// The value is copied to the camel-case key isLeaf. The original isleaf column
				// stays on the row.
				dataRow.set("isLeaf", dataRow.getBoolean("isleaf"));
				if (!dataRow.getBoolean("isleaf"))
					dataRow.set("expanded", false);

				resultList.add(dataRow);
			}
		} else {
			// non-admins only see nodes granted as "id:siteno"
			for (DataRow dataRow : list) {
				// For example, id 12 with siteno 01 gives the key "12:01", which must be present
				// in the rights set for the row to be returned.
				String id_site = dataRow.getString("id") + ":"
						+ dataRow.getString("siteno");
				// A null rights set lets no row through, so a non-admin then receives an empty
				// list.
				if (articleRoleRights != null
						&& articleRoleRights.contains(id_site)) {
					dataRow.set("isLeaf", dataRow.getBoolean("isleaf"));
					if (!dataRow.getBoolean("isleaf"))
						dataRow.set("expanded", false);
					resultList.add(dataRow);
				}
			}
		}
		result.setErr_no(0);
		result.setResult(resultList);
		return result;

	}

}
