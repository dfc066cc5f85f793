/*
 * Runs a paged merchant search filtered by id, number and name, with optional sort order and
 * field. It returns the service's DBPage together with error code 0 and a success message.
 */
package com.jalvirex.workplat.event.action.impl.merchant;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MerchantService;

/**
 *  查询商户信息
 * @package: com.jalvirex.workplat.event.action.impl.merchant
 */
public class QueryMerchantPage extends EventBaseAction {

	@Override
	public Result execute() {
		
		Result result = new Result();
		
		String merchant_id = this.getStrParameter("merchant_id");
		String merchant_no = this.getStrParameter("merchant_no");
		String merchant_name = this.getStrParameter("merchant_name");
		
		// 1 and 20 are passed as the defaults for pageIndex and pageSize. The filters and sort
		// values are sent to the service unchecked, even when empty.
		int curPage = this.getIntParameter("pageIndex", 1);
		int numPerPage = this.getIntParameter("pageSize", 20);
		String sortOrder = this.getStrParameter("sortOrder");
		String sortField = this.getStrParameter("sortField");
		
		MerchantService service =(MerchantService) SpringHelper.getBean("MerchantService");
		DBPage dbPage = service.queryMerchantPage(merchant_id,merchant_no,merchant_name,curPage, numPerPage, sortOrder, sortField);
		
		result.setResult(dbPage);
		result.setErr_no(0);
		result.setErr_info("查询商户信息成功！");
		return result;
	}
}
