/*
 * Declares site catalog tree and lookup queries, adding and updating catalogs, SEO records per
 * catalog, paged extended info with add, update and delete, and upkeep of child counts and paths.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * Child count upkeep takes an int parent id, while the other id parameters are strings.
 */
public interface SiteCatalogService {

	/**查询站点栏目泽树**/
	public List<DataRow> querySiteCatalogTree(String nodeValue,String cataLogId);
	/**新增栏目**/
	public int addCataLog(DataRow dataRow);
	/**根据id查询**/
	public List<DataRow> QuerySiteCatalogByid(String nodeValue,String cataLogId);
	/**根据id查询父类**/
	public DataRow getParentCatalog(String catalogId);
	/**根据id查询seo**/
	public List<DataRow> queryCatalogSeoByid(String catalogId);
	/**新增seo**/
	public int addCatalogSeo(DataRow dataRow);
	/**修改seo**/
	public int updateCatalogSeo(DataRow dataRow);
	/**查询其它信息**/
    public DBPage queryCatalogExtendInfo(String id,String siteId,String queryType,String catalogType,int pageIndex,
			int pageSize, String sortName,String sortOrder);
    /**删除站点栏目**/
    public int deleteSiteCatalog(String catalogId);
    /**查询栏目行数**/
    public int getOrderLineNum(String catalogId);
    /**新增站点其它**/
    public int addCatalogExtendInfo(DataRow dataRow);
    /**修改站点其它**/
    public int updateCatalogExtendInfo(DataRow dataRow);
    /**删除站点其它**/
    public int deleteCatalogExtendInfo(String extendId);
    /**更新子级**/
    public int updateSiteCatalogChildrenNum(int parentId);
    /**更新路径**/
	public String updateSiteCataLogRout(String nodeValue, String cataType) ;
	/**修改栏目**/
	public int updateCataLog(DataRow dataRow);
}
