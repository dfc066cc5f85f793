/*
 * Exports the selected modules as a zip download. The request's module_id values are written by
 * ModuleXMLBackManage into a timestamped work folder under WEB-INF/plat_files/export_file/module.
 * That folder is compressed into a zip of the same name and then removed. The zip is streamed to
 * the HTTP response as an attachment and deleted afterwards, so each request cleans up its own
 * folder and zip.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.zip.ZipHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.util.ModuleXMLBackManage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportModuleAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(ExportModuleAction.class);

    @Override
    public Result execute() {
        // One timestamp name ties together the work folder, the zip beside it and the download
        // filename offered to the browser.
        String exportFileDir = "export_module_" + DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");
        String exportDir = Application.getRootPath() + "/WEB-INF/plat_files/export_file/" + "/module/" + exportFileDir + "/";
        String savePath = Application.getRootPath() + "/WEB-INF/plat_files/export_file/" + "/module/" + exportFileDir + ".zip";
        String[] module_id_list = this.getParamModel().getStrParameters("module_id");
        if(module_id_list != null && module_id_list.length > 0) {
            ModuleXMLBackManage.exportModules("export",exportDir, module_id_list, "1");
        }

        if(!new File(savePath).exists()){
            FileHelper.createNewFile(savePath);
        }
        // Compression must follow the export and come before the folder is deleted, since the zip
        // is built from the folder's contents.
        ZipHelper.compress(exportDir, savePath);
        if(new File(exportDir).exists()){
            FileHelper.deleteDirectory(exportDir);
        }
        //设置response使浏览器显示下载框
        OutputStream out = null;
        FileInputStream reader = null;
        BufferedInputStream in = null;
        try{
            this.getParamModel().getResponse().setContentType("application/zip");
            // 设置response头信息
            this.getParamModel().getResponse().setHeader("Content-Disposition", "attachment; filename=\"" + exportFileDir + ".zip\"");
            out = this.getParamModel().getResponse().getOutputStream();
            // 读取文件
            reader = new FileInputStream(savePath);
            in = new BufferedInputStream(reader);
            int line;
            // 写文件到response
            while ((line = in.read()) != -1) {
                // Copies one byte per read; the BufferedInputStream keeps this from going to the
                // file for every byte.
                out.write(line);
            }
            out.close();
            reader.close();
            in.close();
        }catch(Exception ex){
            // Errors while streaming are only logged, so the method still goes on to delete the
            // zip and return.
            logger.error("", ex);
        }finally {
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
        }
        if(new File(savePath).exists()){
            FileHelper.deleteFile(savePath);
        }
        // Returns null because the zip has already been written straight to the response.
        return null;
    }
}
