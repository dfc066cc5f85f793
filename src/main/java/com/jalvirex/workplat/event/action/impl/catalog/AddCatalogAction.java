/*
 * Creates a catalog node under a parent. It checks that a name and a parent are given, then builds
 * the full row from the request, the session login id and the merchant number, and passes it to
 * CatalogService.addCataLog. The error codes are 1 for a missing name, 2 for a missing parent and
 * 3 for a failed insert.
 */
package com.jalvirex.workplat.event.action.impl.catalog;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SessionHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddCatalogAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(AddCatalogAction.class);

    @Override
    public Result execute() {
        //参数校验
        if (StringHelper.isEmpty(getStrParameter("name"))) {
            // The name is checked before the parent, so a request missing both reports code 1.
            throw new CommonException(1, "目录名不能为空！");
        }
        if (StringHelper.isEmpty(getStrParameter("parent_id"))) {
            throw new CommonException(2, "请选择需要增加栏目的节点！");
        }
        HttpSession session = getParamModel().getSession();
        CatalogService catalogService = (CatalogService) SpringHelper.getBean("CatalogService");
        // The creator is read from the HTTP session under "@session_base_login_id", not through
        // SysLibrary as the edit action does.
        String login_id = SessionHelper.getString("@session_base_login_id",session);
        DataRow dataRow = new DataRow();
        dataRow.set("name", getStrParameter("name"));
        dataRow.set("description", getStrParameter("description"));
        // orderline is seeded with the creation time in milliseconds, so each new catalog gets a
        // larger value than catalogs created before it.
        dataRow.set("orderline", System.currentTimeMillis());
        // A new node starts with no children and state 1.
        dataRow.set("childrennum", 0);
        dataRow.set("state", 1);
        dataRow.set("is_root", getIntParameter("is_root"));
        dataRow.set("is_system", getIntParameter("is_system"));
        dataRow.set("link_url", getStrParameter("link_url"));
        dataRow.set("create_by", login_id);
        // Create and modified dates come from two separate new Date() calls, so at a second
        // boundary they can differ by one second.
        dataRow.set("create_date", DateHelper.formatDate(new Date()));
        dataRow.set("modified_by", login_id);
        dataRow.set("modified_date", DateHelper.formatDate(new Date()));
        dataRow.set("module_id", getStrParameter("module_id"));
        //父栏目ID
        String parent_id = getStrParameter("parent_id");
        dataRow.set("parent_id", parent_id);
        //所属应用
        String app_id = getStrParameter("app_id");
        dataRow.set("app_id", app_id);
        //商户ID
        dataRow.set("merchant_no", SysLibrary.getMerchantNo());
        int data = catalogService.addCataLog(dataRow);
        Result result = new Result();
        // Only a positive insert count is success. Anything else raises code 3.
        if (data > 0) {
            result.setErr_no(0);
            result.setErr_info("增加栏目成功！");
            logger.info("增加栏目成功！");
            return result;
        } else {
            throw new CommonException(3, "增加栏目失败！");
        }

    }
}
