/*
 * Maps an event type code to a new handler: 0 to the bus client call, 1 to configured SQL or
 * script, and 2 and 4 to reflective Action loading.
 */
package com.jalvirex.workplat.event.handler;

import com.jalvirex.workplat.event.handler.impl.BusHandler;
import com.jalvirex.workplat.event.handler.impl.FunctionHandler;
import com.jalvirex.workplat.event.handler.impl.MyBatisHandler;
import com.jalvirex.workplat.event.handler.impl.NativeFunctionHandler;

/**
 * 事件处理工厂，根据事件编号，返回相应的处理类
 * 0 ：BUS接口调用
 * 1 ：MYBATIS执行，用于配置化SQL或脚本
 * 2 ：自实现处理，实现Action
 * 4 ：本地自实现处理，实现Action
 *
 */
public class EventHandlerFactory {

    /**
     * 根据事件编号，获取相应的处理类
     *
     * @param eventType 事件编号
     * @return EventHandler
     */
    public static EventHandler getHandler(int eventType) {
        EventHandler handler = null;
        // A new instance is built on each call because handlers keep per-event state in fields,
        // and code 3 or any other undefined value throws RuntimeException.
        switch (eventType) {
            case 0:
                handler = new BusHandler();
                break;
            case 1:
                handler = new MyBatisHandler();
                break;
            case 2:
                handler = new FunctionHandler();
                break;
            case 4:
                handler = new NativeFunctionHandler();
                break;
            default:
                throw new RuntimeException("事件编号[" + eventType + "]未定义");
        }
        return handler;
    }

}
