/*
 * Returns four fixed pie slices, each a DataRow holding value, text label and percent as strings;
 * nothing is read from the request.
 */
package com.jalvirex.workplat.event.action.impl.demo;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

import java.util.ArrayList;
import java.util.List;

public class QueryPieDataAction extends EventBaseAction{

	@Override
	public Result execute() {
		Result result = new Result();
		List<DataRow>  dataList = new ArrayList<DataRow>();
		
		DataRow dataRow = new DataRow();
		dataRow.set("value", "20");
		dataRow.set("text", "线1");
		dataRow.set("percent", "10%");
		dataList.add(dataRow);
		
		dataRow = new DataRow();
		dataRow.set("value", "10");
		dataRow.set("text", "线2");
		dataRow.set("percent", "10%");
		dataList.add(dataRow);
		
		dataRow = new DataRow();
		dataRow.set("value", "10");
		dataRow.set("text", "线3");
		dataRow.set("percent", "20%");
		dataList.add(dataRow);
		
		dataRow = new DataRow();
		dataRow.set("value", "10");
		dataRow.set("text", "线4");
		dataRow.set("percent", "10%");
		dataList.add(dataRow);
		
		// The one-argument setResult stores the list as the main result rather than under a key
		// name, so callers read it directly.
		result.setResult(dataList);
		
		return result;
	}

}
