/*
 * Returns the catalog tree nodes beneath a catalog id within a site and reshapes each row into
 * tree node flags. The isleaf column is copied to an isLeaf key, and non-leaf nodes are marked as
 * not expanded. Rows keep the order the service returned them in.
 */
package com.jalvirex.workplat.event.action.impl.publish;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishPlanService;

import java.util.ArrayList;
import java.util.List;

public class QuerySiteTree extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String id = this.getStrParameter( "id" ); // 获取站点下栏目Id
        String siteno = getStrParameter( "siteno" );
        PublishPlanService service = ( PublishPlanService ) SpringHelper.getBean( "PublishPlanService" );
        List<DataRow> list = service.querySiteCatalogTree( id,siteno );
        List<DataRow> list1 = new ArrayList<DataRow>( );
        for ( DataRow dataRow : list )
        {
            // The flag is copied as a boolean read from the isleaf column, giving the camel-case
            // isLeaf key on the result.
            dataRow.set( "isLeaf",dataRow.getBoolean( "isleaf" ) );
            if ( !dataRow.getBoolean( "isleaf" ) )
            {
                // Only non-leaf rows get expanded=false; leaf rows carry no expanded key at all.
                dataRow.set( "expanded",false );
            }
            list1.add( dataRow );
        }
        result.setErr_no( 0 );
        result.setResult( list1 );
        return result;
    }

}
