/*
 * Builds a nested tree from every row of t_base_catalog, read in a single query and linked in
 * memory. Roots are the rows whose parent_id matches no catalog_id in the set. getChild then gives
 * each root, and each descendant in turn, a "nodes" list of its children.
 */
package root.test;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 生成树结构
 *
 */

public class GetTreeNodeDataAction extends EventBaseAction {

    @Override
    public Result execute() {
        String sql = "select t.catalog_id,t.parent_id,t.name as text from t_base_catalog t";
        JdbcTemplate jdbcTemplate = new JdbcTemplate();
        List<DataRow> list = jdbcTemplate.query(sql);

        List<DataRow> parentData = new ArrayList<>();
        for (DataRow dataRow : list) {
            // A row is a root when no row's catalog_id equals its parent_id. For example,
            // parent_id 0 with no catalog 0 makes a root. Each check scans the whole list, so the
            // work grows with the square of the row count.
            boolean flag = true;
            String parent_id = dataRow.getString("parent_id");
            for (DataRow node : list) {
                if (parent_id.equals(node.getString("catalog_id"))) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                parentData.add(dataRow);
            }
        }

        getChild(parentData, list);

        Result res = new Result();
        res.setErr_info("初始化成功");
        res.setErr_no(0);
        res.setResult(parentData);
        return res;
    }

    /**
     * For each node at this level, collects the rows whose parent_id equals its catalog_id into
     * "nodes" and recurses into them. A leaf ends with an empty list.
     */
    private void getChild(List<DataRow> parentList, List<DataRow> list) {
        for (DataRow dataRow : parentList) {
            List<DataRow> nodes = new ArrayList<>();
            String catalog_id = dataRow.getString("catalog_id");
            for (DataRow data : list) {
                if (catalog_id.equals(data.getString("parent_id"))) {
                    nodes.add(data);
                }
            }
            dataRow.put("nodes", nodes);
            getChild(nodes, list);
        }
    }

}
