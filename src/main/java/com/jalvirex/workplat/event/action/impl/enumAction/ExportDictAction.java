/*
 * Exports dictionaries as a zip download. It writes export files into a timestamped folder under
 * the web root's export directory, picking the dictionaries by sort_id, by selected ids or by
 * module ids. It then zips that folder, deletes the folder, streams the zip to the HTTP response
 * with attachment headers and deletes the zip. It returns null, since the response body is the zip
 * itself.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.zip.ZipHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.util.DictXMLexportManage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字典导出
 * 
 */
public class ExportDictAction extends EventBaseAction{
    private static Logger logger = LoggerFactory.getLogger(ExportDictAction.class);

	@Override
	public Result execute() {
		// The same timestamped name is used for the working folder, the zip path and the download
		// filename.
		String exportFileDir = "export_dict_"+DateHelper.formatDate(new Date(),"yyyyMMddHHmmssSS");
		String exportDir = Application.getRootPath()+"/WEB-INF/plat_files/export_file/"+"/dicts/"+exportFileDir+"/";
		exportDir = FileHelper.normalize(exportDir);

		String savePath = Application.getRootPath() + "/WEB-INF/plat_files/export_file/"+"/dicts/"+exportFileDir + ".zip";
		savePath = FileHelper.normalize(savePath);

		String sort_id = this.getParamModel().getStrParameter("sort_id");
		String[] dict_id_list = this.getParamModel().getStrParameters("id");
		//按字典分类导出，或按所选字典id导出
		if(StringHelper.isNotEmpty(sort_id)){
			// sort_id takes priority over id, and id over module_id; only the sort_id path is also
			// given savePath.
			DictXMLexportManage.exportDictType(exportDir, savePath,sort_id);
		}else if(dict_id_list!=null && dict_id_list.length>0){
			DictXMLexportManage.exportDicts(exportDir, dict_id_list);
		}else {
			// 根据模块导出对应的字典
			String[] module_id_list = this.getParamModel().getStrParameters("module_id");
			// Reached when neither sort_id nor any id is given; module_id may be null here and is
			// passed as is to exportModuleDicts.
			DictXMLexportManage.exportModuleDicts(exportDir, module_id_list);
		}
		//文件夹打包成zip
		if(!new File(savePath).exists()){
			FileHelper.createNewFile(savePath);
		}
		// The folder is compressed first and deleted only afterwards, so the zip must be complete
		// before its source goes away.
		ZipHelper.compress(exportDir , savePath);
		//成功后删除原文件夹
		if(new File(exportDir).exists())
			FileHelper.deleteDirectory(exportDir);
		OutputStream  out = null;
		FileInputStream reader = null;
		BufferedInputStream in = null;
		try{
			this.getParamModel().getResponse().setContentType("application/zip");
			this.getParamModel().getResponse().setHeader("Content-Disposition", "attachment; filename=\""+exportFileDir+".zip"+"\"");

			out = this.getParamModel().getResponse().getOutputStream();
			reader = new FileInputStream(savePath);
			in = new BufferedInputStream(reader);
			int line;
			// Copies the zip to the response one byte per call; the buffered stream keeps these
			// single-byte reads from going to the file each time.
			while((line=in.read())!=-1){
				out.write(line);
			}
			out.close();
			reader.close();
			in.close();

		}catch(Exception ex){
			// A failure while streaming is only logged, so the zip is still deleted below and the
			// method still returns null.
			logger.error("",ex);
		}finally{
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
					logger.error("",e);
				}
			}
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					logger.error("",e);
				}
			}
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					logger.error("",e);
				}
			}
		}
		// Runs after the try block whether streaming succeeded or failed; an exception thrown
		// before the try, such as during export or compression, skips this cleanup.
		if(new File(savePath).exists()){
			FileHelper.deleteFile(savePath);
		}
		return null;
	}
	
}
