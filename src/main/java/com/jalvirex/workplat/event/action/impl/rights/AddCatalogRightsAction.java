/*
 * Assigns catalog rights to a post or role. The rightsData parameter is a comma-separated list
 * whose items are either "catalogId" or "catalogId:eventNo". These items are grouped into a map
 * from each catalog id to the set of event numbers granted on it. The map then goes to
 * RightsService together with the source type and id. A positive service return is success;
 * anything else raises code 1.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AddCatalogRightsAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String rightsData = this.getStrParameter( "rightsData" ); // 获取用户岗位选择的权限信息
        // Grouping into a set collapses repeats, so "5:add,5:add,5:edit" becomes 5 -> {add, edit}.
        Map<String,Set<String>> catalogRights = new HashMap<String,Set<String>>( );
        String[] catalogs = StringHelper.split( rightsData, ","); // 根据“,”分割转换成数组
        String id;
        for ( int i = 0; i < catalogs.length; i++ )
        { // 在循环中将catalogId,eventNo的值写入到Map里面
            id = catalogs[i];
            String eventNo = "";
            String catalogId;
            // A colon counts only beyond index 0, so items whose colon sits at position 0
            // keep the whole text as the catalog id.
            if ( id != null && id.indexOf( ":" ) > 0 )
            {
                // Only the first colon splits the item, so "5:a:b" gives catalog 5 with event
                // number "a:b".
                int index = id.indexOf( ":" );
                catalogId = id.substring( 0,index );
                eventNo = id.substring( index + 1 );
            }
            else
            {
                catalogId = id;
            }
            Set<String> eventRights = catalogRights.get( catalogId );
            // A catalog listed without an event number still gets an entry with an empty set; for
            // example "7" maps 7 to {}.
            if ( eventRights == null )
            {
                eventRights = new HashSet<String>( );
                catalogRights.put( catalogId,eventRights );
            }
            // An empty event number is not stored, so "5:" registers catalog 5 with no events.
            if ( StringHelper.isNotEmpty( eventNo ) )
            {
                eventRights.add( eventNo );
            }
        }
        RightsService rightsService = ( RightsService ) SpringHelper.getBean( "RightsService" );
        int sourceType = this.getIntParameter( "source_type" );// 获取用户岗位角色类型
        String sourceId = this.getStrParameter( "source_id" );//获取用户岗位角色ID 
        int num = rightsService.addCatalogRights( sourceType,sourceId,catalogRights ); //增加栏目权限数据
        if ( num > 0 )
        {
            result.setErr_no( 0 );
            result.setErr_info( "分配权限成功" );
        }
        else
        {
            throw new CommonException( 1,"分配权限失败！" );
        }
        return result;
    }

}
