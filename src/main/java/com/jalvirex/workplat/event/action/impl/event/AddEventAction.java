/*
 * Creates one event under a module. It first rejects an event_no already used in that module. It
 * then turns the type-specific request fields into a JSON array stored as event_value, and inserts
 * a row with audit fields for the logged-in user. The event_type decides which parameters are
 * required and which key each JSON map holds, using the same per-type keys that
 * QueryEnumsTypeAction reads back from dynamic_value.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 新增事件接口
 */
@SuppressWarnings("unused")
public class AddEventAction extends EventBaseAction {

	private static Logger logger = LoggerFactory.getLogger(AddEventAction.class);

	public Result execute() {
		String event_name = this.getStrParameter("event_name");
		int event_type = this.getIntParameter("event_type");
		String description = this.getStrParameter("description");
		String module_id = this.getStrParameter("module_id");
		String event_no = this.getStrParameter("event_no");
		String event_id = this.getStrParameter("event_id");
		// A caller-supplied event_id is kept; otherwise a new UUID becomes the key.
		if(StringHelper.isEmpty(event_id)){
			event_id = StringUtil.getUUID();
		}
		String is_rights = this.getStrParameter("is_rights");
		String data_rights = this.getStrParameter("data_rights");
		String data_type = this.getStrParameter("data_type");
		EventService service = (EventService)SpringHelper.getBean("EventService");
		// Event numbers are compared and stored in lower case, so "Foo" and "foo" collide within
		// the same module.
		List<DataRow> datas = service.queryEventInfo(module_id, null, event_no.toLowerCase());
		if(datas!=null && datas.size()>0){
			throw new CommonException(1, "该事件编号已存在！");
		}
		List<Map<String,String>> jsonList = new ArrayList<Map<String,String>>();
        // Each branch builds the JSON maps for one type: type 0 holds bus_key and func_no, type 2
        // holds func_impl, type 1 holds one map per sql_id, and type 3 holds proc_id. Any other
        // type is rejected with error code 4.
        if (0 == event_type) {
            String bus_key = this.getStrParameter("bus_key");
            String func_no = this.getStrParameter("func_no");
            // bus_key is stored even when empty; only func_no is mandatory.
            if (StringHelper.isEmpty(func_no)) {
                throw new CommonException(2, "BUS功能号不能为空");
            }
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("bus_key", bus_key);
            jsonMap.put("func_no", func_no);
            jsonList.add(jsonMap);
        } else if (2 == event_type) {
            String func_impl = this.getStrParameter("func_impl");
            if (StringHelper.isEmpty(func_impl)) {
                throw new CommonException(2, "自定义实现类名不能为空");
            }
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("func_impl", func_impl);
			jsonList.add(jsonMap);
        } else if (1 == event_type) {
            // Empty pieces are skipped below, so "a,,b" stores two entries.
            String sql_ids = this.getStrParameter("sql_id");
            // Java's split drops trailing empty strings, so an input made only of commas, such as
            // ",,", yields no pieces and fails the check below with code 3.
            String[] sql_id = StringHelper.isEmpty(sql_ids) ? new String[0] : sql_ids.split(",");
			if (sql_id.length < 1) {
				throw new CommonException(3, "sql_id不能为空");
			}
            for (int i = 0; i < sql_id.length; i++) {
				if(StringHelper.isNotEmpty(sql_id[i])){
					Map<String, String> jsonMap = new HashMap<String, String>();
					jsonMap.put("sql_id", sql_id[i]);
					jsonList.add(jsonMap);
				}
            }
        } else if (3 == event_type) {
            String proc_id = this.getStrParameter("proc_id");
            if (StringHelper.isEmpty(proc_id)) {
                throw new CommonException(2, "存储过程名不能为空");
            }
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("proc_id", proc_id);
			jsonList.add(jsonMap);
        } else {
            throw new CommonException(4, "事件类型错误");
        }
		String event_value = JsonHelper.getJSONString(jsonList);
		DataRow dataRow = new DataRow();
		dataRow.set("event_name", event_name);
		dataRow.set("event_type", event_type);
		dataRow.set("event_value",event_value);
		dataRow.set("description", description);
		dataRow.set("is_rights", is_rights);
		dataRow.set("data_rights", data_rights);
		dataRow.set("data_type",data_type);
		dataRow.set("module_id",module_id);
		dataRow.set("event_no",event_no.toLowerCase());
		// The current time in milliseconds serves as the ordering value, so later events sort
		// after earlier ones.
		dataRow.set("orderline", System.currentTimeMillis());
		dataRow.set("event_id", event_id);
		// Creator and last modifier start as the same user with the same timestamp.
		String now = DateHelper.formatDate(new Date());
		String user_id = SysLibrary.getLoginId();
		dataRow.set("create_by", user_id);
		dataRow.set("create_date", now);
		dataRow.set("modified_by", user_id);
		dataRow.set("modified_date", now);
		service.insertEvent(dataRow);
		Result result = new Result();
		// An empty Result signals success; the event_id is not sent back.
		return result;
	}
}
