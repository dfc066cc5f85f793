/*
 * Defines the single entry point that an action runs with the caller's parameters.
 */
package com.jalvirex.workplat.event.action;

import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.model.ParamModel;

public interface EventAction 
{
	public Result execute(ParamModel paramModel);

}
