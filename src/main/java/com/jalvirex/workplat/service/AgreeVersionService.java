/*
 * Declares lookup of an agreement version by type and app, plus adding one.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

public interface AgreeVersionService {

	public DataRow queryAgreeVersion(String agreeType, String app);

	public int addAgreeVersion(DataRow inputParam);
}
