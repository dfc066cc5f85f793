/*
 * Returns one level of the catalog tree under the given id. Each row gets the flags a tree widget
 * reads: isLeaf, and expanded for branch nodes.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CatalogService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryCatalogTreeAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(QueryCatalogTreeAction.class);

    @Override
    public Result execute(){
        Result result = new Result();
        String id = getStrParameter("id");

        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        List<DataRow> list = catalogService.queryCataLogTree(id);
        List<DataRow> resultList = new ArrayList<DataRow>();
        for (DataRow dataRow : list) {
            // The row's "isleaf" value is copied into "isLeaf". Non-leaf rows also get
            // expanded=false, so they show as collapsed nodes that can be opened.
            dataRow.set("isLeaf", dataRow.getBoolean("isleaf"));
            if(!dataRow.getBoolean("isleaf")){
                dataRow.set("expanded",false);
            }
            resultList.add(dataRow);
        }
        // The rows were changed in place, so list carries the same flags as resultList.
        result.setResult(list);
        return result;
    }


}
