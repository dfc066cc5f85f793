/*
 * Submits one data record into an examine flow. It reads the flow id, flow type, data id and
 * title, validates them, and calls ExamineFlowService.submitExamineData. It replies with a fixed
 * success message when that call returns without throwing.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.ExamineFlowService;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

public class SubmitExamineFunction extends SecurityPlatBaseFunction {

    @Override
    public Result execute() {
        String flowId = getParamModel().getStrParameter("flow_id");

        // flow_type decides the validation: 0 requires a flow id, while any other value lets
        // flow_id stay empty.
        int flowType = getParamModel().getIntParameter("flow_type");

        String dataId = getParamModel().getStrParameter("data_id");
        // The data id is checked first, so a request missing both the data id and the flow id
        // reports the data id error.
        if(StringHelper.isEmpty(dataId)){
            throw new CommonException(1, "数据编号不能为空!");
        }
        String title = getParamModel().getStrParameter("title");
        if(flowType==0){
            if(StringHelper.isEmpty(flowId)){
                throw new CommonException(1, "流程编号不能为空!");
            }
        }
        // The typed getBean overload is used, so no cast is needed.
        ExamineFlowService examineFlowService = (ExamineFlowService) SpringHelper.getBean("ExamineFlowService", ExamineFlowService.class);

        examineFlowService.submitExamineData(flowType, flowId, dataId,title);
        Result result = new Result();
        result.setErr_info("数据发布成功!");
        result.setErr_no(0);
        return result;
    }

}
