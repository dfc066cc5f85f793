/*
 * Saves a SQL definition, inserting or updating depending on whether sql_id was given. sql_value
 * is required; datasource, sql_type and result_type are stored as received. An empty sql_id
 * creates a new record with a fresh UUID, creator fields and merchant number through addSqlInfo;
 * otherwise editeSqlInfo is called with modifier fields only. Either way the Result carries the
 * sql_id, so the caller learns the id of a newly created record.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddSqlEnumAction extends EventBaseAction{

	private static Logger logger = LoggerFactory.getLogger(AddSqlEnumAction.class);
	
	@Override
	public Result execute() {		
		String sql_type = getStrParameter("sql_type");
		String sql_value = getStrParameter("sql_value");
		String datasource = getStrParameter("datasource");
		String result_type = getStrParameter("result_type");
		String sql_id = getStrParameter("sql_id");
		if(StringHelper.isEmpty(sql_value)){
			throw new CommonException(1, "sql语句不能为空");
		}
		DataRow sqlData = new DataRow();
		sqlData.set("datasource", datasource);
		sqlData.set("sql_type", sql_type);
		sqlData.set("sql_value", sql_value);
		sqlData.set("result_type", result_type);
		String user_id = SysLibrary.getLoginId();
		// This uses DateHelper's default format instead of the explicit "yyyy-MM-dd HH:mm:ss"
		// pattern the other actions pass.
		String curDate = DateHelper.formatDate(new Date());
		EnumService service = (EnumService)SpringHelper.getBean("EnumService");
		if(StringHelper.isEmpty(sql_id)){
			sqlData.set("create_by", user_id);
			sqlData.set("create_date",curDate);
			sqlData.set("modified_by", user_id);
			sqlData.set("modified_date",curDate);
			sqlData.set("merchant_no", SysLibrary.getMerchantNo());
			sql_id = StringUtil.getUUID();
			sqlData.set("sql_id", sql_id);
			service.addSqlInfo(sqlData);
		}else{
			// On update the creator fields and merchant number are not set, so only the SQL
			// settings and modifier fields are sent.
			sqlData.set("modified_by", user_id);
			sqlData.set("modified_date",curDate);
			sqlData.set("sql_id", sql_id);
			service.editeSqlInfo(sqlData);
		}
		DataRow resultData = new DataRow();
		// Holds the generated UUID after an insert, or the id that was passed in after an update.
		resultData.set("sql_id", sql_id);
		Result result = new Result();
		result.setResult(resultData);
		return result;
	}

}
