/*
 * Logs in, checks that the c35 area page carries the line chart webpart and both event numbers,
 * then runs query_chart_data and query_pie_data and checks the shape of each answer and one sample
 * point.
 */
package com.jalvirex.workplat.event.action.impl.demo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.workplat.WebTestBase;

/** C35 demo charts (module mod_c35): the chart webparts of the page draw the two events' data. */
public class ChartDataTest extends WebTestBase {

	@Test
	public void thePageChartsTheLineAndPieData() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c35", "WP.chart(\"c35_lines\", {", "\"eventNo\":\"query_chart_data\"", "\"eventNo\":\"query_pie_data\"");
		JSONObject lines = areaEvent(admin, "c35", "query_chart_data");
		assertEquals("0", lines.getString("error_no"));
		// dataResultKey lists the names of the series arrays, so result1 is the second line; its
		// second point must read label 线2 with value 40.
		assertEquals("[{\"value\":\"result0\"},{\"value\":\"result1\"}]", lines.getJSONArray("dataResultKey").toJSONString());
		assertEquals(4, lines.getJSONArray("dates").size());
		assertEquals("线2 40", lines.getJSONArray("result1").getJSONObject(1).getString("text") + " "
				+ lines.getJSONArray("result1").getJSONObject(1).getString("value"));
		JSONObject pie = areaEvent(admin, "c35", "query_pie_data");
		assertEquals(4, pie.getJSONArray("results").size());
		// Joining text and percent lets one assertion check both fields of the third slice.
		assertEquals("线3 20%", pie.getJSONArray("results").getJSONObject(2).getString("text") + " "
				+ pie.getJSONArray("results").getJSONObject(2).getString("percent"));
	}
}
