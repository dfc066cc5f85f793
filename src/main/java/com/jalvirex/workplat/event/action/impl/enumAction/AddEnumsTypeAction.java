/*
 * Creates a dictionary type. enum_no is required, and when is_dynamic is "1" a JSON list
 * describing where the values come from is built, chosen by dynamic_type: 0 for a BUS function
 * number, 1 for one or more sql ids, 2 for a custom implementation class, 3 for a stored
 * procedure. The row, with a new enum_id UUID, the dynamic fields and audit fields, goes to
 * EnumService.addEnum together with that enum_id and the first sql id. The service's return code
 * picks the outcome: 0 success, 2 duplicate English name, any other value failure.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类名称：AddEnumsTypeAction
 * 类描述： 添加数据字典类型
 *
 */
public class AddEnumsTypeAction extends EventBaseAction {
	
	/**
	 * 功能描述：添加枚举类型
	 */
	@Override
	public Result execute() {
		Result result = new Result();
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		DataRow dataRow = new DataRow();
		String enum_name = this.getStrParameter("enum_name");
		String is_system = this.getStrParameter("is_system");
		String enum_no = this.getStrParameter("enum_no");
		String is_dynamic = this.getStrParameter("is_dynamic");
		int dynamic_type = this.getIntParameter("dynamic_type");
		String dynamic_enum_name = this.getStrParameter("dynamic_enum_name");
		String dynamic_enum_value = this.getStrParameter("dynamic_enum_value");
		String is_cache = this.getStrParameter("is_cache");
		// sqlId stays empty unless dynamic_type is 1; then it holds the first entry of the split
		// sql_id list and is passed to addEnum apart from the JSON.
		String sqlId = "";
		if(StringHelper.isEmpty(enum_no)) {
			throw new CommonException(1, "英文名称不能为空！");
		}
		// The category comes from the "id" parameter and is stored as sort_id.
		String sort_id = this.getStrParameter("id");
		// Only the string "1" enables the dynamic branch; for any other value the dynamic_type,
		// dynamic_value and dynamic_enum_* columns are not set at all.
		if(is_dynamic.equals("1")){
			String dynamic_value ="";
			List<Map<String,String>> jsonList = new ArrayList<Map<String,String>>();
			if(0 == dynamic_type){
				// bus_key is not checked; only func_no must be non-empty.
				String bus_key = this.getStrParameter("bus_key");
				String func_no = this.getStrParameter("func_no");
				if(StringHelper.isEmpty(func_no)) {
					throw new CommonException(2, "BUS功能号不能为空");
				}
				Map<String,String> jsonMap = new HashMap<String,String>();
				jsonMap.put("bus_key", bus_key);
				jsonMap.put("func_no", func_no);
				jsonList.add(jsonMap);
			} else if(2 == dynamic_type){
				String func_impl = this.getStrParameter("func_impl");
				if(StringHelper.isEmpty(func_impl)) {
					throw new CommonException(2, "自定义实现类名不能为空");
				}
				Map<String,String> jsonMap = new HashMap<String,String>();
				jsonMap.put("func_impl", func_impl);
				jsonList.add(jsonMap);
			} else if(1 == dynamic_type){
				String sql_ids = this.getStrParameter("sql_id");
				// Example: "a,,b" splits to ["a","","b"], which passes the length check, sets
				// sqlId to "a", and skips the empty middle entry so the JSON holds two maps. An
				// empty parameter, or just ",", gives a zero-length array and error code 3.
				String[] sql_id = StringHelper.isEmpty(sql_ids) ? new String[0] : sql_ids.split(",");
				if(sql_id.length < 1) {
					throw new CommonException(3, "sql_id不能为空");
				}
				sqlId = sql_id[0];
				for(int i=0;i<sql_id.length;i++){
					if(StringHelper.isNotEmpty(sql_id[i])){
						Map<String,String> jsonMap = new HashMap<String,String>();
						jsonMap.put("sql_id", sql_id[i]);
						jsonList.add(jsonMap);
					}
				}
			} else if(3 == dynamic_type) {
				String proc_id = this.getStrParameter("proc_id");
				if(StringHelper.isEmpty(proc_id)) {
					throw new CommonException(2, "存储过程名不能为空");
				}
				Map<String,String> jsonMap = new HashMap<String,String>();
				jsonMap.put("proc_id", proc_id);
				jsonList.add(jsonMap);
			} else {
				// A dynamic_type outside 0 to 3 is rejected before anything is written.
				throw new CommonException(4, "事件类型错误");
			}
			// Each branch adds maps with a single key, for example type 3 gives one map
			// {"proc_id": name}, which JsonHelper turns into the stored dynamic_value string.
			dynamic_value = JsonHelper.getJSONString(jsonList);
			dataRow.set("dynamic_type", dynamic_type);
			dataRow.set("dynamic_value", dynamic_value);
			dataRow.set("dynamic_enum_name",dynamic_enum_name);
			dataRow.set("dynamic_enum_value",dynamic_enum_value);
		}
		dataRow.set("is_cache", is_cache);
		dataRow.set("is_dynamic", is_dynamic);
		dataRow.set("enum_name", enum_name);
		dataRow.set("sort_id", sort_id);
		dataRow.set("is_system", is_system);
		dataRow.set("enum_no", enum_no);
		String enum_id = StringUtil.getUUID();
		dataRow.set("enum_id", enum_id);
		dataRow.set("created_by", SysLibrary.getLoginId());
		dataRow.set("created_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		dataRow.set("modified_by", SysLibrary.getLoginId());
		dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		// update_time is epoch milliseconds, a number, unlike the formatted date strings above it.
		dataRow.set("update_time", new Date().getTime());
		dataRow.set("merchant_no", SysLibrary.getMerchantNo());
		int result_no = service.addEnum(dataRow,enum_id,sqlId);
		// Here 0 means success rather than a row count; 2 is reported as a repeated enum_no and
		// every other code as a general failure.
		if(result_no == 0) {
			result.setErr_no(0);
			result.setErr_info("添加数据字典类型成功！");
		}else if(result_no == 2) {
			throw new CommonException(2, "英文名称不能重复！");
		} else {
			throw new CommonException(3, "添加数据字典类型失败！");
		}
		return result;
	}

}
