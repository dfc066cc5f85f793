/*
 * Builds the data-rights tree for a post or role. It fetches the rights already saved for the data
 * type, picks a base tree by that type, and lets RightsService combine the two into the returned
 * list. Type "module_data" uses the module tree and "branch_data" uses the organization tree.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

import java.util.List;

public class DataRightTreeAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        int sourceType = this.getIntParameter( "source_type" ); //岗位类型
        String sourceId = this.getStrParameter( "source_id" );//岗位id
        String dataType = this.getStrParameter( "data_type" );//获取数据类型
        RightsService rightsService = ( RightsService ) SpringHelper.getBean( "RightsService" );
        String oldDataRights = rightsService.getUserDataRights( sourceType,sourceId,dataType );
        List dataRightsTree = null;
        if ( StringHelper.isNotEmpty( dataType ) && dataType.equals( "module_data" ) )
        { // 模块树形结构显示
            dataRightsTree = rightsService.getModuleDataTree( );
        }
        else
            if ( StringHelper.isNotEmpty( dataType ) && dataType.equals( "branch_data" ) )
            { // 部门的权限显示
                dataRightsTree = rightsService.getOrgTree( );
            }
        // With any other or empty data type the base tree is still null at this point, and that
        // null is what getDataRightTree receives.
        dataRightsTree = rightsService.getDataRightTree( dataRightsTree,oldDataRights );
        result.setResult( dataRightsTree );
        return result;
    }

}
