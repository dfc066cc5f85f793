/*
 * Creates a post record without reading any department. It requires name, post_no and post_type,
 * and rejects a post_no that queryPostNo already finds. It then builds a row with a fresh UUID id,
 * a timestamp sort value, the audit fields and the merchant number, and passes the row to addPost.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrgPostAddAction extends EventBaseAction
{
	private static Logger logger = LoggerFactory.getLogger(OrgPostAddAction.class);

	@Override
	public Result execute()
	{

		//初始化返回结果信息
		Result result = new Result();

		//获取输入参数
		
		String name = getStrParameter("post_name");
		String post_no = getStrParameter("post_no");
		String post_type = getStrParameter("post_type");
		
		//判断岗位名称、英文名、类型是否为空
		if(StringHelper.isEmpty(name))
		{
			throw new CommonException(1, "岗位名称不能为空！");
		}
		if(StringHelper.isEmpty(post_no))
		{
			throw new CommonException(2, "岗位英文名不能为空！");
		}
		if(StringHelper.isEmpty(post_type))
		{
			throw new CommonException(3, "岗位类型不能为空！");
		}
		
		//调用service
		OrgManageService service = (OrgManageService)SpringHelper.getBean("OrgManageService");
		
		// The duplicate check runs before the insert: a non-null row means the English name is
		// taken, and the request stops with code 4.
		DataRow oldPostData = service.queryPostNo(null, post_no);
		if(oldPostData!=null)
		{
			throw new CommonException(4, "岗位英文名已存在！");
		}
		
		DataRow dataRow = new DataRow();
		dataRow.set("post_name", name);
		dataRow.set("post_no", post_no);
		dataRow.set("orderline", System.currentTimeMillis());
		dataRow.set("post_type", post_type);
	
		//设置创建人和修改人
		dataRow.set("create_by", SysLibrary.getLoginId());
		dataRow.set("create_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("modified_by", SysLibrary.getLoginId());
		dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		// The post id is generated here rather than supplied by the caller.
		dataRow.set("post_id", StringUtil.getUUID());
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		
		int num = service.addPost(dataRow);
		
		// Any count of 0 or less is reported as code 5.
		if(num>0)
		{
			result.setErr_no(0);
			result.setErr_info("增加岗位成功");
		}
		else
		{
			throw new CommonException(5, "增加岗位失败");
		}
		
		return result;
	}
}
