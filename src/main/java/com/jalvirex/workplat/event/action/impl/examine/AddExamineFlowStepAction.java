/*
 * Adds a step to an existing examine flow after checking request parameters in a fixed order, with
 * each failure raising a CommonException with its own code. The examine object is read from
 * user_id, role_id or execute_class depending on examine_object_type, and the approve and reject
 * callbacks each need a script unless their type is "2". The flow must exist with flow_status 1
 * before the step row is built and passed to ExamineFlowService.addExamineFlowStep.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;

public class AddExamineFlowStepAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result();
        // 添加审核流程步骤
        String flowId = this.getStrParameter("flow_id");
        if (StringHelper.isEmpty(flowId))
        {
            throw new CommonException(1, "审核流程编号不能为空!");
        }

        String stepName = this.getStrParameter("step_name");
        if (StringHelper.isEmpty(stepName))
        {
            throw new CommonException(2, "审核流程步骤名称不能为空!");
        }

        String examineObjectType = this.getStrParameter("examine_object_type");
        if (StringHelper.isEmpty(examineObjectType))
        {
            throw new CommonException(3, "审核对象类型不能为空!");
        }

        // This starts empty, so an object type other than 0, 1 or 2 falls through to the check
        // below and raises code 3, the same code as a missing type.
        String examineObject = "";
        if ("0".equals(examineObjectType)) // 用户
        {
            examineObject = this.getStrParameter("user_id");
        }
        else if ("1".equals(examineObjectType)) // 角色
        {
            examineObject = this.getStrParameter("role_id");
        }
        else if ("2".equals(examineObjectType)) // 执行类
        {
            examineObject = this.getStrParameter("execute_class");
        }
        if (StringHelper.isEmpty(examineObject))
        {
            throw new CommonException(3, "审核对象不能为空!");
        }

        String invokeType = this.getStrParameter("invoke_type");
        if (StringHelper.isEmpty(invokeType))
        {
            throw new CommonException(4, "审核通过回调类型不能为空!");
        }
        String invokeClass = this.getStrParameter("invoke_class");
        // Invoke type "2" is the only type allowed without invoke_class; for example, invoke_type
        // "1" with no class raises code 5.
        if (!"2".equals(invokeType) && StringHelper.isEmpty(invokeClass))
        {
            throw new CommonException(5, "审核通过回调脚本不能为空!");
        }

        String rejectInvokeType = this.getStrParameter("reject_invoke_type");
        if (StringHelper.isEmpty(rejectInvokeType))
        {
            throw new CommonException(6, "审核驳回回调类型不能为空!");
        }
        String rejectInvokeClass = this.getStrParameter("reject_invoke_class");
        // The reject callback follows the same rule: reject_invoke_type "2" may omit
        // reject_invoke_class, and every other type needs it.
        if (!"2".equals(rejectInvokeType) && StringHelper.isEmpty(rejectInvokeClass))
        {
            throw new CommonException(7, "审核驳回回调脚本不能为空!");
        }
        // Both datasource values are optional and are stored as given, even when empty.
        String rejectDatasource = this.getStrParameter("reject_datasource");
        String datasource = this.getStrParameter("datasource");

        ExamineFlowService examineFlowService = (ExamineFlowService) SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
        DataRow flowInfo = examineFlowService.queryExamineFlow(flowId);
        // Codes 5 and 6 are used again here for a missing flow or a flow_status other than 1, so
        // they overlap with the callback codes above.
        if (flowInfo != null && !flowInfo.isEmpty())
        {
            if (flowInfo.getInt("flow_status") != 1)
            {
                throw new CommonException(6, "流程[" + flowId + "]状态不正确!");
            }
        }
        else
        {
            throw new CommonException(5, "流程[" + flowId + "]不存在!");
        }

        DataRow data = new DataRow();
        data.set("flow_id", flowId);
        data.set("step_name", stepName);
        data.set("examine_object_type", examineObjectType);
        data.set("examine_object", examineObject);
        data.set("invoke_type", invokeType);
        data.set("datasource", datasource);
        data.set("invoke_class", invokeClass);
        data.set("reject_invoke_class", rejectInvokeClass);
        data.set("reject_invoke_type", rejectInvokeType);
        data.set("reject_datasource", rejectDatasource);
        // expand_param is passed through without any check.
        data.set("expand_param", this.getStrParameter("expand_param"));

        // A positive count means success; zero or less raises code 8.
        int num = examineFlowService.addExamineFlowStep(data);
        if (num > 0)
        {
            result.setErr_no(0);
            result.setErr_info("添加审核流程步骤成功!");
            return result;
        }
        else
        {
            throw new CommonException(8, "添加审核流程步骤失败！");
        }
    }

}
