/*
 * Builds the node list for a department/post tree. With a search key, it turns the matching posts
 * into leaf nodes of type P and adds the distinct departments that own them as folder nodes of
 * type D. Without a key, it loads the nodes for the given department ID from queryOrgManageTree.
 * Either way, each node then gets isLeaf set from its childrennum, and the list is returned as the
 * result.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 部门树形结构Action
 */
public class DeptTreeAction extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String dept_id = getStrParameter("id"); // 获取部门ID
		String key = getStrParameter("key");
		UserService userService = (UserService) SpringHelper
				.getBean("UserService");
		
		List<DataRow> list = new ArrayList<DataRow>();
		if (StringHelper.isNotEmpty(key)) {
			List<DataRow> postList = userService.queryPost(key);

			if (postList != null && postList.size() > 0) {
				// TreeSet drops duplicate department IDs and sorts them, so each department is
				// looked up once however many of its posts match.
				TreeSet<String> set = new TreeSet<String>();
				for (int i = 0; i < postList.size(); i++) {
					DataRow dataRow = postList.get(i); // 岗位对象
					
					set.add(dataRow.getString("dept_id")) ;
					DataRow agreeRow = new DataRow(); // 重新赋值岗位对象
					agreeRow.set("id", dataRow.getString("post_id")); // 岗位编码
					dataRow.set("dept_id", dataRow.getString("dept_id")); // 部门编码
					agreeRow.set("name", dataRow.getString("post_name")); // 岗位名称
					agreeRow.set("childrennum", "0"); // 是否还有子级元素
					agreeRow.set("type", "P"); // D 代表是部门 P 代表是岗位
					agreeRow.set("folder", "0"); // 是否是父级 1 代表父级
					// A post's pid is its department ID, which equals the id given to the
					// department nodes below; this is what places posts under their departments.
					agreeRow.set("pid", dataRow.getString("dept_id")); // 父
					list.add(agreeRow);
				}
				List<String> listset = new ArrayList<String>(set);
				List<DataRow> finalList = userService.queryDeptByIds(listset); // 根据部门ID查询部门信息

				for (int i = 0; i < finalList.size(); i++) {
					DataRow finaRow = finalList.get(i);
					DataRow dataRow = new DataRow();
					dataRow.set("id", finaRow.getString("dept_id"));
					dataRow.set("dept_id", finaRow.getString("dept_id"));
					dataRow.set("name", finaRow.getString("name"));
					dataRow.set("childrennum", "1");
					dataRow.set("type", "D");
					dataRow.set("folder", "1");
					dataRow.set("pid", finaRow.getString("parent_id"));
					list.add(dataRow);
				}
			}
		} else {
			list = userService.queryOrgManageTree(dept_id);
		}
		
		List<DataRow> resultList = new ArrayList<DataRow>();
		for (int i = 0; i < list.size(); i++) {
			DataRow dataRow = list.get(i);
			// A childrennum above zero marks a branch that starts collapsed. The flags are written
			// into the row objects that list holds, so the returned list carries them.
			if (dataRow.getInt("childrennum") > 0) {
				dataRow.set("isLeaf", "false");
				dataRow.set("expanded", false);
			} else {
				dataRow.set("isLeaf", "true");
			}
			resultList.add(dataRow);
		}
		result.setResult(list);
		return result;
	}

}
