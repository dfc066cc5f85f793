/*
 * Imports knowledge-base entries from an uploaded file whose id arrives in the file_data
 * parameter. It reports how many rows the service counted as imported and how many as failed.
 * Failures inside the service are caught here and turned into a Result with error number -1
 * instead of being thrown on.
 */
package com.jalvirex.workplat.event.action.impl.knowledge;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.KnowledgeService;

import org.apache.log4j.Logger;

/**
 * 导入知识库信息
 */
public class ImportKnowledgeAction extends EventBaseAction {

    /**
     * Class-wide logger that records the incoming upload id and the full exception of a failed
     * import.
     */
    private static Logger logger = Logger.getLogger(ImportKnowledgeAction.class);

    @Override
    public Result execute() {
        Result result = new Result();
        String upload_id = this.getStrParameter("file_data");
        logger.info("upload_id为：" + upload_id);
        // This check sits outside the try block, so an empty file_data still escapes as
        // CommonException code 1 rather than the -1 Result.
        if (StringHelper.isEmpty(upload_id)) {
            throw new CommonException(1,"上传文件不能为空！");
        }
        try {
            KnowledgeService service = (KnowledgeService) SpringHelper.getBean("KnowledgeService");
            DataRow data = service.importKnowledge(upload_id);
            // The service's row must hold integer success and fail counts; for example, 8 and 2
            // produce a message reporting 8 imported and 2 failed.
            int successCount = data.getInt("success");
            int failCount = data.getInt("fail");
            result.setErr_no(0);
            result.setErr_info("导入成功 " + successCount + "条，失败" + failCount + "条！");
        } catch (Exception e) {
            result.setErr_no(-1);
            result.setErr_info("导入知识库信息失败");
            logger.error("导入知识库信息失败!",e);
        }
        return result;
    }
}
