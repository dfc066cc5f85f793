/*
 * Declares the site template operations. These are a tree query by site and role, paged searches
 * of templates and of a template's history, add, delete by an id array, and a lookup of usable
 * templates. updateSiteTemplate has two overloads, one of which also takes a log note and a type
 * number.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface SiteTemplateService {
	public List<DataRow> querySiteTemplateTree(String siteno, String roleno);

	public int addSiteTemplate(DataRow obj);
	
	public DBPage querySiteTemplate(String siteno, String template_name,
			String template_html, int page, int rows, String sort, String order);

	public int updateSiteTemplate(DataRow obj);

	public int deleteSiteTemplate(String[] ids);

	public int updateSiteTemplate(DataRow obj, String log_note, String typeno);

	public int updateSiteContent(DataRow obj);

	public DBPage queryHisTemplate(String template_id, int page, int rows,
			String sort, String order);

	public List findUsableTemplate(String listOrarticle, int orderno,String templatetype);
}
