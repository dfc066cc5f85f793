/*
 * Tests the upload, download, delete and token services over HTTP, checking the JSON answers
 * against rows in T_BASE_UPLOAD_FILE and the files written under src/main/webapp. row unwraps each
 * answer and records any file_id it carries in a static list. The class cleanup deletes those
 * files from disk and their records, together with the h15_remote rule that setup inserted. stored
 * maps a server path to its file under the web app folder, so tests can read it or check that it
 * exists.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/**
 * Uploads (A16), rule lookups (A17), the upload manager page (A18), download and preview (A19), delete (A20) and
 * file-service tokens (A21), with the seeded rules file_upload (safe store, folder file) and image_upload (public
 * store, folder image), and a rule h15_remote that names a file service.
 */
public class UploadTest extends WebTestBase {

	/**
	 * One JDBC helper shared by the setup, the cleanup and every test.
	 */
	private static final JdbcTemplate DB = new JdbcTemplate();

	@BeforeClass
	public static void addRemoteRule() {
		// The rule allows txt files of size 1, uses the safe store, and names a service address,
		// so deletes under this rule go through the file-service path.
		DB.update("INSERT INTO T_BASE_UPLOAD_MANAGE (BUSINESS_ID, BUSINESS_CODE, EXT_NAME, FILE_SIZE, IS_SAFE, SERVICE_ADDRESS, MERCHANT_NO) "
				+ "VALUES ('h15_remote', 'h15_remote', 'txt', 1, '1', 'http://files.example/', 'jalvirex')");
	}

	/**
	 * Filled by row and read only by the cleanup; it is static because JUnit creates a new
	 * instance for each test.
	 */
	private static final List<String> fileIds = new ArrayList<String>();

	@AfterClass
	public static void removeRemoteRuleAndUploads() {
		DB.update("DELETE FROM T_BASE_UPLOAD_MANAGE WHERE BUSINESS_ID = 'h15_remote'");
		for (String fileId : fileIds) {
			// One file id can group several records, so each record's stored file is deleted
			// before the records themselves.
			for (Object file : DB.query("SELECT FILE_ADDR FROM T_BASE_UPLOAD_FILE WHERE FILE_ID = ?", new Object[] { fileId })) {
				stored(((DataRow) file).getString("file_addr")).delete();
			}
			DB.update("DELETE FROM T_BASE_UPLOAD_FILE WHERE FILE_ID = ?", new Object[] { fileId });
		}
	}

