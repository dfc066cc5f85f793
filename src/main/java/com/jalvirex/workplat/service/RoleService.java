package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * 角色管理service
 */
public interface RoleService {

	/**
	 * 根据类型查询角色
	 * @param roleType
	 * @param seDesc
	 * @return
	 */
	public List<DataRow> queryRoleInfo(int roleType,String seDesc);

    /**
     * 查询角色树形结构
     * @return
     */
    public List<DataRow> querySortTree();

	/**
	 * 根据角色名或角色编号获取符合条件的角色列表 并且角色类型是第三方角色，即设计人员
	 * @param roleName
	 * @param roleType
	 * @return
	 */
	public DBPage querRoleList(String roleName,String roleType ,
			int pageIndex, int pageSize, String sortName, String sortOrder);

	/**
	 * Role creation takes all of its fields in one DataRow.
	 */
	public int addRole(DataRow dataRow);
	
	public int updateRole(DataRow dataRow);

	public List<DataRow> queryRoleById(DataRow dataRow);

	public int deleteRole(String id);
	/**
	 * 分页查询角色所拥有的人员权限
	 * @param roleName 角色名称
	 * @param userName 用户名称
	 * @param pageIndex 当前页面
	 * @param pageSize 每页展示条数
	 * @param sortName
	 * @param sortOrder
	 * @return
	 */
	public DBPage queryRoleUser(String roleName, String userName,int pageIndex, int pageSize,  String sortName, String sortOrder);

	/**
	 * 分页查询第三方开发者角色信息
	 * @param dataRow 查询条件
	 * @param pageIndex 当前页数
	 * @param pageSize 每页条数
	 * @param sortName 排序字段
	 * @param sortOrder
	 * @return
	 */
	public DBPage queryRoleUserList(DataRow dataRow,int pageIndex, int pageSize, String sortName, String sortOrder);

	/**
	 * 为角色关联用户
	 * @param roleId 角色ID
	 * @param userCodes 用户列表
	 * @return
	 */
	public int addRoleUser(String roleId, String userCodes);

    /**
     * 获取组织根的树
     * @param key
     * @return
     */
    public List<DataRow> queryOrgTree(String[] key);

    /**
     * 新增角色分类
     * @param inputParam
     * @return 保存数量
     */
    public int addRoleSort(DataRow inputParam);

    /**
     * 编辑角色分类
     * @param inputParam
     * @return 保存数量
     */
    public int updateRoleSort(DataRow inputParam);

    /**
     * 删除分类
     * @param sortId
     * @return
     */
    public int deleteRoleSort(String sortId);

    /**
     * 获取角色分类树
     * @param sortId
     * @return
     */
    public List<DataRow> queryRoleSort(String sortId);

	/**
	 * 解除角色和用户关联关系
	 * @param roleId
	 * @param userIds
	 * @return
	 */
	public int deleteRoleUser(String roleId, String userIds);
}
