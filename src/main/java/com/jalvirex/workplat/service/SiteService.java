package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 站点service
 */
public interface SiteService {
    /**
     * 分页查询所有数据
     * @param typeNo
     * @param siteName
     * @param queryType
     * @param pageIndex
     * @param pageSize
     * @param sortName
     * @param sortOrder
     * @return
     */
	public DBPage queryAllSite(String typeNo, String siteName,String queryType,int pageIndex,
			int pageSize, String sortName,String sortOrder);

	/**
	 * 查询站点ID时，验证ID是否唯一
	 * @param siteNo
	 * @param queryType
	 * @param originalName
	 * @return
	 */
	public List<DataRow> querySiteno(String siteNo,String queryType,String originalName);

    public int addSite(DataRow dataRow);

    public int editSite(DataRow dataRow);

    /**
     * Several sites can be deleted in one call through the id array.
     */
    public int deleteSite(String [] ids);
}
