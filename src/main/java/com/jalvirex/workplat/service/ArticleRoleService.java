/*
 * Declares operations that read and update role rights on site functions and article catalogs,
 * keyed by site, article, role and user ids passed as strings.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

/**
 * @comments 角色给站点分配的栏目功能 文章service
 */
public interface ArticleRoleService {

    public List queryRoleSiteFunction(String siteId);
 
    public int updateSiteRole(String menuRight,String siteId);
 
    /**
     * Takes role ids and article ids as strings, together with the site and user, and returns
     * catalog rows.
     */
    public List<DataRow> queryRoleArticleCataLog(String articleRoles,String articleids,String siteId,String userId);
 
    public int updateArticleRole(String articleRoleRight, String articleId);
    /**
     *根据角色ID获取用户分配的栏目文章编辑权限
     * 
     * @param articleRole
     * @return
     */
    public String queryRoleArticleRight(String articleRole);
    
    /**
     * 文章目录的权限
     */
    public List<DataRow> getUserArticleCatalogRights(String sUserIds);
    
	
	
}
