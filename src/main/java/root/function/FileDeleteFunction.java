/*
 * Deletes one uploaded file, choosing the route from the upload configuration found by
 * business_code. With no service_address the file is local: is_safe 0 uses UploadUtil.deleteFile
 * and any other value deleteFileAddr. With a service_address, FileClient.deleteFile is used
 * instead. A missing configuration raises CommonException code 1; otherwise a success Result with
 * err_no 0 is returned when the chosen call does not throw.
 */
package root.function;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.file.client.FileClient;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.util.UploadUtil;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

/**
 * 动态删除文件类
 */
public class FileDeleteFunction extends SecurityPlatBaseFunction {
    @Override
    public Result execute(){
        String business_code = getParamModel().getStrParameter("business_code");  // 业务编号
        String upload_id = getParamModel().getStrParameter("upload_id");    // 上传编号

        // 文件服务地址
        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        DataRow data = service.queryUploadInfoByCode(business_code);
        if (data != null) {
            if (StringHelper.isEmpty(data.getString("service_address"))) {
                if (data.getString("is_safe").equals("0")) {  // 删除文件
                    UploadUtil.deleteFile(upload_id);
                } else {
                    UploadUtil.deleteFileAddr(upload_id);
                }
            } else {
                FileClient.deleteFile(upload_id);
            }
            Result result = new Result();
            result.setErr_no(0);
            result.setErr_info("删除文件成功");
            return result;
        } else {
            throw new CommonException(1, "上传类型不能为空！");
        }
    }
}
