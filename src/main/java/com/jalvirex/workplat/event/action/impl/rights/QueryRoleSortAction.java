/*
 * Loads the role categories for the requested id through the rights service and, before returning
 * them, stamps each row with a nameRoute breadcrumb made of the caller's prefix joined to the
 * row's own name.
 */
package com.jalvirex.workplat.event.action.impl.rights;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.RightsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 查询角色分类，并为每条记录拼接名称路径
 */
public class QueryRoleSortAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(QueryRoleSortAction.class) ;

    public Result execute() {
        Result result = new Result();
        RightsService rightsService = (RightsService) SpringHelper.getBean("RightsService");
        String id = getStrParameter("id");
        String nameRoute = getStrParameter("nameRoute");
        String nameRoute1 = null;
        List<DataRow> roleSortList = rightsService.getRoleSort(id);
        for (int i = 0; i < roleSortList.size(); i++) {
            DataRow dataRow = roleSortList.get(i);
            // The prefix is reset from the request value on every pass, so each row gets only the
            // parent path plus its own name, never the names of earlier siblings; prefix "Admin"
            // with rows "A" and "B" gives "Admin->A" and "Admin->B".
            nameRoute1 = nameRoute;
            if (StringHelper.isNotEmpty(nameRoute1)) {
                nameRoute1 += "->" + dataRow.getString("name");
            } else {
                // With an empty or null prefix the path is just the row's name, so top-level
                // categories carry no leading arrow.
                nameRoute1 = dataRow.getString("name");
            }
            dataRow.set("nameRoute", nameRoute1);
        }
        result.setResult(roleSortList);
        return result;
    }
}
