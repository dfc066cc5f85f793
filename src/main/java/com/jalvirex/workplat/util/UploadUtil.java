/*
 * Accepts multipart file parts for a business type whose rules are read from the database, stores
 * each accepted part on disk under the web root, and records one database row per stored file; the
 * delete methods reverse this by removing both the disk files and the rows. Every upload method
 * follows the same order: look up the business type, reject a missing extension or size setting,
 * check each part against the global deny set and then the type's allow set, check its size, build
 * a new file name and path, write the bytes, and insert the row. The deny set and the millisecond
 * counter are static and shared by all upload methods and threads. Results come back as one
 * UploadModel whose fields hold "|"-joined values, one entry per stored file, all in the same
 * order.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.exception.JdbcException;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.model.UploadModel;
import com.jalvirex.workplat.service.UploadFileService;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.system.SysLibrary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模块实现文件上传与删除的公共类
 */
public class UploadUtil {

    /**
     * Read and write failures in the two byte helpers are only logged here; callers see them as
     * partial bytes or a false result rather than an exception.
     */
    private static Logger logger = LoggerFactory.getLogger(UploadUtil.class);

    /**
     * 默认的不能上传的文件扩展名
     */
    private static HashSet<String> notAllowExtNameSet = new HashSet<String>();

    /**
     * 最近一次用于生成文件名的毫秒数
     */
    private static final AtomicLong lastFileMillis = new AtomicLong();

    static {
        // Runs once when the class loads; the setting is split on "|", so a value such as "bat|sh"
        // adds "bat" and "sh". Lookups use the lowercased extension, so only lowercase entries can
        // ever match, and the set is never changed after this block.
        String notAllowUploadExtName = Configuration.getString("system.notAllowUploadExtName");
        notAllowExtNameSet.addAll(StringUtil.split2List(notAllowUploadExtName, "|"));
        // The fixed entries are added after the configured ones, so they are blocked even when the
        // setting is empty; a duplicate from the setting is absorbed by the set.
        notAllowExtNameSet.add("jsp");
        notAllowExtNameSet.add("jspx");
        notAllowExtNameSet.add("dll");
        notAllowExtNameSet.add("so");
        notAllowExtNameSet.add("exe");
    }

