/*
 * Deletes one app record by its id through AppService after rejecting a blank id.
 */
package com.jalvirex.workplat.event.action.impl.app;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.AppService;

public class DeleteAppManage extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String id = getStrParameter("id");
        // The check runs before the service is fetched, so a blank id never reaches deleteApp.
        if(StringHelper.isEmpty(id))
        {
            throw new CommonException(1, "请选择需要删除的信息！");
        }
        AppService appService = ( AppService ) SpringHelper.getBean("AppService") ;
        int num = appService.deleteApp(id);
        // Only a count of exactly one is success; zero rows, or more than one, raises code 2.
        if(num==1){
            result.setErr_no(0);
            result.setErr_info("删除app信息成功！");
        }else {
            throw new CommonException(2, "删除app信息失败！");
        }

        return result;
    }
}
