/*
 * Moves a department by passing dept_id and deptId_id to OrgManageService.updateOrgManage. Neither
 * parameter is validated before the call.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

/**
 * 移动组织机构
 */
public class UpdateDeptOrg extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        String dept_id = getStrParameter("dept_id");
        String deptId_id = getStrParameter("deptId_id");

        OrgManageService orgManageService = (OrgManageService) SpringHelper.getBean("OrgManageService");
        int num  = orgManageService.updateOrgManage(dept_id, deptId_id);
         // Here a zero return from updateOrgManage means success, and any nonzero count, positive
         // or negative, raises code 1.
         if(num==0){
             result.setErr_no(0);
             result.setErr_info("移动组织机构成功！");
             return result;
         }else{
             throw new CommonException(1, "移动组织机构失败！");
         }
    }
}
