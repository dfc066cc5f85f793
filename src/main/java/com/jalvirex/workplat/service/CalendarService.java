/*
 * Declares adding a calendar entry with a type and status, and listing one user's entries for a
 * given time.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface CalendarService {
	/**
	 * 新增日程
	 */
	public int addCalendar(String calendarType,String status,DataRow dataRow);
	
	/**
	 * 查询日程信息
	 */
	public List<DataRow> queryCalendar(String user_id,String calendar_time);
}
