/*
 * Saves the trading-calendar entries for one year. It reads the calendar string, year, calendar
 * type and trading-day flag, then builds an audit row whose creator and modifier are both the
 * logged-in user. Year, calendar and row are passed together to CalendarService.addCalendar.
 */
package com.jalvirex.workplat.event.action.impl.calendar;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.CalendarService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class AddCalendarAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String calendar = getStrParameter("calendar");
		String year_date = getStrParameter("year_date");
		// Only the first four characters of year_date are kept, so a ten-character value is cut to
		// its leading four.
		if (year_date.length() > 4) {
			year_date = year_date.substring(0, 4);
		}
		String type_id = getStrParameter("type_id");
		String iftradingday = getStrParameter("iftradingday");
		// One timestamp fills both create_date and modified_date, so the two always match for a
		// new entry.
		String create_date = DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String create_by = SysLibrary.getLoginId();
		DataRow dataRow = new DataRow();
		dataRow.set("iftradingday", iftradingday);
		dataRow.set("type_id", type_id);
		dataRow.set("create_date", create_date);
		dataRow.set("create_by", create_by);
		dataRow.set("modified_by", create_by);
		dataRow.set("modified_date", create_date);
		CalendarService service = (CalendarService) SpringHelper.getBean("CalendarService");
		int resultNum = service.addCalendar(year_date, calendar, dataRow);
		// Here success is a return of exactly 0, and any other value raises the error.
		if (resultNum == 0) {
			result.setErr_no(0);
			result.setErr_info("添加交易日成功！");
		} else {
			throw new CommonException(1, "添加交易日失败！");
		}
		return result;
	}
}
