/*
 * Builds fixed chart data without reading any request parameter or data source: four axis dates,
 * two legend labels, two series key names, then one series of four points per legend entry. Each
 * list is stored in the Result under its own key. The strings put into "dataResultKey" are
 * "result0" and "result1", the same keys the two series are stored under, so a consumer can find
 * each series by those names.
 */
package com.jalvirex.workplat.event.action.impl.demo;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

import java.util.ArrayList;
import java.util.List;

public class QueryChartDataAction extends EventBaseAction{
	@Override
	public Result execute() {
		Result result = new Result();
		List<DataRow> dates = new ArrayList<DataRow>();
		// value is incremented after each set, so the four rows hold the ints 20161110 to
		// 20161113, while the series rows below carry the same dates as strings.
		int value = 20161110;
		for(int i=0;i<4;i++){
			DataRow dateRow = new DataRow();
			dateRow.set("value", value++);
			dates.add(dateRow);
		}
		result.setResult("dates", dates);
		
		List<DataRow>  legend_data = new ArrayList<DataRow>();
		// Reset to 1 so the labels come out as "线1" and "线2", the same "text" values used by
		// result0 and result1.
		value = 1;
		for(int i=0;i<2;i++){
			DataRow dateRow = new DataRow();
			dateRow.set("value", "线"+value++);
			legend_data.add(dateRow);
		}
		result.setResult("legend_data", legend_data);
		
		List<DataRow> dataResultKey =  new ArrayList<DataRow>();
		// Starts at 0 so the keys produced are "result0" and "result1".
		value = 0;
		for(int i=0;i<2;i++){
			DataRow dateRow = new DataRow();
			dateRow.set("value", "result"+value++);
			dataResultKey.add(dateRow);
		}
		result.setResult("dataResultKey", dataResultKey);
		
		
		List<DataRow> result0 = new ArrayList<DataRow>();
		DataRow dataRow = new DataRow();
		dataRow.set("date","20161110");
		dataRow.set("value", "20");
		dataRow.set("text", "线1");
		result0.add(dataRow);
		
		dataRow = new DataRow();
		dataRow.set("date","20161111");
		dataRow.set("value", "10");
		dataRow.set("text", "线1");
		result0.add(dataRow);
		
		
		dataRow = new DataRow();
		dataRow.set("date","20161112");
		dataRow.set("value", "0");
		dataRow.set("text", "线1");
		result0.add(dataRow);
		
		dataRow = new DataRow();
		dataRow.set("date","20161113");
		dataRow.set("value", "0");
		dataRow.set("text", "线1");
		result0.add(dataRow);
		result.setResult("result0", result0);
		
		List<DataRow> result1 = new ArrayList<DataRow>();
		dataRow = new DataRow();
		dataRow.set("date","20161110");
		dataRow.set("value", "10");
		dataRow.set("text", "线2");
		result1.add(dataRow);
		
		
		dataRow = new DataRow();
		dataRow.set("date","20161111");
		dataRow.set("value", "40");
		dataRow.set("text", "线2");
		result1.add(dataRow);
		
		
		dataRow = new DataRow();
		dataRow.set("date","20161112");
		dataRow.set("value", "0");
		dataRow.set("text", "线2");
		result1.add(dataRow);
		
		dataRow = new DataRow();
		dataRow.set("date","20161113");
		dataRow.set("value", "0");
		dataRow.set("text", "线2");
		result1.add(dataRow);
		result.setResult("result1", result1);
		
		return result;
	}
}
