/*
 * Builds the node list for a data dictionary tree. With a typeKey it searches dictionary entries
 * and reshapes each one into a non-folder node whose parent is its sort_id. Without a typeKey it
 * loads the children of the sort given by id. Both lists then pass through one loop that marks
 * each node as a leaf or an expandable branch before the list is returned as the result.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.EnumService;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 数据字典树查询接口
 */
public class QueryEnumsTreeAction extends EventBaseAction {

    public Result execute() {
        String sort_id = getStrParameter("id");
        String key = getStrParameter("typeKey");
        Result result = new Result();
        List<DataRow> list = new ArrayList<DataRow>();
        EnumService service = (EnumService) SpringHelper.getBean("EnumService");
        // typeKey takes precedence: when it is present, the id parameter is not used for the
        // query, and the pid override below does not fire.
        if(StringHelper.isNotEmpty(key)){
            List<DataRow> agreeList = service.queryEnumTree(key);
            if (agreeList != null && agreeList.size()>0) {
                TreeSet<String> set = new TreeSet<String>();
                for (int i = 0; i < agreeList.size(); i++) {
                    DataRow dataRow = agreeList.get(i);
                    set.add(dataRow.getString("sort_id"));
                    DataRow agreeRow = new DataRow();
                    agreeRow.set("id",dataRow.getString("id"));
                    agreeRow.set("name",dataRow.getString("name"));
                    agreeRow.set("num",dataRow.getString("num"));
                    agreeRow.set("type",dataRow.getString("type"));
                    // Search hits are entries rather than sorts, so folder is fixed to "0" and pid
                    // points at the owning sort.
                    agreeRow.set("folder","0");
                    agreeRow.set("pid",dataRow.getString("sort_id"));
                    agreeRow.set("is_dynamic",dataRow.getString("is_dynamic"));
                    list.add(agreeRow);
                }
            }
        }else{
             list = service.queryEnumSortTree(sort_id);
        }
        List<DataRow> resultList = new ArrayList<DataRow>();
        for (int i = 0; i < list.size(); i++) {
            DataRow dataRow = list.get(i);
            // A node is a branch when its num is above zero: num 3 gives isLeaf "false" and a
            // collapsed node, while num 0 gives isLeaf "true".
            if(dataRow.getInt("num") > 0){
                dataRow.set("isLeaf", "false");
                dataRow.set("expanded", false);
            }else{
                dataRow.set("isLeaf", "true");
            }
            // When browsing sorts, every child is attached under the requested id, so pid matches
            // the node the client expanded.
            if(StringHelper.isNotEmpty(sort_id) && StringHelper.isEmpty(key)){
                dataRow.set("pid",sort_id);
            }
            resultList.add(dataRow);
        }
        result.setResult(resultList);
        return result;
    }
}
