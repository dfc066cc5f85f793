/*
 * Deletes an upload configuration by its business_id through UploadService.deleteUpload.
 */
package com.jalvirex.workplat.event.action.impl.upload;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UploadService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 删除文件信息
 */
public class DeleteUploadManageAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(DeleteUploadManageAction.class);

    public Result execute() {
        Result result = new Result();
        String business_id = getStrParameter("business_id");
        if (StringHelper.isEmpty(business_id)) {
            throw new CommonException(1, "唯一编号不能为空！");
        }
        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        // The service's return value is not examined, so the action reports success whenever
        // deleteUpload returns without throwing, including when no row matched.
        service.deleteUpload(business_id);
        result.setErr_no(0);
        result.setErr_info("删除数据成功！");
        return result;
    }
}
