/*
 * Deletes one dictionary enum value chosen by the "item_id" parameter through EnumService, and
 * reports success only when the service returns 0.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

/*删除数据字典枚举值接口*/
public class DeleteEnumsValueAction extends EventBaseAction{

    @Override
    public Result execute() {

        Result result = new Result();

        String id = getStrParameter("item_id");

        EnumService service = (EnumService) SpringHelper.getBean("EnumService");

        int result_no = service.deleteEnumValue(id);

        // Any nonzero service result, whatever its sign, is thrown as CommonException code 1, so
        // callers see a single failure case.
        if ( result_no == 0 ){
            result.setErr_no(0);
            result.setErr_info("删除数据字典类型成功！");
            return result;
        }else{
            throw new CommonException(1,"删除数据字典类型失败！");
        }

    }
}
