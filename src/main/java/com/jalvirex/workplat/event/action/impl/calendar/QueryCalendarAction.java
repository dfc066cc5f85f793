/*
 * Reads a year's calendar for a type and returns it as one string. Trading days and non-trading
 * days are listed separately, each comma-separated, joined by a semicolon.
 */
package com.jalvirex.workplat.event.action.impl.calendar;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CalendarService;

import java.util.List;

public class QueryCalendarAction extends EventBaseAction {
	@Override
	public Result execute() {
		Result result = new Result();
		String year_date = getStrParameter("year_date");
		String type_id = getStrParameter("type_id");
		CalendarService service = (CalendarService) SpringHelper.getBean("CalendarService");
		List<DataRow> dataRow = service.queryCalendar(year_date, type_id);
		StringBuilder date_string = new StringBuilder();
		StringBuilder un_date_string =  new StringBuilder();
		// Rows whose iftradingday is "1" go to the trading list. Every other value goes to the
		// non-trading list.
		if (dataRow != null) {
			for (int i = 0; i < dataRow.size(); i++) {
				if (dataRow.get(i).getString("iftradingday").equals("1")) {
					date_string.append(dataRow.get(i).getString("tradedate")+",");
				} else {
					un_date_string.append(dataRow.get(i).getString("tradedate")+",");
				}
			}
		}
		String date_str = date_string.toString();
		// Drops the trailing comma left by the loop, for each list that is not empty.
		if (StringHelper.isNotEmpty(date_str)) {
			date_str = date_str.substring(0, date_str.length() - 1);
		}
		String un_date_str = un_date_string.toString();
		if (StringHelper.isNotEmpty(un_date_str)) {
			un_date_str = un_date_str.substring(0, un_date_str.length() - 1);
		}
		DataRow data = new DataRow();
		// Example: rows d1 (flag 1), d2 (flag 0) and d3 (flag 1) give "d1,d3;d2". Only trading
		// days give "d1,d3;". No rows at all gives "".
		if (StringHelper.isEmpty(date_str) && StringHelper.isEmpty(un_date_str)) {
			data.set("calendar", "");
		} else {
			data.set("calendar", date_str + ";" + un_date_str);
		}
		result.setResult(data);
		result.setErr_no(0);
		return result;
	}
}
