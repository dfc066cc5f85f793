/*
 * Lists roles for a group, optionally under a given role id, and exposes each row's isleaf column
 * as isLeaf. An empty list is treated as a failure and raises code 1, so a successful result
 * always holds at least one row.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RoleService;

import java.util.List;

public class FunctionRoleQueryList extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        RoleService service = ( RoleService ) SpringHelper.getBean( "RoleService" );

        String group_id = this.getStrParameter( "group_id" );
        // When id is not supplied it defaults to -1 through the second argument.
        int id = this.getIntParameter( "id",-1 );

        List<DataRow> data = service.queryRoleInfo( id,group_id );
        if ( data.size() > 0 )
        {
            for ( int i = 0; i < data.size(); i++ )
            {
                // The flag is copied as the string value of isleaf, not converted to a boolean.
                data.get( i ).set( "isLeaf",data.get( i ).getString( "isleaf" ) );
            }
            result.setErr_no( 0 );
            result.setErr_info( "查询成功！" );
            result.setResult( data );
        }
        else
        {
            throw new CommonException( 1,"查询角色分类列表失败！" );
        }
        return result;
    }

}
