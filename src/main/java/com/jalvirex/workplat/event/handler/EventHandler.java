package com.jalvirex.workplat.event.handler;

import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.model.ExecModel;

/**
 * 事件处理接口，所有事件处理类依赖此接口
 * 提供事件统一返回Result对象
 */
public interface EventHandler {

	/**
	 * 默认初始化handler方法，接收ExecModel对象
	 * 
	 * @param execModel 当前事件的可执行参数对象
	 * @return Result 返回Result对象
	 */
    public abstract Result handler(ExecModel execModel);
    
}
