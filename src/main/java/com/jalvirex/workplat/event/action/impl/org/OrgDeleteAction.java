/*
 * Deletes either a post or an organisation node, as chosen by the type parameter. id and type must
 * be present, while pid (used as dept_id) and post_id are passed on as given. The service's status
 * code is mapped to a message: 0 is success, 3 to 6 each name why deletion was blocked, and any
 * other value becomes code 7.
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
 * 功能描述：删除组织机构信息
 */
public class OrgDeleteAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(OrgDeleteAction.class);

	@Override
	public Result execute()
	{
      
		//初始化返回信息
		Result result = new Result();

		try
		{
			String id = getStrParameter("id");
			String type = getStrParameter("type");
			String dept_id = getStrParameter("pid");
			String post_id = getStrParameter("post_id");
			
			//判断 入参 是否为空
			if(StringHelper.isEmpty(id))
			{
				throw new CommonException(1, "编号不能为空！");
			}
			
			if(StringHelper.isEmpty(type))
			{
				throw new CommonException(2, "请确认删除岗位还是组织机构！");
			}
			
			//调用service
			OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
			
			int num = service.deleteOrg(id, type, dept_id, post_id);
			
			if(num == 0)
			{
				result.setErr_no(0);
				result.setErr_info("删除成功");
			}
			else if (num == 3)
			{
				throw new CommonException(3, "该岗位下还有用户，请先删除用户");
			}
			else if (num == 4)
			{
				throw new CommonException(4, "该组织机构下还有子节点，请先删除子节点");
			}
			else if (num == 5)
			{
				throw new CommonException(5, "该组织机构下还有岗位，请先删除岗位");
			}
			else if (num == 6)
			{
				throw new CommonException(6, "岗位、组织机构类型错误");
			}
			else
			{
				throw new CommonException(7, "删除失败");
			}

		}
		catch (CommonException e)
		{
			// CommonExceptions, including those thrown by the checks and the mapping above, are
			// logged and rethrown unchanged so their codes reach the caller. Any other exception
			// becomes code 7 carrying its own message.
			logger.error("", e);
			throw e;
		}
		catch (Exception e)
		{
			logger.error("", e);
			throw new CommonException(7, e.getMessage());
		}
		return result;
	}
}
