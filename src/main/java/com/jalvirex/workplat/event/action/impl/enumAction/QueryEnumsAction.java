/*
 * Queries the enum values of one dictionary, either as a full list or as one page, depending on
 * isPage.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

import java.util.List;

/*数据字典枚举值查询接口*/
public class QueryEnumsAction extends EventBaseAction {

	@Override
	public Result execute() {

		int pageIndex = this.getIntParameter("pageIndex");
		// A pageIndex of 0 becomes 1 and a pageSize of 0 becomes 10; negative values pass through
		// unchanged.
		pageIndex = pageIndex == 0 ? 1 : pageIndex;
		String sortOrder = getStrParameter("sortOrder");
		String sortField = getStrParameter("sortField");
		int pageSize = this.getIntParameter("pageSize");
		pageSize = pageSize == 0 ? 10 : pageSize;

		Result result = new Result();

		EnumService service = (EnumService) SpringHelper.getBean("EnumService");

		String id = this.getStrParameter("id");
		String key = this.getStrParameter("key");

		// Without an id the method returns an empty Result rather than raising an error.
		if (StringHelper.isEmpty(id)) {
			return result;
		}

		String isPage = this.getStrParameter("isPage");
		// 非分页查询
		if (!"true".equalsIgnoreCase(isPage)) {

			// Only an isPage equal to "true", in any letter case, takes the paged branch; this
			// list branch ignores pageIndex, pageSize and the sort parameters.
			List<DataRow> data = service.queryEnumsByEnumNo(id, key);
			result.setResult(data);
		} else {
			// 返回值为分页结果
			DBPage page = service.queryEnumsPageByEnumNo(id, key, pageIndex,
					pageSize, sortField, sortOrder);

			result.setResult(page);

		}
		return result;
	}
}
