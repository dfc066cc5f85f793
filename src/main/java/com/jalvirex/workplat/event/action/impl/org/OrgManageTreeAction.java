/*
 * Loads the rows that queryOrgManageTree returns for the id parameter. Each row is marked as a
 * leaf or a branch for a tree view, and the list is returned.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import java.util.ArrayList;
import java.util.List;

public class OrgManageTreeAction extends EventBaseAction
{

	@Override
	public Result execute()
	{

		//初始化返回结果信息
		Result result = new Result();

		String dept_id = getStrParameter("id");
		
		OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
		List<DataRow> list = service.queryOrgManageTree(dept_id);
		List<DataRow> resultList = new ArrayList<DataRow>();
		//按子节点数标记树节点是否为叶子节点
		for (int i = 0; i < list.size(); i++)
		{
			DataRow dataRow = list.get(i);
			// A row with childrennum 3 gets isLeaf "false" and expanded false, so it shows
			// collapsed. A row with 0 gets isLeaf "true" and no expanded key. isLeaf is set as a
			// string, while expanded is set as a boolean.
			if (dataRow.getInt("childrennum") > 0)
			{
				dataRow.set("isLeaf", "false");
				dataRow.set("expanded", false);
			}
			else
			{
				dataRow.set("isLeaf", "true");
			}
			resultList.add(dataRow);
		}
		
		result.setResult(resultList);
		
		return result;
	}
}
