/*
 * Returns one page of articles for a site and catalog. Filter parameters are gathered into a
 * DataRow, then passed together with the site, catalog, article id, paging and sort settings to
 * ArticleService.queryArticlePage. The DBPage it returns becomes the result, along with a success
 * message.
 */
package com.jalvirex.workplat.event.action.impl.article;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ArticleService;

/**
 * 分页查询文章
 * 
 * 
 */
public class QueryArticlePage extends EventBaseAction {

	public Result execute() {

		Result result = new Result();
		String siteno = this.getStrParameter("siteno");
		String catalogId = this.getStrParameter("catalogId");
		// The title is wrapped in % on both sides to form a contains-match pattern, so "news"
		// becomes "%news%". The service receives the pattern, not the raw title.
		String title = "%" + this.getStrParameter("title") + "%";
		String create_by = this.getStrParameter("create_by");
		String is_hot = this.getStrParameter("is_hot");
		String type = this.getStrParameter("type");
		String state = this.getStrParameter("state");
		String create_date1 = this.getStrParameter("create_date1");
		String create_date2 = this.getStrParameter("create_date2");
		String article_id = this.getStrParameter("article_id");
		// 1 and 20 are passed as the fallback values for the page index and page size when the
		// request omits them.
		int curPage = this.getIntParameter("pageIndex", 1);
		int numPerPage = this.getIntParameter("pageSize", 20);
		String sortOrder = this.getStrParameter("sortOrder");
		String sortField = this.getStrParameter("sortField");
		ArticleService service = (ArticleService) SpringHelper.getBean(
				"ArticleService");
		// Only the filter fields go into this map. Site, catalog, article id, paging and sorting
		// travel as separate arguments to the service.
		DataRow paramMap = new DataRow();
		paramMap.set("title", title);
		paramMap.set("create_by", create_by);
		paramMap.set("is_hot", is_hot);
		paramMap.set("type", type);
		paramMap.set("state", state);
		paramMap.set("create_date1", create_date1);
		paramMap.set("create_date2", create_date2);
		DBPage db = service.queryArticlePage(siteno, catalogId, paramMap,
				article_id, curPage, numPerPage, sortOrder, sortField);
		result.setErr_no(0);
		result.setResult(db);
		result.setErr_info("查询文章分页信息成功！");
		return result;

	}

}
