/*
 * Returns the child units of one organization node. Each row gets a leaf flag based on its
 * childrennum column and a name path built by appending its name to the nameRoute passed for the
 * parent.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import java.util.List;

public class OrgManageTreeAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String dept_id = this.getStrParameter( "id" ); // 获取组织机构树
        String nameRoute = this.getStrParameter( "nameRoute" ); // 获取名称的路径
        OrgManageService service = ( OrgManageService ) SpringHelper.getBean( "OrgManageService" );
        List<DataRow> list = service.queryOrgManageTree( dept_id );
        DataRow dataRow;
        for ( int i = 0; i < list.size(); i++ )
        {
            dataRow = list.get( i );
            // Only the child count decides here, with no is_branch check. isLeaf is stored as the
            // text "true" or "false", while expanded is a boolean.
            if ( dataRow.getInt( "childrennum" ) > 0 )
            {
                dataRow.set( "isLeaf","false" );
                dataRow.set( "expanded",false );
            }
            else
            {
                dataRow.set( "isLeaf","true" );
            }
            // Each row starts from the parent path. With nameRoute "Head->Sales" and name "East"
            // the row gets "Head->Sales->East"; with an empty nameRoute it gets just "East".
            String nameRoute1 = nameRoute;
            if ( StringHelper.isNotEmpty( nameRoute1 ) )
            {
                nameRoute1 = nameRoute1 + "->" + dataRow.getString( "name" );
            }
            else
            {
                nameRoute1 = dataRow.getString( "name" );
            }
            dataRow.set( "nameRoute",nameRoute1 );
        }
        result.setResult( list );
        return result;
    }

}
