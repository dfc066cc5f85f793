package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 菜单权限service
 */
public interface RightsService {
    /**
     * 根据用户的ID获取用户的菜单权限
     * @param usercode
     * @return
     */
    public Map<String,Set<String>> getUserCatalogRights(String usercode);

    /**
     * This is a second variant of getUserCatalogRights with the same signature shape; callers
     * choose between them explicitly.
     */
    public Map<String, Set<String>> getUserCatalogRights2(String usercode) ; 
    
	/**
	 * 根据用户的ID获取用户的数据权限
	 * @param usercode
	 * @param moduleId
	 * @return
	 */
	public Set<String> getUserDataRights(String usercode, String moduleId);
	
	/**
	 * Unlike getUserDataRights(String, String), this returns a map of sets rather than a single
	 * set.
	 */
	public Map<String, Set<String>> getUserDataRights2(String usercode, String moduleId) ;
    
	/**
	 * 角色分配的菜单权限
	 * @param menuRight
	 * @param catalogId
	 * @param rights
	 * @return
	 */
	public int addCatalogRights(int menuRight, String catalogId, Map<String, Set<String>> rights);
    /**
     * 根据角色ID获取用户已分配的菜单权限
     * @param type
     * @param roleId
     * @return
     */
    public  List<DataRow> getCatalogRightsTreeList(int type,String roleId);

    /**
     * 获取角色分类
     * @param roleId
     * @return
     */
    public List<DataRow> getRoleSort(String roleId) ; 
    /**
     * 分配的数据权限
     * @param roleId
     * @param moduleId
     * @param OperatorId
     * @return
     */
    public List<DataRow> getDataRightTree(int roleId,String moduleId,String OperatorId);
    
    /**
     * 分配的数据权限
     * @param roleId
     * @param moduleId
     * @param dataRightsType
     * @param inputParam
     * @return
     */
    public int addDataRights(int roleId,String moduleId,String dataRightsType,String inputParam);

    /**
     * 获取安全级别的树
     * @return
     */
    public List<DataRow> getModuleDataTree();
    
    /**
     * 根据角色模块实际范围
     */
    public String getUserDataRights(int dataRole,String moduleId,String usercode);

    /**
     * 获取部门树
     * @return
     */
    public List<DataRow> getOrgTree();

    /**
     * This overload takes organisation rows and a user id instead of a role id and a module id.
     */
    public List<DataRow> getDataRightTree(List<DataRow> orgIds, String userId);
    
    /**
     * 获取菜单树
     * @return
     */
    public List<DataRow> getCatalogTree();

    /**
     * 获取用户部门权限
     */
    public String getUserDeptRights(String userId);

    /**
     * 获取栏目树是否选中
     * @return
     */
    public String getUserCatalogTreeRights(String userId);

	public List<DataRow> getCatalogAll();
	
	/**
	 * Rights are copied from sourcedRoleId to targetRoleId, and userId is passed alongside.
	 */
	public int addRightsCopy(String targetRoleId,String sourcedRoleId,String userId) ; 
}
