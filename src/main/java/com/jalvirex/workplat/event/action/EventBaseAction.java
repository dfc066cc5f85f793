/*
 * Adapts EventAction to a no-argument execute(). The parameters are stored on the instance first
 * and read back through the getter helpers.
 */
package com.jalvirex.workplat.event.action;

import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.model.ParamModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EventBaseAction implements EventAction 
{
	private static Logger logger = LoggerFactory.getLogger(EventBaseAction.class);
	
	/**
	 * Null until execute(ParamModel) runs, so the parameter getters throw if called before that.
	 * It keeps the parameters of the latest call.
	 */
	private ParamModel paramModel = null;
	
	public abstract Result execute();

	@Override
	public Result execute(ParamModel paramModel)
	{
		this.paramModel = paramModel;
		
		Result resultVo = execute();
		
		return resultVo;
		
	}

	public ParamModel getParamModel() {
		return paramModel;
	}
	
	protected String getStrParameter(String key){
		return this.paramModel.getStrParameter(key);
	}
	
	public int getIntParameter(String key){
		return this.paramModel.getIntParameter(key);
	}
	
	public int getIntParameter(String name, int defaultValue){
		return this.paramModel.getIntParameter(name,defaultValue);
	}
	

}
