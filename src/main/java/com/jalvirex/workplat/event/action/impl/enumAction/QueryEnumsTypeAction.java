/*
 * Loads the type definition of one data dictionary by its id and unpacks its stored dynamic_value
 * JSON into flat fields for the client. Only the first row returned by EnumService is used. Its
 * dynamic_type selects which JSON keys are copied onto that row. An id that matches nothing ends
 * in error code 2 instead of an empty result.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据字典类型查询接口
 */
@SuppressWarnings("unused")
public class QueryEnumsTypeAction extends EventBaseAction {

	private static Logger logger = LoggerFactory.getLogger(QueryEnumsTypeAction.class);

	@SuppressWarnings("unchecked")
    public Result execute() {
		Result result = new Result();
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		String id = getStrParameter("id");
		if(StringHelper.isEmpty(id)){
			throw new CommonException(1, "数据字典ID不能为空！");
		}
		List<DataRow> datas = service.queryTypeByEnumNo(id);
		// Starts empty so that a query with no rows reaches the size check below and raises the
		// failure.
		DataRow data = new DataRow();
		if(datas!=null && datas.size()>0){
			data = datas.get(0);
            // Rows without a dynamic_type skip unpacking and are returned as stored; a type
            // outside 0 to 3 also adds no fields.
            if (StringHelper.isNotEmpty(data.getString("dynamic_type"))) {
                int dynamic_type = data.getInt("dynamic_type");
                // dynamic_value is read as a JSON array of string maps; types 0, 2 and 3 use only
                // its first element.
                List<Map<String, String>> jsonList = (List<Map<String, String>>)JsonHelper.getObjectByJSON(data.getString("dynamic_value"));
                if (0 == dynamic_type) {
                    Map<String, String> jsonMap = jsonList.get(0);
                    data.set("bus_key", jsonMap.get("bus_key"));
                    data.set("func_no", jsonMap.get("func_no"));
                } else if (1 == dynamic_type) {
                    // Type 1 may hold several entries, whose sql_id values are joined with commas,
                    // so entries with sql_id a and b become "a,b" with no trailing comma.
                    StringBuilder sql_id = new StringBuilder();
                    for (int i = 0; i < jsonList.size(); i++) {
                        if (i == jsonList.size() - 1) {
                            sql_id.append(jsonList.get(i).get("sql_id"));
                        } else {
                            sql_id.append(jsonList.get(i).get("sql_id") + ",");
                        }
                    }
                    data.set("sql_id", sql_id.toString());
                } else if (2 == dynamic_type) {
                    Map<String, String> jsonMap = jsonList.get(0);
                    data.set("func_impl", jsonMap.get("func_impl"));
                } else if (3 == dynamic_type) {
                    Map<String, String> jsonMap = jsonList.get(0);
                    data.set("proc_id", jsonMap.get("proc_id"));
                }
            }
        }
		if(data.size()>0){
			result.setErr_no(0);
			result.setResult(data);
			result.setErr_info("数据字典查询成功！");	
		}else{
			throw new CommonException(2, "数据字典查询失败！");
		}
		return result;
	}
}
