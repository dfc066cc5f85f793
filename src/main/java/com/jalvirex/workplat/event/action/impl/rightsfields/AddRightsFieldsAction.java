/*
 * Creates a new rights-field record from request parameters. It rejects the call when any required
 * text parameter is empty, and refuses a data_type code the service already counts. It then builds
 * a row with a generated id, audit fields and the current merchant, and inserts it through the
 * data-rights-type service. Failures surface as a CommonException with a numeric code rather than
 * as an error result.
 */
package com.jalvirex.workplat.event.action.impl.rightsfields;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.DataRightsTypeService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class AddRightsFieldsAction extends EventBaseAction {

    public Result execute() {
        //标识名称
        String data_name = this.getStrParameter("data_name");
        if (StringHelper.isEmpty(data_name)) {
            throw new CommonException(1,"标识名称不能为空！");
        }
        //状态
        int status = this.getIntParameter("status");
        //英文编号
        String data_type = this.getStrParameter("data_type");
        if (StringHelper.isEmpty(data_type)) {
            throw new CommonException(2,"英文编识不能为空！");
        }
        //数据权限字段
        String field_flag = this.getStrParameter("field_flag");
        if (StringHelper.isEmpty(field_flag)) {
            throw new CommonException(3,"数据权限字段标识不能为空！");
        }
        //数据来源实现类
        String data_source_impl = this.getStrParameter("data_source_impl");
        if (StringHelper.isEmpty(data_source_impl)) {
            throw new CommonException(4,"数据来源实现类不能为空！");
        }
        //数据来源类型
        String field_type = this.getStrParameter("field_type");
        if (StringHelper.isEmpty(field_type)) {
            throw new CommonException(5,"数据来源类型不能为空！");
        }

        //验证是否重复
        DataRightsTypeService service = (DataRightsTypeService) SpringHelper.getBean("DataRightsTypeService");
        // Counts records already using this data_type, passing null as the second argument; any
        // count above zero aborts before an insert is attempted.
        int num = service.queryRightsFieldsByBusinessNo(data_type, null);
        if (num > 0) {
            throw new CommonException(5,"英文编识重复！");
        }
        DataRow dataRow = new DataRow();
        dataRow.set("data_id",  MyBatisSQLHelper.getUUID());
        // Codes are stored in lower case, so "UserId" is saved as "userid", and the same applies
        // to field_flag below.
        dataRow.set("data_type",  data_type.toLowerCase());
        dataRow.set("field_flag", field_flag.toLowerCase());
        dataRow.set("data_source_impl", data_source_impl);
        // New rows take the current epoch milliseconds as orderline, so a later insert gets a
        // larger value than an earlier one.
        dataRow.set("orderline",         System.currentTimeMillis());
        dataRow.set("create_by", SysLibrary.getLoginId());
        dataRow.set("create_date",        DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        dataRow.set("status", status);
        dataRow.set("field_type", field_type);
        dataRow.set("data_name", data_name);
        dataRow.set("merchant_no", SysLibrary.getMerchantNo());

        Result result = new Result();
        // The insert's return value is not checked; success is reported whenever the call returns
        // without throwing.
        service.insertRightsFields(dataRow);
        result.setErr_no(0);
        result.setErr_info("新增权限要素成功");

        return result;
    }
}
