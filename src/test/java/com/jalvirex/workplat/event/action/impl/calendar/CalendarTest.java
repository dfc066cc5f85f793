package com.jalvirex.workplat.event.action.impl.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C33 trading calendar (module mod_c33): a year's days are saved as "trading;non-trading" and read back so. */
public class CalendarTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	@After
	public void removeDays() {
		// The year 2091 holds only this test's days; all of them are removed after each test.
		DB.update("DELETE FROM T_PUB_TRADEDATE WHERE TRADEDATE LIKE '2091%'");
	}

	private static String info(JSONObject answer) {
		return answer.getString("error_no") + " " + answer.getString("error_info");
	}

	// the calendar of the year with each list sorted (the query has no order)
	private static String year(Browser admin) throws Exception {
		// The -1 limit keeps empty parts: "2091-01-06;" splits into two parts, the second empty.
		String[] lists = ok(areaEvent(admin, "c33", "query_calendar", "year_date", "2091", "type_id", "h18")).getJSONObject(0)
				.getString("calendar").split(";", -1);
		for (int i = 0; i < lists.length; i++) {
			// An empty list splits into one empty string and joins back to "".
			String[] days = lists[i].split(",");
			Arrays.sort(days);
			lists[i] = String.join(",", days);
		}
		return String.join(";", lists);
	}

	@Test
	public void savingAYearReplacesItsDays() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c33", "data-event=\"add_calendar\"", "data-event=\"query_calendar\"");
		assertEquals("", year(admin));
		assertEquals("0 添加交易日成功！", info(areaEvent(admin, "c33", "add_calendar", "type_id", "h18", "year_date", "2091-05-01",
				"iftradingday", "1", "calendar", "2091-01-03,2091-01-02;2091-01-01")));
		assertEquals("2091-01-02,2091-01-03;2091-01-01", year(admin));
		// Saving again replaces the year: the earlier three days are gone.
		assertEquals("0 添加交易日成功！", info(areaEvent(admin, "c33", "add_calendar", "type_id", "h18", "year_date", "2091",
				"iftradingday", "1", "calendar", ";2091-01-05,2091-01-04")));
		assertEquals(";2091-01-04,2091-01-05", year(admin));

		// without the non-trading part the trading days alone replace the year's days
		assertEquals("0 添加交易日成功！", info(areaEvent(admin, "c33", "add_calendar", "type_id", "h18", "year_date", "2091",
				"iftradingday", "1", "calendar", "2091-01-06")));
		// The trailing ";" is the empty non-trading list.
		assertEquals("2091-01-06;", year(admin));
	}
}
