package com.jalvirex.workplat.event.action.impl.publish;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishPlanService;

/**
 * Updates only the plan fields that were sent; empty recursion or type leave the stored value
 * unchanged.
 */
public class EditPublishPlanAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        DataRow dataRow = new DataRow( );
        String id = this.getStrParameter( "id" );
        String recursion = this.getStrParameter( "recursion" );
        String type = this.getStrParameter( "type" );
        String hour = this.getStrParameter( "hour" );
        String minute = this.getStrParameter( "min" );
        if ( !StringHelper.isEmpty( recursion ) )
        {
            dataRow.set( "recursion", recursion );// 更新递归属性
        }
        if ( !StringHelper.isEmpty( type ) )
        {
            dataRow.set( "type", type );// 更新发布计划的类型信息
        }
        String time = "";
        // Type "0" is a daily plan stored as "hour:min"; every other type stores the minute alone,
        // for example hour 8 and min 30 give "8:30" for daily and "30" otherwise. Without a type
        // the stored time is left as it is, since its form depends on the type.
        if ( type.equals( "0" ) )
        { // 每日发布
            time = hour + ":" + minute;
        }
        else if ( !StringHelper.isEmpty( type ) )
        {
            time = "" + minute;
        }
        if ( !StringHelper.isEmpty( time ) )
        {
            dataRow.set( "time", time );// 更新发布计划的发布时间
        }
        PublishPlanService service = ( PublishPlanService ) SpringHelper.getBean( "PublishPlanService" );
        int result_no = service.updatePublishPlan( dataRow,id );
        // Success requires at least one updated row, so an unknown id fails.
        if ( result_no > 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "修改模板发布计划成功！" );
        }
        else
        {
            throw new CommonException( 1,"修改模板发布计划不成功！" );
        }
        return result;
    }

}
