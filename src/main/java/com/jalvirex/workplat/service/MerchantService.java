package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

/**
 * 商户service
 */
public interface MerchantService {
    /**
     * 分页查询商户数据
     * @param miniSite
     * @param merchantName
     * @param userName
     * @param pageIndex
     * @param pageSize
     * @param sortField
     * @param sortOrder
     * @return
     */
    public DBPage queryMerchantPage(String miniSite, String merchantName,String userName,int pageIndex,
                                    int pageSize, String sortField, String sortOrder);

    /**
     * 商户开户
     * @param merchant
     * @param user
     * @return
     */
    public int addMerchant(DataRow merchant,DataRow user);

    /**
     * 编辑商户信息
     * @param merchant
     * @param user
     * @return
     */
    public int updateMerchant(DataRow merchant,DataRow user);

}
