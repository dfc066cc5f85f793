/*
 * Resolves a comma-separated list of dictionary numbers into one row keyed by each number, with
 * that dictionary's item data as a string. Each number is looked up in the enum cache first. On a
 * miss, its definition is loaded from the database, and its is_dynamic flag decides where the
 * items come from: a dynamic query given the current request parameters, or the static item store.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.enums.EnumHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.dict.DictManage;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 类名: DictAction.java
 *
 */
public class DictAction extends SecurityPlatBaseFunction {
    private static Logger logger = LoggerFactory.getLogger(DictAction.class);

    public Result execute() {
        String dicts = getParamModel().getStrParameter("dictNo"); //获取字典编号
        DataRow resultData = new DataRow();   //返回结果
        String[] dictList = StringHelper.split(dicts, ","); //获取字典编号列表
        for (int i = 0; i < dictList.length; i++) {
            String dictNo = dictList[i];
            //从缓存中取字典数据
            String dictInfo = EnumHelper.getListStr(dictNo);
            if (StringHelper.isNotEmpty(dictInfo)) {
                resultData.set(dictNo, dictInfo);
                continue;
            }
            //从数据库取字典数据
            DataRow dataRow = DictManage.getDictModelByNo(dictNo);
            // A number found neither in the cache nor in the database aborts the whole request
            // with error code 1, and entries already gathered are discarded.
            if (dataRow == null) {
                throw new CommonException(1, "字典编号[" + dictNo + "]在系统中不存在");
            }
            String enum_id = dataRow.getString("enum_id");
            // Only the exact string 1 selects the dynamic path; any other value is treated as
            // static.
            if (dataRow.getString("is_dynamic").equals("1")) {
                //动态字典取值方式
                String dictData = DictManage.getDynaDictItemJson(enum_id, this.getParamModel());
                resultData.set(dictNo, dictData);
            } else {
                //静态字典取值方式
                String dictData = DictManage.getDictItemModel(enum_id);
                resultData.set(dictNo, dictData);
            }
        }
        Result result = new Result();
        result.setResult(resultData);
        return result;
    }


}
