package com.jalvirex.workplat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Starts the web application once in an embedded Jetty on a free port, against the test database that
 * scripts/db.sh reloads from the schema and seed, and calls its URLs the way the pages do.
 */
public abstract class WebTestBase {

	protected static final String TEST_DB = System.getProperty("test.db", "workplat_test");

	private static Server server;

	private static WebAppContext webapp;

	protected static String base;

	static {
		try {
			Process db = new ProcessBuilder("scripts/db.sh", TEST_DB).inheritIO().start();
			if (db.waitFor() != 0) {
				throw new IllegalStateException("scripts/db.sh " + TEST_DB + " failed");
			}
			System.setProperty("jdbc.url", "jdbc:mysql://127.0.0.1:3307/" + TEST_DB
					+ "?useUnicode=true&characterEncoding=utf8&useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=Asia/Shanghai");
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			webapp = new WebAppContext();
			webapp.setContextPath("/");
			webapp.setResourceBase(new File("src/main/webapp").getAbsolutePath());
			webapp.setParentLoaderPriority(true);
			server.setHandler(webapp);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** One browser: keeps the session cookie and sends a Referer of the application. */
	public static class Browser {

		private String cookie;

		public int status;

		public String contentType;

		public byte[] body;

		public Browser get(String path) throws Exception {
			return send(path, null);
		}

		public Browser post(String path, Map<String, String> form) throws Exception {
			StringBuilder sb = new StringBuilder();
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
			Map<String, String> form = new TreeMap<String, String>();
			form.put("data", JSON.toJSONString(data));
			form.put("sign", sign(form));
			post(path, form);
			return json();
		}

		/** An attribute of this browser's session on the server. */
		public Object sessionAttribute(String name) {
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
			HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
			con.setInstanceFollowRedirects(false);
			con.setRequestProperty("Referer", base + "/servlet/Main");
			if (cookie != null) {
				con.setRequestProperty("Cookie", cookie);
			}
			if (form != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(form.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			status = con.getResponseCode();
			contentType = con.getContentType();
			List<String> cookies = con.getHeaderFields().get("Set-Cookie");
			if (cookies != null) {
				for (String c : cookies) {
					if (c.startsWith("JSESSIONID=")) {
						cookie = c.split(";")[0];
					}
				}
			}
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}
			body = bytes.toByteArray();
			return this;
		}
	}

	/** The signature of the pages: MD5 of the sorted name=value pairs, then &key= and the sign key. */
	protected static String sign(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(com.jalvirex.base.config.Configuration.getString("system.request_sign_key"));
		byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
