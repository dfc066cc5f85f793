/*
 * Streams a stored upload back to the HTTP client once the session holds a login id. The request
 * names the file by upload_id or file_id. The row that UploadFileService returns supplies the
 * display name, the extension and a path that is joined onto the application root. Headers are set
 * first, and then the file is copied from disk to the response stream. Each stream is closed
 * inside the try and again in finally, with every close guarded so that one failing close does not
 * skip the rest.
 */
package root.function;

import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SessionHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.web.base.Action;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.service.UploadFileService;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDownloadFunction implements Action {
    private static Logger logger = LoggerFactory.getLogger(FileDownloadFunction.class);

    public ActionResult execute(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // A session without the login id stops here with business error -999, before any parameter
        // is read.
        String loginId = SessionHelper.getString("@session_base_login_id", request.getSession());
        if (StringHelper.isEmpty(loginId)) {
            throw new BusinessException(-999);
        }

        String upload_id = request.getParameter("upload_id");
        String file_id = request.getParameter("file_id");
        String preview = request.getParameter("preview");

        // Only one of the two identifiers is needed, and both go to the lookup, so either may be
        // empty but not both.
        if (StringHelper.isEmpty(upload_id) && StringHelper.isEmpty(file_id)) {
            throw new CommonException(1, "下载的文件编号不能为空");
        }

        // Only preview=1 switches the disposition to inline so the browser may display the file;
        // any other value, or none, sends it as an attachment.
        String way = "attachment";
        if ("1".equals(preview)) {
            way = "inline";
        }

        UploadFileService fileService = (UploadFileService) SpringHelper.getBean("UploadFileService");
        DataRow fileRow = fileService.queryFileByUploadId(upload_id, file_id);
        if (fileRow == null || fileRow.size() == 0) {
            throw new CommonException(2, "下载的文件不存在");
        }

        String fileName = "";
        // For agents whose header contains MSIE, the name is URL-encoded. Otherwise its UTF-8
        // bytes are re-read as ISO-8859-1 so the header carries those bytes unchanged.
        if (request.getHeader("User-Agent").toUpperCase().indexOf("MSIE") > 0) {
            fileName = URLEncoder.encode(fileRow.getString("file_name"), "UTF-8");
        } else {
            fileName = new String(fileRow.getString("file_name").getBytes("UTF-8"), "ISO8859-1");
        }

        String type = fileRow.getString("file_ext_name");
        String path = Application.getRootPath() + fileRow.getString("file_addr");
        OutputStream out = null;
        BufferedInputStream in = null;
        FileInputStream fileInput = null;
        try {
            // gif maps to image/gif, and jpg or jpeg map to image/jpeg. Any other extension
            // becomes application/<ext>, so pdf gives application/pdf.
            if ("gif".equalsIgnoreCase(type) || "jpg".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type)) {
                response.setContentType("gif".equalsIgnoreCase(type) ? "image/gif" : "image/jpeg");
                response.setHeader("Content-Disposition", way + "; filename=\"" + fileName + "\"");
            } else {
                response.setContentType("application/" + type);
                response.setHeader("Content-Disposition", way + "; filename=\"" + fileName + "\"");
            }

            fileInput = new FileInputStream(path);
            in = new BufferedInputStream(fileInput);
            out = response.getOutputStream();
            int b;

            // Reads one byte per call; the BufferedInputStream serves these from its buffer
            // instead of the file.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.close();
            in.close();
            fileInput.close();
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }

            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
        }
        // No ActionResult is built, because the body has already been written to the response.
        return null;
    }
}
