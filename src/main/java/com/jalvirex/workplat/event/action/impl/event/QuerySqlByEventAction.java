package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;

import java.util.List;

/**
 * Lists the SQL entries bound to one event within one module.
 */
public class QuerySqlByEventAction
    extends EventBaseAction
{

    public Result execute()
    {
        Result result = new Result();
        List<DataRow> sqlData = null;
        String event_id = getStrParameter("event_id");
        String module_id = getStrParameter("module_id");
        // event_id is checked before module_id, so a request missing both reports error 1.
        if (StringHelper.isEmpty(event_id))
        {
            throw new CommonException(1, "事件编号不能为空！");
        }
        else if (StringHelper.isEmpty(module_id))
        {
            throw new CommonException(2, "模块编号不能为空！");
        }
        else
        {
            EventService service = (EventService)SpringHelper.getBean("EventService");
            sqlData = service.getSQLList(event_id, module_id);
            result.setErr_no(0);
            result.setResult(sqlData);
            return result;
        }
       
    }
}
