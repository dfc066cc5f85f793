/*
 * Validates a table name and an SQL type from the request, asks MyBatisSQLHelper for generated SQL
 * text for that table, and returns it under the key sqlContent with err_no 0. Each failure ends in
 * a CommonException with its own code.
 */
package com.jalvirex.workplat.event.action.impl;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自动生成sql语句
 *
 * 返回字段
 *   sqlContent
 */
public class GengerSqlAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(GengerSqlAction.class);
    @Override
    public Result execute(){
        Result result = new Result();

        String tableName = getStrParameter("tableName");  // 表名
        String dataSource=getStrParameter("dataSource");  // 数据源
        // dataSource is not checked and is passed on as received, so a blank value reaches the
        // helper unchanged.
        String sqlType = getStrParameter("sqlType");  // sql类型

        if( StringHelper.isEmpty(tableName ) ){
            throw new CommonException(1, "数据库表名不能为空");
        }

        if( StringHelper.isEmpty(sqlType ) ){
            throw new CommonException(2, "sql类型不能为空");
        }

        String sqlContent = MyBatisSQLHelper.getMyBatisSQL( tableName, sqlType, dataSource );

        // An empty or null generated string counts as failure (code 3) and is never returned as an
        // empty result.
        if( StringHelper.isNotEmpty( sqlContent ) ){
            DataRow data = new DataRow();
            data.set("sqlContent",sqlContent);

            result.setResult( data );
            result.setErr_no( 0 );
        }else{
            throw new CommonException(3, "生成sql语句失败");
        }

        return  result;
    }
}
