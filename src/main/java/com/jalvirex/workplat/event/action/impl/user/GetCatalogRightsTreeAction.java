/*
 * Returns the full catalog list for one user, marking each catalog the user holds rights on. Every
 * catalog row comes from RightsService.getCatalogAll, and the user's catalog rights come back as a
 * map from catalog id to a set of strings. Each row whose id is a key in that map gets checked set
 * to "true" and title set to the mapped set; other rows are returned unchanged.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 目录权限树查询服务
 */
public class GetCatalogRightsTreeAction extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();

        String userId = getStrParameter( "user_id" );

        RightsService rightService = (RightsService) SpringHelper.getBean( "RightsService" );
        List<DataRow> catalogRightTree = rightService.getCatalogAll();

        // The user's rights are fetched only when at least one catalog row exists, so an empty
        // catalog list is returned as is without a rights query.
        if( catalogRightTree.size() > 0 && !catalogRightTree.isEmpty() ){
            Map<String, Set<String>> userDataRights = rightService.getUserCatalogRights2( userId );

            for( DataRow treeRow : catalogRightTree ){
                String catalogId = treeRow.getString( "id" );
                if( userDataRights != null && userDataRights.containsKey( catalogId ) ){
                    treeRow.set( "checked", "true" );
                    treeRow.set( "title", userDataRights.get( catalogId ) );
                }
            }
        }

        // 返回
        result.setResult( catalogRightTree );
        return result;
    }
}
