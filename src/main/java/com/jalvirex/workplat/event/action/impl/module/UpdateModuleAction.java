/*
 * Edits a module's name, description and module number. Only those of these keys that appear in
 * the business parameters are copied into the update row. The new module_no is then checked, and
 * the row is stamped with the current user and time before MoudleService.editModuleById saves it.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MoudleService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.Map;

/**
 * 修改模块
 */
public class UpdateModuleAction extends EventBaseAction {

    /**
     * Whitelist of editable columns; request keys outside it, other than module_id, never reach
     * the update.
     */
    private static String[] allowEditFields = {"name", "description", "module_no"};

    @Override
    public Result execute() {

        Map paraMap=this.getParamModel().getBusinessParameter();
        String module_id=this.getStrParameter("module_id");
        String module_no=this.getStrParameter("module_no");
        if(StringHelper.isEmpty(module_id)){
            throw new CommonException(1, "模块编号不能为空");
        }
        DataRow editData = new DataRow();
        editData.set("module_id",  module_id);

        for(int i=0; i<allowEditFields.length; i++){
            // Whether a key is present, not what it holds, decides whether a field is copied.
            if(paraMap.containsKey(allowEditFields[i])){
                editData.set(allowEditFields[i], MapHelper.getString(paraMap, allowEditFields[i]));
            }
        }

        MoudleService service = (MoudleService) SpringHelper.getBean("MoudleService");
        //判断新的模块编号是否已存在
        DataRow data=service.getModuleInfo(module_no, module_id);
        if(data!=null){
            throw new CommonException(2, "该模块编号已存在！");
        }
        //修改日期
        Date now = new Date();
        //获取登录用户
        String userId = SysLibrary.getLoginId();
        //编辑者
        editData.set("modified_by",userId);
        editData.set("modified_date",DateHelper.formatDate(now));
        //修改模块
        int resultNo= service.editModuleById(editData);
        // Zero rows updated raises error 3; on success an empty Result is returned.
        if(resultNo<1){
            throw new CommonException(3, "模块信息修改异常！");
        }
        Result result = new Result();
        return result;
    }

}