	/**
	 * Arguments alternate file name and text, and an odd count throws
	 * ArrayIndexOutOfBoundsException; the LinkedHashMap keeps the pairs in the order they are
	 * sent.
	 */
	static Map<String, byte[]> files(String... nameAndText) {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		for (int i = 0; i < nameAndText.length; i += 2) {
			files.put(nameAndText[i], nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return files;
	}

	/**
	 * Uses only the first result row; a file_id seen twice is recorded twice, and the second pass
	 * in the cleanup simply finds no rows.
	 */
	static JSONObject row(JSONObject answer) {
		JSONObject row = ok(answer).getJSONObject(0);
		if (row.containsKey("file_id")) {
			fileIds.add(row.getString("file_id"));
		}
		return row;
	}

	/**
	 * Server paths begin with "/", so "/plat_files/upload/..." resolves to
	 * src/main/webapp/plat_files/upload/..., and safe-store paths under /WEB-INF resolve the same
	 * way.
	 */
	static File stored(String path) {
		return new File("src/main/webapp" + path);
	}

	@Test
	public void uploadsStoreFilesInGroupsByTheirRule() throws Exception {
		Browser admin = login(new Browser());
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		JSONObject up = row(admin.upload("/servlet/Upload", data("business_code", "file_upload"), files("a.txt", "alpha", "b.pdf", "beta")));
		String fileId = up.getString("file_id");
		// The values for several files are joined with "|" in the order the files were sent.
		assertEquals("a.txt|b.pdf", up.getString("file_name"));
		assertEquals("1|1", up.getString("is_safe"));
		String[] paths = up.getString("file_path").split("\\|");
		// Safe-store files go under WEB-INF, in the rule's folder and a folder for the day, and
		// their names also begin with the day.
		assertTrue(paths[0], paths[0].startsWith("/WEB-INF/plat_files/upload/file/" + today + "/" + today));
		assertEquals("beta", new String(Files.readAllBytes(stored(paths[1]).toPath()), StandardCharsets.UTF_8));
		// a later upload with the file id joins the group
		JSONObject more = row(admin.upload("/servlet/Upload", data("business_code", "file_upload", "file_id", fileId), files("c.txt", "gamma")));
		assertEquals(fileId, more.getString("file_id"));
		// Two records from the first upload plus one from this upload gives 3 in the group.
		assertEquals(3, DB.queryInt("SELECT COUNT(*) FROM T_BASE_UPLOAD_FILE WHERE FILE_ID = ? AND BUSINESS_CODE = 'file_upload'",
				new Object[] { fileId }));
		// FileUpload always starts a new group; image_upload keeps its files in the public store
		JSONObject image = row(admin.upload("/servlet/FileUpload", data("business_code", "image_upload", "file_id", fileId), files("p.png", "png")));
		assertNotEquals(fileId, image.getString("file_id"));
		assertTrue(image.getString("file_path").startsWith("/plat_files/upload/image/" + today + "/"));
		assertTrue(stored(image.getString("file_path")).isFile());
		// BatchUploadInfo only measures the first file and stores nothing
		JSONObject info = row(admin.upload("/servlet/BatchUploadInfo", data(), files("x.bin", "12345", "y.bin", "1")));
		// The size 5 is the byte count of "12345"; y.bin is not reported.
		assertEquals("x.bin 5", info.getString("name") + " " + info.getIntValue("size"));
		assertEquals("上传文件不能为空！", admin.upload("/servlet/BatchUploadInfo", data(), files()).getString("error_info"));
		// not logged in
		assertEquals("-999", new Browser().upload("/servlet/Upload", data("business_code", "file_upload"), files("a.txt", "a")).getString("error_no"));
	}

	@Test
	public void downloadAndPreviewStreamTheStoredFile() throws Exception {
		Browser admin = login(new Browser());
		// The non-ASCII file name checks how the name is encoded in the Content-Disposition
		// header.
		JSONObject up = row(admin.upload("/servlet/Upload", data("business_code", "file_upload"), files("报告.txt", "hello")));
		String url = "/servlet/function/FileDownloadFunction?upload_id=" + up.getString("upload_id");
		assertEquals("hello", admin.get(url).text());
		assertTrue(admin.contentType, admin.contentType.startsWith("application/txt"));
		String disposition = admin.headers.get("Content-Disposition").get(0);
		// The header arrives with each byte read as one ISO-8859-1 character, so re-encoding it
		// that way and decoding as UTF-8 recovers the name.
		assertEquals("attachment; filename=\"报告.txt\"", new String(disposition.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		assertTrue(admin.get(url + "&preview=1").headers.get("Content-Disposition").get(0).startsWith("inline;"));
		assertEquals("hello", admin.get("/servlet/function/FileDownloadFunction?file_id=" + up.getString("file_id")).text());
		assertTrue(admin.get("/servlet/function/FileDownloadFunction?upload_id=nothing").text().contains("下载的文件不存在"));
		// a record whose file is gone answers an error, not an empty file
		stored(up.getString("file_path")).delete();
		assertEquals(500, admin.get(url).status);
		// get returns the Browser itself, so guest holds the response status and text.
		Browser guest = new Browser().get(url);
		assertEquals(500, guest.status);
		assertFalse(guest.text().contains("hello"));
	}

	@Test
	public void deleteUsesTheStoreOfTheRule() throws Exception {
		Browser admin = login(new Browser());
		// public store (is_safe 0): by upload id, file and record
		JSONObject image = row(admin.upload("/servlet/Upload", data("business_code", "image_upload"), files("p.gif", "gif")));
		assertEquals("0", admin.call("/servlet/function/FileDeleteFunction",
				data("business_code", "image_upload", "upload_id", image.getString("upload_id"))).getString("error_no"));
		assertFalse(stored(image.getString("file_path")).exists());
		// For the public store, both the stored file and its record are gone after a delete by
		// upload id.
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_BASE_UPLOAD_FILE WHERE UPLOAD_ID = ?", new Object[] { image.getString("upload_id") }));
		// safe store: by the file's path (the upload id is taken as a path)
		JSONObject safe = row(admin.upload("/servlet/Upload", data("business_code", "file_upload"), files("s.txt", "s")));
		// The safe store reads upload_id as a path, so the real upload id is not found and the
		// delete succeeds only when given file_path.
		assertTrue(admin.call("/servlet/function/FileDeleteFunction", data("business_code", "file_upload", "upload_id", safe.getString("upload_id")))
				.getString("error_info").contains("在系统中不存在"));
		assertEquals("删除文件成功", admin.call("/servlet/function/FileDeleteFunction",
				data("business_code", "file_upload", "upload_id", safe.getString("file_path"))).getString("error_info"));
		assertFalse(stored(safe.getString("file_path")).exists());
		// a rule with a service address: the file service (its stand-in) deletes by upload id
		JSONObject remote = row(admin.upload("/servlet/Upload", data("business_code", "h15_remote"), files("r.txt", "r")));
		assertEquals("0", admin.call("/servlet/function/FileDeleteFunction",
				data("business_code", "h15_remote", "upload_id", remote.getString("upload_id"))).getString("error_no"));
		assertFalse(stored(remote.getString("file_path")).exists());
		// An unknown business code gets the same message that QueryUploadManage gives for an empty
		// one.
		assertEquals("上传类型不能为空！", admin.call("/servlet/function/FileDeleteFunction",
				data("business_code", "nothing", "upload_id", "x")).getString("error_info"));
	}

	@Test
	public void ruleLookupsTokensAndTheUploadManagerPage() throws Exception {
		Browser admin = login(new Browser());
		assertEquals("xls|xlsx", row(admin.call("/servlet/QueryUploadManage", data("business_code", "user_import"))).getString("ext_name"));
		assertEquals("上传类型不能为空！", admin.call("/servlet/QueryUploadManage", data("business_code", "")).getString("error_info"));
		JSONObject info = row(admin.call("/servlet/function/FileUploadInfoFunction", data("business_code", "user_import")));
		// The rule's extensions come back as "*.ext;" patterns, and its size limit comes back as
		// file_size.
		assertEquals("*.xls;*.xlsx; 10", info.getString("ext_name") + " " + info.getString("file_size"));
		assertEquals("文件业务类型编号[nothing]在系统中不存在",
				admin.call("/servlet/function/FileUploadInfoFunction", data("business_code", "nothing")).getString("error_info"));

		// type_token 1 and 2 give distinct tokens for a known rule, while an unknown code or type
		// 3 fails with the same message.
		String upload = row(admin.call("/servlet/CreateToken", data("type_token", "1", "business_code", "file_upload"))).getString("token");
		String download = row(admin.call("/servlet/CreateToken", data("type_token", "2", "business_code", "file_upload"))).getString("token");
		assertTrue(upload.length() > 0 && !upload.equals(download));
		assertEquals("获取token参数失败！", admin.call("/servlet/CreateToken", data("type_token", "1", "business_code", "nothing")).getString("error_info"));
		assertEquals("获取token参数失败！", admin.call("/servlet/CreateToken", data("type_token", "3", "business_code", "file_upload")).getString("error_info"));

		String page = admin.get("/servlet/UploadAction?business_code=file_upload").text();
		assertTrue(page, page.startsWith("<!DOCTYPE html>") && page.contains("id=\"wp_up_file\"") && page.contains("/servlet/Upload\""));
		// Without a login the manager page answers with the redirect to Login carrying R=-999.
		assertTrue(new Browser().get("/servlet/UploadAction").text().contains("/servlet/Login?R=-999"));
	}
}
