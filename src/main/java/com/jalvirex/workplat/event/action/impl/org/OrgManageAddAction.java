/*
 * Creates an organisation node from request parameters. It fills a DataRow with tree fields, audit
 * fields and the merchant number, then hands it to addOrg, whose return value decides the result.
 * A missing parent id puts the node under root id 0. Name and English name are required, while
 * is_branch and branch_id are stored as given.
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

public class OrgManageAddAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(OrgManageAddAction.class);

	@Override
	public Result execute()
	{

		//初始化返回结果信息
		Result result = new Result();

		//获取输入参数
		String dept_id = getStrParameter("dept_id");
		String name = getStrParameter("name");
		String dept_name_en = getStrParameter("dept_name_en");
		// The creation time in milliseconds serves as the initial orderline value, so no order
		// parameter is read when adding.
		long orderline = System.currentTimeMillis();
		String is_branch = getStrParameter("is_branch");
		String branch_id = getStrParameter("branch_id");
		
		//上级组织机构编号为空时挂在根节点下
		if(StringHelper.isEmpty(dept_id))
		{
			dept_id = "0";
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
		
		//封装参数
		DataRow dataRow = new DataRow();
		dataRow.set("parent_id", dept_id);
		dataRow.set("name", name);
		dataRow.set("dept_name_en", dept_name_en);
		dataRow.set("is_branch", is_branch);
		dataRow.set("branch_id", branch_id);
		dataRow.set("orderline", orderline);
		// A new node starts with no children; the tree action reads childrennum to decide whether
		// a node is a leaf.
		dataRow.set("childrennum", 0);
	
		//设置创建人和修改人
		dataRow.set("create_by", SysLibrary.getLoginId());
		dataRow.set("create_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("modified_by", SysLibrary.getLoginId());
		dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		
		//调用service
		OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
		int num = service.addOrg(dataRow);
		
		// A positive count is success, -1 is read as a clashing English name, and anything else is
		// a general failure.
		if(num>0)
		{
			result.setErr_no(0);
			result.setErr_info("增加组织机构成功");
		}
		else if(num == -1)
		{
			throw new CommonException(4, "已存在组织机构英文名 "+dept_name_en+" ！");
		}
		else
		{
			throw new CommonException(5, "增加组织机构失败");
		}
		
		return result;
	}
}
