/*
 * Lists roles for a type key from UserService.queryRoleTreeList and marks every returned row as a
 * leaf before returning the rows in their original order.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class RoleTreeAction extends EventBaseAction{

    @Override
    public Result execute() {
        Result result = new Result();
        String key = getStrParameter("typeKey");
        UserService userService = (UserService) SpringHelper.getBean("UserService");
        List<DataRow> list = userService.queryRoleTreeList(key);
        List<DataRow> resultList = new ArrayList<DataRow>();
        for(int i=0;i<list.size();i++){
            DataRow dataRow = list.get(i);
            // Each role is flagged as a leaf, so no role node in the result is expandable.
            dataRow.set("isLeaf", "true");
            resultList.add(dataRow);
        }
        result.setResult(resultList);
        return result;
    }
}
