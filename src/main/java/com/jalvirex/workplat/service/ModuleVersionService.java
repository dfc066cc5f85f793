package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

/**
 * 模块版本service
 */
public interface ModuleVersionService {

    /**
     * 根据版本号和模块编号查询模块版本详细信息
     * @param moduleId
     * @param verId
     * @return
     */
    public DataRow getModuleVersionById(String moduleId, String verId);

    /**
     * 根据模块编号查询最大版本号
     * @param moduleId
     * @return
     */
    public DataRow getMaxVersionByModuleId(String moduleId);

    /**
     * 根据版本号查询模块版本详细信息
     * @param verId
     * @return
     */
    public DataRow getModuleVersionContentById(String verId);

    /**
     * 发布模块版本信息
     * @param inputParam
     * @return
     */
    public int publishModule(DataRow inputParam);
}
