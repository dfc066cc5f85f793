/*
 * Loads one publish plan by id and splits its stored time string back into separate hour and min
 * fields on the returned row. A missing plan raises CommonException code 1.
 */
package com.jalvirex.workplat.event.action.impl.publish;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishPlanService;

public class QueryPublishPlanByid extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String id = this.getStrParameter( "id" );
        PublishPlanService service = ( PublishPlanService ) SpringHelper.getBean( "PublishPlanService" );
        DataRow dataRow = service.queryTemplatePublishPlant( id );
        if ( dataRow != null )
        {
            String time = dataRow.getString( "time" );
            String[] timeArray = StringHelper.split(time, ":");
            // The stored time has one part when only the minute is kept and two parts when it is
            // "hour:min". For example "30" sets min to 30 alone, and "8:30" sets hour 8 and min
            // 30.
            if ( timeArray.length == 1 )
            {
                dataRow.set( "min",timeArray[0] );
            }
            else
                if ( timeArray.length == 2 )
                {
                    dataRow.set( "hour",timeArray[0] );
                    dataRow.set( "min",timeArray[1] );
                }
                else
                {
                    // Any other number of parts resets both fields to "00".
                    dataRow.set( "hour","00" );
                    dataRow.set( "min","00" );
                }
            result.setErr_no( 0 );
            result.setResult( dataRow );
        }
        else
        {
            throw new CommonException( 1,"没有找到当前计划!" );
        }
        return result;
    }

}
