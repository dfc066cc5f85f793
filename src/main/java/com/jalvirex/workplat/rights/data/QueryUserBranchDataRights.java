/*
 * Returns the user's branch data IDs: each call fetches the RightsService bean by name from Spring
 * and asks it for "branch_data" rights; loginId is ignored.
 */
package com.jalvirex.workplat.rights.data;

import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.workplat.service.RightsService;

import java.util.Set;

public class QueryUserBranchDataRights implements  IQueryDataRights{
	public Set<String> getData(String userId, String loginId) {
		RightsService rightsService=(RightsService) SpringHelper.getBean("RightsService");
		Set<String> result  = rightsService.getUserDataRights(userId, "branch_data");
		return result;
	}
}
