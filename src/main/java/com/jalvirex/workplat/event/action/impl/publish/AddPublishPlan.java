/*
 * Handles a request to add a publish plan. It reads the plan's id, type, hour, minute, recursion
 * and site from request parameters, adds this server's machine id from configuration, and passes
 * them all to the PublishPlanService bean. The service's return code decides the outcome.
 */
package com.jalvirex.workplat.event.action.impl.publish;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishPlanService;

public class AddPublishPlan extends EventBaseAction
{
    @Override
    public Result execute()
    {
        Result result = new Result( );
        String id = this.getStrParameter( "id" );
        String type = this.getStrParameter( "type" );
        String hour = this.getStrParameter( "hour" );
        String minute = this.getStrParameter( "min" );
        String recursion = this.getStrParameter( "recursion" );
        String siteno = this.getStrParameter( "site" );
        String machine_id = Configuration.getString( "system.machineId" );
        PublishPlanService service = ( PublishPlanService ) SpringHelper.getBean( "PublishPlanService" );
        int num = service.addPublishPlan( id,type,hour,minute,recursion,siteno,machine_id );
        // Zero is the success code here, not a row count. Any other value, including a positive
        // one, raises CommonException with code 1.
        if ( num == 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "增加模板发布计划成功！" );
        }
        else
        {
            throw new CommonException( 1,"增加模板发布计划失败！" );
        }
        return result;
    }
}
