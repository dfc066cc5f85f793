/*
 * Stores the request's uploaded files under a business code through the bootstrap upload utility.
 * It returns every field of the resulting upload model, or fails with error code 1 when no model
 * comes back.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.model.UploadModel;
import com.jalvirex.workplat.util.UploadUtil;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

/**
 * *************************************************************************
 * </p> 功能描述: 上传文件
 * <p>
 *
 */
public class FileUpload extends SecurityPlatBaseFunction {

    @Override
    public Result execute() {
        String business_code = getParamModel().getStrParameter("business_code");
        UploadModel uploadModel = UploadUtil.bootstrapUploadFile(business_code, getParamModel().getFileItemList());
        Result result = new Result();
        if (uploadModel != null) {
            DataRow packageData = new DataRow();
            // The model's map is copied into a fresh row, so its fields appear flat in the result
            // next to err_no 0.
            packageData.putAll(uploadModel.toMap());
            result.setResult(packageData);
            result.setErr_no(0);
            result.setErr_info("上传成功");
            return result;
        } else {
            throw new CommonException(1, "上传失败");
        }
    }
}
