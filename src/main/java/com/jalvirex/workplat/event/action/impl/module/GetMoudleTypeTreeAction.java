/*
 * Returns one level of the module type tree for the node given by id, as rows from
 * MoudleService.queryModuleTypeTree marked up for a tree widget. Rows that lack an isLeaf value
 * are marked from their childrennum count, and rows that already carry one are left as they are.
 */
package com.jalvirex.workplat.event.action.impl.module;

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

public class GetMoudleTypeTreeAction extends EventBaseAction {
    /** 操作日志 */
    private static Logger logger = LoggerFactory.getLogger(GetMoudleTypeTreeAction.class);
    @Override
    public Result execute() {
       Result result = new Result();
        String id = this.getStrParameter("id");
        MoudleService service = (MoudleService)SpringHelper.getBean("MoudleService");
        List<DataRow> list = service.queryModuleTypeTree(id, "");
        List<DataRow> resultList = new ArrayList<DataRow>();
        DataRow dataRow = null;
        for(int i=0; i<list.size(); i++){
            dataRow = list.get(i);
            String isLeaf = dataRow.getString("isLeaf");
            if(StringHelper.isEmpty(isLeaf)){
                // For example, childrennum 3 gives isLeaf false, a collapsed node and isparent
                // "true", while childrennum 0 gives isLeaf true and isparent "false".
                if(dataRow.getInt("childrennum") > 0){
                    dataRow.set("isLeaf", false);
                    dataRow.set("expanded", false);
                    dataRow.set("isparent", "true");
                }else{
                    dataRow.set("isLeaf", true);
                    dataRow.set("isparent", "false");
                }
            }
            resultList.add(dataRow);
        }
        // The rows were changed in place, so list carries these flags.
        result.setResult(list);
        return result;
    }
}
