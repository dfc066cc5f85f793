package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 数据权限service
 */
public interface DataRightsTypeService {
    /**
     * 查询数据类型树
     * @param rightsId
     * @return
     */
    public List<DataRow> getDataRightsType(String rightsId);

    /**
     * 分页查询模块数据
     * @param moduleId
     * @param pageIndex
     * @param pageSize
     * @param sortField
     * @param sortOrder
     * @return
     */
    public DBPage queryRightsFields(String moduleId,int pageIndex,int pageSize,String sortField,String sortOrder);

    /**
     * 新增数据权限
     * @param inputParam
     */
    public void insertRightsFields(DataRow inputParam);

    /**
     * 根据业务ID 查询模块中字段唯一性
     * @param moduleId
     * @param businessNo
     * @return
     */
    public int queryRightsFieldsByBusinessNo(String moduleId,String businessNo);

    /**
     * 根据模块ID查询模块详细信息
     * @param editId
     * @return
     */
    public DataRow queryRightsFieldsByBusinessId(String editId);

    /**
     * 根据id删除模块信息
     * @param businessIds
     * @return
     */
    public int deleteRightsFields(String[] businessIds);

    /**
     * 编辑模块信息
     * @param inputParam
     * @return
     */
    public int editRightsFields(DataRow inputParam);
}
