/*
 * Reports the name and byte size of the first uploaded file item to the caller, and fails with
 * error code 1 when the request carries no files at all.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * *************************************************************************
 * </p> 功能描述:返回上传文件的名称和大小
 * <p>
 *
 */
public class BatchUploadInfo extends SecurityPlatBaseFunction {

    private static Logger logger = LoggerFactory.getLogger(BatchUploadInfo.class);

    @Override
    public Result execute() {
        List<FileItem> list = getParamModel().getFileItemList();
        if (list == null || list.size() == 0) {
            throw new CommonException(1, "上传文件不能为空！");
        }
        Result result = new Result();
        // Only the first item is read, so any further files in the same request are ignored. A
        // null first item gives err_no -1 instead of an exception.
        FileItem item = list.get(0);
        if (item != null) {
            // The long byte count is widened to double, so a 2048-byte file is returned as 2048.0
            // under the size key.
            double size = item.getSize();
            String name = item.getName();
            DataRow dataRow = new DataRow();
            dataRow.set("size", size);
            dataRow.set("name", name);
            result.setErr_no(0);
            result.setResult(dataRow);
        } else {
            result.setErr_no(-1);
            result.setErr_info("文件不存在");
        }
        return result;
    }
}
