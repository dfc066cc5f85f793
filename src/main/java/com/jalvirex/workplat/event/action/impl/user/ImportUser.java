/*
 * Imports users from an uploaded file whose id arrives as file_data, and reports how many rows
 * succeeded and how many failed. UserService.importUser does the work and returns a row holding
 * success and fail counts. A blank id is rejected with CommonException before the service is
 * looked up. Any exception from the import is caught, logged and turned into err_no -1 with a
 * fixed message.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

import org.apache.log4j.Logger;

public class ImportUser extends EventBaseAction {

    private static Logger logger = Logger.getLogger( ImportUser.class );

    @Override
    public Result execute(){
        Result result = new Result();
        String upload_id = getStrParameter( "file_data" );

        logger.info( "upload_id为：" + upload_id );
        if( StringHelper.isEmpty( upload_id ) ){
            throw new CommonException( 1, "上传文件不能为空！" );
        }

        try{
            UserService service = (UserService) SpringHelper.getBean( "UserService" );

            DataRow data = service.importUser( upload_id );

            // For example, success 8 and fail 2 produce a message reporting 8 imported and 2
            // failed.
            int i = data.getInt( "success" );
            int j = data.getInt( "fail" );

            result.setErr_no( 0 );
            result.setErr_info( "导入成功 " + i + "条，失败" + j + "条！" );
        }
        catch( Exception e ){
            result.setErr_no( -1 );
            result.setErr_info( "导入用户信息失败" );
            logger.error( "导入用户信息失败!", e );
        }
        return result;
    }
}
