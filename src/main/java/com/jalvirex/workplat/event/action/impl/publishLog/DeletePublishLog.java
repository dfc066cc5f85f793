/*
 * Deletes the publish logs whose ids arrive comma-separated in the "id" parameter. An empty
 * selection raises code 1. Otherwise the service must report at least one deletion, since a return
 * of zero or less raises code 2.
 */
package com.jalvirex.workplat.event.action.impl.publishLog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishLogService;

public class DeletePublishLog extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String ids = this.getStrParameter( "id" );
        // Null or empty input yields an empty array so the check below rejects it, while "4,9"
        // gives two ids.
        String[] id = StringHelper.isEmpty( ids ) ? new String[0] : ids.split( "," );
        if ( id.length < 1 )
        {
            throw new CommonException( 1,"请选择一条记录" );
        }
        PublishLogService service = ( PublishLogService ) SpringHelper.getBean( "PublishLogService" );
        int num = service.deletePublishLog( id );
        if ( num > 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "删除发布日志成功！" );
        }
        else
        {
            throw new CommonException( 2,"删除发布日志失败！" );
        }
        return result;
    }

}
