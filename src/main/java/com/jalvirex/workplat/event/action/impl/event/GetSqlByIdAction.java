/*
 * Looks up one SQL definition by the required sql_id request parameter through the EventService
 * bean and returns it as the result payload with error number 0. An empty sql_id raises
 * CommonException code 1 before any lookup happens.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;

public class GetSqlByIdAction
    extends EventBaseAction
{

    public Result execute()
    {
        Result result = new Result();
        DataRow sqlData = null;
        String sql_id = getStrParameter("sql_id");
        if (StringHelper.isEmpty(sql_id))
        {
            throw new CommonException(1, "sql_id不能为空");
        }
        else
        {
            EventService service = (EventService)SpringHelper.getBean("EventService");
            // Whatever getSqlInfo returns, including null, is placed in the result unchanged.
            sqlData = service.getSqlInfo(sql_id);
            result.setErr_no(0);
            result.setResult(sqlData);
            return result;
        }        
    }
}
