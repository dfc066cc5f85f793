/*
 * Fetches a single organisation node by dept_id through queryOrg and returns the row as the result
 * with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrgManageInfoAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(OrgManageInfoAction.class);
	
	@Override
	public Result execute()
	{
      
		//初始化返回信息
		Result result = new Result();

		try
		{
			//获取参数
			String dept_id = getStrParameter("dept_id");
			
			//判断参数是否为空
			if(StringHelper.isEmpty(dept_id))
			{
				// This check throws inside the try, so its code 1 is caught below and reported as
				// code 2 like any other failure.
				throw new CommonException(1, "组织机构编号不能为空！");
			}
			
			//调用service
			OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
			DataRow dataRow = service.queryOrg(dept_id);
			
			//封装返回信息
			result.setResult(dataRow);
			result.setErr_no(0);
			
		}
		catch (Exception e)
		{
			// The stack trace is logged before the fixed message replaces it.
			logger.error("", e);
			throw new CommonException(2, "查询组织机构失败");
		}
		return result;
	}
}
