/*
 * Updates a dictionary type from request parameters. After the English and Chinese names are
 * checked, it builds a DataRow of common columns. When is_dynamic is "1", it also adds the dynamic
 * source settings, whose dynamic_value is a JSON list built according to dynamic_type. The row
 * goes to EnumService.updateEnumType, then the cached dictionary exec model for this id is
 * removed, and the service's count decides between a success Result and a CommonException.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.ExecModelCached;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*字典管理->修改数据字典类型 */
public class EditEnumsTypeAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(EditEnumsTypeAction.class);

    @Override
    public Result execute() {

        Result result = new Result();

        String id = getStrParameter("id");

        String enumNo = getStrParameter("enum_no");

        String enum_name = getStrParameter("enum_name");

        String is_system = getStrParameter("is_system");

        String is_dynamic = getStrParameter("is_dynamic");

        /**
         * 字典获取方式0BUS 1：自定义sql查询的结果集 2为自定义的Java实现类 3存储过程
         */
        int dynamic_type = getIntParameter("dynamic_type");
        // 动态字典：取值字段
        String dynamic_enum_name = getStrParameter("dynamic_enum_name");
        // 动态字典：拼接枚举值字段
        String dynamic_enum_value = getStrParameter("dynamic_enum_value");

        // 是否缓存
        String is_cache = getStrParameter("is_cache");

        if ( StringHelper.isEmpty(enumNo) ){
            throw new CommonException(1,"数据字典英文名不能为空！");
        }else if ( StringHelper.isEmpty(enum_name) ){
            throw new CommonException(2,"数据字典中文名不能为空！");
        }
        String login_id = SysLibrary.getLoginId();

        EnumService service = (EnumService) SpringHelper.getBean("EnumService");

        // Dynamic columns are set only when is_dynamic is exactly "1"; otherwise the row carries
        // no dynamic_type, dynamic_value, dynamic_enum_name or dynamic_enum_value.
        DataRow dataRow = new DataRow();
        if ( is_dynamic.equals("1") ){
            // Each branch below fills this list. For example, dynamic_type 0 with func_no set
            // gives a one-element list holding a map with bus_key and func_no.
            List<Map<String, String>> jsonList = new ArrayList<Map<String, String>>();
            /**
             * 获取方式 BUS
             */
            if ( 0 == dynamic_type ){
                // bus_key is optional and is stored even when empty; only func_no is required.
                String bus_key = getStrParameter("bus_key");
                String func_no = getStrParameter("func_no");
                if ( StringHelper.isEmpty(func_no) ){
                    throw new CommonException(2,"BUS功能号不能为空");
                }

                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("bus_key", bus_key);
                jsonMap.put("func_no", func_no);
                jsonList.add(jsonMap);
            }

            /**
             * 获取方式 自定义Java实现类
             */
            else if ( 2 == dynamic_type ){
                String func_impl = getStrParameter("func_impl");
                if ( StringHelper.isEmpty(func_impl) ){
                    throw new CommonException(2,"自定义实现类名不能为空");
                }

                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("func_impl", func_impl);
                jsonList.add(jsonMap);
            }

            /**
             * 获取方式 sql查询
             */
            else if ( 1 == dynamic_type ){
                String sql_ids = getStrParameter("sql_id");
                // An empty sql_id gives a zero-length array and error code 3. Otherwise each
                // comma-separated id becomes its own map and blank pieces are skipped, so "a,,b"
                // yields two entries.
                String[] sql_id = StringHelper.isEmpty(sql_ids) ? new String[0] : sql_ids.split(",");
                if ( sql_id.length < 1 ){
                    throw new CommonException(3,"sql_id不能为空");
                }

                for ( int i = 0; i < sql_id.length; i++ ){
                    if ( StringHelper.isNotEmpty(sql_id[i]) ){
                        Map<String, String> jsonMap = new HashMap<String, String>();
                        jsonMap.put("sql_id", sql_id[i]);
                        jsonList.add(jsonMap);
                    }
                }
            }

            /**
             * 获取方式 存储过程
             */
            else if ( 3 == dynamic_type ){
                String proc_id = getStrParameter("proc_id");
                if ( StringHelper.isEmpty(proc_id) ){
                    throw new CommonException(2,"存储过程名不能为空");
                }
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("proc_id", proc_id);
                jsonList.add(jsonMap);
            }else{
                throw new CommonException(4,"事件类型错误");
            }
            // The list is serialized as dynamic_value beside dynamic_type, so its entries must be
            // read by type: bus_key and func_no for 0, one sql_id per entry for 1, func_impl for
            // 2, proc_id for 3. Any other type was already rejected with code 4 before this point.
            String dynamic_value = JsonHelper.getJSONString(jsonList);
            dataRow.set("dynamic_type", dynamic_type);
            dataRow.set("dynamic_value", dynamic_value);
            dataRow.set("dynamic_enum_name", dynamic_enum_name);
            dataRow.set("dynamic_enum_value", dynamic_enum_value);
        }

        // These columns are set for both static and dynamic types; update_time holds epoch
        // milliseconds, while modified_date holds the formatted date string.
        dataRow.set("is_cache", is_cache);
        dataRow.set("enum_id",id);
        dataRow.set("enum_no",enumNo);
        dataRow.set("enum_name",enum_name);
        dataRow.set("is_system",is_system);
        dataRow.set("is_dynamic",is_dynamic);
        dataRow.set("modified_by",login_id);
        dataRow.set("modified_date", DateHelper.formatDate(new Date()) );
        dataRow.set("update_time", new Date().getTime());

        //返回值影响行数
        int result_no = service.updateEnumType(dataRow);

        // 缓存的模型删除
        ExecModelCached.removeDictExecModel(id);

        // The cached exec model is dropped before this check, so it is evicted even when the
        // update fails. A result of -1 maps to code 3, a positive count to success, and 0 or any
        // other negative value to code 4.
        if ( result_no == -1 ){
            throw new CommonException(3,"修改数据字典类型失败！");
        }else if ( result_no > 0 ){
            result.setErr_no(0);
            result.setErr_info("修改数据字典类型成功！");
            return result;
        }else{
            throw new CommonException(4,"修改数据字典类型失败！");
        }
    }
}
