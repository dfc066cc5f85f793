/*
 * Resolves a dynamic data dictionary: it requires a dictId request parameter and passes it with
 * the whole parameter model to EventExecute.dictHandle, returning that call's result unchanged.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.EventExecute;
import com.jalvirex.workplat.event.action.EventBaseAction;

public class QueryEnumsDynameicAction extends EventBaseAction {

    @Override
    public Result execute() {
        String dictId = this.getParamModel().getStrParameter("dictId");
        // A missing or empty dictId fails with error code 1 before any lookup is attempted.
        if (StringHelper.isEmpty(dictId)) {
            throw new CommonException(1, "数据字典编号不能为空");
        }
        Result result =  EventExecute.dictHandle(dictId,this.getParamModel());
        return result;
    }
}
