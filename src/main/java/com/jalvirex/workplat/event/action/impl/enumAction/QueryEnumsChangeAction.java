/*
 * Returns one page of dictionary conversion values for an item_id, filtered by key and sorted by
 * sortField and sortOrder; zero paging values fall back to page 1 with 20 rows.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

/*数据字典转换值查询接口*/
public class QueryEnumsChangeAction extends EventBaseAction {

	@Override
	public Result execute() {

		// 返回类
		Result result = new Result();
		// 当前页索引
		int pageIndex = this.getIntParameter("pageIndex");
		pageIndex = pageIndex == 0 ? 1 : pageIndex;
		// 每页条数
		int pageSize = this.getIntParameter("pageSize");
		pageSize = pageSize == 0 ? 20 : pageSize;
		// 获取业务层实例
		EnumService service = (EnumService) SpringHelper.getBean("EnumService");
		// 根据字典类Id查询
		String item_id = this.getStrParameter("item_id");
		// 搜索关键字
		String key = this.getStrParameter("key");
		// 排序及排序方式
		String sortOrder = this.getStrParameter("sortOrder");
		// queryEnumChangeList takes sortOrder before sortField, the reverse of
		// queryEnumsPageByEnumNo, so keep this argument order when editing; item_id is not checked
		// and goes straight to the service.
		String sortField = this.getStrParameter("sortField");
		// 返回值为分页结果
		DBPage page = service.queryEnumChangeList(item_id, key, pageIndex,
				pageSize, sortOrder, sortField);
		result.setResult(page);

		return result;
	}

}
