/*
 * Runs type 2 events by creating the Action class named in the FunctionExecModel and calling its
 * execute with the full ParamModel, not just the business map.
 */
package com.jalvirex.workplat.event.handler.impl;

import com.jalvirex.base.util.ReflectHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventAction;
import com.jalvirex.workplat.event.handler.EventBaseHandler;
import com.jalvirex.workplat.event.model.FunctionExecModel;

/**
 * 通过自实现接口处理访问的类型
 * 2 ：自实现接口方式访问，在自定义的Action中实现所有的业务
 */

public class FunctionHandler extends EventBaseHandler {

    /**
     * 通过Action接口mode访问
     *
     * @return Result 通过Action接口，获取到的Result对象
     */
    @Override
    public Result handler() {
        FunctionExecModel functionExecModel = (FunctionExecModel) this.getExecModel();
        if (functionExecModel == null) {
            throw new RuntimeException("未定义事件对象");
        }
        String funcImpl = functionExecModel.getFuncImpl();
        // An empty class name, or one that ReflectHelper cannot turn into an object, stops the
        // event with a RuntimeException that names the problem.
        if (StringHelper.isEmpty(funcImpl)) {
            throw new RuntimeException("未定义事件的实现类");
        }
        // The object must implement EventAction, and any other class fails the cast.
        EventAction eventAction = (EventAction) ReflectHelper.objectForName(funcImpl);
        if (eventAction == null) {
            throw new RuntimeException("事件实现类[" + funcImpl + "]不存在");
        }
        Result result = eventAction.execute(this.getParamModel());
        return result;
    }

}
