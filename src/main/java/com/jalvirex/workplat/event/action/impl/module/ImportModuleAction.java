/*
 * Accepts an uploaded module file and imports it in the background. The upload is stored through
 * UploadUtil under business_code. An ImportModuleThread is then started with the upload id and
 * stored path. The request returns at once with the upload record and a please-wait message while
 * the import goes on. The thread imports each path, logging any failures, and then deletes the
 * uploaded file record.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.model.UploadModel;
import com.jalvirex.workplat.util.ModuleXMLImportManage;
import com.jalvirex.workplat.util.UploadUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import root.Import;

public class ImportModuleAction extends EventBaseAction {
	// 操作日志
	private static Logger logger = LoggerFactory.getLogger(Import.class);

	@Override
	public Result execute() {
		String business_code = this.getParamModel().getStrParameter("business_code");
        UploadModel uploadModel = UploadUtil.uploadModuleFile(business_code, null, this.getParamModel().getFileItemList());
		Result result = new Result();
		// A null upload result ends the request with error 1 and starts no thread.
		if(uploadModel != null){
            String uploadId = uploadModel.getUpload_id();
            String uploadFilePath = uploadModel.getFile_path();
            new ImportModuleThread(uploadId, uploadFilePath).start();
			DataRow packageData = new DataRow();
			packageData.putAll(uploadModel.toMap());
			result.setResult(packageData);
			result.setErr_no(0);
			result.setErr_info("正在导入中，请稍候...");
		} else {
			throw new CommonException(1, "导入失败");
		}
	   return result;
	}

    class ImportModuleThread extends Thread{
        String uploadId;
        String uploadFilePath;
        public ImportModuleThread(String uploadId, String uploadFilePath){
            this.uploadId = uploadId;
            this.uploadFilePath = uploadFilePath;
        }
        @Override
        public void run(){
            if(StringHelper.isEmpty(uploadFilePath)){
                logger.error("要导入的文件地址为空");
                return;
            }
            // The stored path may hold several paths joined by "|"; for example "a.xml|b.xml"
            // gives two imports, and one failing does not stop the rest.
            String[] temp = StringHelper.split(uploadFilePath, "|");
            for(int i=0; i<temp.length; i++){
                try {
                    ModuleXMLImportManage.importModule(temp[i]);
                } catch (Exception ex){
                    logger.error("", ex);
                }
            }
            // Runs after every path has been tried, including after failures.
            UploadUtil.deleteModuleFile(uploadId);
        }
    }
}
