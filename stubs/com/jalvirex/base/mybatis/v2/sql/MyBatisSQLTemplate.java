/* Replaces the missing framework class com.jalvirex.base.mybatis.v2.sql.MyBatisSQLTemplate: runs a rendered SqlInfo in
   auto-commit on its own data source, through JdbcTemplate. */
package com.jalvirex.base.mybatis.v2.sql;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.mybatis.v2.model.SqlInfo;

import java.util.List;

public class MyBatisSQLTemplate {

    public MyBatisSQLTemplate() {
    }

    private static JdbcTemplate template(SqlInfo sqlInfo) {
        return new JdbcTemplate(sqlInfo.getDataSourceId());
    }

    // the first row, or null
    public DataRow queryMap(SqlInfo sqlInfo) {
        return template(sqlInfo).queryMap(sqlInfo.getSql(), sqlInfo.getValues());
    }

    // all rows (at most resultAmount when it is set), never null
    @SuppressWarnings("unchecked")
    public List<DataRow> query(SqlInfo sqlInfo) {
        return template(sqlInfo).query(sqlInfo.getSql(), sqlInfo.getValues(), sqlInfo.getResultAmount());
    }

    // curPage is 1-based
    public DBPage queryPage(SqlInfo sqlInfo, int curPage, int numPerPage) {
        return template(sqlInfo).queryPage(sqlInfo.getSql(), sqlInfo.getValues(), curPage, numPerPage);
    }

    // the number of rows changed
    public int update(SqlInfo sqlInfo) {
        return template(sqlInfo).update(sqlInfo.getSql(), sqlInfo.getValues());
    }
}
