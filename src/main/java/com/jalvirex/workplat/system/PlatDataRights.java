/*
 * Exposes the current user's branch, module and department data-rights values as strings,
 * delegating to SysLibrary to read them from the current request's session.
 */
package com.jalvirex.workplat.system;

import com.jalvirex.base.util.StringHelper;

/**
 * 数据权限类型定义
 */
public class PlatDataRights {

    public static final String DATA_TYPE_BRANCH = "branch_data";             // 营业部数据权限
    public static final String DATA_TYPE_MODULE = "module_data";               // 管理模块数据权限

    /**
     * 获取分支机构数据权限
     * @return
     */
    public static String getBranchDataRights(){
        return SysLibrary.getDataRightsValue(DATA_TYPE_BRANCH);
    }

    /**
     * 获取管理模块数据权限
     * @return
     */
    public static String getModuleDataRights(){
        return SysLibrary.getDataRightsValue(DATA_TYPE_MODULE);
    }

    /**
     * 获取部门数据权限
     * @return
     */
    public static String getDeptDataRights(){
        if(StringHelper.isNotEmpty(SysLibrary.getDeptDataRights())){
            return SysLibrary.getDeptDataRights();
        }
        // Empty department rights become the two-character text '' instead of an empty string,
        // matching what SysLibrary.getDataRightsValue returns for the other two types.
        return "''";
    }
}
