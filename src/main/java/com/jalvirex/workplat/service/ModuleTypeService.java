package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

/**
 * 模块类型service
 */
public interface ModuleTypeService {
	/** 
	 * 根据id 获取类型
	 * @param id
	 * @return
	 */
	public DataRow getModuleTypeById(String id);
	
	/**
	 * 根据类型编号查询信息
	 * @param type_no
	 * @return
	 */
	public DataRow queryMoudleTypeInfoByTypeNo(String type_no);
	
	/**
	 * 新增MODULE_TYPE_INF
	 * @param typeInfo
	 * @return
	 */
	public int addMoudleTypeInfo(DataRow typeInfo);
	
	/**
	 * 编辑
	 * @param typeInfo
	 * @return
	 */
	public int updateMoudleTypeInfo(DataRow typeInfo);
	
	/**
	 * 删除
	 * @param type_id
	 * @return
	 */
	public int deleteModuleType(String type_id);
	
	
	/**
	 * 根据ID查询信息
	 * @param type_id
	 * @return
	 */
	public DataRow queryMoudleTypeInfoById(String type_id);
	
	/**
	 * Both a module type number and a type are needed for this lookup.
	 */
	public DataRow getModuelTypeInfoByNo(String module_type_no,String type);
}
