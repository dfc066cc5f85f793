/*
 * Issues a file-service token for a business code and returns it under the token key. A type_token
 * of 1 asks for an upload token and 2 asks for a download token.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.file.client.FileClient;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * *************************************************************************
 * </p> 功能描述: 创建上传和下载token
 * <p>
 *
 */
public class CreateToken extends SecurityPlatBaseFunction {

    private Logger logger = LoggerFactory.getLogger(CreateToken.class);

    @Override
    public Result execute() {
        String type_token = getParamModel().getStrParameter("type_token");
        String business_code = getParamModel().getStrParameter("business_code");
        String token = "";
        // Any other type_token value leaves token as the empty string, so the check below rejects
        // it with error code 1. That check also rejects an empty token returned by the file
        // client.
        if (type_token.equals("1")) {
            token = FileClient.createUploadFileToken(business_code);
        } else if (type_token.equals("2")) {
            token = FileClient.createDownloadFileToken(business_code);
        }
        if (StringHelper.isEmpty(token)) {
            throw new CommonException(1, "获取token参数失败！");
        }
        Result result = new Result();
        DataRow data = new DataRow();
        data.set("token", token);
        result.setResult(data);
        result.setErr_no(0);
        return result;
    }

}
