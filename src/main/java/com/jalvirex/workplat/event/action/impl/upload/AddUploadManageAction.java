/*
 * Registers an upload configuration for a business code. It validates the required fields and
 * rejects a file_size of 0 or above 200. It then rejects a business code that already exists and
 * inserts a row with a generated UUID as business_id. The code is lower-cased both for the
 * duplicate check and for storage, so "Avatar" and "avatar" collide.
 */
package com.jalvirex.workplat.event.action.impl.upload;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * 添加文件信息
 */
public class AddUploadManageAction extends EventBaseAction {
    @Override
    public Result execute() {
        //文件扩展名字
        if (StringHelper.isEmpty(getStrParameter("ext_name"))) {
            throw new CommonException(1, "允许上传文件扩展名不能为空！");
        }
        //文件大小
        if (StringHelper.isEmpty(getStrParameter("file_size"))) {
            throw new CommonException(2, "允许上传文件大小不能为空！");
        }
        //业务编号
        if (StringHelper.isEmpty(getStrParameter("business_code"))) {
            throw new CommonException(3, "上传文件业务编号不能为空！");
        }
        //文件大小
        if (getIntParameter("file_size") == 0) {
            throw new CommonException(4, "上传文件大小要大于0M！");
        }
        //文件大小
        if (getIntParameter("file_size") > 200) {
            throw new CommonException(5, "上传文件大小不能大于200M！");
        }
        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        // Here null is passed as the second argument, whereas the edit action passes the row's own
        // business_id; any count above zero means the code is taken and raises code 6.
        int num = service.queryCount(getStrParameter("business_code").toLowerCase(), null);
        if (num > 0) {
            throw new CommonException(6, "业务编号重复！");
        }
        String login_id = SysLibrary.getLoginId();
        DataRow dataRow = new DataRow();
        dataRow.set("business_id", StringUtil.getUUID());
        dataRow.set("business_code", getStrParameter("business_code").toLowerCase());
        dataRow.set("product_code", getStrParameter("product_code"));
        dataRow.set("ext_name", getStrParameter("ext_name"));
        dataRow.set("is_safe", getIntParameter("is_safe"));
        dataRow.set("is_download", getIntParameter("is_download"));
        dataRow.set("directory", getStrParameter("directory"));
        dataRow.set("file_size", getIntParameter("file_size"));
        dataRow.set("service_address", getStrParameter("service_address"));
        dataRow.set("orderline", System.currentTimeMillis());//排序默认为当前时间
        dataRow.set("create_by", login_id);
        dataRow.set("create_date", DateHelper.formatDate(new Date()));
        dataRow.set("merchant_no", SysLibrary.getMerchantNo());
        // Only a positive insert count sets err_no 0 and the success message on the returned
        // Result.
        int data = service.addUpload(dataRow);
        Result result = new Result();
        if (data > 0) {
            result.setErr_no(0);
            result.setErr_info("增加成功！");
        }
        return result;
    }
}
