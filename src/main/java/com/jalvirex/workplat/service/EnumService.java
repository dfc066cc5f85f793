package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 数据字典service
 */
public interface EnumService {

    /**
     * 根据字典编号查询字典值
     * @param enumNo
     * @return
     */
    public List<DataRow> queryEnumsByEnumNo(String enumNo,String sortId);

    /**
     * 分页查询字典值
     * @param enumNo
     * @param pageIndex
     * @param pageSize
     * @param sortField
     * @param sortOrder
     * @return
     */
    public DBPage queryEnumsPageByEnumNo(String enumNo,String sortId ,int pageIndex, int pageSize,
                                          String sortField, String sortOrder);

    /**
     * 查询字典树
     * @param sortId
     * @return
     */
    public List<DataRow> queryEnumSortTree(String sortId);

    /**
     * 根据字典分类ID查询字典类型
     * @param sortId
     * @return
     */
    public List<DataRow> queryEnumTypeList(String sortId);

    /**
     *新增字典类型
     * @param inputParam
     * @return
     */
    public int addEnum(DataRow inputParam,String excelName,String userId);

    /**
     * 新增字典值
     * @param inputParams
     * @return
     */
    public int addEnumValue(DataRow inputParams);

    /**
     * 根据类型编号获取字典名称
     * @param enumNo
     * @return
     */
    public List<DataRow> queryTypeByEnumNo(String enumNo);

    /**
     * 修改字典类型信息
     * @param inputParams
     * @return
     */
    public int updateEnumType(DataRow inputParams);

    /**
     * 根据ID删除字典类型
     * @param enumId
     * @return
     */
    public int deleteEnumType(String enumId);

    /**
     * 根据ID查询字典值详细信息
     * @param enumId
     * @return
     */
    public DataRow queryEnumValue(String enumId);

    /**
     * 编辑字典值
     * @param inputParams
     * @return
     */
    public int updateEnumValue(DataRow inputParams);

    /**
     * 根据ID删除字典值
     * @param enumId
     * @return
     */
    public int deleteEnumValue(String enumId);

    /**
     * 新增字典分类
     * @param inputParams
     * @return
     */
    public int addSort(DataRow inputParams);

    /**
     * 根据ID删除字典分类信息
     * @param sortId
     * @return
     */
    public int deleteEnumSort(String sortId);

    /**
     * 分页查询字典变更信息
     * @param enumNo
     * @param enumId
     * @param pageSize
     * @param pageIndex
     * @param sortField
     * @param sortOrder
     * @return
     */
    public DBPage queryEnumChangeList(String enumNo,String enumId,int pageSize,int pageIndex,
                                       String sortField,String sortOrder);

    /**
     * 新增字典变更值
     * @param inputParams
     * @return
     */
    public int addEnumChange(DataRow inputParams);

    /**
     * 编辑字典变更值
     * @param inputParams
     * @return
     */
    public int updateEnumChange(DataRow inputParams);

    /**
     * 查询字典变更值详细信息
     * @param enumId
     * @return
     */
    public DataRow queryEnumChangeValueById(String enumId);

    /**
     * 删除字典变更类型
     * @param enumId
     * @return
     */
    public int deleteEnumChange(String enumId);

    /**
     * 根据字典分类Id 查询字典分类树
     * @param sortId
     * @return
     */
    public List<DataRow> queryEnumTree(String sortId);

    /**
     * 根据字典分类树的sortIds 获取字典值
     * @param sortIds 字典id
     * @return
     */
    public List<DataRow> queryEnumTreeByIds(List<String> sortIds);

    /**
     * These sql-info methods share their names with those in EventService but are declared
     * separately here.
     */
    public int addSqlInfo(DataRow inputParam);

    public int editeSqlInfo(DataRow inputParam);

    public DataRow getSqlInfo(String sqlId);

    public List<DataRow> getDataSourceName();

    public String getDataSourceValue(String data_source_id);

    /**
     * This updates only the enum type's modification time, not its content.
     */
    public int editEnumTypeUpdateTime(String enumId);
}
