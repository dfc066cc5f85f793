/*
 * Handles type 4 events exactly as the type 2 handler does: it reflectively creates the Action
 * named by funcImpl and returns what its execute produces for the ParamModel.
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
 * 4 ：自实现接口方式访问，在自定义的Action中实现所有的业务
 */

public class NativeFunctionHandler extends EventBaseHandler {

	/**
	 * 通过Action接口mode访问
	 * 
	 * @return Result 通过Action接口，获取到的Result对象
	 */
	public Result handler() {
		// Type 4 events must carry a FunctionExecModel, and a null model, an empty class name or
		// an unresolvable class each raise RuntimeException.
		FunctionExecModel functionExecModel = (FunctionExecModel) this.getExecModel();
		if (functionExecModel == null) {
			throw new RuntimeException("未定义事件对象");
		}
		String funcImpl = functionExecModel.getFuncImpl();
		if (StringHelper.isEmpty(funcImpl)) {
			throw new RuntimeException("未定义事件的实现类");
		}
		EventAction eventAction = (EventAction)ReflectHelper.objectForName(funcImpl);
		if (eventAction == null) {
			throw new RuntimeException("事件实现类[" + funcImpl + "]不存在");
		}
		Result result = eventAction.execute(this.getParamModel());
		return result;
	}

}
