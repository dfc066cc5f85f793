/*
 * Inserts one row into t_base_user_login_log, built from request parameters and the current login
 * id. log_id comes from SequenceGenerator, keyed by the table name. create_date is the server's
 * current time, written as a yyyy-MM-dd HH:mm:ss string.
 */
package root.test;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.service.SequenceGenerator;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class InsertTableDataAction extends EventBaseAction {
    @Override
    public Result execute() {
        String source_ip = getStrParameter("source_ip");
        // The login id comes from SysLibrary, not from the request parameters.
        String login_id = SysLibrary.getLoginId();
        String type = getStrParameter("type");
        String create_date = DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String desc = getStrParameter("event_desc");
        JdbcTemplate jdbcTemplate = new JdbcTemplate();
        DataRow data = new DataRow();
        data.set("log_id", SequenceGenerator.getInstance().getNextSequence("t_base_user_login_log"));
        data.set("source_ip", source_ip);
        data.set("login_id", login_id);
        data.set("type", type);
        data.set("create_date", create_date);
        data.set("event_desc", desc);
        jdbcTemplate.insert("t_base_user_login_log",data);

        Result result = new Result();
        result.setErr_no(0);
        return result;
    }

}
