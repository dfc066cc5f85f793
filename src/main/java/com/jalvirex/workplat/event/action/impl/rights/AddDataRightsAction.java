/*
 * Saves data rights of one data type for a post or role, passing the rightsData string to
 * RightsService as it arrives. A missing source id raises code 1 before the service is reached. A
 * positive service return is success, and anything else raises code 2.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

public class AddDataRightsAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        String rightsData = this.getStrParameter( "rightsData" ); //获取数据权限
        Result result = new Result( );
        RightsService rightsService = ( RightsService ) SpringHelper.getBean( "RightsService" );
        int sourceType = this.getIntParameter( "source_type" ); //获取岗位角色类型
        String sourceId = this.getStrParameter( "source_id" ); //获取岗位角色ID
        String dataType = this.getStrParameter( "data_type" ); //获取数据类型
        // Only source_id is checked here; source_type, data_type and rightsData reach the service
        // as given, even when empty.
        if ( StringHelper.isEmpty( sourceId ) )
        {
            throw new CommonException( 1,"请选择左侧树的叶子节点！" );
        }
        int num = rightsService.addDataRights( sourceType,sourceId,dataType,rightsData );
        if ( num > 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "分配权限成功！" );
        }
        else
        {
            throw new CommonException( 2,"分配权限失败！" );
        }
        return result;
    }

}
