/*
 * Checks whether the logged-in user may use a catalog and an event within it. When access is
 * denied it throws an exception instead of returning false, so callers only ever see true. Both
 * checks return true at once in the admin or merchant system. Otherwise isRights reads a
 * catalog-to-event-set map from the session, while isArilceRights reads a set of
 * "catalogId:eventNo" strings from SysLibrary. Event-level checks run only when versionType is 1
 * and an event number is given.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.SessionHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.manage.ModuleCached;
import com.jalvirex.workplat.model.ParamModel;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RightsManage {
    private static Logger logger = LoggerFactory.getLogger(RightsManage.class);

    private RightsManage() {
    }

    /**
     * Denial is reported as BusinessException -1001. In the session map the keys are catalog ids
     * and the values are sets of lowercase event numbers.
     */
    public static boolean isRights(HttpServletRequest request,String moduleId,int versionType,String catalogId,String eventNo){
        HttpSession session = request.getSession();
        boolean isAdminSystem = SysLibrary.isAdminSystem();
        boolean isMerchantSystem = SysLibrary.isMerchantSystem();
        if (isAdminSystem || isMerchantSystem) {
            //如果是管理系统，或者三方管理系统就直接返回true
            return true;
        }
        String loginId = SysLibrary.getLoginId();

        Map<String, Set<String>> myRights = (Map<String, Set<String>>) SessionHelper.getObject("@session_base_my_catalog_rights",session);
        if (myRights == null) {
            throw new BusinessException(-1001,"从session中获取用户权限对象为null");
        }

        // Catalog access is required even when no event number is passed.
        if (!myRights.containsKey(catalogId)) {
            throw new BusinessException(-1001,"当前登录账号[" + loginId +
                    "]没有栏目编号为[" + catalogId + "]的权限");
        }

        //若event_no为空则继续往下走，不为空则进行事件控制检测
        if (StringHelper.isNotEmpty(eventNo) && 1 == versionType) {
            DataRow eventData = ModuleCached.getEventInfo(moduleId,catalogId,eventNo);
            // An event whose is_rights is not 1 needs no event right. An event missing from the
            // cache falls through to the set check below.
            if (eventData != null) {
                int isRights = eventData.getInt("is_rights");
                if (1 != isRights) {   //非必须权限检测的不进行权限检测
                    return true;
                }
            }
            Set<String> eventRights = myRights.get(catalogId);
            // 事件编号以小写形式比较
            if (eventRights != null && eventRights.contains(eventNo.toLowerCase())) {
            } else {
                throw new BusinessException(-1001,"当前登录账号[" + loginId +
                        "]没有栏目编号为[" + catalogId + "],事件编号为[" + eventNo + "]的权限");
            }
        }
        return true;
    }



    /**
     * 判断用户是否具有权限
     * @param request
     * @param versionType 权限控制类型
     * @param catalogId   权限控制栏目id
     * @param eventNo    权限控制栏目下事件编号
     * @return
     */
    public static boolean isArilceRights(HttpServletRequest request,String versionId,int versionType,String catalogId,String eventNo,ParamModel paramModel){
        boolean isAdminSystem = SysLibrary.isAdminSystem();
        boolean isMerchantSystem = SysLibrary.isMerchantSystem();
        if (isAdminSystem || isMerchantSystem) {
            //如果是管理系统，或者三方管理系统就直接返回true
            return true;
        }

        String loginId = SysLibrary.getLoginId();

        HashSet<String> articleRoleRights = SysLibrary.getArticleRoleRightsValue();
        // Missing article rights raise CommonException code 1, and a denied event raises code 2.
        if (articleRoleRights == null) {
            throw new CommonException(1,"从session中获取用户文章权限对象为null");
        }

        // The catalog tested here comes from the catalogId business parameter in paramModel. The
        // catalogId argument only appears in the error message. No catalog-level check is made.
        String catalog_id =  MapHelper.getString(paramModel.getBusinessParameter(),"catalogId");

        // 栏目编号为空或为-1时，不进行事件权限控制
        if(1 == versionType && StringHelper.isNotEmpty(catalog_id) && !catalog_id.equals("-1")){

            if(StringHelper.isNotEmpty(eventNo)){
                // Example: catalog "12" with event "edit" passes only if the set holds "12:edit".
                // Unlike isRights, the event number is not lowercased here.
                String id_event = catalog_id + ":" + eventNo;
                if (articleRoleRights.contains(id_event)){
                }else {
                    throw new CommonException(2,"当前登录账号[" + loginId +
                            "]没有栏目编号为[" + catalogId + "],事件编号为[" + eventNo + "]的权限");
                }
            }
        }
        return true;
    }
}
