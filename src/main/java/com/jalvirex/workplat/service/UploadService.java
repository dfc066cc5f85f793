/*
 * Declares upload entry management: a paged title search, add, edit and delete, and lookups by
 * upload id or by upload code. queryCount takes an id and an abbreviation and returns an int.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

public interface UploadService {
	public DBPage queryUpload(String title, int page, int rows, String sort,
			String order);

	public int addUpload(DataRow obj);

	public DataRow queryUploadInfo(String upload_id);

	public int queryCount(String id, String abbre);

	public DataRow queryUploadInfoByCode(String upload_code);

	public int editUpload(DataRow obj);

	public int deleteUpload(String id);
}
