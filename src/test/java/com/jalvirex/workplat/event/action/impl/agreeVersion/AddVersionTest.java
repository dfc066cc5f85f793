/*
 * Drives the C34 add_agree_version event through an admin browser and checks the rows of agreement
 * h18_agree in T_PUB_AGREEMENT_CONTENT. The add helper flattens each answer to "error_no
 * error_info", and digest reads back the AGREE_MD5 column of one version. The test first adds 1.0
 * with no system property set and expects an MD5 digest. It then sets system.ismd5orsm to 1 and
 * expects an SM3 digest for 2.0. The @After method clears the property and the rows, so every test
 * starts from the default digest and no versions.
 */
package com.jalvirex.workplat.event.action.impl.agreeVersion;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.security.SecurityHelper;
import com.jalvirex.workplat.WebTestBase;

/** C34 agreement versions (module mod_c34): one row per agreement and version, with the digest system.ismd5orsm names. */
public class AddVersionTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Each version's content is this prefix plus the version, e.g. "h18 协议内容 v1.0", so the
	 * expected digest can be computed in the test.
	 */
	private static final String CONTENT = "h18 协议内容 v";

	@After
	public void removeVersions() {
		System.clearProperty("system.ismd5orsm");
		DB.update("DELETE FROM T_PUB_AGREEMENT_CONTENT WHERE AGREE_ID = 'h18_agree'");
	}

	private static String add(Browser admin, String version) throws Exception {
		JSONObject answer = areaEvent(admin, "c34", "add_agree_version", "agree_id", "h18_agree", "agree_version", version,
				"agree_content", CONTENT + version, "agree_status", "1", "is_url", "0");
		return answer.getString("error_no") + " " + answer.getString("error_info");
	}

	private static String digest(String version) {
		return DB.queryString("SELECT AGREE_MD5 FROM T_PUB_AGREEMENT_CONTENT WHERE AGREE_ID = 'h18_agree' AND AGREE_VERSION = ?",
				new Object[] { version });
	}

	@Test
	public void aVersionIsAddedOnceWithTheConfiguredDigest() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c34", "WP.form(\"c34_form\"", "data-event=\"add_agree_version\"");
		assertEquals("0 添加版本成功！", add(admin, "1.0"));
		assertEquals(SecurityHelper.getMD5of32Str(CONTENT + "1.0"), digest("1.0"));
		assertEquals(32, digest("1.0").length());
		// A second add of the same agreement and version is refused, which is why only two rows
		// are counted after 2.0.
		assertEquals("-920200 该协议版本已存在，不可重复添加！", add(admin, "1.0"));

		System.setProperty("system.ismd5orsm", "1");
		assertEquals("0 添加版本成功！", add(admin, "2.0"));
		assertEquals(SMSecurityUtil.sm3((CONTENT + "2.0").getBytes()), digest("2.0"));
		assertEquals(2, DB.queryInt("SELECT COUNT(*) FROM T_PUB_AGREEMENT_CONTENT WHERE AGREE_ID = 'h18_agree'", null));

		// With no agree_version the event is refused before any version check.
		JSONObject answer = areaEvent(admin, "c34", "add_agree_version", "agree_id", "h18_agree");
		assertEquals("-920200 协议版本不能为空！", answer.getString("error_no") + " " + answer.getString("error_info"));
	}
}
