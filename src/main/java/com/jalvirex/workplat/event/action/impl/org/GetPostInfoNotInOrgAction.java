/*
 * Returns one page of posts not linked to the given department, sorted as the caller asks. It
 * reads the paging and sort parameters, hands them to getAllPostInfoNotInOrg and puts the DBPage
 * back as the result unchanged.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：查询所有和当前部门无关联关系的岗位
 */
public class GetPostInfoNotInOrgAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(GetPostInfoNotInOrgAction.class);

	@Override
	public Result execute()
	{
      
		//初始化返回信息
		Result result = new Result();

		try
		{
			//调用service
			OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
			
			// Defaults apply when a parameter is absent: page 1 with 20 rows per page.
			int pageIndex = getIntParameter("pageIndex",1);
			int pageSize = getIntParameter("pageSize",20);
			String dept_id = getStrParameter("dept_id");
			String sortOrder = getStrParameter("sortOrder");
			String sortField = getStrParameter("sortField");
			
			DBPage postInfoDB = service.getAllPostInfoNotInOrg(dept_id, pageIndex, pageSize, sortOrder, sortField);
			
			//封装返回信息
			result.setResult(postInfoDB);
			result.setErr_no(0);
			
		}
		catch (Exception e)
		{
			// Any failure, including the bean lookup, is logged with its stack trace and replaced
			// by code 2; the original message is not passed on.
			logger.error("", e);
			throw new CommonException(2, "查询岗位失败");
		}
		return result;
	}
}
