/*
 * Posts to the LoginFunction servlet without a signature and checks for a JSON refusal with error
 * -920156 and its message.
 */
package root;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.workplat.WebTestBase;

/** The started application dispatches /servlet/<Name> to root.<Name> and answers JSON. */
public class StartTest extends WebTestBase {

	@Test
	public void unsignedFunctionCallIsRefusedWithItsMessage() throws Exception {
		Browser browser = new Browser();
		TreeMap<String, String> form = new TreeMap<String, String>();
		// The form carries only data and no signature parameter.
		form.put("data", "{\"loginId\":\"admin\"}");
		browser.post("/servlet/LoginFunction", form);
		JSONObject answer = browser.json();
		assertEquals("-920156", answer.getString("error_no"));
		assertEquals("缺少签名参数", answer.getString("error_info"));
		// Adding isExport does not get past the signature check.
		form.put("isExport", "1");
		assertEquals("-920156", browser.post("/servlet/LoginFunction", form).json().getString("error_no"));
	}
}
