/*
 * Updates an existing event from request parameters after checking its keys, rejecting a clashing
 * event number and encoding the type-specific settings as a JSON list in event_value. event_type
 * chooses the parameters: 0 needs func_no, 1 needs a comma-separated sql_id list, 2 needs
 * func_impl and 3 needs proc_id, while any other type raises code 5. The built row, stamped with
 * the current login id and formatted date, goes to EventService.editeEvent, and a count below 1
 * raises code 6. QueryEventInfoByIdAction later turns the stored list back into fields.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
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

public class UpdateEventAction
    extends EventBaseAction
{
    private static Logger logger = LoggerFactory.getLogger(UpdateEventAction.class);

    public Result execute()
    {
        String event_name = getStrParameter("event_name");
        int event_type = getIntParameter("event_type");
        String description = getStrParameter("description");
        String module_id = getStrParameter("module_id");
        String event_no = getStrParameter("event_no");
        String event_id = getStrParameter("event_id");
        String is_rights = getStrParameter("is_rights");
        String data_rights = getStrParameter("data_rights");
        String data_type = getStrParameter("data_type");
        // The keys are checked in this order, so when several are missing only the first failure's
        // code (7, 8 or 9) is reported.
        if (StringHelper.isEmpty(event_id))
        {
            throw new CommonException(7, "事件主键编号不能为空");
        }
        else if (StringHelper.isEmpty(module_id))
        {
            throw new CommonException(8, "模块编号不能为空");
        }
        else if (StringHelper.isEmpty(event_no))
        {
            throw new CommonException(9, "事件编号不能为空");
        }
        else
        {
            EventService service = (EventService)SpringHelper.getBean("EventService");
            // event_no is lowercased here and again when stored, so the lookup and the saved value
            // agree whatever case was sent. Any non-null row is treated as a clash and raises code
            // 1 before anything is written.
            DataRow data = service.getEventInfo(module_id, event_no.toLowerCase(), event_id);
            if (data != null)
            {
                throw new CommonException(1, "事件编号已存在");
            }
            else
            {
                // Each type branch adds its maps to this list, which becomes the stored
                // event_value.
                List<Map<String, String>> jsonList = new ArrayList<Map<String,String>>();
                if (0 == event_type)
                {
                    String bus_key = getStrParameter("bus_key");
                    String func_no = getStrParameter("func_no");
                    // Only func_no is required; bus_key may be empty and is stored as given.
                    if (StringHelper.isEmpty(func_no))
                    {
                        throw new CommonException(2, "BUS功能号不能为空");
                    }
                    else
                    {
                        Map<String, String> jsonMap = new HashMap<String, String>();
                        jsonMap.put("bus_key", bus_key);
                        jsonMap.put("func_no", func_no);
                        jsonList.add(jsonMap);
                    }
                }
                else if (2 == event_type)
                {
                    String func_impl = getStrParameter("func_impl");
                    if (StringHelper.isEmpty(func_impl))
                    {
                        throw new CommonException(3, "自定义实现类不能为空");
                    }
                    else
                    {
                        Map<String, String> jsonMap = new HashMap<String, String>();
                        jsonMap.put("func_impl", func_impl);
                        jsonList.add(jsonMap);
                    }
                }
                else if (1 == event_type)
                {
                    String sql_ids = getStrParameter("sql_id");
                    // The empty check is needed because splitting an empty string yields one empty
                    // element, which would pass the length test below.
                    String[] sql_id = StringHelper.isEmpty(sql_ids) ? new String[0] : sql_ids.split(",");
                    if (sql_id.length < 1)
                    {
                        throw new CommonException(4, "SQL_ID不能为空");
                    }
                    else
                    {
                        for (int i = 0; i < sql_id.length; i++)
                        {
                            // Empty pieces are skipped, so "a,,b" stores entries a and b. Input
                            // "," splits to a zero-length array and raises code 4 above.
                            if (StringHelper.isNotEmpty(sql_id[i]))
                            {
                                Map<String, String> jsonMap = new HashMap<String, String>();
                                jsonMap.put("sql_id", sql_id[i]);
                                jsonList.add(jsonMap);
                            }
                        }
                    }
                }
                else if (3 == event_type)
                {
                    String proc_id = getStrParameter("proc_id");
                    if (StringHelper.isEmpty(proc_id))
                    {
                        // This branch reuses code 2, the same code as a missing func_no.
                        throw new CommonException(2, "存储过程名不能为空");
                    }
                    else
                    {
                        Map<String, String> jsonMap = new HashMap<String, String>();
                        jsonMap.put("proc_id", proc_id);
                        jsonList.add(jsonMap);
                    }
                }
                else
                {
                    throw new CommonException(5, "事件类型错误");
                }
                // Example: type 1 with sql_id "a,b" serializes to a list of two maps, each holding
                // one sql_id.
                String event_value = JsonHelper.getJSONString(jsonList);
                DataRow dataRow = new DataRow();
                dataRow.set("event_name", event_name);
                dataRow.set("event_type", event_type);
                dataRow.set("event_value", event_value);
                dataRow.set("is_rights", is_rights);
                dataRow.set("description", description);
                dataRow.set("module_id", module_id);
                // modified_by and modified_date record who changed the event and when, with the
                // date text in DateHelper's default format.
                String now = DateHelper.formatDate(new Date());
                String user_id = SysLibrary.getLoginId();
                dataRow.set("modified_by", user_id);
                dataRow.set("modified_date", now);
                dataRow.set("data_rights", data_rights);
                dataRow.set("data_type", data_type);
                dataRow.set("event_no", event_no.toLowerCase());
                dataRow.set("event_id", event_id);
                // editeEvent returns an affected count. Zero or less raises code 6, and success
                // returns a newly constructed Result with nothing set on it.
                int resultNo = service.editeEvent(dataRow);
                if (resultNo < 1)
                {
                    throw new CommonException(6, "事件信息修改失败");
                }
                else
                {
                    Result result = new Result();
                    return result;
                }
            }
        }
    }
}
