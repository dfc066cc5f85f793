/*
 * Base class for callbacks run on a review submission. The public execute stores the flow, step,
 * data id, title, operator and extra parameters in fields. It then calls the subclass's
 * no-argument execute, which reads those values through the getters. Each call overwrites the
 * previous values, so concurrent calls on one instance would mix them.
 */
package com.jalvirex.workplat.event.action.impl.examine;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交审核回调的基类
 */
public abstract class SubmitExamineCall {

	/**
	 *流程id
	 */
	private String flowId;
	/**
	 * 步骤编号
	 */
	private String flowStepId;
	/**
	 * 数据编号
	 */
	private String dataId;
	/**
	 * 审核标题
	 */
	private String title;
	/**
	 * 操作人
	 */
	private String operater;
	/**
	 * 扩展参数
	 */
	private Map<String, String> expandParam;

	/**
	 * 执行回调
	 */
	public void execute(String flowId, String flowStepId, String dataId, String title, String operater, Map<String, String> expandParam) {
		this.flowId = flowId;
		this.flowStepId = flowStepId;
		this.dataId = dataId;
		this.title = title;
		this.operater = operater;
		// A null map is replaced with a new empty HashMap, so getExpandParam returns non-null once
		// execute has run.
		this.expandParam = expandParam == null ? new HashMap<String, String>() : expandParam;
		// All fields are assigned before this call so the subclass sees this call's values.
		this.execute();
	}

	/**
	 * 执行
	 */
	protected abstract void execute();

	protected String getFlowId() {
		return flowId;
	}

	protected String getFlowStepId() {
		return flowStepId;
	}

	protected String getDataId() {
		return dataId;
	}

	protected String getTitle() {
		return title;
	}

	public String getOperater() {
		return operater;
	}

	public Map<String, String> getExpandParam() {
		return expandParam;
	}
}
