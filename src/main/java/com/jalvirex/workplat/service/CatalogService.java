/*
 * Declares catalog tree reads, single-catalog lookups by id or index, and adding, updating and
 * deleting catalogs, with a separate call that takes a parent id.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * Ids arrive as strings in most methods, but queryCataLogChildren takes an int.
 */
public interface CatalogService {
	/**树形栏目**/
	public List<DataRow> getMainCataLogTree();
	/**查询文本栏目树**/
	public List<DataRow> queryCataLogTree(String main);

	/**查询的数据**/
	public DataRow getCatalogById(String nodeValue);
	/**修改栏目**/
    public int updateCataLog(DataRow dataRow);
    /**查询栏目是否是模板**/
    public DataRow queryCataLogIsTemplate(String catalog_id);
    /**查询栏目是否包含子级**/
    public List<DataRow> queryCataLogChildren(int catalog_id);
    /**新增栏目**/
    public int addCataLog(DataRow dataRow);
    /**子级加1**/
    public void updateChildrenNumMethod(String pid);
    /**删除栏目**/
    public int deleteCataLog(String catalog_id);
    /**查询栏目及版本信息**/
	public DataRow getCatalogAndVersionById(String nodeValue);
	/**模块编号**/
	public DataRow queryModuleByCatalogId(String catalog_id);
	/**查询类型**/
	public List<DataRow> getQueryCataLogHeader();
	/**查询类型树**/
	public List<DataRow> getQueryCataLogTree(String type_no,String app);
	/**查询栏目index是否是应用**/
	public String queryCatalogApp(String catalog_index);
	/**查询栏目index是否是应用是否多角色**/
	public String queryCatalogAppRole(String catalog_index);
	
	/**
	 * Like the two methods above, it takes a catalog index and returns a String rather than a row.
	 */
	public String queryCatalogChirdrens(String catalog_index);
	
	/**
	 * 查询所有栏目
	 */
	public List<DataRow> QueryCatalogAll();
	
	
}
