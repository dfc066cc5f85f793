/*
 * Fetches one post by post_id through queryPost, passing null as the second lookup value, and
 * returns the row with err_no 0.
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

public class OrgPostInfoAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(OrgPostInfoAction.class);
	
	@Override
	public Result execute()
	{
      
		//初始化返回信息
		Result result = new Result();

		try
		{
			String post_id = getStrParameter("post_id");
			
			//判断岗位编号是否为空
			if(StringHelper.isEmpty(post_id))
			{
				// This check sits inside the try, so its code 1 is caught below and turns into
				// code 2 with the generic message.
				throw new CommonException(1, "岗位编号不能为空！");
			}
			
			//调用service
			OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
			DataRow dataRow = service.queryPost(post_id, null);
			
			//封装返回信息
			result.setResult(dataRow);
			result.setErr_no(0);
			
		}
		catch (Exception e)
		{
			logger.error("", e);
			// The original exception is only logged; the caller sees a fixed message.
			throw new CommonException(2, "查询岗位失败");
		}
		return result;
	}
}
