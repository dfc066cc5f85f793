/*
 * Updates an organisation node after checking that id, name, English name and orderline are
 * present. It loads the current row with queryOrg, overwrites the editable fields and the
 * modification audit fields, and passes the whole row to updateOrg. Because the stored row is the
 * base, columns not set here keep the values read from the store.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrgManageUpdateAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(OrgManageUpdateAction.class);
	
	@Override
	public Result execute()
	{

		//初始化返回结果信息
		Result result = new Result();

		//获取输入参数
		String dept_id = getStrParameter("dept_id");
		String name = getStrParameter("name");
		String dept_name_en = getStrParameter("dept_name_en");
		String orderline = getStrParameter("orderline");
		String is_branch = getStrParameter("is_branch");
		String branch_id = getStrParameter("branch_id");
		
		//判断组织机构编号是否为空
		if(StringHelper.isEmpty(dept_id))
		{
			throw new CommonException(1, "组织机构编号不能为空！");
		}
		
		//判断名称是否为空
		if(StringHelper.isEmpty(name))
		{
			throw new CommonException(2, "组织机构名称不能为空！");
		}
		//判断英文名是否为空
		if(StringHelper.isEmpty(dept_name_en))
		{
			throw new CommonException(3, "组织机构英文名不能为空！");
		}
		if(StringHelper.isEmpty(orderline))
		{
			throw new CommonException(4, "排序值不能为空！");
		}
		//调用service
		OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
		DataRow dataRow = service.queryOrg(dept_id);
		
		//封装参数
		dataRow.set("name", name);
		dataRow.set("dept_name_en", dept_name_en);
		dataRow.set("dept_id", dept_id);
		// is_branch and branch_id are not checked, so empty values overwrite the stored ones.
		dataRow.set("is_branch", is_branch);
		dataRow.set("branch_id", branch_id);
		// orderline stays the string taken from the request, unlike the numeric timestamp used
		// when adding a node.
		dataRow.set("orderline", orderline);
	
		//设置修改人
		dataRow.set("modified_by", SysLibrary.getLoginId());
		dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		
		//调用service
		int num = service.updateOrg(dataRow);
		
		// Same mapping as adding: a positive count is success, -1 is a clashing English name and
		// anything else is failure, with codes 5 and 6 here.
		if(num>0)
		{
			result.setErr_no(0);
			result.setErr_info("修改组织机构成功");
		}
		else if(num == -1)
		{
			throw new CommonException(5, "已存在组织机构英文名 "+dept_name_en+" ！");
		}
		else
		{
			throw new CommonException(6, "修改组织机构失败");
		}
		
		return result;
	}
}
