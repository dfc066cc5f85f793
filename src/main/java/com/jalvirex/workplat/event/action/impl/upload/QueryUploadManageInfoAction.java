/*
 * Fetches the single upload configuration for a business_id via UploadService.queryUploadInfo and
 * returns it as the Result payload.
 */
package com.jalvirex.workplat.event.action.impl.upload;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UploadService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询文件信息
 */
public class QueryUploadManageInfoAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(QueryUploadManageInfoAction.class);

    public Result execute() {
        Result result = new Result();
        String business_id = getStrParameter("business_id");
        if (StringHelper.isEmpty(business_id)) {
            throw new CommonException(1, "编号不能为空！");
        }
        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        // The row is placed in the Result with err_no 0 without a null test, so an unknown id
        // still reports success with whatever the service returns.
        DataRow dataRow = service.queryUploadInfo(business_id);
        result.setErr_no(0);
        result.setErr_info("文件管理信息查询成功！");
        result.setResult(dataRow);
        return result;
    }
}
