/*
 * Fetches an event record by event_id or event_no and turns its JSON event_value into plain fields
 * on that same record. The stored value is a JSON list of maps, and event_type decides which keys
 * are copied: type 0 gives bus_key and func_no, type 1 joins the sql_id of every entry into one
 * comma-separated string, type 2 gives func_impl and type 3 gives proc_id. The record, with these
 * added fields, is returned as the result payload.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryEventInfoByIdAction
    extends EventBaseAction
{
    private static Logger logger = LoggerFactory.getLogger(QueryEventInfoByIdAction.class);
    
    public Result execute()
    {
        String event_no = getStrParameter("event_no");
        String event_id = getStrParameter("event_id");
        // Either identifier is enough; code 1 is raised only when both are empty.
        if (StringHelper.isEmpty(event_no) && StringHelper.isEmpty(event_id))
        {
            throw new CommonException(1, "事件编号不能为空");
        }
        else
        {
            EventService service = (EventService)SpringHelper.getBean("EventService");
            // The first argument is passed as null, and only the first returned row is used.
            List<DataRow> datas = service.queryEventInfo(null, event_id, event_no);
            Result result = new Result();
            if (datas != null && datas.size() > 0)
            {
                DataRow data = datas.get(0);
                if (StringHelper.isNotEmpty(data.getString("event_value")))
                {
                    int eventType = data.getInt("event_type");
                    // The cast expects event_value to parse to a list of string maps, the form
                    // UpdateEventAction writes.
                    List<Map<String,String>> jsonList = (List<Map<String, String>>)JsonHelper.getObjectByJSON(data.getString("event_value"));
                    if(jsonList != null && jsonList.size()>0){
                        if (0 == eventType)
                        {
                            // Types 0, 2 and 3 read only the first entry; any further entries are
                            // ignored.
                            Map<String, String> jsonMap = jsonList.get(0);
                            data.set("bus_key", jsonMap.get("bus_key"));
                            data.set("func_no", jsonMap.get("func_no"));
                        }
                        else if (1 == eventType)
                        {
                            // Joins without a trailing comma, so entries with sql_id a, b and c
                            // yield "a,b,c", and a single entry yields just its id.
                            StringBuilder sql_id = new StringBuilder();
                            for (int i = 0; i < jsonList.size(); i++)
                            {
                                if (i == jsonList.size() - 1)
                                {
                                    sql_id.append(jsonList.get(i).get("sql_id"));
                                }
                                else
                                {
                                    sql_id.append(jsonList.get(i).get("sql_id") + ",");
                                }
                            }
                            data.set("sql_id", sql_id.toString());
                        }
                        else if (2 == eventType)
                        {
                            Map<String, String> jsonMap = jsonList.get(0);
                            data.set("func_impl", jsonMap.get("func_impl"));
                        }
                        else if (3 == eventType)
                        {
                        	Map<String, String> jsonMap = jsonList.get(0);
                            data.set("proc_id", jsonMap.get("proc_id"));
                        }
                    }else{
                        // A null or empty parsed list is only logged, and the row is still
                        // returned without the extra fields.
                        logger.warn("事件编号["+event_no+"],事件ID["+event_id+"],event_value为空");
                    }
                }
                // Error number 0 and the row are set only when a row was found; otherwise the
                // Result is returned exactly as constructed.
                result.setErr_no(0);
                result.setErr_info("");
                result.setResult(data);
            }           
            return result;
        }
    }
}
