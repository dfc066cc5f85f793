/*
 * Returns the upload rules stored for one business type code: its allowed extensions and its size
 * limit. The code is required, and an unknown code raises error 2 instead of giving an empty
 * result.
 */
package root.function;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

public class FileUploadInfoFunction extends SecurityPlatBaseFunction {

	@Override
	public Result execute() {
		String business_code = getParamModel().getStrParameter("business_code");
		if (StringHelper.isEmpty(business_code)) {
			throw new CommonException(1, "文件业务类型编号不能为空");
		}

		UploadService uploadService = (UploadService) SpringHelper.getBean("UploadService");
		DataRow dataRow = uploadService.queryUploadInfoByCode(business_code);
		if (dataRow == null) {
			throw new CommonException(2, "文件业务类型编号["+business_code+"]在系统中不存在");
		}

		DataRow packageData = new DataRow();
		packageData.set("business_code", business_code);
		// 拼接文件扩展名称
		String extName = dataRow.getString("ext_name");
		StringBuilder extNameBuffer = new StringBuilder();
		if (StringHelper.isNotEmpty(extName)) {
			// The stored extensions are split on "|" and rewritten as a filter string, so
			// "jpg|png" becomes "*.jpg;*.png;". An empty value leaves ext_name as an empty string.
			String temp[] = StringHelper.split(extName, "|");
			for (int i = 0; i < temp.length; i++) {
				extNameBuffer.append("*.").append(temp[i]).append(";");
			}
		}
		packageData.set("ext_name", extNameBuffer.toString());
		// file_size is passed through as the stored string, with no conversion.
		packageData.set("file_size", dataRow.getString("file_size"));
		Result result = new Result();
		result.setErr_no(0);
		result.setResult(packageData);
		return result;
	}
}
