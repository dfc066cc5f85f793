/*
 * Looks up one t_base_user_login_log row by the log_id parameter and returns it as the result. The
 * id is bound as a query argument rather than spliced into the SQL text.
 */
package root.test;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

public class QueryTableDataAction extends EventBaseAction {
    @Override
    public Result execute() {
        String log_id = getStrParameter("log_id");
        String sql = "select * from t_base_user_login_log where log_id=?";
        JdbcTemplate jdbcTemplate = new JdbcTemplate();
        DataRow dataRow = jdbcTemplate.queryMap(sql, new String[]{log_id});

        Result result = new Result();
        result.setErr_no(0);
        result.setResult(dataRow);
        return result;
    }
}
