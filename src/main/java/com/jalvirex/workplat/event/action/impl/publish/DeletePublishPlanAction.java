/*
 * Deletes one or more publish plans whose ids arrive as a comma-separated "id" parameter, handing
 * all ids to PublishPlanService in a single call. An empty selection raises code 1, a service
 * return of zero counts as success, and any non-zero return raises code 2.
 */
package com.jalvirex.workplat.event.action.impl.publish;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishPlanService;

public class DeletePublishPlanAction extends EventBaseAction
{

    @Override
    public Result execute()
    {

        Result result = new Result( );
        String ids = this.getStrParameter( "id" );
        // A null or empty parameter becomes an empty array so the length check below rejects it;
        // "3,7" gives ["3","7"].
        String[] id = StringHelper.isEmpty( ids ) ? new String[0] : ids.split( "," );
        if ( id.length < 1 )
        {
            throw new CommonException( 1,"请选择需要删除的一行记录！" );
        }
        PublishPlanService service = ( PublishPlanService ) SpringHelper.getBean( "PublishPlanService" );
        int num = service.deletePublishPlan( id ); //批量删除栏目发布计划信息
        if ( num == 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "删除发布计划成功！" );
        }
        else
        {
            throw new CommonException( 2,"删除发布计划失败！" );
        }
        return result;
    }
}
