/*
 * Returns the catalog rights tree for a post or role as the list of rows RightsService builds from
 * the source type and source id. The action adds no filtering or reshaping of its own and sets no
 * error number or message.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FunctionCatalogTree extends EventBaseAction
{
    private static Logger logger =  LoggerFactory.getLogger(FunctionCatalogTree. class );

    @Override
    public Result execute()
    {
        Result result = new Result( );
        int sourceType = this.getIntParameter( "source_type" ); //获取岗位sourceType类型
        String sourceId = this.getStrParameter( "source_id" ); //获取岗位sourceId类型
        RightsService rightsService = ( RightsService ) SpringHelper.getBean( "RightsService" );
        /**根据sourceType和sourceId查询栏目权限树*/
        List<DataRow> dataList = rightsService.getCatalogRightsTreeList( sourceType,sourceId );
        result.setResult( dataList );
        return result;
    }
}
