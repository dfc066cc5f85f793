/*
 * Builds one level of the article catalog tree for a role and marks the nodes the role already has
 * rights on. The service returns the catalog rows under a parent id for a site, and the role's
 * rights as one comma-separated id string. Each row then gets tree flags and a checked flag before
 * being returned.
 */
package com.jalvirex.workplat.event.action.impl.articleRole;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleRoleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryArticleTreeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String roleno = getStrParameter("roleno");
		String id = getStrParameter("catalogId");
		String siteno = getStrParameter("siteno");
		String childrennum = getStrParameter("childrennum");

		// A role is required, because the checked flags are computed against that role's rights.
		if (StringHelper.isEmpty(roleno)) {
			throw new CommonException(1, "请选择角色！");
		}
		ArticleRoleService service = (ArticleRoleService) SpringHelper.getBean("ArticleRoleService");
		List<DataRow> list = service.queryRoleArticleCataLog(id, siteno, roleno, childrennum);
		String articleList = service.queryRoleArticleRight(roleno);
		List<DataRow> resultList = new ArrayList<DataRow>();
		List<String> listRole = null;
		// An empty rights string leaves listRole null, so every node comes out unchecked.
		if (StringHelper.isNotEmpty(articleList)) {
			String[] articleLists = articleList.split(",");
			listRole = Arrays.asList(articleLists);
		}
		for (DataRow dataRow : list) {
			dataRow.set("isLeaf", dataRow.getBoolean("isleaf"));

			if (!dataRow.getBoolean("isleaf")) {
				dataRow.set("expanded", false);
			}
			// Matching is by exact string. With rights "3,7", rows with id "3" or "7" are checked;
			// a piece such as " 7" with a leading space would not match.
			if (listRole != null && listRole.contains(dataRow.getString("id"))) {
				dataRow.set("checked", true);
			} else {
				dataRow.set("checked", false);
			}
			resultList.add(dataRow);
		}
		result.setErr_no(0);
		result.setResult(resultList);
		return result;
	}


}
