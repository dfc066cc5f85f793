/*
 * Returns one level of the module-type tree under an id, filtered by typeKey. Rows that do not
 * already carry isLeaf get tree flags derived from their child count.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MoudleService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryModuleTreeAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(QueryModuleTreeAction.class);

    @Override
    public Result execute(){
        Result result = new Result();
        String id = getStrParameter("id");
        String typeKey = getStrParameter("typeKey");

        MoudleService service = (MoudleService) SpringHelper.getBean("MoudleService");
        List<DataRow> list = service.queryModuleTypeTree(id,typeKey);
        List<DataRow> resultList = new ArrayList<DataRow>();
        for (int i = 0; i < list.size(); i++) {
            DataRow dataRow = list.get(i);
            // A row that already has a non-empty isLeaf is left as the service returned it.
            String isLeaf = dataRow.getString("isLeaf");
            if (StringHelper.isEmpty(isLeaf)) {
                // The child count decides the node kind. childrennum 3 gives isLeaf=false,
                // expanded=false and isparent "true"; childrennum 0 gives isLeaf=true and isparent
                // "false".
                if (dataRow.getInt("childrennum") > 0) {
                    dataRow.set("isLeaf", false);
                    dataRow.set("expanded", false);
                    dataRow.set("isparent", "true");
                } else {
                    dataRow.set("isLeaf", true);
                    dataRow.set("isparent", "false");
                }
            }
            resultList.add(dataRow);
        }
        // The flags were set on the same row objects, so returning list gives the same data as
        // resultList.
        result.setResult(list);
        return result;
    }


}
