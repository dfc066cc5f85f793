/*
 * Deletes the t_base_user_login_log row whose log_id matches the request parameter, rejecting an
 * empty id with error 1 before touching the database. The result carries only err_no 0 and does
 * not report whether a row matched.
 */
package root.test;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

public class DeleteTableDataAction extends EventBaseAction {
    @Override
    public Result execute() {
        String log_id = getStrParameter("log_id");
        if (StringHelper.isEmpty(log_id)){
            throw new CommonException(1,"log_id不能为空！");
        }
        JdbcTemplate jdbcTemplate = new JdbcTemplate();
        jdbcTemplate.delete("t_base_user_login_log","log_id",log_id);

        Result result = new Result();
        result.setErr_no(0);
        return result;
    }

}
