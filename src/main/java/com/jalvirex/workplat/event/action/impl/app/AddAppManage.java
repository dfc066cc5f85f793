/*
 * Registers an app. It builds a row from app_id and app_name with the login, the timestamp and the
 * merchant number. If queryAppList already returns rows for that app_id, it refuses the insert;
 * otherwise it inserts through AppService and returns err_no 0 when at least one row was added.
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

/**
 * description @添加APP
 */
public class AddAppManage extends EventBaseAction {

    @Override
    public Result execute() {
        Result result = new Result();
        String app_id = getStrParameter("app_id");
        String app_name = getStrParameter("app_name");
        // One timestamp is taken and used for both the create and modify dates, so a new record
        // shows them equal.
        String now = DateHelper.formatDate(new Date());
        String login_id = SysLibrary.getLoginId();
        DataRow app_params = new DataRow();
        app_params.set("app_id",app_id );
        app_params.set("app_name",app_name);
        app_params.set("create_by", login_id);
        app_params.set("create_date", now);
        app_params.set("modified_by",login_id);
        app_params.set("modified_Date",now);
        app_params.set("merchant_no", SysLibrary.getMerchantNo());
        AppService appService = (AppService) SpringHelper.getBean("AppService");
        List<DataRow> ls_app = appService.queryAppList(app_id);
        // Any row at all for this app_id counts as a duplicate and stops the insert with code 1.
        if(ls_app.size()>0)
        {
            throw new CommonException(1, "appId已经存在！");
        }else {
             int num = appService.addAppManage(app_params);
            if (num > 0) {
                result.setErr_no(0);
                result.setErr_info("添加app信息成功！");
                return result;
            }else{
                throw new CommonException(2, "添加app信息失败！");
            }
        }
    }
}
