/*
 * Saves, replaces or removes the JS script attached to an event. Without a script_id, it looks up
 * the existing script for the event and module: a match is updated with the new text, and no match
 * creates a new row. With a script_id, the script text is written to that script directly, or the
 * script is deleted when the text is empty.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 新增JS脚本
 */
@SuppressWarnings("unused")
public class AddJSAction extends EventBaseAction {
	private static Logger logger = LoggerFactory.getLogger(AddJSAction.class);

	public Result execute() {
		String js_value = this.getStrParameter("script_value");
		String module_id = this.getStrParameter("module_id");
		String event_id = this.getStrParameter("event_id");
		String script_type = this.getStrParameter("script_type");
		String status = this.getStrParameter("status");
		String script_id = this.getStrParameter("script_id");
		// An empty script is accepted only together with a script_id, where it means delete; with
		// neither value, the request is rejected with code 1.
		if(StringHelper.isEmpty(js_value) && StringHelper.isEmpty(script_id)){
			throw new CommonException(1, "js脚本不能为空");
		}
		DataRow jsData = new DataRow();
		jsData.set("module_id", module_id);
		String user_id = SysLibrary.getLoginId();
		String curDate = DateHelper.formatDate(new Date());
		EventService service = (EventService) SpringHelper.getBean("EventService");
		if(StringHelper.isEmpty(script_id)){
			// The event and module together locate the script, so each event in a module is
			// treated as having at most one script here.
			DataRow jsRow = service.getJSInfo(event_id, module_id);
			if(jsRow!=null && jsRow.size()>0){
				if(StringHelper.isNotEmpty(js_value)){
					jsRow.set("status", status);
					jsRow.set("modified_by", user_id);
					jsRow.set("modified_date", curDate);
					jsRow.set("modified_date", curDate);
					jsRow.set("script_value", js_value);
					service.editeJSInfo(jsRow);
				}else{
					service.deleteJSInfo(jsRow.getString("script_id"));
				}
			}else{
				// New scripts always start with status 1, whatever status the request carries.
				jsData.set("status", "1");//状态
				jsData.set("event_id", event_id);
				jsData.set("create_by", user_id);
				jsData.set("create_date", curDate);
				jsData.set("script_type", script_type);
				// A fresh UUID is generated for the new script, and the millisecond clock provides
				// its ordering value.
				script_id = StringUtil.getUUID();
				jsData.set("script_id", script_id);
				jsData.set("orderline", System.currentTimeMillis());
				jsData.set("script_value", js_value);
				service.addJSInfo(jsData);
			}
		}else{
			if(StringHelper.isNotEmpty(js_value)){
				jsData.set("status", status);
				jsData.set("modified_by", user_id);
				jsData.set("modified_date", curDate);
				jsData.set("script_id", script_id);
				jsData.set("script_value", js_value);
				service.editeJSInfo(jsData);
			}else{
				service.deleteJSInfo(script_id);
			}
		}
		// The response carries an empty row on every successful path.
		DataRow resultData = new DataRow();
		Result result = new Result();
		result.setResult(resultData);
		return result;
	}
}
