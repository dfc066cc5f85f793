/*
 * Runs a dynamic dictionary by id. An empty dictId is rejected with CommonException code 1;
 * otherwise the id and the whole parameter model go to EventExecute.dictHandle, whose Result is
 * returned unchanged.
 */
package root.function;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.EventExecute;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

/**
 * 执行动态字典类
 */
public class ExecDynaDictFunction extends SecurityPlatBaseFunction {
    @Override
    public Result execute() {
        String dictId = this.getParamModel().getStrParameter("dictId"); // 获取字典编号

        if(StringHelper.isEmpty(dictId)) {
            throw new CommonException(1, "数据字典编号不能为空");
        }
        Result result = EventExecute.dictHandle(dictId,  this.getParamModel());
        return result;
    }
}
