/*
 * Returns one page of publish logs between create_date and end_date, sorted by the requested field
 * and order. The page comes back as a DBPage in the result along with error number 0.
 */
package com.jalvirex.workplat.event.action.impl.publishLog;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.PublishLogService;

public class QueryPublishLog extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String create_date = getStrParameter( "create_date" );
        String end_date = getStrParameter( "end_date" );
        // The second argument of getIntParameter supplies the defaults: page 1 and 20 rows per
        // page.
        int curPage = getIntParameter( "pageIndex",1 );// 页数
        int numPerPage = getIntParameter( "pageSize",20 );// 每页记录数
        String sortOrder = this.getStrParameter( "sortOrder" );
        String sortField = this.getStrParameter( "sortField" );
        PublishLogService service = ( PublishLogService ) SpringHelper.getBean( "PublishLogService" );
        // The two date strings are passed to the service unchanged; this action does no parsing or
        // range checks on them.
        DBPage db = service.queryPublishLog( create_date,end_date,curPage,numPerPage,sortOrder,sortField );
        result.setErr_no( 0 );
        result.setResult( db );
        result.setErr_info( "查询站点信息成功！" );
        return result;
    }

}
