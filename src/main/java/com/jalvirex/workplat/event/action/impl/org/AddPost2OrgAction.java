/*
 * Links a post to a department by passing post_id and dept_id from the request to the service's
 * addPost2Org. An empty post_id is rejected first with code 1. A return of 0 counts as success
 * with err_no 0, and any other value is thrown as code 2.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：把岗位添加到某一部门下
 */
public class AddPost2OrgAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(AddPost2OrgAction.class);
	
	@Override
	public Result execute()
	{
		//初始化返回结果信息
		Result result = new Result();
		
		//获取参数
		String post_id = getStrParameter("post_id");
		// dept_id is not checked here, so an empty value reaches the service as it is.
		String dept_id = getStrParameter("dept_id");
		
		//判断岗位编号是否为空
		if(StringHelper.isEmpty(post_id))
		{
			throw new CommonException(1, "岗位编号不能为空！");
		}

		//调用service
		OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
		int num = service.addPost2Org(post_id, dept_id);
		
		if(num == 0)
		{
			result.setErr_no(0);
			result.setErr_info("在部门下面添加岗位信息成功！");
		}
		else
		{
			throw new CommonException(2, "在部门下面添加岗位信息失败！");
		}
		
		return result;
	}
}
