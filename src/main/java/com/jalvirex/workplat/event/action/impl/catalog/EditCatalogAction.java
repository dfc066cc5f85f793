/*
 * Updates an existing catalog node. The row is built from the request plus the logged-in user as
 * modifier, the name and catalog id are checked, and the row is passed to
 * CatalogService.updateCataLog. The error codes are 1 for a missing name, 3 for a missing id and 4
 * for a failed update.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditCatalogAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(EditCatalogAction.class);

    @Override
    public Result execute(){
        Result result = new Result();
        // The modifier comes from SysLibrary.getLoginId, not from the session key the add action
        // reads.
        String login_id = SysLibrary.getLoginId();
        DataRow dataRow = new DataRow();
        // The request parameter is "catalogId", but it is stored under the key "catalog_id" that
        // the service receives.
        dataRow.set("catalog_id", getStrParameter("catalogId"));
        dataRow.set("name", getStrParameter("name"));
        dataRow.set("description", getStrParameter("description"));
        // orderline is kept as the raw request string here, while the add action stores a number.
        dataRow.set("orderline", getStrParameter("orderline"));
        dataRow.set("state", getIntParameter("state"));
        dataRow.set("link_url", getStrParameter("link_url"));
        dataRow.set("modified_by", login_id);
        dataRow.set("modified_date", DateHelper.formatDate(new Date()));
        dataRow.set("function_no", getIntParameter("function_no"));
        dataRow.set("module_id", getStrParameter("module_id"));
        dataRow.set("app_id", getStrParameter("app_id"));
        //参数校验
        if (StringHelper.isEmpty(dataRow.getString("name"))) {
            throw new CommonException(1, "目录名不能为空！");
        }
        if (StringHelper.isEmpty(dataRow.getString("catalog_id"))) {
            throw new CommonException(3, "栏目id不能为空！");
        }
        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        int result_no = catalogService.updateCataLog(dataRow);
        // Only a positive update count is success. Zero rows updated raises code 4.
        if (result_no > 0) {
            result.setErr_no(0);
            result.setErr_info("编辑栏目成功！");
        } else {
            throw new CommonException(4, "编辑栏目失败！");
        }
        return result;
    }
}
