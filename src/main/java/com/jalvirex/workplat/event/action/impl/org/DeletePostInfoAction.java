/*
 * Deletes a post after a non-empty post_id check, passing post_id and post_name to the service and
 * turning the DataRow it returns into a result. The row's result_no decides the outcome, and a
 * null row is reported as an error of its own.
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

public class DeletePostInfoAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(DeletePostInfoAction.class);

	@Override
	public Result execute()
	{

		//初始化返回结果信息
		Result result = new Result();

		//获取输入参数
		String post_id = getStrParameter("post_id");
		String post_name = getStrParameter("post_name");
		
		//判断岗位编号是否为空
		if(StringHelper.isEmpty(post_id))
		{
			throw new CommonException(1, "岗位编号不能为空！");
		}
		
		//调用service
		OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
		DataRow data = service.deletePostInfo(post_id, post_name);
		
		if(data!=null)
		{
			// A result_no above 0 is success. At 0 the service's own result_info becomes the
			// message with code 1. A negative value gives the fixed code 2 message.
			int resultNum = data.getInt("result_no");
			//封装返回信息
			if(resultNum > 0)
			{
				result.setErr_no(0);
				result.setErr_info("删除岗位成功");
			}
			else if (resultNum == 0)
			{
				throw new CommonException(1, data.getString("result_info"));
			}
			else
			{
				throw new CommonException(2, "删除岗位失败");
			}
		}
		else
		{
			throw new CommonException(2, "岗位删除异常！");
		}
		
		return result;
	}
}
