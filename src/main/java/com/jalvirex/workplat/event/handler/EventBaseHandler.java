/*
 * Holds each event handler's per-call state: handler(ExecModel) stores the event model, its
 * parameter model and the business parameter map, then runs the subclass's handler(), which reads
 * them through the getters. The same object keeps a per-instance map of table identity values. It
 * also offers helpers that choose a default or a named data source for sessions, JDBC templates
 * and sequences. The paging helpers read pageIndex and pageSize from the business map and clamp
 * them. All of this lives in instance fields, so a second handler(ExecModel) call replaces the
 * state left by the first.
 */
package com.jalvirex.workplat.event.handler;

import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.jdbc.session.SessionFactory;
import com.jalvirex.base.service.SequenceGenerator;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.model.ExecModel;
import com.jalvirex.workplat.model.ParamModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件处理基类，所有事件处理类须实现此抽象类
 * 提供获取参数方法，获取session方法
 */

public abstract class EventBaseHandler implements EventHandler {

    //前台传递来的参数对象
    private ParamModel paramModel = null;

    //事件对象
    private ExecModel execModel = null;

    //业务参数对象
    private Map<String, String> paramMap;

    //事务ID自增列表
    private Map<String, String> identityList = new HashMap<String, String>();

    /**
     * 执行逻辑操作
     */
    public abstract Result handler();

    /**
     * 实现接口的handler方法，接收ExecModel对象
     *
     * @param execModel 当前事件的可执行参数对象
     * @return Result 返回Result对象
     */
    public Result handler(ExecModel execModel) {
        // The fields must be set before handler() runs, because subclasses read them through
        // getExecModel, getParamModel and getParamMap, and all three are null before this call.
        this.execModel = execModel;
        paramModel = execModel.getParamModel();
        paramMap = paramModel.getBusinessParameter();
        Result result = this.handler();
        return result;
    }

    /**
     * 获取ExecModel对象
     *
     * @return 返回实现类ExecModel或BusExecModel对象
     */
    public ExecModel getExecModel() {
        return execModel;
    }

    /**
     * 获取ParamModel对象
     *
     * @return 前台传递的参数对象
     */
    public ParamModel getParamModel() {
        return paramModel;
    }

    /**
     * 获取参数Map
     *
     * @return String Map
     */
    protected Map<String, String> getParamMap() {
        return paramMap;
    }

    /**
     * 获取指定的String参数的值
     *
     * @param name 参数名称
     * @return String 参数的值
     */
    protected String getStrParameter(String name) {
        return MapHelper.getString(paramMap, name);
    }

    /**
     * 通过数据源获取一个Session对象
     *
     * @param datasource 数据源名称
     * @return Session 获取到的Session对象
     */
    protected Session getSession(String datasource) {
        Session session;
        // An empty name selects the factory's default session, and any other name opens a session
        // on that data source.
        if (StringHelper.isEmpty(datasource)) {
            session = SessionFactory.getSession();
        } else {
            session = SessionFactory.getSession(datasource);
        }
        return session;
    }

    /**
     * 通过数据源获取一个JdbcTemplate对象
     *
     * @param datasource 数据源名称
     * @return JdbcTemplate 获取到的JdbcTemplate对象
     */
    protected JdbcTemplate getJdbcTemplate(String datasource) {
        JdbcTemplate jdbcTemplate;
        if (StringHelper.isEmpty(datasource)) {
            jdbcTemplate = new JdbcTemplate();
        } else {
            jdbcTemplate = new JdbcTemplate(datasource);
        }
        return jdbcTemplate;
    }

    /**
     * 通过数据源与序列名称获取一个序列值
     *
     * @param datasource 数据源名称
     * @param seqName    序列名称
     * @return String 获取一个序列值
     */
    private String getDbSeqValue(String datasource, String seqName) {
        // Follows the same default-or-named rule as getSession, applied to the sequence generator.
        if (StringHelper.isEmpty(datasource)) {
            return SequenceGenerator.getInstance().getNextSequence(seqName);
        } else {
            return SequenceGenerator.getInstance().getNextSequence(datasource, seqName);
        }
    }

    /**
     * 获取指定表的自增ID的值
     *
     * @param tableName 表名
     * @return 返回该表的某一次使用的自增ID
     */
    protected String getIdentity(String tableName) {
        // Keys are lower-cased on both read and write, so "User" and "USER" share one entry, and a
        // table with no stored value yields "0".
        if (identityList.containsKey(tableName.toLowerCase())) {
            return identityList.get(tableName.toLowerCase());
        } else {
            return "0";
        }
    }

    /**
     * 设置指定表的自增ID的值
     *
     * @param tableName 表名
     * @param identity  该表的某一次自增ID值
     */
    protected void setIdentity(String tableName, String identity) {
        // Only the first value for a table is kept: a later call with "15" after "12" leaves "12"
        // in place.
        if (!identityList.containsKey(tableName.toLowerCase())) {
            identityList.put(tableName.toLowerCase(), identity);
        }
    }

    /**
     * <p>
     * Javadoc:getCurrPage 获取当前页
     * </p>
     *
     * @return 当前页
     */
    public int getCurrPage() {
        int currPage = MapHelper.getInt(getParamMap(), "pageIndex");
        // A zero or negative pageIndex becomes page 1.
        if (currPage <= 0) {
            currPage = 1;
        }
        return currPage;
    }

    /**
     * <p>
     * Javadoc:getPageCount 获取每页行数，默认20行/页
     * </p>
     *
     * @return 每页显示的行数
     */
    public int getPageCount() {
        int pageCount = MapHelper.getInt(getParamMap(), "pageSize");
        // The size is clamped: zero or below becomes 20, and anything from 10000 upward becomes
        // 10000, so a request for 50000 rows yields 10000.
        if (pageCount <= 0) {
            pageCount = 20;
        } else if (pageCount >= 10000) {
            pageCount = 10000;
        }
        return pageCount;
    }

}
