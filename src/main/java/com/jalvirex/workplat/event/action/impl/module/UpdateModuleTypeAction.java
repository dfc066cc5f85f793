/*
 * Renames or renumbers an existing module type. It requires a type number and a name, and rejects
 * the number when getModuelTypeInfoByNo returns a row for it together with the current id. It then
 * builds an update row with the current user and time and passes it to
 * ModuleTypeService.updateMoudleTypeInfo. The outcome is reported through err_no and err_info.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ModuleTypeService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateModuleTypeAction extends EventBaseAction {
    /** 日志 */
    private static Logger logger = LoggerFactory.getLogger(UpdateModuleTypeAction.class);
    @Override
    public Result execute() {
        Result result = new Result();
        ModuleTypeService service = (ModuleTypeService) SpringHelper.getBean("ModuleTypeService");
        // 模块类型编号
        String moudle_type_no=this.getStrParameter("module_type_no");
        String moudle_type_name=this.getStrParameter("module_type_name");
        //模块类型id
        String module_type_id = this.getStrParameter("module_type_id");
        // 获取当前登录用户id
        String user_id = SysLibrary.getLoginId();

        // Checks run in this order, number then name then uniqueness, giving errors 1, 2 and 3
        // before any write.
        if(StringHelper.isEmpty(moudle_type_no)){
            throw new CommonException(1, "模块类型编号不能为空！");
        }
        if (StringHelper.isEmpty(moudle_type_name)){
            throw new CommonException(2, "模块类型名不能为空！");
        }
        DataRow moduleTypeData=service.getModuelTypeInfoByNo(moudle_type_no,module_type_id);
        if(moduleTypeData!=null){
            throw new CommonException(3, "模块类型编号已存在！");
        }
        Date now = new Date();
        //设置模块类型参数
        DataRow drMoudleTypeParam = new DataRow();
        /*
            设置参数
         */
        //修改模块类型时，主键
        drMoudleTypeParam.set("module_type_id",module_type_id);
        //模块类型no
        drMoudleTypeParam.set("module_type_no",moudle_type_no);
        //模块类型名称
        drMoudleTypeParam.set("module_type_name",moudle_type_name);
        //修改模块类型的人
        drMoudleTypeParam.set("modified_by",user_id);
        //修改模块类型时间
        drMoudleTypeParam.set("modified_date", DateHelper.formatDate(now,"yyyy/MM/dd HH:mm:ss"));
        int resultNo=service.updateMoudleTypeInfo(drMoudleTypeParam);
        // At least one updated row counts as success; 0 raises error 4.
        if(resultNo>0){
            result.setErr_no(0);
            result.setErr_info("修改模块类型信息成功！");
        } else  {
            throw new CommonException(4, "修改模块类型信息失败！");
        }

        return result;
    }

}
