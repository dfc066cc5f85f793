/*
 * Declares create, read, update and delete operations for system parameter types and the values
 * grouped under them. Values are searched page by page within a type id and are read back by id or
 * by type number.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface SysParamService {

	List<DataRow> querySysParamType(String typeName);

	int addSysParamType(DataRow dataRow);

	int deleteSysParamType(String typeid);

	/**
	 * Takes order before sort, which is the reverse of the paging signatures in the other services
	 * here.
	 */
	DBPage querySysParamValue(String typeid, String valueName,
			int page, int rows, String order, String sort);

	int addSysParamValue(DataRow dataRow);

	int updateSysParamType(DataRow dataRow, String id);

	List<DataRow> querySysParamTypeById(String id);

	DataRow querySysParamValueById(String id);

	int updateSysParamValue(DataRow dataRow, String id);

	/**
	 * Takes an array of ids and is the only method here that may throw a checked Exception.
	 */
	int deleteSysParamValue(String[] id) throws Exception;

	List<DataRow> querySysParamValueByType(String typeno);

}
