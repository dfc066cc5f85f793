/*
 * Stores uploaded files through UploadUtil.uploadFile, passing the "business_code" and "file_id"
 * parameters with the request's file items. On success it returns the resulting upload model's
 * fields as a DataRow with a success message. A null model from the utility becomes
 * CommonException code 1 "上传失败".
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.model.UploadModel;
import com.jalvirex.workplat.util.UploadUtil;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用上传组件
 */
public class Upload extends SecurityPlatBaseFunction {

    private Logger logger = LoggerFactory.getLogger(Upload.class);

    @Override
    public Result execute() {

        String business_code = getParamModel().getStrParameter("business_code");
        String file_id = getParamModel().getStrParameter("file_id");

        // The business code is not checked for emptiness here, unlike in QueryUploadManage.
        UploadModel uploadModel = UploadUtil.uploadFile(business_code, file_id, getParamModel().getFileItemList());
        Result result = new Result();
        if(uploadModel != null) {
            DataRow packageData = new DataRow();
            // The model's map is copied into a DataRow, so the result carries plain key-value data
            // rather than the model object.
            packageData.putAll(uploadModel.toMap());
            result.setResult(packageData);
            result.setErr_no(0);
            result.setErr_info("上传成功");
        } else {
            throw new CommonException(1, "上传失败");
        }
        return result;
    }

}
