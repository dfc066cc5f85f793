/*
 * Pages through upload configurations matching a free-text key and returns the DBPage from
 * UploadService.queryUpload; a null page is logged and thrown as code 1.
 */
package com.jalvirex.workplat.event.action.impl.upload;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UploadService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询文件信息
 */
public class QueryUploadManageAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(QueryUploadManageAction.class);

    public Result execute() {
        int pageIndex = getIntParameter("pageIndex");
        // A value of 0 becomes 1 for pageIndex and 20 for pageSize; any other value, including a
        // negative one, passes through unchanged.
        pageIndex = pageIndex == 0 ? 1 : pageIndex;
        int pageSize = getIntParameter("pageSize");
        pageSize = pageSize == 0 ? 20 : pageSize;
        Result result = new Result();
        String key = getStrParameter("key");
        // Sort order and field reach the service without validation.
        String sortOrder = getStrParameter("sortOrder");
        String sortField = getStrParameter("sortField");
        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        DBPage page = service.queryUpload(key, pageIndex, pageSize, sortOrder, sortField);
        if (page != null) {
            result.setErr_no(0);
            result.setErr_info("文件管理信息查询成功！");
            result.setResult(page);
            logger.info("文件管理信息查询成功！");
        } else {
            logger.error("文件管理信息查询失败！");
            throw new CommonException(1, "文件管理信息查询失败！");
        }
        return result;
    }
}
