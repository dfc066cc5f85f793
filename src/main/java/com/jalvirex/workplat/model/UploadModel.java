/*
 * Typed view over a DynaModel describing one uploaded file. Each getter and setter pair reads or
 * writes a string under one private key through the inherited getString and set.
 */
package com.jalvirex.workplat.model;

import com.jalvirex.base.domain.DynaModel;

public class UploadModel extends DynaModel {

	// 文件ID
	private final static String FILE_ID = "file_id";

	// 文件名称
	private final static String FILE_NAME = "file_name";

	// 上传标识
	private final static String UPLOAD_ID = "upload_id";

	// 文件所在路径
	private final static String FILE_PATH = "file_path";

	// 文件服务器信息
	private final static String FILE_SERVER_INFO = "file_server_info";

	// 是否安全标识
	private final static String IS_SAFE = "is_safe";

	/**
	 * The key constants are private, so code outside reaches these values only through the
	 * accessors or by writing the literal key strings.
	 */
	public String getFile_id() {
		return getString(FILE_ID);
	}

	public void setFile_id(String file_id) {
		set(FILE_ID, file_id);
	}

	public String getFile_name() {
		return getString(FILE_NAME);
	}

	public void setFile_name(String file_name) {
		set(FILE_NAME, file_name);
	}

	public String getUpload_id() {
		return getString(UPLOAD_ID);
	}

	public void setUpload_id(String upload_id) {
		set(UPLOAD_ID, upload_id);
	}

	public String getFile_path() {
		return getString(FILE_PATH);
	}

	public void setFile_path(String file_path) {
		set(FILE_PATH, file_path);
	}

	public String getFile_server_info() {
		return getString(FILE_SERVER_INFO);
	}

	public void setFile_server_info(String file_server_info) {
		set(FILE_SERVER_INFO, file_server_info);
	}

	/**
	 * The safety flag is held as a string, not a boolean, and this class gives its text no
	 * meaning.
	 */
	public String getIs_safe() {
		return getString(IS_SAFE);
	}

	public void setIs_safe(String is_safe) {
		set(IS_SAFE, is_safe);
	}
}
