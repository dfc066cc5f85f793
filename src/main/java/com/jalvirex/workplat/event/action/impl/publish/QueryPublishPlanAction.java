/*
 * Returns one page of publish plans as a DBPage placed in the result. The plans are filtered by
 * catalog id and catalog name and sorted by the requested field and order. Zero paging values are
 * replaced with defaults before the service call, and no error number or message is set on
 * success.
 */
package com.jalvirex.workplat.event.action.impl.publish;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishPlanService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryPublishPlanAction extends EventBaseAction
{
    private static Logger logger =  LoggerFactory.getLogger(QueryPublishPlanAction. class );

    @Override
    public Result execute()
    {
        Result result = new Result( );
        int pageIndex = this.getIntParameter( "pageIndex" );
        // A pageIndex of 0 is taken as page 1, so the service always receives page numbers
        // starting at 1.
        pageIndex = ( pageIndex == 0 )?1:pageIndex;
        int pageSize = this.getIntParameter( "pageSize" );
        // A pageSize of 0 becomes 20 rows per page; negative values pass through unchanged.
        pageSize = ( pageSize == 0 )?20:pageSize;
        String catalog_id = this.getStrParameter( "catalogId" );
        String catalog_name = this.getStrParameter( "catalog_name" );
        String sortOrder = this.getStrParameter( "sortOrder" );
        String sortField = this.getStrParameter( "sortField" );
        PublishPlanService service = ( PublishPlanService ) SpringHelper.getBean( "PublishPlanService" );
        DBPage page = service.queryPublishPlan( catalog_id,catalog_name,pageIndex,pageSize,sortOrder,sortField );
        result.setResult( page );
        return result;
    }

}