    /**
     * 完成文件上传
     *
     * @param businessCode 业务类型编码（公用单文件上传模块）
     */
    public static UploadModel uploadFile(String businessCode, String file_id, List<FileItem> fileItemList) {
        //1.首先验证文件业务类型的合法性
        if (StringHelper.isEmpty(businessCode)) {
            // Checked before any database access, so a blank code fails with code 1 without a
            // lookup.
            throw new CommonException(1, "文件业务类型编号不能为空");
        }
        // The business type row supplies all rules for this call: allowed extensions, the size
        // limit in megabytes, the is_safe flag and an optional subfolder. If a later part is
        // rejected, the exception ends the call, but files written and rows inserted for earlier
        // parts stay in place.
        UploadService uploadService = (UploadService) SpringHelper.getBean("UploadService");
        DataRow fileTypeData = uploadService.queryUploadInfoByCode(businessCode);
        // A null row means the code has no configuration, reported as code 2.
        if (fileTypeData == null) {
            throw new CommonException(2, "文件业务类型编号[" + businessCode + "]在系统中不存在");
        }
        //文件扩展名
        String allowExtName = fileTypeData.getString("ext_name");
        //利用文件大小来进行判断时，首先判断file_size没有配置
        long allowFileSize = fileTypeData.getLong("file_size");
        //是否需要安全格式
        int is_safe = fileTypeData.getInt("is_safe");
        //文件存放路径
        String directory = fileTypeData.getString("directory");

        // The extension setting is checked before the size setting, so a type missing both reports
        // code 3.
        if (StringHelper.isEmpty(allowExtName)) {
            throw new CommonException(3, "文件业务类型编号[" + businessCode + "]未配置允许上传的扩展名，请检查");
        }
        //2.判断文件大小
        if (allowFileSize <= 0) {
            throw new CommonException(4, "文件业务类型编号[" + businessCode + "]未配置允许上传文件最大值，请检查");
        }
        //配置的是M级别的，重新计算一下
        allowFileSize = allowFileSize * 1024 * 1024;
        // Built per call from ext_name, for example "pdf|doc"; entries are not lowercased, so an
        // uppercase entry such as "PDF" never matches the lowercased lookup below.
        HashSet<String> allowExtNameSet = new HashSet<String>();
        allowExtNameSet.addAll(StringUtil.split2List(allowExtName, "|"));
        //返回值
        UploadModel uploadModel = new UploadModel();
        // A null list returns an empty UploadModel with no file_id and touches no files; an empty
        // list still sets a file_id and leaves the joined fields empty.
        if (fileItemList != null) {
            Iterator<FileItem> it = fileItemList.iterator();
            // All rows of this batch share this file_id, so a caller can pass one to group files;
            // when it is blank a new UUID is made.
            if (StringHelper.isEmpty(file_id)) {
                file_id = StringUtil.getUUID();
            }
            //上传编号缓冲区
            StringBuilder uploadIdBuffer = new StringBuilder();
            //文件名称缓冲区
            StringBuilder fileNameBuffer = new StringBuilder();
            //文件路径缓冲区
            StringBuilder uploadPathBuffer = new StringBuilder();
            //文件服务地址
            StringBuilder file_server_Buffer = new StringBuilder();
            //文件是否为安全文件
            StringBuilder is_safe_Buffer = new StringBuilder();
            // Each buffer receives one "|"-terminated entry per stored file in the same order, so
            // the i-th entries of upload_id, file_name, file_path, file_server_info and is_safe
            // describe the same file; replaceNull trims the last separator afterwards.
            while (it.hasNext()) {
                FileItem fileItem = (FileItem) it.next();
                //普通的表单字段跳过
                if (fileItem.isFormField()) {
                    // Plain form fields add no entry and are never validated.
                    continue;
                }
                //----------------下面就是重新生成一下文件名-----------------
                String fileName = fileItem.getName();  //文件名称
                long fileSize = fileItem.getSize(); //文件大小
                // The deny check comes first, so an extension such as "exe" is refused with code 5
                // even if the type's ext_name lists it.
                String extName = FileHelper.getExtension(fileName);  //后缀名
                if (notAllowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(5, "对不起，不允许上传扩展名为[" + extName + "]的文件");
                }
                // With ext_name "pdf|doc", "report.PDF" gives "pdf" and passes, while "notes.txt"
                // is refused with code 6.
                if (!allowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(6, "对不起，只允许上传扩展名为[" + allowExtName + "]的文件");
                }
                //判断文件大小
                if (fileSize > allowFileSize) {
                    throw new CommonException(7, "对不起，您上传的文件大小为[" + (fileSize / 1024) + "K]," +
                            "已超过允许上传文件的最大值[" + (allowFileSize / 1024) + "K],请检查");
                }
                //首先重新生成文件名：年月日+系统毫秒数.XXX
                StringBuilder newFileName = new StringBuilder();
                // The stored name is the date as yyyyMMdd followed by a millisecond value unique per call,
                // plus the original extension. The client's own name is kept only in the file_name
                // column, so it never influences the disk path.
                newFileName.append(DateHelper.formatDate(new Date(), "yyyyMMdd") + nextFileMillis());
                if (!StringHelper.isEmpty(extName)) {
                    newFileName.append(".");
                    newFileName.append(extName);
                }
                // The folder date comes from a second clock read, separate from the one used for
                // the name prefix, so a file written across midnight can have a name date that
                // differs from its folder date.
                String datePath = DateHelper.formatDate(new Date(), "yyyyMMdd");
                String uploadAddr;
                //安全目录的判断
                if (is_safe == 1) {
                    //安全格式 ，默认路径/WEB-INF/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/WEB-INF/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/WEB-INF/plat_files/upload/";
                    }
                } else {
                    //非安全格式，默认路径/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/plat_files/upload/";
                    }
                }
                //文件存放路径
                String filePath = uploadAddr + datePath + "/" + newFileName.toString();
                //防止用户乱输入产生漏洞
                filePath = FileHelper.normalize(filePath);
                // file_addr keeps the relative path; the delete methods add the same root prefix
                // when they remove the file.
                String fileAbsPath = SysLibrary.getRootPathFileAddr() + filePath;
                // A zero-byte part passes validation but is neither written nor recorded, so it
                // adds no entry to any buffer.
                if (fileSize > 0) {
                    byte[] bytes = getBytesFromFileItem(fileItem);
                    // The whole part is held in memory, at most allowFileSize bytes since the size
                    // check has passed. When writeFile returns false the part is skipped: no row,
                    // no entry in the result.
                    boolean flag = writeFile(fileAbsPath, bytes, fileSize);
                    if (flag) {
                        //文件存储成功将文件信息存入数据库中
                        String uploadId = StringUtil.getUUID();
                        // The new upload id becomes the row's key and the result entry; a fresh
                        // UUID is made for each stored file.
                        uploadIdBuffer.append(uploadId).append("|");
                        uploadPathBuffer.append(filePath).append("|");
                        fileNameBuffer.append(fileName).append("|");
                        // file_server_info is always empty here, so this buffer gets only
                        // separators; two stored files give "||", trimmed to "|".
                        file_server_Buffer.append("|");
                        is_safe_Buffer.append(is_safe).append("|");
                        //将信息保存到数据库中
                        DataRow dataRow = new DataRow();
                        dataRow.set("business_code", businessCode);
                        dataRow.set("upload_id", uploadId);
                        dataRow.set("file_id", file_id);
                        dataRow.set("file_name", fileName);
                        dataRow.set("file_size", fileSize);
                        dataRow.set("file_ext_name", extName);
                        dataRow.set("new_file_name", newFileName.toString());
                        dataRow.set("file_server_info", "");
                        dataRow.set("file_addr", filePath);
                        dataRow.set("file_due_day", "0");
                        // orderline is the current milliseconds as a string; status and
                        // file_due_day are fixed at "0" and created_by at "system" in this method.
                        dataRow.set("orderline", System.currentTimeMillis() + "");
                        dataRow.set("status", "0");
                        dataRow.set("created_by", "system");
                        dataRow.set("created_date", DateHelper.formatDate(new Date()));
                        // merchant_no is set only by uploadFile; none of the other upload methods
                        // put it on the row.
                        dataRow.set("merchant_no", SysLibrary.getMerchantNo());
                        //执行添加数据交易
                        UploadFileService uploadFileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
                        // A JdbcException becomes CommonException code 6, which ends the call; the
                        // file just written stays on disk and earlier parts of the batch stay
                        // stored.
                        try {
                            uploadFileService.addUploadFileInfo(dataRow);
                        } catch (JdbcException ex) {
                            logger.error("", ex);
                            throw new CommonException(6, "添加上传信息失败！");
                        }
                    }
                }
            }
            // With two stored files the model holds, for example, upload_id "u1|u2", file_path
            // "p1|p2" and is_safe "1|1"; the same file_id is returned whether or not any file was
            // stored.
            uploadModel.setFile_id(file_id);
            String file_name = replaceNull(fileNameBuffer.toString(), "|");
            uploadModel.setFile_name(file_name);
            String upload_id = replaceNull(uploadIdBuffer.toString(), "|");
            uploadModel.setUpload_id(upload_id);
            String file_path = replaceNull(uploadPathBuffer.toString(), "|");
            uploadModel.setFile_path(file_path);
            String file_server = replaceNull(file_server_Buffer.toString(), "|");
            uploadModel.setFile_server_info(file_server);
            String isSafe=replaceNull(is_safe_Buffer.toString(),"|");
            uploadModel.setIs_safe(isSafe);
        }
        return uploadModel;
    }

    /**
     * 完成导入文件上传
     *
     * @param businessCode 业务类型编码（公用单文件上传模块）
     */
    public static UploadModel uploadImportFile(String businessCode, String file_id, List<FileItem> fileItemList) {
        //1.首先验证文件业务类型的合法性
        if (StringHelper.isEmpty(businessCode)) {
            throw new CommonException(1, "文件业务类型编号不能为空");
        }
        // Runs the same checks, naming and writing as uploadFile, but maps is_safe to the other
        // root, returns no file_server_info or is_safe values, omits merchant_no, and only logs a
        // failed insert.
        UploadService uploadService = (UploadService) SpringHelper.getBean("UploadService");
        DataRow fileTypeData = uploadService.queryUploadInfoByCode(businessCode);
        if (fileTypeData == null) {
            throw new CommonException(2, "文件业务类型编号[" + businessCode + "]在系统中不存在");
        }
        //文件扩展名
        String allowExtName = fileTypeData.getString("ext_name");
        //利用文件大小来进行判断时，首先判断file_size没有配置
        long allowFileSize = fileTypeData.getLong("file_size");
        //是否需要安全格式
        int is_safe = fileTypeData.getInt("is_safe");
        //文件存放路径
        String directory = fileTypeData.getString("directory");

        if (StringHelper.isEmpty(allowExtName)) {
            throw new CommonException(3, "文件业务类型编号[" + businessCode + "]未配置允许上传的扩展名，请检查");
        }
        //2.判断文件大小
        if (allowFileSize <= 0) {
            throw new CommonException(4, "文件业务类型编号[" + businessCode + "]未配置允许上传文件最大值，请检查");
        }
        //配置的是M级别的，重新计算一下
        allowFileSize = allowFileSize * 1024 * 1024;
        HashSet<String> allowExtNameSet = new HashSet<String>();
        allowExtNameSet.addAll(StringUtil.split2List(allowExtName, "|"));

        //返回值
        UploadModel uploadModel = new UploadModel();
        if (fileItemList != null) {
            Iterator<FileItem> it = fileItemList.iterator();
            if (StringHelper.isEmpty(file_id)) {
                file_id = StringUtil.getUUID();
            }
            //上传编号缓冲区
            StringBuilder uploadIdBuffer = new StringBuilder();
            //文件名称缓冲区
            StringBuilder fileNameBuffer = new StringBuilder();
            //文件路径缓冲区
            StringBuilder uploadPathBuffer = new StringBuilder();
            while (it.hasNext()) {
                FileItem fileItem = (FileItem) it.next();
                //普通的表单字段跳过
                if (fileItem.isFormField()) {
                    continue;
                }
                //----------------下面就是重新生成一下文件名-----------------
                String fileName = fileItem.getName();  //文件名称
                long fileSize = fileItem.getSize(); //文件大小
                String extName = FileHelper.getExtension(fileName);  //后缀名
                if (notAllowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(5, "对不起，不允许上传扩展名为[" + extName + "]的文件");
                }
                if (!allowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(6, "对不起，只允许上传扩展名为[" + allowExtName + "]的文件");
                }
                //判断文件大小
                if (fileSize > allowFileSize) {
                    throw new CommonException(7, "对不起，您上传的文件大小为[" + (fileSize / 1024) + "K]," +
                            "已超过允许上传文件的最大值[" + (allowFileSize / 1024) + "K],请检查");
                }
                //首先重新生成文件名：年月日+系统毫秒数.XXX
                StringBuilder newFileName = new StringBuilder();
                newFileName.append(DateHelper.formatDate(new Date(), "yyyyMMdd") + nextFileMillis());
                if (!StringHelper.isEmpty(extName)) {
                    newFileName.append(".");
                    newFileName.append(extName);
                }
                String datePath = DateHelper.formatDate(new Date(), "yyyyMMdd");
                String uploadAddr;
                //导入文件安全目录的判断
                if (is_safe == 1) {
                    //is_safe为1时，默认路径/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/plat_files/upload/";
                    }
                } else {
                    //其他情况，默认路径/WEB-INF/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/WEB-INF/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/WEB-INF/plat_files/upload/";
                    }
                }
                //文件存放路径
                String filePath = uploadAddr + datePath + "/" + newFileName.toString();
                //防止用户乱输入产生漏洞
                filePath = FileHelper.normalize(filePath);
                String fileAbsPath = SysLibrary.getRootPathFileAddr() + filePath;
                // Zero-byte parts are skipped here too and add no entry.
                if (fileSize > 0) {
                    byte[] bytes = getBytesFromFileItem(fileItem);
                    boolean flag = writeFile(fileAbsPath, bytes, fileSize);
                    if (flag) {
                        //文件存储成功将文件信息存入数据库中
                        String uploadId = StringUtil.getUUID();
                        // Entries are appended before the insert; because the catch below only
                        // logs, a file whose insert fails keeps its entry in the returned model.
                        uploadIdBuffer.append(uploadId).append("|");
                        uploadPathBuffer.append(filePath).append("|");
                        fileNameBuffer.append(fileName).append("|");
                        //将信息保存到数据库中
                        DataRow dataRow = new DataRow();
                        dataRow.set("business_code", businessCode);
                        dataRow.set("upload_id", uploadId);
                        dataRow.set("file_id", file_id);
                        dataRow.set("file_name", fileName);
                        dataRow.set("file_size", fileSize);
                        dataRow.set("file_ext_name", extName);
                        dataRow.set("new_file_name", newFileName.toString());
                        dataRow.set("file_server_info", "");
                        dataRow.set("file_addr", filePath);
                        dataRow.set("file_due_day", "0");
                        dataRow.set("orderline", System.currentTimeMillis() + "");
                        dataRow.set("status", "0");
                        dataRow.set("created_by", "system");
                        dataRow.set("created_date", DateHelper.formatDate(new Date()));
                        //执行添加数据交易
                        UploadFileService uploadFileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
                        try {
                            uploadFileService.addUploadFileInfo(dataRow);
                        } catch (JdbcException ex) {
                            // The loop goes on to the next part after logging, so one failed
                            // insert does not stop the batch.
                            logger.error("", ex);
                        }
                    }
                }
            }
            // Only file_id, file_name, upload_id and file_path are set on the model;
            // file_server_info and is_safe are left untouched.
            uploadModel.setFile_id(file_id);
            String fileName = replaceNull(fileNameBuffer.toString(), "|");
            uploadModel.setFile_name(fileName);
            String upload_id = replaceNull(uploadIdBuffer.toString(), "|");
            uploadModel.setUpload_id(upload_id);
            String file_path = replaceNull(uploadPathBuffer.toString(), "|");
            uploadModel.setFile_path(file_path);
        }
        return uploadModel;
    }

    /**
     * 完成文件的删除
     *
     * @param upload_id 上传文件编号
     */
    public static void deleteFile(String upload_id) {
        //首先查询文件的相关信息
        if (StringHelper.isEmpty(upload_id)) {
            // A blank id fails with code 1 before any lookup or deletion.
            throw new CommonException(1, "文件编号不能为空");
        }
        // Rows are found by upload_id; each row's file is removed from disk, then the records are
        // removed in one call after the loop.
        UploadFileService uploadFileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
        List<DataRow> fileList = uploadFileService.findUploadFileInfo(upload_id);
        if (fileList == null || fileList.size() == 0) {
            throw new CommonException(2, "文件编号[" + upload_id + "]在系统中不存在");
        }
        for (DataRow dataRow : fileList) {
            String filePath = dataRow.getString("file_addr");
            // The root prefix is added before normalizing, the same way uploads built the absolute
            // path, so a stored relative path resolves to the file that was written.
            filePath = SysLibrary.getRootPathFileAddr() + filePath;
            filePath = FileHelper.normalize(filePath);
            // A file already missing from disk is skipped without error, so the records are still
            // removed after an earlier partial deletion.
            if (FileHelper.exists(filePath)) {
                FileHelper.deleteFile(filePath);
                logger.info("删除文件[" + filePath + "]成功");
            }
        }
        // deleteByFileId receives the same upload_id used for the lookup and runs once, after all
        // files are handled.
        uploadFileService.deleteByFileId(upload_id);
    }

    /**
     * 从FileItem中读取二进制数据
     */
    private static byte[] getBytesFromFileItem(FileItem fileItem) {
        // Copies the part's stream into memory in 1024-byte chunks and closes both streams in
        // finally.
        ByteArrayOutputStream baos = null;
        InputStream in = null;
        try {
            baos = new ByteArrayOutputStream();
            in = fileItem.getInputStream();
            byte buf[] = new byte[1024];
            int n;
            // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only the
            // first n bytes of each chunk are copied.
            while ((n = in.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
        } catch (Exception e) {
            // On a read error only the message is logged and the bytes read so far are still
            // returned below.
            logger.error(e.getMessage());
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e.getMessage());
                }
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the buffered
        // data after the finally block; baos is set before anything can throw, so this does not
        // return null.
        return baos == null ? null : baos.toByteArray();
    }

    //将二进制数据写入到物理文件之中
    private static boolean writeFile(String filePath, byte[] bytes, long fileSize) {
        // Writes the whole array to the given absolute path and reports success as true; every
        // exception is caught and logged, so callers only see false.
        OutputStream out = null;
        try {
            //写文件
            if (!FileHelper.exists(filePath)) {
                FileHelper.createNewFile(filePath);
            }
            File file = new File(filePath);
            // FileOutputStream without the append flag truncates an existing file, so its old
            // content is replaced.
            out = new FileOutputStream(file);
            int length = bytes.length;
            // An empty array leaves an empty file, although the upload methods call this only for
            // parts larger than zero bytes.
            if (length > 0) {
                out.write(bytes, 0, length);
            }
            // finally still runs and closes the stream before true is returned; a failure while
            // closing is only logged and does not change the result.
            return true;
        } catch (Exception e) {
            logger.error("", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
        }
        // Reached only after an exception, for example when the file cannot be created or opened
        // or when bytes is null.
        return false;
    }

    /**
     * Removes the last occurrence of the separator and everything after it; "a|b|" becomes "a|b",
     * a value without the separator is returned as is, and null or "" is returned unchanged.
     */
    private static String replaceNull(String value, String seperators) {
        if (StringHelper.isNotEmpty(value)) {
            int lastIndex = value.lastIndexOf(seperators);
            if (lastIndex != -1) {
                value = value.substring(0, lastIndex);
            }
        }
        return value;
    }

    /**
     * Returns the current milliseconds, raised when needed so that each call gets a larger value
     * than the one before.
     */
    private static long nextFileMillis() {
        // Lock-free loop: it reads the last value handed out, picks the larger of the clock and
        // last + 1, and retries if another thread stored a value first. With last at 1000 and the
        // clock at 1000 this returns 1001, a second call in the same millisecond returns 1002, and
        // once the clock reaches 1500 it returns 1500. The counter is static, so values stay
        // increasing across all upload methods and threads, even if the clock goes back.
        while (true) {
            long last = lastFileMillis.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            if (lastFileMillis.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * 完成文件上传
     *
     * @param businessCode 业务类型编码（公用单文件上传模块）
     */
    public static UploadModel uploadModuleFile(String businessCode, String file_id, List<FileItem> fileItemList) {
        //1.首先验证文件业务类型的合法性
        if (StringHelper.isEmpty(businessCode)) {
            throw new CommonException(1, "文件业务类型编号不能为空");
        }
        // Same flow as uploadFile, with these differences: the is_safe mapping follows
        // uploadImportFile, file_server_info comes from the type's service_address, created_by is
        // the current login id, merchant_no is not set, and the result has no is_safe value.
        UploadService uploadService = (UploadService) SpringHelper.getBean("UploadService");
        DataRow fileTypeData = uploadService.queryUploadInfoByCode(businessCode);
        if (fileTypeData == null) {
            throw new CommonException(2, "文件业务类型编号[" + businessCode + "]在系统中不存在");
        }
        //文件扩展名
        String allowExtName = fileTypeData.getString("ext_name");
        //利用文件大小来进行判断时，首先判断file_size没有配置
        long allowFileSize = fileTypeData.getLong("file_size");
        //是否需要安全格式
        int is_safe = fileTypeData.getInt("is_safe");
        //文件存放路径
        String directory = fileTypeData.getString("directory");

        if (StringHelper.isEmpty(allowExtName)) {
            throw new CommonException(3, "文件业务类型编号[" + businessCode + "]未配置允许上传的扩展名，请检查");
        }
        //2.判断文件大小
        if (allowFileSize <= 0) {
            throw new CommonException(4, "文件业务类型编号[" + businessCode + "]未配置允许上传文件最大值，请检查");
        }
        //配置的是M级别的，重新计算一下
        allowFileSize = allowFileSize * 1024 * 1024;
        HashSet<String> allowExtNameSet = new HashSet<String>();
        allowExtNameSet.addAll(StringUtil.split2List(allowExtName, "|"));
        //返回值
        UploadModel uploadModel = new UploadModel();
        if (fileItemList != null) {
            Iterator<FileItem> it = fileItemList.iterator();
            if (StringHelper.isEmpty(file_id)) {
                file_id = StringUtil.getUUID();
            }
            //上传编号缓冲区
            StringBuilder uploadIdBuffer = new StringBuilder();
            //文件名称缓冲区
            StringBuilder fileNameBuffer = new StringBuilder();
            //文件路径缓冲区
            StringBuilder uploadAddrBuffer = new StringBuilder();
            //文件服务地址
            StringBuilder file_server_Buffer = new StringBuilder();
            while (it.hasNext()) {
                FileItem fileItem = (FileItem) it.next();
                //普通的表单字段跳过
                if (fileItem.isFormField()) {
                    continue;
                }
                //----------------下面就是重新生成一下文件名-----------------
                String fileName = fileItem.getName();  //文件名称
                long fileSize = fileItem.getSize(); //文件大小
                String extName = FileHelper.getExtension(fileName);  //后缀名
                if (notAllowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(5, "对不起，不允许上传扩展名为[" + extName + "]的文件");
                }
                // The allow check uses the same lowercased extension, so ext_name entries must be
                // lowercase to match.
                if (!allowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(6, "对不起，只允许上传扩展名为[" + allowExtName + "]的文件");
                }
                //判断文件大小
                if (fileSize > allowFileSize) {
                    throw new CommonException(7, "对不起，您上传的文件大小为[" + (fileSize / 1024) + "K]," +
                            "已超过允许上传文件的最大值[" + (allowFileSize / 1024) + "K],请检查");
                }
                //首先重新生成文件名：年月日+系统毫秒数.XXX
                StringBuilder newFileName = new StringBuilder();
                newFileName.append(DateHelper.formatDate(new Date(), "yyyyMMdd") + nextFileMillis());
                if (!StringHelper.isEmpty(extName)) {
                    newFileName.append(".");
                    newFileName.append(extName);
                }
                String datePath = DateHelper.formatDate(new Date(), "yyyyMMdd");
                String uploadAddr;
                //安全目录的判断
                if (is_safe == 1) {
                    //is_safe为1时，默认路径/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/plat_files/upload/";
                    }
                } else {
                    //其他情况，默认路径/WEB-INF/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/WEB-INF/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/WEB-INF/plat_files/upload/";
                    }
                }
                //文件存放路径
                String filePath = uploadAddr + datePath + "/" + newFileName.toString();
                //防止用户乱输入产生漏洞
                filePath = FileHelper.normalize(filePath);
                String fileAbsPath = SysLibrary.getRootPathFileAddr() + filePath;
                // Zero-byte parts are skipped and add no entry, as in the other upload methods.
                if (fileSize > 0) {
                    byte[] bytes = getBytesFromFileItem(fileItem);
                    boolean flag = writeFile(fileAbsPath, bytes, fileSize);
                    if (flag) {
                        //文件存储成功将文件信息存入数据库中
                        String uploadId = StringUtil.getUUID();
                        uploadIdBuffer.append(uploadId).append("|");
                        // This buffer holds the relative path that becomes file_path;
                        // file_server_Buffer still receives only separators, even when
                        // service_address is set on the row.
                        uploadAddrBuffer.append(filePath).append("|");
                        fileNameBuffer.append(fileName).append("|");
                        file_server_Buffer.append("|");
                        //将信息保存到数据库中
                        DataRow dataRow = new DataRow();
                        dataRow.set("business_code", businessCode);
                        dataRow.set("upload_id", uploadId);
                        dataRow.set("file_id", file_id);
                        dataRow.set("file_name", fileName);
                        dataRow.set("file_size", fileSize);
                        dataRow.set("file_ext_name", extName);
                        dataRow.set("new_file_name", newFileName.toString());
                        // When the type has no service_address, file_server_info is not set on the
                        // row at all, whereas uploadFile sets it to "".
                        if (StringHelper.isNotEmpty(fileTypeData.getString("service_address"))) {
                            dataRow.set("file_server_info", fileTypeData.getString("service_address"));
                        }
                        dataRow.set("file_addr", filePath);
                        dataRow.set("file_due_day", "0");
                        dataRow.set("orderline", System.currentTimeMillis() + "");
                        dataRow.set("status", "0");
                        // The uploader is taken from the current login through SysLibrary instead
                        // of the fixed "system" used by the other upload methods.
                        dataRow.set("created_by", SysLibrary.getLoginId());
                        dataRow.set("created_date", DateHelper.formatDate(new Date()));
                        //执行添加数据交易
                        UploadFileService uploadFileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
                        try {
                            uploadFileService.addUploadFileInfo(dataRow);
                        } catch (JdbcException ex) {
                            logger.error("", ex);
                            // An insert failure ends the call with code 6, as in uploadFile; the
                            // file just written stays on disk.
                            throw new CommonException(6, "添加上传信息失败！");
                        }
                    }
                }
            }
            uploadModel.setFile_id(file_id);
            String fileName = replaceNull(fileNameBuffer.toString(), "|");
            uploadModel.setFile_name(fileName);
            String upload_id = replaceNull(uploadIdBuffer.toString(), "|");
            uploadModel.setUpload_id(upload_id);
            String file_addr = replaceNull(uploadAddrBuffer.toString(), "|");
            uploadModel.setFile_path(file_addr);
            String file_server = replaceNull(file_server_Buffer.toString(), "|");
            uploadModel.setFile_server_info(file_server);
        }
        return uploadModel;
    }

    /**
     * 完成文件的删除
     *
     * @param upload_id 上传文件编号
     */
    public static void deleteModuleFile(String upload_id) {
        //首先查询文件的相关信息
        if (StringHelper.isEmpty(upload_id)) {
            throw new CommonException(1, "文件编号不能为空");
        }
        // Same steps as deleteFile: look up the rows by upload_id, delete each file that exists,
        // then remove the records with one deleteByFileId call using the same id.
        UploadFileService uploadFileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
        List<DataRow> fileList = uploadFileService.findUploadFileInfo(upload_id);
        if (fileList == null || fileList.size() == 0) {
            throw new CommonException(2, "文件编号[" + upload_id + "]在系统中不存在");
        }
        for (DataRow dataRow : fileList) {
            String filePath = dataRow.getString("file_addr");
            filePath = SysLibrary.getRootPathFileAddr() + filePath;
            filePath = FileHelper.normalize(filePath);
            // Missing disk files are skipped, so the record deletion after the loop still runs.
            if (FileHelper.exists(filePath)) {
                FileHelper.deleteFile(filePath);
                logger.info("删除文件[" + filePath + "]成功");
            }
        }
        uploadFileService.deleteByFileId(upload_id);
    }

    /**
     * 根据文件路径同时删除文件和数据库记录
     *
     * @param file_addr 上传文件路径
     */
    public static void deleteFileAddr(String file_addr) {
        //首先查询文件的相关信息
        if (StringHelper.isEmpty(file_addr)) {
            // A blank path fails with code 1 before any lookup.
            throw new CommonException(1, "文件路径不能为空");
        }
        // The path must be the relative value stored in file_addr, such as
        // "/plat_files/upload/...", because the root prefix is added below before deleting.
        UploadFileService uploadFileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
        List<DataRow> fileList = uploadFileService.findUploadFileAddr(file_addr);
        if (fileList == null || fileList.size() == 0) {
            throw new CommonException(2, "文件路径[" + file_addr + "]在系统中不存在");
        }
        for (DataRow dataRow : fileList) {
            String filePath = dataRow.getString("file_addr");
            filePath = SysLibrary.getRootPathFileAddr() + filePath;
            filePath = FileHelper.normalize(filePath);
            if (FileHelper.exists(filePath)) {
                FileHelper.deleteFile(filePath);
                logger.info("删除文件[" + filePath + "]成功");
            }
            // Unlike the two id-based delete methods, each matching row's record is removed inside
            // the loop using that row's own upload_id.
            uploadFileService.deleteByFileId(dataRow.getString("upload_id"));
        }
    }

    /**
     * 完成文件上传
     *
     * @param businessCode 业务类型编码（公用单文件上传模块）
     */
    public static UploadModel bootstrapUploadFile(String businessCode, List<FileItem> fileItemList) {
        //1.首先验证文件业务类型的合法性
        if (StringHelper.isEmpty(businessCode)) {
            throw new CommonException(1, "文件业务类型编号不能为空");
        }
        // Same flow and is_safe mapping as uploadFile, except that the caller cannot pass a
        // file_id and merchant_no is not set on the rows.
        UploadService uploadService = (UploadService) SpringHelper.getBean("UploadService");
        DataRow fileTypeData = uploadService.queryUploadInfoByCode(businessCode);
        if (fileTypeData == null) {
            throw new CommonException(2, "文件业务类型编号[" + businessCode + "]在系统中不存在");
        }
        //文件扩展名
        String allowExtName = fileTypeData.getString("ext_name");
        //利用文件大小来进行判断时，首先判断file_size没有配置
        long allowFileSize = fileTypeData.getLong("file_size");
        //是否需要安全格式
        int is_safe = fileTypeData.getInt("is_safe");
        //文件存放路径
        String directory = fileTypeData.getString("directory");

        if (StringHelper.isEmpty(allowExtName)) {
            throw new CommonException(3, "文件业务类型编号[" + businessCode + "]未配置允许上传的扩展名，请检查");
        }
        //2.判断文件大小
        if (allowFileSize <= 0) {
            throw new CommonException(4, "文件业务类型编号[" + businessCode + "]未配置允许上传文件最大值，请检查");
        }
        //配置的是M级别的，重新计算一下
        allowFileSize = allowFileSize * 1024 * 1024;
        HashSet<String> allowExtNameSet = new HashSet<String>();
        allowExtNameSet.addAll(StringUtil.split2List(allowExtName, "|"));
        //返回值
        String file_id="";
        UploadModel uploadModel = new UploadModel();
        if (fileItemList != null) {
            Iterator<FileItem> it = fileItemList.iterator();
            // file_id is always "" at this point, so every call groups its files under a new UUID.
            if (StringHelper.isEmpty(file_id)) {
                file_id = StringUtil.getUUID();
            }
            //上传编号缓冲区
            StringBuilder uploadIdBuffer = new StringBuilder();
            //文件名称缓冲区
            StringBuilder fileNameBuffer = new StringBuilder();
            //文件路径缓冲区
            StringBuilder uploadPathBuffer = new StringBuilder();
            //文件服务地址
            StringBuilder file_server_Buffer = new StringBuilder();
            //文件是否为安全文件
            StringBuilder is_safe_Buffer = new StringBuilder();
            while (it.hasNext()) {
                FileItem fileItem = (FileItem) it.next();
                //普通的表单字段跳过
                if (fileItem.isFormField()) {
                    continue;
                }
                //----------------下面就是重新生成一下文件名-----------------
                String fileName = fileItem.getName();  //文件名称
                long fileSize = fileItem.getSize(); //文件大小
                String extName = FileHelper.getExtension(fileName);  //后缀名
                // The deny check still comes before the type's own allow list, as in the other
                // upload methods.
                if (notAllowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(5, "对不起，不允许上传扩展名为[" + extName + "]的文件");
                }
                if (!allowExtNameSet.contains(extName.toLowerCase())) {
                    throw new CommonException(6, "对不起，只允许上传扩展名为[" + allowExtName + "]的文件");
                }
                //判断文件大小
                if (fileSize > allowFileSize) {
                    throw new CommonException(7, "对不起，您上传的文件大小为[" + (fileSize / 1024) + "K]," +
                            "已超过允许上传文件的最大值[" + (allowFileSize / 1024) + "K],请检查");
                }
                //首先重新生成文件名：年月日+系统毫秒数.XXX
                StringBuilder newFileName = new StringBuilder();
                newFileName.append(DateHelper.formatDate(new Date(), "yyyyMMdd") + nextFileMillis());
                if (!StringHelper.isEmpty(extName)) {
                    newFileName.append(".");
                    newFileName.append(extName);
                }
                String datePath = DateHelper.formatDate(new Date(), "yyyyMMdd");
                String uploadAddr;
                //安全目录的判断
                if (is_safe == 1) {
                    //安全格式 ，默认路径/WEB-INF/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/WEB-INF/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/WEB-INF/plat_files/upload/";
                    }
                } else {
                    //非安全格式，默认路径/plat_files/upload/，如果有指定目录，则增加相应的路径
                    if (StringHelper.isNotEmpty(directory)) {
                        uploadAddr = "/plat_files/upload/" + directory + "/";
                    } else {
                        uploadAddr = "/plat_files/upload/";
                    }
                }
                //文件存放路径
                String filePath = uploadAddr + datePath + "/" + newFileName.toString();
                //防止用户乱输入产生漏洞
                filePath = FileHelper.normalize(filePath);
                String fileAbsPath = SysLibrary.getRootPathFileAddr() + filePath;
                // Zero-byte parts are not written and add no entry to the buffers.
                if (fileSize > 0) {
                    byte[] bytes = getBytesFromFileItem(fileItem);
                    boolean flag = writeFile(fileAbsPath, bytes, fileSize);
                    if (flag) {
                        //文件存储成功将文件信息存入数据库中
                        String uploadId = StringUtil.getUUID();
                        uploadIdBuffer.append(uploadId).append("|");
                        uploadPathBuffer.append(filePath).append("|");
                        fileNameBuffer.append(fileName).append("|");
                        file_server_Buffer.append("|");
                        is_safe_Buffer.append(is_safe).append("|");
                        //将信息保存到数据库中
                        DataRow dataRow = new DataRow();
                        dataRow.set("business_code", businessCode);
                        dataRow.set("upload_id", uploadId);
                        dataRow.set("file_id", file_id);
                        dataRow.set("file_name", fileName);
                        dataRow.set("file_size", fileSize);
                        dataRow.set("file_ext_name", extName);
                        dataRow.set("new_file_name", newFileName.toString());
                        dataRow.set("file_server_info", "");
                        dataRow.set("file_addr", filePath);
                        dataRow.set("file_due_day", "0");
                        dataRow.set("orderline", System.currentTimeMillis() + "");
                        dataRow.set("status", "0");
                        dataRow.set("created_by", "system");
                        dataRow.set("created_date", DateHelper.formatDate(new Date()));
                        //执行添加数据交易
                        UploadFileService uploadFileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
                        try {
                            uploadFileService.addUploadFileInfo(dataRow);
                        } catch (JdbcException ex) {
                            logger.error("", ex);
                            // A failed insert ends the call with code 6, and earlier parts of the
                            // batch stay stored.
                            throw new CommonException(6, "添加上传信息失败！");
                        }
                    }
                }
            }
            // The generated file_id is returned, so the caller can use it to find this batch
            // later; is_safe is included as in uploadFile.
            uploadModel.setFile_id(file_id);
            String file_name = replaceNull(fileNameBuffer.toString(), "|");
            uploadModel.setFile_name(file_name);
            String upload_id = replaceNull(uploadIdBuffer.toString(), "|");
            uploadModel.setUpload_id(upload_id);
            String file_path = replaceNull(uploadPathBuffer.toString(), "|");
            uploadModel.setFile_path(file_path);
            String file_server = replaceNull(file_server_Buffer.toString(), "|");
            uploadModel.setFile_server_info(file_server);
            String isSafe=replaceNull(is_safe_Buffer.toString(),"|");
            uploadModel.setIs_safe(isSafe);
        }
        return uploadModel;
    }
}
