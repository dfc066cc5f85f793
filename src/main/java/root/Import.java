/*
 * Accepts uploaded module files, records them through the upload utility and starts a background
 * thread that imports each file and then deletes the upload record. The request returns as soon as
 * the thread starts, with the upload model's fields and a please-wait message, so import errors
 * reach only the log.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.model.UploadModel;
import com.jalvirex.workplat.util.ModuleXMLImportManage;
import com.jalvirex.workplat.util.UploadUtil;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * *************************************************************************
 * </p> 描述: 导入全部模块
 * <p>
 */
public class Import extends SecurityPlatBaseFunction {

    private static Logger logger = LoggerFactory.getLogger(Import.class);

    public Result execute() {
        String business_code = getParamModel().getStrParameter("business_code");
        UploadModel uploadModel = UploadUtil.uploadModuleFile(business_code, null, getParamModel().getFileItemList());
        Result result = new Result();
        if (uploadModel != null) {
            String uploadId = uploadModel.getUpload_id();
            String uploadFilePath = uploadModel.getFile_path();

            // The thread is not joined, so the caller gets a response before any module is
            // imported.
            new ImportModuleThread(uploadId, uploadFilePath).start();

            DataRow packageData = new DataRow();
            packageData.putAll(uploadModel.toMap());
            result.setResult(packageData);
            result.setErr_no(0);
            result.setErr_info("正在导入中，请稍候...");
            return result;
        } else {
            throw new CommonException(1, "导入失败");
        }
    }

    class ImportModuleThread extends Thread {
        String uploadId;
        String uploadFilePath;

        public ImportModuleThread(String uploadId, String uploadFilePath) {
            this.uploadId = uploadId;
            this.uploadFilePath = uploadFilePath;
        }

        public void run() {
            // An empty path returns early, so in that case the upload record is left in place.
            if (StringHelper.isEmpty(this.uploadFilePath)) {
                logger.error("要导入的文件地址为空");
                return;
            }
            // The stored path can hold several files separated by a pipe, so a|b gives two
            // imports. A failure in one is logged and the rest still run.
            String[] temp = StringHelper.split(uploadFilePath, "|");
            for (int i = 0; i < temp.length; i++) {
                try {
                    ModuleXMLImportManage.importModule(temp[i]);
                } catch (Exception ex) {
                    logger.error("", ex);
                }
            }
            //导入结束后删除之前上传的模块文件记录
            UploadUtil.deleteModuleFile(uploadId);
        }
    }
}
