/*
 * Declares template variable management: a paged search by name and type, add and update from a
 * DataRow, deletion by an id array, and a raw list of usable items.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface TemplatevarService {
	public DBPage queryTemplatevar(String var_name, String var_type, int page,
			int rows, String sort, String order);

	public int addTemplatevar(DataRow obj);
	
	public int updateTemplatevar(DataRow obj);

	public int deleteTemplatevar(String[] ids);

	public List findAllUsableItem();

}
