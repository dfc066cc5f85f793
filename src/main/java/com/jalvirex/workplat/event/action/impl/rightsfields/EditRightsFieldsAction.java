/*
 * Updates an existing rights-field record. It validates that the record id and every required text
 * field are present, then checks the data_type code through the service. Next it builds a row
 * carrying the id, lowercased codes, caller-supplied orderline and modification audit fields, and
 * passes it to the service's edit call. The update counts as successful only when the service
 * returns a positive count; every failure is thrown as a CommonException with a numeric code.
 */
package com.jalvirex.workplat.event.action.impl.rightsfields;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.DataRightsTypeService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class EditRightsFieldsAction extends EventBaseAction {


    public Result execute() {
        //权限要素编号
        String data_id = this.getStrParameter("data_id");
        if (StringHelper.isEmpty(data_id)) {
            throw new CommonException(1,"权限要素编号不能为空！");
        }
        //标识名称
        String data_name = this.getStrParameter("data_name");
        if (StringHelper.isEmpty(data_name)) {
            throw new CommonException(2,"标识名称不能为空！");
        }
        //状态
        int status = this.getIntParameter("status");
        //英文编号
        String data_type = this.getStrParameter("data_type");
        if (StringHelper.isEmpty(data_type)) {
            throw new CommonException(3,"英文编识不能为空！");
        }
        //权限要素字段
        String field_flag = this.getStrParameter("field_flag");
        if (StringHelper.isEmpty(field_flag)) {
            throw new CommonException(4,"数据权限字段标识不能为空！");
        }
        //数据来源实现类
        String data_source_impl = this.getStrParameter("data_source_impl");
        if (StringHelper.isEmpty(data_source_impl)) {
            throw new CommonException(5,"数据来源实现类不能为空！");
        }
        //数据来源类型
        String field_type = this.getStrParameter("field_type");
        if (StringHelper.isEmpty(field_type)) {
            throw new CommonException(5,"数据来源类型不能为空！");
        }
        //排序
        String orderline = this.getStrParameter("orderline");
        if (StringHelper.isEmpty(orderline)) {
            throw new CommonException(6,"排序值不能为空！");
        }
        //验证是否重复
        DataRightsTypeService service = (DataRightsTypeService) SpringHelper.getBean("DataRightsTypeService");
        // The record's own id is passed along with the code, whereas creation passes null; a
        // positive count stops the update before any write happens.
        int count = service.queryRightsFieldsByBusinessNo(data_type, data_id);
        if (count > 0) {
            throw new CommonException(7,"英文编识已存在！");
        }

        DataRow dataRow = new DataRow();
        dataRow.set("data_id",  data_id);
        dataRow.set("data_type",  data_type.toLowerCase());
        dataRow.set("field_flag", field_flag.toLowerCase());
        dataRow.set("data_source_impl", data_source_impl);
        dataRow.set("orderline",         orderline);
        // Only modified_by and modified_date are set for auditing, so this row carries no
        // create_by, create_date or merchant_no values.
        dataRow.set("modified_by", SysLibrary.getLoginId());
        dataRow.set("modified_date",        DateHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        dataRow.set("status", status);
        dataRow.set("field_type", field_type);
        dataRow.set("data_name", data_name);


        Result result = new Result();
        // A zero count, for instance when no record has this data_id, is reported as error code 8
        // instead of a normal result.
        int num = service.editRightsFields(dataRow);
        if (num > 0) {
            result.setErr_no(0);
            result.setErr_info("修改权限要素成功");
        } else {
            throw new CommonException(8,"修改权限要素失败");
        }
        return result;
    }
}
