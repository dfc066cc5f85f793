/*
 * Base for examine callbacks. The five-argument examine stores the flow id, data id, pass flag,
 * step order and last-step flag, then calls the abstract examine(), whose implementations read
 * that context through the protected getters.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import com.jalvirex.workplat.service.PlatBaseService;

public abstract class BaseExamineCall extends PlatBaseService
{

    private String flowId;

    private String dataId;

    private boolean isPass;

    private int stepNum; // 步骤顺序

    private boolean isLast; // 是否为最后一个步骤

    /**
     * The fields are set before examine() runs so the getters return this call's values; each call
     * overwrites the previous context.
     */
    public void examine(String flowId, String dataId, boolean isPass, int stepNum, boolean isLast) throws Exception
    {
        this.flowId = flowId;
        this.dataId = dataId;
        this.isPass = isPass;
        this.stepNum = stepNum;
        this.isLast = isLast;
        examine();
    }

    public abstract void examine();

    protected String getFlowId()
    {
        return flowId;
    }

    protected String getDataId()
    {
        return dataId;
    }

    protected boolean isPass()
    {
        return isPass;
    }

    protected int getStepNum()
    {
        return stepNum;
    }

    protected boolean isLast()
    {
        return isLast;
    }

}
