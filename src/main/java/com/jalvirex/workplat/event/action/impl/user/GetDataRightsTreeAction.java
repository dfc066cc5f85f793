/*
 * Builds a data-rights tree for one user and one data type, marking the nodes the user already
 * holds. data_type picks the source: branch_data loads the organisation tree, module_data loads
 * the module data tree, and any other value leaves the list empty. The user's rights for that type
 * come back as a map keyed by node id. Each matching node is checked, and only nodes of type P
 * also get the mapped set as their title.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据权限树查询服务
 */
public class GetDataRightsTreeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();

        String userId = getStrParameter( "user_id" );
        String dataType = getStrParameter( "data_type" );

        // A blank data_type is rejected with error code 1 before any service lookup.
        if( StringHelper.isEmpty( dataType ) ){
            throw new CommonException( 1, "请选择权限要素！" );
        }

        RightsService rightService = (RightsService)SpringHelper.getBean("RightsService");
        // Starting from an empty list means an unrecognised data_type skips the rights query and
        // returns an empty result.
        List<DataRow> dataRightTree = new ArrayList<DataRow>();
        // 机构权限树
        if( dataType.equals( "branch_data" ) ){
            dataRightTree = rightService.getOrgTree();
        }
        // 模块权限树
        else if( dataType.equals( "module_data" ) ){
            dataRightTree = rightService.getModuleDataTree();
        }

        if( dataRightTree.size() > 0 && !dataRightTree.isEmpty() ){
            Map<String, Set<String>> userDataRights = rightService.getUserDataRights2( userId, dataType );

            for( DataRow treeRow : dataRightTree ){
                String orgId = treeRow.getString( "id" );
                if( userDataRights != null && userDataRights.containsKey( orgId ) ){
                    treeRow.set( "checked", "true" );

                    // equals is called on the row's type value, so every row that matches a right
                    // must carry a non-null type.
                    if( treeRow.getString( "type" ).equals( "P" ) ){
                        treeRow.set( "title", userDataRights.get( orgId ) );
                    }
                }
            }
        }

        // 返回
        result.setResult( dataRightTree );
        return result;
    }
}
