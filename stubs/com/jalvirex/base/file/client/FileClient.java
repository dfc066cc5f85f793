/* Stand-in replacing the missing framework's client of the remote file service, com.jalvirex.base.file.client.FileClient.
   No file server exists here: tokens are issued for known upload business codes, deletes go to the local store. */
package com.jalvirex.base.file.client;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.util.UploadUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileClient {

    private static final Logger logger = LoggerFactory.getLogger(FileClient.class);

    private FileClient() {
    }

    // token for uploading files of the business code; "" when the code is unknown
    public static String createUploadFileToken(String businessCode) {
        return createToken(businessCode, "upload");
    }

    // token for downloading files of the business code; "" when the code is unknown
    public static String createDownloadFileToken(String businessCode) {
        return createToken(businessCode, "download");
    }

    // deletes the files of an upload and their records
    public static void deleteFile(String uploadId) {
        logger.info("file service stand-in: delete upload [{}] from the local store", uploadId);
        UploadUtil.deleteFile(uploadId);
    }

    private static String createToken(String businessCode, String kind) {
        if (StringHelper.isEmpty(businessCode)) {
            return "";
        }
        UploadService service = (UploadService) SpringHelper.getBean("UploadService");
        DataRow config = service.queryUploadInfoByCode(businessCode);
        if (config == null) {
            logger.warn("file service stand-in: unknown business code [{}]", businessCode);
            return "";
        }
        String token = StringHelper.getUUID();
        logger.info("file service stand-in: {} token [{}] for business code [{}]", kind, token, businessCode);
        return token;
    }
}
