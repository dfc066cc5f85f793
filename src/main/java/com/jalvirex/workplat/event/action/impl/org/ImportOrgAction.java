/*
 * Imports organisation data from an uploaded file whose upload id arrives in the file_data
 * parameter. The service returns a DataRow with success and fail counts, which are written into
 * the message. An empty upload id is still thrown as code 1, but failures during the import itself
 * are returned in the result as err_no -1 rather than thrown.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.apache.log4j.Logger;

public class ImportOrgAction extends EventBaseAction
{
	private static Logger logger = Logger.getLogger(ImportOrgAction.class);

	@Override
	public Result execute()
	{

		//初始化返回信息
		Result result = new Result();
		
		//获取输入参数
		String upload_id = this.getStrParameter("file_data");
		logger.info("upload_id为："+upload_id);
		
		//判断上传文件是否为空
		if(StringHelper.isEmpty(upload_id))
		{
			throw new CommonException(1, "上传文件不能为空！");
		}

		try {
			//调用service
			OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
			DataRow data = service.importOrg(upload_id);
			
			// For example, success 8 and fail 2 put 8 and 2 into the two slots of the message.
			int i = data.getInt("success");
			int j = data.getInt("fail");
			
			result.setErr_no(0);
			result.setErr_info("导入成功 "+i+"条，失败"+j+"条！");
		}
		catch(Exception e) {
			result.setErr_no(-1);
			result.setErr_info("导入组织机构信息失败");
			logger.error("导入组织机构信息失败!" , e);
		}

		return result;
	}
}
