/*
 * Rewrites an existing template, chosen by template_id, with the submitted fields. It requires a
 * template number, asks ModuleTemplateService for templates matching the id, number and module,
 * and refuses the change if any come back. It then builds a DataRow keyed by template_id, resets
 * both status fields, stamps the login user and current time as modifier, and saves it through
 * editeTemplateById.
 */
package com.jalvirex.workplat.event.action.impl.template;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTemplateService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 修改模板信息.
 */
public class UpdateTemplateAction extends EventBaseAction {
	private static Logger logger = LoggerFactory.getLogger(UpdateTemplateAction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		ModuleTemplateService templateService = (ModuleTemplateService) SpringHelper.getBean("ModuleTemplateService");
		String template_id = getStrParameter("template_id");//模板ID
		String template_no = getStrParameter("template_no");//模板编号
		String template_name = getStrParameter("template_name");
		String template_brief = getStrParameter("template_brief");//模板简述
		int is_index = getIntParameter("is_index");//是否是模板的主页
		String parse_type = getStrParameter("parse_type");//解析方式
		String file_encoding = getStrParameter("file_encoding");//文件编码格式
		String content = getStrParameter("content");
		String user_id = SysLibrary.getLoginId();
		String module_id = getStrParameter("module_id");
		String template_url = getStrParameter("template_url");//模板访问URL
		String file_type = getStrParameter("file_type");//文件类型
		
		if(StringHelper.isEmpty(template_no)){
			throw new CommonException(1, "模板编号不能为空！");
		}
		// module_id serves only this lookup and is never written to the row that gets saved.
		List<DataRow> data = templateService.queryTemplateInfo(template_id,template_no,module_id);//判断是否存在相同的模板编号
		if(data != null && data.size() > 0){
			throw new CommonException(1, "该模板编号已存在，请重新命名！");
		}
		DataRow dataRow = new DataRow();
		Date now = new Date();
		dataRow.set("template_id", template_id);
		dataRow.set("parse_type", parse_type);
		dataRow.set("template_name", template_name);
		dataRow.set("template_brief", template_brief);
		// Every save sets template_status and publish_status back to "0", as on creation.
		dataRow.set("template_status", "0");
		// Lower-cased as on insert, so "Tpl01" is stored as "tpl01".
		dataRow.set("template_no", template_no.toLowerCase());
		dataRow.set("file_encoding", file_encoding);
		dataRow.set("publish_status","0");
		dataRow.set("is_index", is_index + "");
		dataRow.set("content",content);//模板文件
		dataRow.set("template_url", template_url);//模板访问URL
		dataRow.set("file_type", file_type);//文件类型
		// Only the modifier fields are set; create_by and create_date are left out of this row.
		dataRow.set("modified_by", user_id);
		dataRow.set("modified_date", DateHelper.formatDate(now));
		int resultNo = templateService.editeTemplateById(dataRow);
		// A count below 1 throws code 1; every failure in this action shares code 1, unlike the
		// separate codes used on insert.
		if(resultNo < 1){
			throw new CommonException(1, "修改模板信息异常！");
		}
		result.setErr_no(0);
		result.setErr_info("模板修改成功");
		return result;
	}

}
