/*
 * Maintains trading-calendar rows in T_PUB_TRADEDATE. addCalendar takes trading dates before ';'
 * and non-trading dates after it, each list comma-separated. It deletes all existing rows for that
 * year, then inserts one row per date, all in one transaction, returning 0 or -1. queryCalendar
 * reads rows filtered by a year prefix and a type.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.CalendarService;
import com.jalvirex.workplat.service.PlatBaseService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 日历设置实现类
 */
public class CalendarServiceImpl extends PlatBaseService implements CalendarService {

    /**
     * 日志
     */
    private static Logger logger = LoggerFactory.getLogger(CalendarServiceImpl.class);

    /**
     * 批量新增日历
     * 
     * @param year_date, calendar, dataRow 日历年份,按照"年-月-日,年-月-日,..,;年-月-日,年-月-日,..."的字符串,日期类型对象
     * @return 0表示成功，-1表示失败
     */
    public int addCalendar(String year_date, String calendar, DataRow dataRow) {
        Session session = null;
        // 返回参数 0表示成功；-1表示失败
        int result = 0;
        try {
            session = this.getSession();
            session.beginTrans();
            // Ensures at most one delete runs: the non-trading list is used to find the year only
            // when no trading dates were given.
            boolean isDelete = true;
            // 分割字符串类型日历
            String[] calendar_str = calendar.split(";");
            if (calendar_str.length > 0) {
                // 交易日
                if (calendar_str[0].length() > 0 && isDelete) {
                    String sql = "DELETE  FROM T_PUB_TRADEDATE WHERE TRADEDATE LIKE ? ";
                    // 删除数据
                    session.update(sql, new Object[] { calendar_str[0].split(",")[0].substring(0, 4) + "%" });
                    isDelete = false;
                }
                // 非交易日
                if (calendar_str.length > 1 && calendar_str[1].length() > 0 && isDelete) {
                    String sql = "DELETE FROM  T_PUB_TRADEDATE WHERE TRADEDATE LIKE ? ";
                    session.update(sql, new Object[] { calendar_str[1].split(",")[0].substring(0, 4) + "%" });
                    isDelete = false;
                }
                // 批量存放交易日
                if (calendar_str[0].length() > 0) {
                    String[] calendars = calendar_str[0].split(",");
                    for (int i = 0; i < calendars.length; i++) {
                        // The caller's dataRow is reused for every row, so its other fields go
                        // into each insert, including any iftradingday the caller set. Rows
                        // inserted in the same millisecond share one orderline value.
                        String trade_id = StringUtil.getUUID();
                        long orderline = System.currentTimeMillis();
                        dataRow.set("trade_id", trade_id);
                        dataRow.set("orderline", orderline);
                        dataRow.set("tradedate", calendars[i]);
                        session.insert("T_PUB_TRADEDATE", dataRow);
                    }
                }
                // 批量存放非交易日
                if (calendar_str.length > 1 && calendar_str[1].length() > 0) {
                    String[] uncalendars = calendar_str[1].split(",");
                    for (int i = 0; i < uncalendars.length; i++) {
                        String trade_id = StringUtil.getUUID();
                        long orderline = System.currentTimeMillis();
                        // Marks non-trading rows with iftradingday "0", replacing any value left
                        // over from the caller or from the trading loop.
                        dataRow.remove("iftradingday");
                        dataRow.set("trade_id", trade_id);
                        dataRow.set("orderline", orderline);
                        dataRow.set("tradedate", uncalendars[i]);
                        dataRow.set("iftradingday", "0");
                        session.insert("T_PUB_TRADEDATE", dataRow);
                    }
                }
            }
            session.commitTrans();

        } catch (Exception e) {
            result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("添加交易日失败!", e);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }

    /**
     * 查询日历表
     * 
     * @param year_date, type_id 年过滤,类型
     * @return 日历集合对象
     */
    public List<DataRow> queryCalendar(String year_date, String type_id) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT TRADE_ID,TRADEDATE,IFTRADINGDAY,TYPE_ID,ORDERLINE FROM T_PUB_TRADEDATE WHERE 1=1");
        List<String> list = new ArrayList<String>();
        // 查询年份条件
        if (StringHelper.isNotEmpty(year_date)) {
            // The year is used as a prefix: a year value Y is bound as "Y%".
            sql.append(" AND TRADEDATE LIKE ? ");
            list.add("" + year_date + "%");
        }
        // 查询类型条件
        if (StringHelper.isNotEmpty(type_id)) {
            sql.append(" AND TYPE_ID = ? ");
            list.add(type_id);
        }
        // 返回查询结果
        return getJdbcTemplate().query(sql.toString(), list.toArray());
    }
}
