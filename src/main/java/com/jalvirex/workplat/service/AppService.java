package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 应用service
 */
public interface AppService {
    /**
     * 分页查询App应用配置
     * @param appName
     * @param pageIndex
     * @param pageSize
     * @param sortField
     * @param sortOrder
     * @return
     */
    public DBPage queryAppPage(String appName,int pageIndex,int pageSize,String sortField,String sortOrder);

    /**
     * 新增App应用配置
     * @param inputParams 入参
     * @return
     */
    public int addAppManage(DataRow inputParams);

    /**
     * 编辑App应用配置
     * @param inputParams 入参
     * @return
     */
    public int updateAppManage(DataRow inputParams);

    /**
     * 查询应用列表
     * @param appName
     * @return
     */
    public List<DataRow> queryAppList(String appName);
    /**
     * 查询应用编号的个数
     * @param appNo
     * @param appId
     * @return
     */
    public List<DataRow> queryAppId(String appNo,String appId);

    /**
     * 删除APP应用配置
     * @param appId 应用ids
     * @return
     */
    public int deleteApp(String appId);


    /**
     * 查询应用列表
     * @return
     */
    public List<DataRow> queryApp();
}
