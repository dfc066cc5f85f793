/*
 * Copies rights between posts by passing source_id, id and pid to RightsService, which returns a
 * status code rather than a count. Code 0 means success. A return of 1 means the rights to copy
 * were not found and raises code 2, and any other value raises code 3.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

public class AddRightsCopyAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String source_id = this.getStrParameter( "source_id" ); //岗位id
        String id = this.getStrParameter( "id" );
        String pid = this.getStrParameter( "pid" );
        // Only id is required; an empty source_id or pid still reaches the service.
        if ( StringHelper.isEmpty( id ) )
        {
            throw new CommonException( 1,"请选择需要复制权限的岗位!" );
        }
        RightsService rightsService = ( RightsService ) SpringHelper.getBean( "RightsService" );
        int num = rightsService.addRightsCopy( source_id,id,pid );
        if ( num == 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "岗位权限复制成功！" );
        }
        else
            if ( num == 1 )
            {
                throw new CommonException( 2,"根据岗位分配的权限不存在！" );
            }
            else
            {
                throw new CommonException( 3,"岗位权限复制失败！" );
            }

        return result;
    }

}
