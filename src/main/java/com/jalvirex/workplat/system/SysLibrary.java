/*
 * Static accessors that read the logged-in user's identity, flags and rights from the HttpSession
 * of the current request, obtained through RequestContext.get(). Each getter reads one fixed
 * session key, so it only yields a value once login code has stored that key; isLogin instead
 * works on a session passed in by the caller. Data-rights models are found under a key built from
 * the lower-cased data type, and the two root-path helpers make sure directory paths end with a
 * slash.
 */
package com.jalvirex.workplat.system;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.util.SessionHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.RequestContext;
import com.jalvirex.workplat.model.DataRightsModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * 系统变量
 *
 */
public class SysLibrary {

    private SysLibrary() {// 工具类不允许被实例化
    }

    /**
     * Treats the session as logged in exactly when the login-id key holds a non-empty string.
     */
    public static boolean isLogin(HttpSession session) {
        String loginId = SessionHelper.getString("@session_base_login_id", session);
        return !StringHelper.isEmpty(loginId);
    }

    /**
     * 获得用户登录标识
     *
     * @return String 登录标识
     */
    public static String getLoginId() {
        HttpSession session = RequestContext.get().getSession();
        return SessionHelper.getString("@session_base_login_id", session);
    }

    /**
     * 获得用用户ID
     *
     * @return String 用户编号
     */
    public static String getUserId() {
        HttpSession session = RequestContext.get().getSession();
        return SessionHelper.getString("@session_base_user_id", session);
    }

    /**
     * 获得机构编号
     *
     * @return String 机构编号
     */
    public static String getOrgno() {
        HttpSession session = RequestContext.get().getSession();
        return SessionHelper.getString("@session_base_orgno", session);
    }

    /**
     * 获取用户注册名
     *
     * @return String 注册名
     */
    public static String getLoginName() {
        HttpSession session = RequestContext.get().getSession();
        return SessionHelper.getString("@session_base_user_name", session);
    }

    /**
     * 获取用户是否为后台系统用户
     *
     * @return boolean 是管理系统用户则为true
     */
    public static boolean isAdminSystem() {
        HttpSession session = RequestContext.get().getSession();
        boolean isAdminSystem = SessionHelper.getBoolean("@session_base_is_system", session);
        return isAdminSystem;
    }

    /**
     * 获取用户是否为商家系统用户
     * @return
     */
    public static boolean isMerchantSystem(){
        HttpSession session = RequestContext.get().getSession();
        boolean isMerchantSystem = SessionHelper.getBoolean("@session_merchant_is_system", session);
        return isMerchantSystem;
    }

    /**
     * 获得栏目权限
     *
     * @return Map 权限集合
     */
    public static Map<String,Set<String>> getUserCatalogRights() {
        HttpSession session = RequestContext.get().getSession();
        // A stored object that is not a Map fails this cast with ClassCastException; wrong key or
        // element types would only fail later, when the caller reads the entries.
        Map<String,Set<String>> userRights = (Map<String,Set<String>>) SessionHelper.getObject("@session_base_my_catalog_rights", session);
        return userRights;
    }

    /**
     * <p>[作用描述]: 获得用户的数据权限</p>
     *
     * @param dataType
     * @return DataRightsModel 数据权限
     */
    public static DataRightsModel getDataRightsList(String dataType) {
        HttpSession session = RequestContext.get().getSession();
        // The key is the fixed prefix plus dataType in lower case, so BRANCH_DATA and branch_data
        // find the same entry; a null dataType throws NullPointerException here.
        DataRightsModel dataRightsModel = (DataRightsModel) SessionHelper.getObject("@session_base_my_data_rights_" + dataType.toLowerCase(), session);
        return dataRightsModel;
    }

    /**
     * <p>[作用描述]: 获得用户的数据权限值</p>
     *
     * @param dataType
     * @return
     */
    public static String getDataRightsValue(String dataType) {
        DataRightsModel dataRightsModel = getDataRightsList(dataType);
        String result = "";
        if (dataRightsModel != null) {
            result = dataRightsModel.getDataRightsValue();
        }
        // A missing model and an empty value both give the two-character string '' rather than an
        // empty string; for example, no model stored for module_data returns ''.
        result = (StringHelper.isEmpty(result) ? "''" : result);
        return result;
    }

    /**
     * 获取服务器根目录（存放各种文件）
     *
     * @return String 服务器根目录
     */
    public static String getRootPath() {
        String fileSaveAddr = Application.getRootPath();
        // Appends a trailing slash so callers can concatenate file names directly; a root of /data
        // becomes /data/.
        if (!fileSaveAddr.endsWith("/")) {
            fileSaveAddr += "/";
        }
        return fileSaveAddr;
    }

    /**
     * 获取服务器文件根目录（存放各种文件）
     *
     * @return
     */
    public static String getRootPathFileAddr() {
        // The configured system.fileSaveAddr takes precedence, and the application root path is
        // the fallback only when it is empty; either way a trailing slash is ensured.
        String fileSaveAddr = Configuration.getString("system.fileSaveAddr");
        if (StringHelper.isEmpty(fileSaveAddr)) {
            fileSaveAddr = Application.getRootPath();
        }
        if (!fileSaveAddr.endsWith("/")) {
            fileSaveAddr += "/";
        }
        return fileSaveAddr;
    }

    /**
     * <p>[作用描述]: 获得发布系统角色数据权限</p>
     *
     * @return
     */
    public static HashSet getArticleRoleRightsValue() {
        HttpSession session = RequestContext.get().getSession();
        Object object = (HashSet) SessionHelper.getObject("@session_article_catalog_rights", session);
        // Returns null when nothing is stored under the article catalog rights key.
        if (object instanceof HashSet) {
            return (HashSet) object;
        } else {
            return null;
        }
    }

    /**
     * 获取用户部门数据权限
     *
     * @return
     */
    public static String getDeptDataRights() {

        HttpSession session = RequestContext.get().getSession();
        String deptDataRights = SessionHelper.getString("@session_base_my_dept_rights", session);
        return deptDataRights;
    }

    /**
     * 获取用户目录树权限
     *
     * @return
     */
    public static String getCatalogTreeRights() {
        HttpSession session = RequestContext.get().getSession();
        String catalogTreeRights = SessionHelper.getString("@session_base_my_catalog_tree_rights", session);
        return catalogTreeRights;
    }

    /**
     * 获取商户编号，用于查询商户相关数据使用
     * @return
     */
    public static String getMerchantNo(){
        HttpSession session = RequestContext.get().getSession();
        String merchantNo = SessionHelper.getString("@session_base_merchant_no", session);
        return merchantNo;
    }
}
