/*
 * Creates a template record under a module from request parameters. It requires a template number
 * and module, rejects a number that ModuleTemplateService already finds in that module, then
 * builds a DataRow with fixed initial status values, the login user as creator and a new UUID key,
 * and inserts it. Each failure path throws CommonException with its own code, 1 to 4.
 */
package com.jalvirex.workplat.event.action.impl.template;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTemplateService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 添加模板信息.
 */
public class AddTemplateAction extends EventBaseAction {
	private static Logger logger = LoggerFactory.getLogger(AddTemplateAction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		ModuleTemplateService service = (ModuleTemplateService) SpringHelper.getBean("ModuleTemplateService");
		
		String module_id = getStrParameter("module_id");//模块主键
		String template_no = getStrParameter("template_no");//模板编号
		String template_name = getStrParameter("template_name");
		String template_brief = getStrParameter("template_brief");//模板简述
		int is_index = getIntParameter("is_index");//是否是模板的主页
		String file_encoding = getStrParameter("file_encoding");//文件编码格式
		String content = getStrParameter("content");
		String parse_type = getStrParameter("parse_type");//解析方式
		String template_url = getStrParameter("template_url");//模板访问URL
		String file_type = getStrParameter("file_type");//文件类型
		
		// The number is checked before the module, so a request missing both fails with code 1,
		// not 2.
		if(StringHelper.isEmpty(template_no)){
			throw new CommonException(1, "模板编号不能为空！");
		}
		if(StringHelper.isEmpty(module_id)){
			throw new CommonException(2, "所属模块不能为空！");
		}
		// The id argument is null because the new record gets its key only later; any row returned
		// for this number and module rejects the insert with code 3.
		List<DataRow> data = service.queryTemplateInfo(null,template_no,module_id);//判断是否存在相同的模板编号
		if(data != null && data.size() > 0){
			throw new CommonException(3, "该模板编号已存在，请重新命名！");
		}
		DataRow dataRow = new DataRow();
		Date now = new Date(); 
		dataRow.set("module_id", module_id);
		dataRow.set("parse_type", parse_type);
		dataRow.set("template_name", template_name);
		dataRow.set("template_brief", template_brief);
		// template_type 1 and status and publish_status "0" are fixed starting values, not taken
		// from the request.
		dataRow.set("template_type", 1);
		dataRow.set("template_status", "0");
		// The number is stored lower-cased, so "Tpl01" is saved as "tpl01".
		dataRow.set("template_no", template_no.toLowerCase());
		dataRow.set("file_encoding", file_encoding);
		dataRow.set("publish_status","0");
		// is_index is read as an int and stored as text, so 1 becomes "1".
		dataRow.set("is_index", is_index + "");
		String user_id=SysLibrary.getLoginId();
		dataRow.set("content",content);//模板文件
		dataRow.set("template_url", template_url);//模板访问URL
		dataRow.set("file_type", file_type);//文件类型
		dataRow.set("create_by",user_id);//用户名称
		// One Date instance feeds create_date and modified_date, so a new record carries equal
		// timestamps.
		dataRow.set("create_date", DateHelper.formatDate(now));//创建日期
		dataRow.set("modified_by", user_id);
		dataRow.set("template_id",StringUtil.getUUID());
		dataRow.set("modified_date", DateHelper.formatDate(now));
		int resultNo = service.addTemplateInfo(dataRow);
		// Only a positive count from addTemplateInfo is success; zero or less throws code 4.
		if(resultNo > 0){
			result.setErr_no(0);
			result.setErr_info("新增模板信息成功！");
		}else{
			throw new CommonException(4, "模板信息添加异常！");
		}
		return result;
	}

}
