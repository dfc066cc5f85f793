/*
 * Returns one catalog's details for editing. The service loads the catalog row together with its
 * module data, and the action adds a readable module label and the catalog's application id before
 * returning the row.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CatalogService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryCatalogInfoAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(QueryCatalogInfoAction.class);

    @Override
    public Result execute(){
        Result result = new Result();
        String catalog_id = getStrParameter("catalogId");
        if(StringHelper.isEmpty(catalog_id)){
            // A missing id and a missing catalog both raise code 1, told apart only by the
            // message.
            throw new CommonException(1, "参数不能为空！");
        }
        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        // An id that finds no catalog is reported as an error before the row is used.
        DataRow dataRow = catalogService.getCatalogAndVersionById(catalog_id);
        if(dataRow == null){
            throw new CommonException(1, "目录不存在！");
        }
        //所属应用
        String app_id = catalogService.queryCatalogApp(catalog_id);
        // The label is built only when a module is linked, as "type --> name(no)". For example,
        // type News, name List and number M01 give "News --> List(M01)".
        if(StringHelper.isNotEmpty(dataRow.getString("module_id"))){
            dataRow.set("module_id_text",dataRow.getString("module_type_name")+" --> "+dataRow.getString("module_name")+"("+dataRow.getString("module_no")+")");
        }
        // The application id from the separate query replaces the row's app_id only when that
        // query returns a non-empty value.
        if(StringHelper.isNotEmpty(app_id)){
            dataRow.set("app_id",app_id);
        }

        result.setResult(dataRow);
        return result;
    }

}
