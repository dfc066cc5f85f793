/*
 * Serves a paged search of knowledge entries. It reads the page, title, content and sort
 * parameters, fills in page defaults, and returns the service's DBPage as the result. No error
 * code or message is set on the result.
 */
package com.jalvirex.workplat.event.action.impl.knowledge_check;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeCheckService;

/**
 * @Description:分页查询知识库信息
 * @Package com.jalvirex.workplat.event.action.impl.knowledge_check
 */
public class QueryKnowledgeCheckDBPage extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		int pageIndex = this.getIntParameter("pageIndex");
		// A pageIndex of 0 becomes page 1, so pageIndex=0 asks for page 1 while pageIndex=3 stays
		// 3. Negative values are not touched and go to the service as given.
		pageIndex = pageIndex == 0 ? 1 : pageIndex; //判断分页第几页
		int pageSize = this.getIntParameter("pageSize");
		// A pageSize of 0 becomes 20 rows per page. Any other value, negative included, is passed
		// on unchanged, and the title, content and sort values are not checked here either.
		pageSize = pageSize == 0 ? 20 : pageSize; //分页最大条数
		String title = this.getStrParameter("title"); //按标题查询
		String key_content = this.getStrParameter("key_content"); //按内容查询
		String sortOrder = this.getStrParameter("sortOrder");//排序类型
		String sortField = this.getStrParameter("sortField"); //排序字段
		KnowledgeCheckService service = (KnowledgeCheckService) SpringHelper.getBean("KnowledgeCheckService");
		DBPage dbpage = service.queryKnowledgeDBPage(title, key_content, pageIndex, pageSize, sortOrder, sortField);
		result.setResult(dbpage);
		return result;
	}
}
