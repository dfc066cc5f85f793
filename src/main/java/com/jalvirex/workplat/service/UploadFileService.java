/*
 * Declares uploaded-file records keyed by upload id: insert, list the records or their addresses,
 * find one by upload id and address, and delete by file id.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface UploadFileService {
	public int addUploadFileInfo(DataRow obj);

	public List<DataRow> findUploadFileInfo(String upload_id);

	public int deleteByFileId(String id);
	
	public DataRow queryFileByUploadId(String upload_id,String file_addr);
	
	public List<DataRow> findUploadFileAddr(String upload_id);

}
