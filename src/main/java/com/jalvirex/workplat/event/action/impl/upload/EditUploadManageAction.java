/*
 * Updates an upload configuration identified by business_id. It applies the same required-field
 * and file_size checks as the add action and the same lower-cased duplicate check on
 * business_code. It collects the fields into a DataRow, adds the modifier and modification time
 * from the session, and sends it to UploadService.editUpload. A count of zero or less throws.
 */
package com.jalvirex.workplat.event.action.impl.upload;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 编辑文件信息
 */
public class EditUploadManageAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(EditUploadManageAction.class);

    public Result execute() {
        Result result = new Result();
        //唯一编号
        if (StringHelper.isEmpty(getStrParameter("business_id"))) {
            throw new CommonException(1, "唯一编号不能为空！");
        }
        //业务编号
        if (StringHelper.isEmpty(getStrParameter("business_code"))) {
            throw new CommonException(2, "业务编号不能为空！");
        }
        //文件扩展名字
        if (StringHelper.isEmpty(getStrParameter("ext_name"))) {
            throw new CommonException(3, "允许文件扩展名不能为空！");
        }
        //文件大小
        if (StringHelper.isEmpty(getStrParameter("file_size"))) {
            throw new CommonException(4, "允许文件大小不能为空！");
        }
        //文件大小
        if (getIntParameter("file_size") == 0) {
            throw new CommonException(5, "上传文件大小要大于0M！");
        }
        //文件大小
        if (getIntParameter("file_size") > 200) {
            throw new CommonException(6, "上传文件大小不能大于200M！");
        }
        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        // Unlike the add action, the row's own business_id goes to queryCount along with the
        // lower-cased code; any count above zero rejects the edit with code 7.
        int num = service.queryCount(getStrParameter("business_code").toLowerCase(), getStrParameter("business_id"));
        if (num > 0) {
            throw new CommonException(7, "业务编号重复！");
        }
        String login_id = SysLibrary.getLoginId();
        DataRow dataRow = new DataRow();
        dataRow.set("business_id", getStrParameter("business_id"));
        // Stored as sent, without the lower-casing used in the duplicate check above, so "Avatar"
        // is checked as "avatar" but saved as "Avatar".
        dataRow.set("business_code", getStrParameter("business_code"));
        dataRow.set("product_code", getStrParameter("product_code"));
        dataRow.set("ext_name", getStrParameter("ext_name"));
        dataRow.set("file_size", getIntParameter("file_size"));
        // orderline is set only when supplied, so an edit without it sends a DataRow with no
        // orderline key at all.
        if (StringHelper.isNotEmpty(getStrParameter("orderline"))) {
            dataRow.set("orderline", getStrParameter("orderline"));
        }
        dataRow.set("service_address", getStrParameter("service_address"));
        dataRow.set("is_safe", getIntParameter("is_safe"));
        dataRow.set("is_download", getIntParameter("is_download"));
        dataRow.set("directory", getStrParameter("directory"));
        dataRow.set("modified_by", login_id);
        dataRow.set("modified_date", DateHelper.formatDate(new Date()));
        int result_no = service.editUpload(dataRow);
        if (result_no > 0) {
            result.setErr_no(0);
            result.setErr_info("编辑信息成功！");
        } else {
            throw new CommonException(4, "编辑信息失败！");
        }
        return result;
    }
}
