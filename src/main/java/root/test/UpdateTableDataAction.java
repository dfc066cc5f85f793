/*
 * Writes request values over the t_base_user_login_log row matching log_id. Here create_date is
 * taken from the request, not from the clock as in the insert action. login_id comes from
 * SysLibrary, so the row is stamped with the caller's own login.
 */
package root.test;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.system.SysLibrary;

public class UpdateTableDataAction extends EventBaseAction {

    @Override
    public Result execute() {
        String source_ip = getStrParameter("source_ip");
        String login_id = SysLibrary.getLoginId();
        String type = getStrParameter("type");
        String create_date = getStrParameter("create_date");
        String desc = getStrParameter("event_desc");
        String log_id = getStrParameter("log_id");

        DataRow data = new DataRow();
        data.set("source_ip", source_ip);
        data.set("login_id", login_id);
        data.set("type", type);
        data.set("create_date", create_date);
        data.set("event_desc", desc);
        data.set("log_id", log_id);

        JdbcTemplate jdbcTemplate = new JdbcTemplate();
        // The key value is read back from the built row, so it equals the log_id parameter.
        jdbcTemplate.update("t_base_user_login_log",data,"log_id",data.getString("log_id"));

        Result result = new Result();
        result.setErr_no(0);
        return result;
    }
}
