/*
 * Returns enum types from the rownum() < 10 subquery, joined with their sort names, as a flat list
 * shaped for a tree select. Each distinct sort becomes a built parent row with pid "0" and isLeaf
 * false, placed just before the first enum of that sort. Each enum row follows as a leaf whose pid
 * is its sort_id.
 */
package root.test;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetTreeSelectAtion extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        String sql = "select t.enum_id as id, t.enum_name, t.enum_no, t.sort_id as pid, s.sort_name from" +
                " (" +
                "  select enum_id, enum_name, enum_no, sort_id from t_base_enum_type where rownum() < 10 order by enum_id" +
                " ) t " +
                " left join t_base_enum_sort s on t.sort_id = s.sort_id ";
        JdbcTemplate jdbcTemplate = new JdbcTemplate();
        List<DataRow> list = jdbcTemplate.query(sql);
        // With no rows, the result is left unset, but err_no 0 and the success message are still
        // returned.
        if (list != null && list.size() > 0) {
            List<DataRow> rstList = new ArrayList<>();
            // The map holds one parent per sort_id so that later enums of the same sort reuse it.
            // For example, sorts A, A, B yield A-parent, enum1, enum2, B-parent, enum3.
            Map<String, DataRow> map = new HashMap<>();
            for (DataRow row : list) {
                String pid = row.getString("pid");
                if (!map.containsKey(pid)) {
                    DataRow item = new DataRow();
                    item.set("id", pid);
                    item.set("pid", "0");
                    item.set("enum_name", row.getString("sort_name"));
                    // The parent's enum_no takes the id of the first enum seen for that sort.
                    item.set("enum_no", row.getString("id"));
                    item.set("isLeaf", false);
                    map.put(pid, item);
                    rstList.add(item);
                }
                row.set("isLeaf", true);
                rstList.add(row);
            }

            result.setResult(rstList);
        }
        result.setErr_no(0);
        result.setErr_info("数据字典查询成功！");
        return result;
    }
}
