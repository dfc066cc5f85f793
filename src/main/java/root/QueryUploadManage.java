/*
 * Returns the upload configuration row stored under the "business_code" request parameter, fetched
 * from the "UploadService" bean, with error number 0.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

public class QueryUploadManage extends SecurityPlatBaseFunction {

    @Override
    public Result execute() {
        Result result = new Result();

        String business_code = getParamModel().getStrParameter("business_code");

        // An empty code ends the request with CommonException code 1 before any service lookup.
        if(StringHelper.isEmpty(business_code)){
            throw new CommonException(1, "上传类型不能为空！");
        }

        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        // The row is returned as the service gives it, so a code with no stored configuration
        // yields whatever the service returns for it.
        DataRow data = service.queryUploadInfoByCode(business_code);
        result.setResult(data);
        result.setErr_no(0);
        return result;
    }

}
