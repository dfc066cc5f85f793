/*
 * Builds the rows for a module tree in one of three ways. With typeKey, it finds the modules
 * matching the key and returns them together with the module type folders they belong to.
 * Otherwise it returns the children of the node id, or the top-level module types when id is
 * empty. Each row then gets isLeaf filled in from childrennum if it has none.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MoudleService;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询模块树
 */
public class QueryModuleTreeAction extends EventBaseAction {
	// 操作日志
	private static Logger logger = LoggerFactory
			.getLogger(QueryModuleTreeAction.class);
	@Override
	public Result execute() {
		Result result = new Result();
		String key = this.getStrParameter("typeKey");
		String id = this.getStrParameter("id");
		MoudleService service = (MoudleService) SpringHelper
				.getBean("MoudleService");
		List<DataRow> list = new ArrayList<DataRow>();
		if(StringHelper.isNotEmpty(key)){
			List<DataRow> moduleList = service.queryModuleByKey(key);
			if(moduleList != null && moduleList.size() >0){
				// A TreeSet drops repeated type ids and sorts them, so each type folder is looked
				// up once however many modules share it.
				TreeSet<String> set = new TreeSet<String>();
				for(int i = 0 ;i< moduleList.size() ;i++){
					DataRow dataRow = moduleList.get(i);
					set.add(dataRow.getString("module_type_id"));
					DataRow agreeRow = new DataRow();
					agreeRow.set("id",dataRow.getString("id"));
					agreeRow.set("name",dataRow.getString("name"));
					agreeRow.set("childrennum",dataRow.getInt("childrennum"));
					agreeRow.set("type",dataRow.getString("type"));
					// Module rows are marked folder "0" and hang under their module type through
					// parent_id.
					agreeRow.set("folder","0");
					agreeRow.set("parent_id",dataRow.getString("module_type_id"));
					list.add(agreeRow);
				}
				List<String> listset = new ArrayList<String>(set);
				List<DataRow> finalList = service.queryModuleTypeByIds(listset);
				for(int i = 0 ;i< finalList.size() ;i++){
					DataRow finaRow = finalList.get(i);
					DataRow dataRow = new DataRow();
					dataRow.set("id",finaRow.getString("module_type_id"));
					dataRow.set("name",finaRow.getString("module_type_name"));
					// Type folders get isLeaf preset, so the childrennum pass below leaves them
					// alone; module rows have no isLeaf and are marked there.
					dataRow.set("isLeaf","false");
					dataRow.set("expanded",false);
					dataRow.set("type","M");
					dataRow.set("folder","1");
					dataRow.set("parent_id",finaRow.getString("parent_id"));
					list.add(dataRow);
				}
			}
		}else{
			if(StringHelper.isNotEmpty(id)){
				list = service.queryModuleById(id);
			}else{
				list = service.queryModuleType();
			}
		}
		List<DataRow> resultList = new ArrayList<DataRow>();
		DataRow dataRow = null;
		for(int i=0; i<list.size(); i++){
			dataRow = list.get(i);
			String isLeaf = dataRow.getString("isLeaf");
			if(StringHelper.isEmpty(isLeaf)){
				// Flags here are strings; for example, childrennum 2 gives isLeaf "false" and a
				// collapsed node, and childrennum 0 gives "true".
				if(dataRow.getInt("childrennum") > 0){
					dataRow.set("isLeaf", "false");
					dataRow.set("expanded", false);
				}else{
					dataRow.set("isLeaf", "true");
				}
			}
			resultList.add(dataRow);
		}
		result.setResult(list);
		return result;
	}

}
