/*
 * Maintains module type rows in T_BASE_MODULE_TYPE: lookups by id or by type number, an insert
 * that generates the id and number, an update by id, and a guarded delete. Types form a tree
 * through PARENT_ID, and T_BASE_MODULE rows point at a type through MODULE_TYPE_ID, so deletion
 * checks both links before removing the row.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.RandomHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.ModuleTypeService;
import com.jalvirex.workplat.service.PlatBaseService;

import java.util.ArrayList;
import java.util.List;

public class ModuleTypeServiceImpl extends PlatBaseService implements
		ModuleTypeService {

	@Override
	public DataRow getModuleTypeById(String module_type_id) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT MODULE_TYPE_ID,MODULE_TYPE_NO,MODULE_TYPE_NAME,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE "
				+ "FROM T_BASE_MODULE_TYPE " + "WHERE MODULE_TYPE_ID = ?";
		argList.add(module_type_id);
		return this.getJdbcTemplate().queryMap(sql, argList.toArray());
	}

	@Override
	public DataRow queryMoudleTypeInfoByTypeNo(String moudleTypeNo) {
		String sql = "SELECT * FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_NO = ?";
		return this.getJdbcTemplate().queryMap(sql, new Object[] { moudleTypeNo });
	}
	
	@Override
	public DataRow queryMoudleTypeInfoById(String moudleTypeId) {
		String sql = "SELECT T.MODULE_TYPE_ID,T.MODULE_TYPE_NAME,T.MODULE_TYPE_NO FROM T_BASE_MODULE_TYPE T WHERE MODULE_TYPE_ID = ?";
		return this.getJdbcTemplate().queryMap(sql, new Object[] { moudleTypeId });
	}

	/**
	 * Any module_type_id or module_type_no already in params is overwritten. The number is "m_"
	 * plus the UUID's characters from index 28 onward, then "_" and two random characters; for a
	 * 32-character UUID that is its last four characters, giving something like m_a1b2_xy.
	 */
	@Override
	public int addMoudleTypeInfo(DataRow params) {
		String module_type_id = StringUtil.getUUID();
		String module_type_no = "m_"+module_type_id.substring(28)+"_"+RandomHelper.getRandomStr(2);	
		params.set("module_type_id", module_type_id);
		params.set("module_type_no", module_type_no);
		return this.getJdbcTemplate().insert("T_BASE_MODULE_TYPE", params);
	}

	@Override
	public int updateMoudleTypeInfo(DataRow params) {
		return this.getJdbcTemplate().update("T_BASE_MODULE_TYPE", params, "module_type_id",params.getString("module_type_id"));
	}
	
	/**
	 * 模块类型是树形结构，删除前检查是否有子类型（返回-1）或关联模块（返回-2）。
	 */
	@Override
	public int deleteModuleType(String module_type_ids) {
		
		//查询是否有子类型
		String sql_type = "SELECT MODULE_TYPE_NAME FROM T_BASE_MODULE_TYPE WHERE PARENT_ID = ?";
		// The child check runs first, so a type that has both children and modules reports -1.
		// module_type_ids is bound as one single value and is not split.
		List<DataRow> data_type = this.getJdbcTemplate().query(sql_type, new Object[]{module_type_ids});
		if(data_type.size()>0){
			int result = -1;
			return result;
		}
		
		//查询此类型下是否有模块
		String sql_module = "SELECT MODULE_ID,NAME FROM T_BASE_MODULE WHERE MODULE_TYPE_ID = ? ";
		List<DataRow> data = this.getJdbcTemplate().query(sql_module, new Object[]{module_type_ids});
		if(data.size()>0){
			int result = -2;
			return result;
		}
		
		//直接删除
		return this.getJdbcTemplate().delete("T_BASE_MODULE_TYPE", "module_type_id", module_type_ids);
	}

	/**
	 * Finds a type other than module_type_id that already uses moduleTypeNo. A non-null row means
	 * the number is taken, and excluding the row's own id lets an edit keep its current number.
	 */
	@Override
	public DataRow getModuelTypeInfoByNo(String moduleTypeNo,String module_type_id) {
		String sql = "SELECT * FROM  T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID <> ? AND MODULE_TYPE_NO= ? ";
		return this.getJdbcTemplate().queryMap(sql, new Object[] { module_type_id,moduleTypeNo });
	}
}
