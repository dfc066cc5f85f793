/*
 * Deletes one examine flow step, chosen by the required id parameter, through ExamineFlowService.
 * An empty id raises code 1.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.ExamineFlowService;

public class DeleteExamineFlowStepAction extends EventBaseAction
{

    @Override
    public Result execute()
    {
        Result result = new Result();
        String stepId = this.getStrParameter("id");
        if (StringHelper.isEmpty(stepId))
        {
            throw new CommonException(1, "审核流程步骤编号不能为空!");
        }
        ExamineFlowService examineFlowService = (ExamineFlowService) SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);
        int num = examineFlowService.deleteExamineFlowStep(stepId);
        // Success is reported only when deleteExamineFlowStep returns exactly 0. Any other value,
        // positive or negative, raises code 2.
        if (num == 0)
        {
            result.setErr_no(0);
            result.setErr_info("删除审核流程步骤成功!");
            return result;
        }
        else
        {
            throw new CommonException(2, "删除审核流程步骤失败！");
        }
    }

}
