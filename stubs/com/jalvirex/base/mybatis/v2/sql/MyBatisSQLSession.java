/* Replaces the missing framework class com.jalvirex.base.mybatis.v2.sql.MyBatisSQLSession: runs a rendered SqlInfo on
   the caller's Session, inside its transaction; it never commits or closes the session. */
package com.jalvirex.base.mybatis.v2.sql;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.model.SqlInfo;

import java.util.List;

public class MyBatisSQLSession {

    private final Session session;

    public MyBatisSQLSession(Session session) {
        this.session = session;
    }

    // the first row, or null
    public DataRow queryMap(SqlInfo sqlInfo) {
        return session.queryMap(sqlInfo.getSql(), sqlInfo.getValues());
    }

    // all rows (at most resultAmount when it is set), never null
    public List<DataRow> query(SqlInfo sqlInfo) {
        return session.query(sqlInfo.getSql(), sqlInfo.getValues(), sqlInfo.getResultAmount());
    }

    // curPage is 1-based
    public DBPage queryPage(SqlInfo sqlInfo, int curPage, int numPerPage) {
        return session.queryPage(sqlInfo.getSql(), sqlInfo.getValues(), curPage, numPerPage);
    }

    // the number of rows changed
    public int update(SqlInfo sqlInfo) {
        return session.update(sqlInfo.getSql(), sqlInfo.getValues());
    }
}
