package com.jalvirex.workplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.security.SMSecurityUtil;

/**
 * Starts the web application once in an embedded Jetty on a free port, against the test database that
 * scripts/db.sh reloads from the schema and seed, and calls its URLs the way the pages do.
 */
public abstract class WebTestBase {

	/**
	 * This can be overridden with -Dtest.db=<name>.
	 */
	protected static final String TEST_DB = System.getProperty("test.db", "workplat_test");

	private static Server server;

	private static WebAppContext webapp;

	protected static String base;

	static {
		try {
			// The script path is relative, so tests must run from the project root. Class loading
			// waits until the reload finishes, and a non-zero exit stops it.
			Process db = new ProcessBuilder("scripts/db.sh", TEST_DB).inheritIO().start();
			if (db.waitFor() != 0) {
				throw new IllegalStateException("scripts/db.sh " + TEST_DB + " failed");
			}
			String url = com.jalvirex.base.config.Configuration.getString("jdbc.url");
			System.setProperty("jdbc.url", url.replaceFirst("/\\w+\\?", "/" + TEST_DB + "?"));
			server = new Server();
			// No port is set, so the connector takes a free one; it is read after start.
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			webapp = new WebAppContext();
			webapp.setContextPath("/");
			webapp.setResourceBase(new File("src/main/webapp").getAbsolutePath());
			// Parent-first loading makes the webapp use the test class path, so it shares classes
			// such as JdbcTemplate with the tests.
			webapp.setParentLoaderPriority(true);
			server.setHandler(webapp);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort();
		} catch (Exception e) {
			// If this fails, the class cannot be initialised, and every test extending it errors
			// from then on.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** One browser: keeps the session cookie and sends a Referer of the application. */
	public static class Browser {

		/**
		 * This holds only "JSESSIONID=<value>" and is null until the server sends one.
		 */
		private String cookie;

		public int status;

		public String contentType;

		public byte[] body;

		public Map<String, List<String>> headers;

		public Browser get(String path) throws Exception {
			return send(path, null);
		}

		public Browser post(String path, Map<String, String> form) throws Exception {
			StringBuilder sb = new StringBuilder();
			// Every value must be non-null, because URLEncoder.encode throws on null.
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			return send(path, sb.toString());
		}

		/** Posts a JSON function call: the form fields data and sign, as the pages send them. */
		public JSONObject call(String path, Map<String, ?> data) throws Exception {
			return download(path, data).json();
		}

		/** Posts a JSON function call as WP.download does; the answer (a file, or JSON) stays in this browser. */
		public Browser download(String path, Map<String, ?> data) throws Exception {
			// The sign is computed before it is put in the form, so it covers only the data field.
			Map<String, String> form = new TreeMap<String, String>();
			form.put("data", JSON.toJSONString(data));
			form.put("sign", sign(form));
			return post(path, form);
		}

		/** Posts a JSON function call with files (name -> content, field "file") as multipart, as WP.post sends it. */
		public JSONObject upload(String path, Map<String, ?> data, Map<String, byte[]> files) throws Exception {
			// The boundary is taken from nanoTime, so it differs on each upload.
			String json = JSON.toJSONString(data), boundary = "----wp" + System.nanoTime();
			Map<String, String> signed = new TreeMap<String, String>();
			signed.put("data", json);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The sign is computed over the raw JSON, while the data field carries the JSON
			// URL-encoded.
			String fields = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n" + URLEncoder.encode(json, "UTF-8")
					+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"sign\"\r\n\r\n" + sign(signed) + "\r\n";
			body.write(fields.getBytes(StandardCharsets.UTF_8));
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + f.getKey()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				body.write(f.getValue());
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			send(path, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
			return json();
		}

		/** An attribute of this browser's session on the server. */
		public Object sessionAttribute(String name) {
			// The session id is the cookie value up to the first '.'. For example,
			// JSESSIONID=abc.node0 gives "abc". This throws if no cookie has been received yet.
			String id = cookie.substring(cookie.indexOf('=') + 1).split("\\.")[0];
			return webapp.getSessionHandler().getSession(id).getAttribute(name);
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public JSONObject json() {
			return JSON.parseObject(text());
		}

		private Browser send(String path, String form) throws Exception {
			return send(path, form == null ? null : form.getBytes(StandardCharsets.UTF_8),
					"application/x-www-form-urlencoded; charset=UTF-8");
		}

		private Browser send(String path, byte[] form, String formType) throws Exception {
			HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
			// Redirects are not followed, so tests see the 302 status and its Location header.
			con.setInstanceFollowRedirects(false);
			// Every request carries a Referer of the Main page of this server.
			con.setRequestProperty("Referer", base + "/servlet/Main");
			if (cookie != null) {
				con.setRequestProperty("Cookie", cookie);
			}
			if (form != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", formType);
				OutputStream out = con.getOutputStream();
				out.write(form);
				out.close();
			}
			status = con.getResponseCode();
			contentType = con.getContentType();
			headers = con.getHeaderFields();
			// The cookie is replaced only when the server sends a new JSESSIONID, for example when
			// the session is renewed at login.
			List<String> cookies = con.getHeaderFields().get("Set-Cookie");
			if (cookies != null) {
				for (String c : cookies) {
					if (c.startsWith("JSESSIONID=")) {
						cookie = c.split(";")[0];
					}
				}
			}
			// From status 400 on, the body comes from the error stream, which may be null; the
			// body is then empty.
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				// The loop stops when read returns -1, at the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}
			body = bytes.toByteArray();
			return this;
		}
	}

	/** Logs the browser in as the administrator admin/admin123 (captcha ticket read from its session). */
	protected static Browser login(Browser browser) throws Exception {
		JSONObject answer = login(browser, "admin", "admin123");
		if (!"0".equals(answer.getString("error_no"))) {
			throw new IllegalStateException("admin login failed: " + answer);
		}
		return browser;
	}

	/** One login try as the login page makes it: a new captcha, then LoginFunction with its code. */
	protected static JSONObject login(Browser browser, String loginId, String password) throws Exception {
		Map<String, String> data = data("loginId", loginId, "password", password);
		// The captcha is requested first, so the ticket read from the server session is the
		// current one.
		data.put("ticket", (String) browser.get("/servlet/Validateimg").sessionAttribute("@session_base_ticket"));
		return browser.call("/servlet/LoginFunction", data);
	}

	/** The fields of a call from name, value pairs. */
	protected static Map<String, String> data(String... pairs) {
		Map<String, String> data = new TreeMap<String, String>();
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException. For
		// a repeated name the last value wins.
		for (int i = 0; i < pairs.length; i += 2) {
			data.put(pairs[i], pairs[i + 1]);
		}
		return data;
	}

	/** Runs an event of the admin module of an area (e.g. "c15": cat_c15, mod_c15, released), as its page does. */
	protected static JSONObject areaEvent(Browser browser, String area, String eventNo, String... pairs) throws Exception {
		// Version type "1" runs the released module.
		return moduleEvent(browser, "cat_" + area, "mod_" + area, "1", eventNo, pairs);
	}

	/** Runs an event of any module under a catalog (versionType "0" working copy, "1" released), as a module page does. */
	protected static JSONObject moduleEvent(Browser browser, String catalogId, String moduleId, String versionType, String eventNo,
			String... pairs) throws Exception {
		return browser.call("/servlet/ModuleEvent", eventData(catalogId, moduleId, versionType, eventNo, pairs));
	}

	/** The fields of a call of a module event: the pairs and the event's catalog, module, version type and number. */
	protected static Map<String, String> eventData(String catalogId, String moduleId, String versionType, String eventNo, String... pairs) {
		Map<String, String> data = data(pairs);
		data.put("_catalog_id", catalogId);
		data.put("_module_id", moduleId);
		data.put("_version_type", versionType);
		data.put("_event_no", eventNo);
		return data;
	}

	/** Opens the menu page of an area's admin module (needed once before its events run). */
	protected static String areaPage(Browser browser, String area) throws Exception {
		return browser.get("/servlet/ModuleView?_catalog_id=cat_" + area + "&_module_id=mod_" + area + "&_version_type=1").text();
	}

	/** Opens the menu page of an area and checks that it holds each of the parts; its text. */
	protected static String areaPageWith(Browser browser, String area, String... parts) throws Exception {
		String page = areaPage(browser, area);
		for (String part : parts) {
			assertTrue(page, page.contains(part));
		}
		return page;
	}

	/** A new browser logged in as the administrator, with the menu pages of the areas opened in turn. */
	protected static Browser adminOnPage(String... areas) throws Exception {
		Browser admin = login(new Browser());
		for (String area : areas) {
			areaPage(admin, area);
		}
		return admin;
	}

	/** The results of an answer that must be a success (error_no 0). */
	protected static JSONArray ok(JSONObject answer) {
		assertEquals(answer.toJSONString(), "0", answer.getString("error_no"));
		return answer.getJSONArray("results");
	}

	/** The rows of a successful page answer. */
	protected static JSONArray page(JSONObject answer) {
		return ok(answer).getJSONObject(0).getJSONArray("data");
	}

	/** The rows of a successful answer: those of its page if it is one, else its results. */
	protected static JSONArray rows(JSONObject answer) {
		JSONArray results = ok(answer);
		// A page answer is recognised as a single result holding totalRows.
		return results.size() == 1 && results.getJSONObject(0).containsKey("totalRows") ? results.getJSONObject(0).getJSONArray("data") : results;
	}

	/** The message of an answer refused by the action (CommonException, error_no -920200). */
	protected static String refused(JSONObject answer) {
		assertEquals(answer.toJSONString(), "-920200", answer.getString("error_no"));
		return answer.getString("error_info");
	}

	/** Waits up to 10 s until the count query finds a row (for work the server finishes after its answer). */
	protected static void waitFor(String sql) throws Exception {
		// This waits at most 100 × 100 ms = 10 s and returns silently on timeout, so the caller
		// must assert afterwards.
		for (int i = 0; i < 100 && new JdbcTemplate().queryInt(sql, null) == 0; i++) {
			Thread.sleep(100);
		}
	}

	/** An Excel file of the book (HSSF or XSSF) with one sheet "Sheet1" of the rows of cells. */
	protected static byte[] workbook(Workbook book, String[]... rows) throws Exception {
		Sheet sheet = book.createSheet("Sheet1");
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		// The book is closed after it is written; the caller must not use it again.
		book.close();
		return out.toByteArray();
	}

	/** Uploads a file under a business code as a page's upload field does; the row of the successful answer. */
	protected static JSONObject upload(Browser browser, String businessCode, String fileName, byte[] content) throws Exception {
		return ok(browser.upload("/servlet/Upload", data("business_code", businessCode), Collections.singletonMap(fileName, content)))
				.getJSONObject(0);
	}

	/**
	 * These lists are static, so they are shared by all tests in the JVM and emptied after each
	 * test.
	 */
	private static final Map<String, String> changedParams = new LinkedHashMap<String, String>();

	private static final List<String> addedUsers = new ArrayList<String>();

	/** Sets a system parameter (its item name, e.g. "isLoginIpMaxNum") in the test database until the test ends. */
	protected static void setSysParam(String item, String value) {
		JdbcTemplate db = new JdbcTemplate();
		String sql = "SELECT PARAM_ITEM_VALUE FROM T_BASE_SYS_PARAMETER_VALUE WHERE PARAM_ITEM_NAME = ?";
		// The original value is saved only on the first change, so several changes in one test
		// still restore the value from before the first.
		if (!changedParams.containsKey(item)) {
			changedParams.put(item, db.queryString(sql, new Object[] { item }));
		}
		db.update("UPDATE T_BASE_SYS_PARAMETER_VALUE SET PARAM_ITEM_VALUE = ? WHERE PARAM_ITEM_NAME = ?", new Object[] { value, item });
	}

	/** Adds an active user of the merchant jalvirex with an sm3 password, removed with its logs when the test ends. */
	protected static String addUser(String loginId, String password) {
		String userId = "test_" + loginId;
		// The salt depends only on the login id's length: "bob" gives "r3", and the stored hash is
		// sm3 of password + "r3".
		String random = "r" + loginId.length();
		JdbcTemplate db = new JdbcTemplate();
		db.update("INSERT INTO T_BASE_USER (USER_ID, LOGIN_ID, PASSWORD, RANDOM_NO, STATE, IS_SYSTEM, MERCHANT_NO, LOGIN_TIMES) "
				+ "VALUES (?, ?, ?, ?, '1', '0', 'jalvirex', 0)", new Object[] { userId, loginId,
						"sm3:" + SMSecurityUtil.sm3((password + random).getBytes(StandardCharsets.UTF_8)), random });
		db.update("INSERT INTO T_BASE_USER_INFO (USER_ID, NAME, MERCHANT_NO) VALUES (?, ?, 'jalvirex')", new Object[] { userId, loginId });
		addedUsers.add(loginId);
		return userId;
	}

	@After
	public void restoreSysParamsAndUsers() {
		JdbcTemplate db = new JdbcTemplate();
		// Parameters are restored first, then the added users and their logs are deleted.
		for (Map.Entry<String, String> e : changedParams.entrySet()) {
			db.update("UPDATE T_BASE_SYS_PARAMETER_VALUE SET PARAM_ITEM_VALUE = ? WHERE PARAM_ITEM_NAME = ?", new Object[] { e.getValue(), e.getKey() });
		}
		changedParams.clear();
		for (String loginId : addedUsers) {
			Object[] args = new Object[] { "test_" + loginId };
			// The info row is deleted before the user row it belongs to.
			db.update("DELETE FROM T_BASE_USER_INFO WHERE USER_ID = ?", args);
			db.update("DELETE FROM T_BASE_USER WHERE USER_ID = ?", args);
			args = new Object[] { loginId };
			db.update("DELETE FROM T_BASE_USER_LOGIN_LOG WHERE LOGIN_ID = ?", args);
			db.update("DELETE FROM T_BASE_PASS_LOG WHERE LOGIN_ID = ?", args);
		}
		addedUsers.clear();
	}

	/** A password as the pages send it encrypted: encrypt_sm2: + hex of the hex SM2 ciphertext, under the served key. */
	protected static String sm2Password(Browser browser, String password) throws Exception {
		// The served fields modulus and publicExponent hold the x and y of the SM2 public point,
		// in hex.
		JSONObject key = browser.call("/servlet/function/GetRsaPubKey", data("getRsaPubKey", "getRsaPubKey")).getJSONArray("results")
				.getJSONObject(0);
		X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
		ECPoint q = curve.getCurve().createPoint(new BigInteger(key.getString("modulus"), 16),
				new BigInteger(key.getString("publicExponent"), 16));
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(q,
				new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH())), new SecureRandom()));
		byte[] plain = password.getBytes(StandardCharsets.UTF_8);
		String cipherHex = Hex.toHexString(engine.processBlock(plain, 0, plain.length));
		// The hex ciphertext is hex-encoded again as ASCII, so each hex digit becomes two: "a1"
		// becomes "6131".
		return "encrypt_sm2:" + Hex.toHexString(cipherHex.getBytes(StandardCharsets.US_ASCII));
	}

	/** The signature of the pages: MD5 of the sorted name=value pairs, then &key= and the sign key. */
	protected static String sign(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The map is copied into a TreeMap, so keys are sorted whatever map the caller passes.
		// Values are not encoded. For example, {data: X} signs "data=X&key=<sign key>".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(com.jalvirex.base.config.Configuration.getString("system.request_sign_key"));
		byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// %02x keeps leading zeros, so the signature is always 32 hex characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
