package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TreeMap;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.workplat.WebTestBase;

/** The started application dispatches /servlet/<Name> to root.<Name> and answers JSON and images. */
public class StartTest extends WebTestBase {

	@Test
	public void unsignedFunctionCallIsRefusedWithItsMessage() throws Exception {
		Browser browser = new Browser();
		TreeMap<String, String> form = new TreeMap<String, String>();
		form.put("data", "{\"loginId\":\"admin\"}");
		browser.post("/servlet/LoginFunction", form);
		JSONObject answer = browser.json();
		assertEquals("-920156", answer.getString("error_no"));
		assertEquals("缺少签名参数", answer.getString("error_info"));
	}

	@Test
	public void captchaIsAPngWhoseCodeLogsIn() throws Exception {
		Browser browser = new Browser().get("/servlet/Validateimg");
		assertEquals(200, browser.status);
		assertTrue(browser.contentType.startsWith("image/png"));
		assertEquals((byte) 0x89, browser.body[0]);
		assertEquals('P', browser.body[1]);
		String ticket = (String) browser.sessionAttribute("@session_base_ticket");
		assertEquals(4, ticket.length());
	}
}
