package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 模块管理service
 */
public interface ModuleManageService {

    /**
     * 依据id查询模块
     * @param id
     * @return 模块信息
     */
    public DataRow getModuleById(String id);

    /**
     * 依据模块版本号查询模块
     * @param verId
     * @return 模块信息
     */
    public DataRow getModuleByVerId(String verId);

    /**
     * 新增模块
     * @param inputParam **入参**
     * @return 新增模块条数
     */
    public int addMoudleInfo(DataRow inputParam);

    /**
     * 查询模块信息
     * @param moduleDesc 描述
     * @return List<DataRow>
     */
    public List<DataRow> queryMoudleInfo(String moduleDesc);
}
