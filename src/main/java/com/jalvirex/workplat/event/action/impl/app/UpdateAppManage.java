/*
 * Updates an app's app_id and name by its record id, stamping the login and the time as modifier.
 * Before writing, it calls queryAppId with the new app_id and the record id and refuses the change
 * if any row comes back.
 */
package com.jalvirex.workplat.event.action.impl.app;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.AppService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;

public class UpdateAppManage extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        String id = getStrParameter("id");
        String app_id = getStrParameter("app_id");
        String app_name = getStrParameter("app_name");
        String now = DateHelper.formatDate(new Date());
        String login_id = SysLibrary.getLoginId();
        DataRow app_params = new DataRow();
        app_params.set("id",id );
        app_params.set("app_id",app_id );
        app_params.set("app_name",app_name);
        app_params.set("modified_by",login_id);
        app_params.set("modified_Date",now);

        AppService appService = (AppService) SpringHelper.getBean("AppService");
        List<DataRow>ls_app = appService.queryAppId(app_id,id);
        // A non-empty list stops the update with code 1, and the row is not touched.
        if(ls_app.size()>0){
            throw new CommonException(1, "appId已经存在！");

        }else {

            int num = appService.updateAppManage(app_params);
            // Success needs at least one updated row; a count of zero raises code 2.
            if(num > 0){
                result.setErr_no(0);
                result.setErr_info("修改app信息成功！");
            }else{
                throw new CommonException(2, "修改app信息失败！");
            }
        }

        return result;
    }
}
