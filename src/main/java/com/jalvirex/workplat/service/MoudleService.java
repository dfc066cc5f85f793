/*
 * Declares module and module type queries as lists and pages, adding, editing and deleting
 * modules, module-template relations and a sequence lookup.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface MoudleService {
	
	public List<DataRow> queryMoudleInfo(String moudleNo, String moudleName,
			 String type_id) ;
	
	public int addMoudleInfo(DataRow dataRow);
	
	
	public List<DataRow> queryAllMoudleType();
	
	public List<DataRow> queryModuleTree(String moudleTypeId);

	public List<DataRow> queryModuleTypeTree(String root,String app);
	
	/**
	 * Paged queries take page size before page index, and the sort name and order come last where
	 * present.
	 */
	public DBPage queryTemplateInfo(String moudleNo, String moudleType,
			String tempType,String tempName, int pageSize, int pageIndex,String sortName, String sortOrder);
	
	
	public int deleteModuleById(String moduleId);
	
	public int editModuleById(DataRow dateRow);
	
	public int addMoudleTemRelation(DataRow dataRow); 
	
	
	public String getSeQuence(String idSeq) ;
	
	
	public DataRow getModuleInfo(String moduleNo,String version) ;
	
	
	public DataRow getModuleById(String moduleId);
	
	
	public DBPage getAllModuleByType( String parentModuleName,String type_id,
			String module_name, int pageSize, int pageIndex,String sortName, String sortOrder);
	
	public DBPage queryModule(String type_id,
			String module_name , int pageSize, int pageIndex);
	
	public List<DataRow> queryModuleByKey(String key);
	
	/**
	 * Takes a list of module ids rather than a joined string.
	 */
	public List<DataRow> queryModuleTypeByIds(List<String> mudleIds);
	
	public List<DataRow> queryModuleById(String moduleId);
	
	/**
	 * Two overloads: one with no arguments and one taking an app.
	 */
	public List<DataRow> queryModuleType();
	
	public List<DataRow> queryModuleType(String app);
	
	public List<DataRow> queryModuleTreeType(String type_no,String app);
}
