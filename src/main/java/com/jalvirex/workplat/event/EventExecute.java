/*
 * Runs a configured event or dictionary. It fetches the ExecModel from ExecModelCached, attaches
 * the caller's ParamModel, and passes the model to the EventHandler that EventHandlerFactory picks
 * for the model's event type. Both entry points throw a RuntimeException when no model is defined.
 * dictHandle then reshapes the handler's rows into item_name/item_value pairs.
 */
package com.jalvirex.workplat.event;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.handler.EventHandler;
import com.jalvirex.workplat.event.handler.EventHandlerFactory;
import com.jalvirex.workplat.event.model.ExecModel;
import com.jalvirex.workplat.model.ParamModel;

import java.util.ArrayList;
import java.util.List;

public class EventExecute 
{
	
	
	public static Result eventHandler(int versionType, String catalogId, String moduleId, String eventNo, ParamModel paramModel) {
		
		ExecModel execModel = ExecModelCached.getEventExecModel(versionType, catalogId, moduleId, eventNo);
		
		if(execModel == null) {
			throw new RuntimeException("模块编号["+moduleId+"],事件编号["+eventNo+"]未定义");
		}
		
		Result result;
		
		// Cached models are shared across callers, so setting the parameters and running the
		// handler happen under one lock on the model. Without it, one caller's ParamModel could be
		// used for another caller's run.
		synchronized (execModel) {
			
			execModel.setParamModel(paramModel);
			
			int eventType = execModel.getEventType();
			
			EventHandler eventHandler = EventHandlerFactory.getHandler(eventType);
			
			result = eventHandler.handler(execModel);
			
		}
		
		return result;
		
	}
	
	public static Result dictHandle(String dictId, ParamModel paramModel) {
		
		ExecModel execModel = ExecModelCached.getDictExecModel(dictId);
		
		if(execModel == null) {
			
			throw new RuntimeException("数据字典编号["+dictId+"]未定义");
			
		}
		
		// The model is shared from the cache, so its parameters are set and used under its lock.
		Result result;
		
		synchronized (execModel) {
			
			execModel.setParamModel(paramModel);
			
			int eventType = execModel.getEventType();
			
			EventHandler eventHandler = EventHandlerFactory.getHandler(eventType);
			
			result = eventHandler.handler(execModel);
			
		}
		
		// dictResult stays null when the handler returned null. Otherwise it copies err_no and
		// err_info, and the rows are converted only when err_no is 0.
		Result dictResult = null;
		
		if(result != null){
			
			dictResult = new Result();
			
			dictResult.setErr_no(result.getErr_no());
			
			dictResult.setErr_info(result.getErr_info());
			
			if(result.getErr_no() == 0){
				
				String enumNameField = execModel.getEnum_name_field();
				
				String enumValueFiled = execModel.getEnum_value_field();
				
				List<DataRow> dataList = result.getList();
				
				if(dataList != null){
					
					List<DataRow> newList = new ArrayList<DataRow>();
					
					// Example: with name field dept_name and value field dept_id, a row
					// {dept_name: Sales, dept_id: 7} becomes {item_name: Sales, item_value: 7},
					// and any other columns are dropped.
					for(DataRow dataRow : dataList){
						
						String item_name = dataRow.getString(enumNameField);
						
						String item_value = dataRow.getString(enumValueFiled);
						
						DataRow newData = new DataRow();
						
						newData.set("item_name", item_name);
						
						newData.set("item_value", item_value);
						
						newList.add(newData);
						
					}
					
					dictResult.setResult(newList);
					
				}
				
			}
			
		}
		
		return dictResult;
		
	}

}
