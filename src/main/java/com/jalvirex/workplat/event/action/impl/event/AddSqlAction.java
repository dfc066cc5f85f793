/*
 * Inserts a new SQL statement record, or updates an existing one, depending on whether sql_id is
 * supplied. Both paths first ask EventService.querySqlNo whether the sql_no is already taken in
 * the module. Both check the affected-row count from the service before answering with the sql_id.
 */
package com.jalvirex.workplat.event.action.impl.event;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EventService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 新增SQL语句接口
 */
@SuppressWarnings("unused")
public class AddSqlAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(AddSqlAction.class);

    public Result execute() {
        Result result = new Result();
        String sql_type = this.getStrParameter("sql_type");
        String sql_value = this.getStrParameter("sql_value");
        String module_id = this.getStrParameter("module_id");
        String event_id = this.getStrParameter("event_id");
        String sql_no = this.getStrParameter("sql_no");
        String datasource = this.getStrParameter("datasource");
        String result_type = this.getStrParameter("result_type");
        int result_number = this.getIntParameter("result_number");
        String sql_id = this.getStrParameter("sql_id");
        String orderline = this.getStrParameter("orderline");
        String state = this.getStrParameter("state");

        // The statement text is the only parameter required on both paths.
        if (StringHelper.isEmpty(sql_value)) {
            throw new CommonException(1, "sql语句不能为空");
        }

        DataRow sqlData = new DataRow();
        sqlData.set("module_id", module_id);
        sqlData.set("datasource", datasource);
        sqlData.set("sql_type", sql_type);
        sqlData.set("sql_value", sql_value);
        sqlData.set("result_type", result_type);
        sqlData.set("result_number", result_number);
        String user_id = SysLibrary.getLoginId();
        String curDate = DateHelper.formatDate(new Date());
        EventService service = (EventService) SpringHelper.getBean("EventService");
        int num;
        if (StringHelper.isEmpty(sql_id)) {

            // An empty string is passed as the id here; any row found rejects the insert with code
            // 2.
            DataRow data = service.querySqlNo(module_id, sql_no, "");
            if (data != null) {
                throw new CommonException(2, "SQL编号" + sql_no + "已经存在！");
            }
            sqlData.set("create_by", user_id);
            sqlData.set("create_date", curDate);
            sql_id = StringUtil.getUUID();
            sqlData.set("sql_id", sql_id);
            sqlData.set("sql_no", sql_no);
            sqlData.set("event_id", event_id);
            // New statements always get state 1 and a fresh millisecond orderline, whatever the
            // request carries.
            sqlData.set("state", "1");
            sqlData.set("orderline", System.currentTimeMillis());
            num = service.addSqlInfo(sqlData);
            // Zero affected rows is reported as failure code 4.
            if (num > 0) {
                result.setErr_no(0);
            } else {
                throw new CommonException(4, "添加sql语句失败！");
            }
        } else {
            // The current sql_id is passed along with the number; any row returned rejects the
            // update with code 3.
            DataRow data = service.querySqlNo(module_id, sql_no, sql_id);
            if (data != null) {
                throw new CommonException(3, "SQL编号" + sql_no + "已经存在！");
            }
            sqlData.set("modified_by", user_id);
            sqlData.set("modified_date", curDate);
            sqlData.set("sql_id", sql_id);
            sqlData.set("state", state);
            sqlData.set("sql_no", sql_no);
            // On update, state and orderline come from the request rather than being reset.
            sqlData.set("orderline", orderline);
            num = service.editeSqlInfo(sqlData);
            if (num > 0) {
                result.setErr_no(0);
            } else {
                throw new CommonException(5, "修改sql语句失败！");
            }
        }
        // The sql_id, whether generated or given, is returned so the client can reference the
        // record.
        DataRow resultData = new DataRow();
        resultData.set("sql_id", sql_id);
        result.setResult(resultData);
        return result;
    }
}
