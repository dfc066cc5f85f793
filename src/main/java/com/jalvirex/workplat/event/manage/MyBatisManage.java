/*
 * Builds executable SqlInfo from a DBModel and runs it through MyBatisSQLTemplate, or through
 * MyBatisSQLSession when the caller supplies a Session. getSqlInfoByDBModel comes first and copies
 * the model's result type and amount onto the SqlInfo. The execute methods then send SELECT
 * statements to a query whose shape follows the result type, and send everything else to an
 * update. Each outcome is wrapped in a Result, and both execute paths log the SQL, its bound
 * values and the elapsed milliseconds at info level.
 */
package com.jalvirex.workplat.event.manage;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.model.SqlInfo;
import com.jalvirex.base.mybatis.v2.sql.MyBatisPlatManager;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLSession;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLTemplate;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.model.DBModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mybatis Sql执行
 */
public class MyBatisManage {
    private static Logger logger = LoggerFactory.getLogger(MyBatisManage.class);

    private MyBatisManage() {

    }

    /**
     * @param dbModel
     * @param paramMap
     * @param versionType
     * @return com.jalvirex.base.mybatis.v2.model.SqlInfo
     * @description sql组织
     */
    public static SqlInfo getSqlInfoByDBModel(DBModel dbModel, Map paramMap, int versionType) {
        SqlInfo sqlInfo = null;
        // A null map is replaced by a new one, but a supplied map is changed in place: the
        // caller's map gains the $databaseKey entry.
        if (null == paramMap) {
            paramMap = new HashMap();
        }
        // paramMap需要增加$databaseKey的参数
        paramMap.put("$databaseKey", dbModel.getDatasource());
        // Version type 1 resolves SQL that DBManage registered earlier by id. Any other type
        // parses the SQL text held in the model against its datasource.
        if (1 == versionType) {
            sqlInfo = MyBatisPlatManager.getSqlInfo(dbModel.getSqlId(), paramMap);
        } else {
            sqlInfo = MyBatisPlatManager.getSqlInfo(dbModel.getSqlValue(), paramMap, dbModel.getDatasource());
        }
        sqlInfo.setResultType(dbModel.getResultType());
        sqlInfo.setResultAmount(dbModel.getResultAmount());
        return sqlInfo;
    }

    /**
     * @param sqlInfo
     * @param map
     * @return com.jalvirex.gateway.v2.result.Result
     * @description sql执行
     */
    public static Result executeSql(SqlInfo sqlInfo, Map map) {
        Result result = null;
        if (logger.isInfoEnabled()) {
            logger.info("事件响应sql[{}],入参{}", sqlInfo.getSql(), sqlInfo.getValueList());
        }
        long t1 = System.currentTimeMillis();
        // The comparison is exact and case-sensitive, so a null or lower-case type is run as an
        // update.
        if ("SELECT".equals(sqlInfo.getSqlType())) {
            result = query(sqlInfo, map);
        } else {
            result = update(sqlInfo);
        }
        long t2 = System.currentTimeMillis();
        if (logger.isInfoEnabled()) {
            long take = t2 - t1;
            logger.info("SQL执行时间[{}]", take);
        }
        return result;
    }

    private static Result query(SqlInfo sqlInfo, Map map) {
        Result result = new Result();
        MyBatisSQLTemplate myBatisSQLTemplate = new MyBatisSQLTemplate();
        // Result type 0 returns a single DataRow, 1 returns a list and 2 returns a DBPage. Any
        // other type leaves the Result without a value.
        switch (sqlInfo.getResultType()) {
            case 0:
                DataRow resultMap = myBatisSQLTemplate.queryMap(sqlInfo);
                result.setResult(resultMap);
                break;
            case 1:
                List<DataRow> resultList = myBatisSQLTemplate.query(sqlInfo);
                result.setResult(resultList);
                break;
            case 2:
                DBPage resultPage = myBatisSQLTemplate.queryPage(sqlInfo, getCurrPage(map), getPageCount(map));
                result.setResult(resultPage);
                break;
            default:
        }
        return result;
    }

    private static Result update(SqlInfo sqlInfo) {
        Result result = new Result();
        // Non-SELECT statements report only the affected row count, wrapped as rowNum in a single
        // DataRow.
        int rowNum = new MyBatisSQLTemplate().update(sqlInfo);
        DataRow resultRow = new DataRow();
        resultRow.set("rowNum", rowNum);
        result.setResult(resultRow);
        return result;
    }

    /**
     * @param session
     * @param sqlInfo
     * @param paramMap
     * @return com.jalvirex.gateway.v2.result.Result
     * @description sql执行
     */
    public static Result executeSqlWithSession(Session session, SqlInfo sqlInfo, Map paramMap) {
        // Works like executeSql, with the same type dispatch and logging, but both branches run
        // through a MyBatisSQLSession that wraps the supplied session.
        Result result = null;
        if (logger.isInfoEnabled()) {
            logger.info("事件响应sql[{}],入参{}", sqlInfo.getSql(), sqlInfo.getValueList());
        }
        long t1 = System.currentTimeMillis();
        if ("SELECT".equals(sqlInfo.getSqlType())) {
            result = queryWithSession(session, sqlInfo, paramMap);
        } else {
            result = updateWithSession(session, sqlInfo);
        }
        long t2 = System.currentTimeMillis();
        if (logger.isInfoEnabled()) {
            long take = t2 - t1;
            logger.info("SQL执行时间[{}]", take);
        }
        return result;
    }

    private static Result updateWithSession(Session session, SqlInfo sqlInfo) {
        Result result = new Result();
        int rowNum = new MyBatisSQLSession(session).update(sqlInfo);
        DataRow resultRow = new DataRow();
        resultRow.set("rowNum", rowNum);
        result.setResult(resultRow);
        return result;
    }

    private static Result queryWithSession(Session session, SqlInfo sqlInfo, Map paramMap) {
        Result result = new Result();
        MyBatisSQLSession sqlSession = new MyBatisSQLSession(session);
        // Uses the same result-type dispatch as query, with the paging values taken from paramMap.
        switch (sqlInfo.getResultType()) {
            case 0:
                DataRow resultMap = sqlSession.queryMap(sqlInfo);
                result.setResult(resultMap);
                break;
            case 1:
                List<DataRow> resultList = sqlSession.query(sqlInfo);
                result.setResult(resultList);
                break;
            case 2:
                DBPage resultPage = sqlSession.queryPage(sqlInfo, getCurrPage(paramMap), getPageCount(paramMap));
                result.setResult(resultPage);
                break;
            default:
        }
        return result;
    }


    /**
     * Page numbers start at 1: a pageIndex of 0 or a negative value becomes 1, while 3 stays 3.
     */
    private static int getCurrPage(Map paramMap) {
        int currPage = MapHelper.getInt(paramMap, "pageIndex");
        return currPage <= 0 ? 1 : currPage;
    }


    /**
     * A page size of 0 or less falls back to 20 rows, so a pageSize of -5 gives 20 and 50 stays
     * 50.
     */
    private static int getPageCount(Map paramMap) {
        int pageCount = MapHelper.getInt(paramMap, "pageSize");
        if (pageCount <= 0) {
            pageCount = 20;
        }
        return pageCount;
    }
}
