/*
 * Holds file-service settings read from Configuration when the class loads, fixed servlet paths
 * for upload, download and delete, a bus key and an upload function code. It also offers a check
 * that reports whether the file service is switched off.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.util.StringHelper;

import org.apache.log4j.Logger;

public class FileService{

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(FileService.class);
	
	/**是否分布式文件服务 1=否，0=是**/
	public static String IS_FILE_SERVICE = Configuration.getString("fileService.isNotFileService");
	
	/**文件服务使用的协议**/
	public static String fileServicePortcol = Configuration.getString("fileService.fileServicePortcol");
	
	public static final String uploadFileService = "/servlet/file/UploadAction";
	public static final String downloadFileService = "/servlet/file/DownloadAction";
	public static final String deleteFileService = "/servlet/file/DeleteAction";
	
	/**busKey**/
	public static final String busKey = "fileService";
	/**上传功能号 5000代表上传**/
	public static final int uploadFunc = 5000;
	

	public FileService() {
		
		
	}
	
	/**
	 * 是否不使用文件服务（配置值为1时返回true）
	 * @return
	 */
	public static boolean isNotFileService(){
		
		boolean flag = false;
		// Returns true only when the configured value is exactly "1". A missing value, "0" or any
		// other text yields false.
		if(StringHelper.isNotEmpty(IS_FILE_SERVICE) && "1".equals(IS_FILE_SERVICE)){
			flag = true;
		}
		
		return flag;
		
	}
	
}
