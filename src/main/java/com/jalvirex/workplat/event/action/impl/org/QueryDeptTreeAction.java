/*
 * Fetches the organisation tree as a list of rows from OrgManageService.queryOrgTree and returns
 * it with err_no 0. No request parameters are read, and service exceptions propagate.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import java.util.List;

/**
 * 查询组织机构树(组织机构管理)
 */
public class QueryDeptTreeAction extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        OrgManageService service = (OrgManageService) SpringHelper.getBean("OrgManageService");
        List<DataRow> dataRow  = service.queryOrgTree();
        result.setErr_no(0);
        result.setResult(dataRow);
        return result;
    }
}
