/*
 * Updates an existing post from request parameters. It checks that post_id, post_name and post_no
 * are present, then loads the stored row through OrgManageService.queryPost. Next it overwrites
 * the editable columns and the audit columns on that row and writes it back with updatePost. The
 * count that updatePost returns picks the outcome: a positive count is success, and zero and a
 * negative count each throw their own CommonException.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrgPostUpdateAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(OrgPostUpdateAction.class);

    @Override
    public Result execute() {
        Result result = new Result();

        String post_id = getStrParameter("post_id");//编号
        String name = getStrParameter("post_name");
        String post_no = getStrParameter("post_no");
        // orderline and post_type are not validated, so whatever getIntParameter and
        // getStrParameter return is stored as given.
        int orderline = getIntParameter("orderline");
        String post_type = getStrParameter("post_type");

        //验证参数
        if(StringHelper.isEmpty(post_id)) {
            throw new CommonException(1, "岗位编号不能为空！");
        }
        if(StringHelper.isEmpty(name)) {
            throw new CommonException(2, "岗位名称不能为空！");
        }
        if(StringHelper.isEmpty(post_no)) {
            throw new CommonException(3, "岗位英文名不能为空！");
        }

        OrgManageService service = (OrgManageService) SpringHelper.getBean("OrgManageService");
        // The loaded row is reused instead of a new one being built, so any column not set below
        // keeps its stored value when updatePost writes the row.
        DataRow dataRow = service.queryPost(post_id, null);
        dataRow.set("post_name", name);
        dataRow.set("post_no", post_no);
        dataRow.set("post_id", post_id);
        dataRow.set("orderline", orderline);
        dataRow.set("post_type", post_type);
        // The audit pair holds the login id from SysLibrary and the current time, formatted as a
        // "yyyy-MM-dd HH:mm:ss" string rather than stored as a Date.
        dataRow.set("modified_by", SysLibrary.getLoginId());
        dataRow.set("modified_date", DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

        int num = service.updatePost(dataRow);
        if(num>0){
            result.setErr_no(0);
            result.setErr_info("修改岗位成功");
            return result;
        }else if(num==0){
            throw new CommonException(4, "岗位英文名已存在！");
        }else{
            throw new CommonException(5, "修改组岗位失败");
        }
    }
}
