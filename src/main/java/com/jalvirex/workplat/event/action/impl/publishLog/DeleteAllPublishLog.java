/*
 * Removes every publish log through PublishLogService in one call with no parameters. A return of
 * zero or more is reported as success, which includes zero when no logs exist; only a negative
 * return raises code 2.
 */
package com.jalvirex.workplat.event.action.impl.publishLog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishLogService;

public class DeleteAllPublishLog extends EventBaseAction
{

    @Override
    public Result execute()
    {

        Result result = new Result( );
        PublishLogService service = ( PublishLogService ) SpringHelper.getBean( "PublishLogService" );
        int num = service.deleteAllPublishLog( );
        if ( num >= 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "删除所有发布日志成功！" );
        }
        else
        {
            throw new CommonException( 2,"删除所有发布日志失败！" );
        }
        return result;
    }

}
