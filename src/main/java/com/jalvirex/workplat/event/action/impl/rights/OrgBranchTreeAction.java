/*
 * Returns the child nodes of one organization unit, marking each as leaf or non-leaf and giving it
 * a full name path. The path appends the node's name to the nameRoute passed for the parent. Leaf
 * and expanded flags are stored as booleans.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import java.util.List;

public class OrgBranchTreeAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result( );
        String dept_id = this.getStrParameter( "id" ); // 获取组织机构树（数据权限根据）
        String nameRoute = this.getStrParameter( "nameRoute" ); // 获取名称的路径
        OrgManageService service = ( OrgManageService ) SpringHelper.getBean( "OrgManageService" );
        List<DataRow> list = service.queryOrgBranchTree( dept_id );
        DataRow dataRow;
        for ( int i = 0; i < list.size(); i++ )
        {
            dataRow = list.get( i );
            // A node is non-leaf when it has children or when its is_branch column is "1". As a
            // result, a branch unit with no children is still not a leaf.
            if ( dataRow.getInt( "childrennum" ) > 0 || dataRow.getString( "is_branch" ).equals( "1" ) )
            {
                dataRow.set( "isLeaf",false );
                dataRow.set( "expanded",false );
            }
            else
            {
                dataRow.set( "isLeaf",true );
            }
            // Each row starts from the parent path. With nameRoute "Head->Sales" and name "East"
            // the row gets "Head->Sales->East"; with no nameRoute it gets just "East".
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
