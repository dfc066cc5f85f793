/*
 * Deletes a dictionary type chosen by the "id" request parameter through the EnumService bean,
 * then turns the service's numeric result into either a success Result or a CommonException.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*字典管理->删除数据字典类型 */
public class DeleteEnumsTypeAction extends EventBaseAction{

    private static Logger logger = LoggerFactory.getLogger(DeleteEnumsTypeAction.class);

    @Override
    public Result execute() {

        Result result = new Result();

        String enum_id = getStrParameter("id");

        EnumService service = (EnumService) SpringHelper.getBean("EnumService");

        //返回值：0成功，1该类型下还存在枚举值，其他为失败
        int result_no = service.deleteEnumType(enum_id);

        // Service codes map to outcomes: 0 returns err_no 0, 1 is thrown as CommonException code 1
        // asking the caller to delete the type's values first, and every other code is thrown as
        // code 2.
        if ( result_no == 0 ){
            result.setErr_no(0);
            result.setErr_info("删除数据字典类型成功！");
            return result;
        }else{
            if(result_no == 1){
                throw new CommonException(1,"该类型下还存在枚举值，请先删除！");
            }
            throw new CommonException(2,"删除数据字典类型失败！");
        }
    }
}
