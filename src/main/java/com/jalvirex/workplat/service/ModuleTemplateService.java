package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 模块模板service
 */
public interface ModuleTemplateService {

    /**
     * 根据模块编号查询所有的模板
     * @param moduleId
     * @return
     */
    public List<DataRow> getTemplateListByModuleId(String moduleId);

    /**
     * 根据模块编号和模板类型查询模板
     * @param type
     * @param moduleId
     * @return
     */
    public DataRow getTemplateByModuleId(String type,String moduleId);

    /**
     * 根据版本号查询所有的模板
     * @param verId
     * @return
     */
    public List<DataRow> getTemplateListByVerId(String verId);

    /**
     * 根据版本号和模板类型查询模板
     * @param type
     * @param verId
     * @return
     */
    public DataRow getTemplateByVerId(String type,String verId);

    /**
     * 根据ID修改模板
     * @param inputParams
     */
    public void updateTemplateById(DataRow inputParams);

    /**
     * 根据版本号修改模板
     * @param inputParams
     */
    public void updateTemplateByVerId(DataRow inputParams);

    /**
     * 查询模版信息
     * @param moduleId
     * @param verId
     * @param templateType
     * @return
     */
    public List<DataRow> queryTemplateInfo(String moduleId,String verId,String templateType);

    /**
     * 添加模块模版
     * @param inputParam
     * @return
     */
    public int addTemplateInfo(DataRow inputParam);

    /**
     * 查询所有的模版数据
     * @param moduleId
     * @param pageIdx
     * @param pageSize
     * @param sortField
     * @param sortOrder
     * @return
     */
    public DBPage getAllTemplateByModuleId(String moduleId,int pageIdx,int pageSize,
                                           String sortField,String sortOrder);

    /**
     * ID编辑模版信息
     * @param inputParam
     * @return
     */
    public int editeTemplateById(DataRow inputParam);

    /**
     * 根据ID查询模版信息
     * @param moduleId
     * @return
     */
    public DataRow getTemplateInfoByID(String moduleId);

    /**
     * 根据模板编号删除模板
     * @param templateId

     * @return
     */
    public int deleteTemplateByID(String templateId);
}
