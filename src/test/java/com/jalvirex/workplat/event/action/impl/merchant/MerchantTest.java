/*
 * Drives the merchant menu area c20 as a logged-in administrator. The first test checks the page's
 * grid and buttons, adds a merchant, reads it back through the paged query and updates it. The
 * second checks the validation messages. Every merchant created has a number starting with h12, so
 * the @After method can remove it with the shared JdbcTemplate.
 */
package com.jalvirex.workplat.event.action.impl.merchant;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/** C20 merchants: the menu page and its events; merchant numbers are unique (in lower case) and names required. */
public class MerchantTest extends WebTestBase {

	private static final JdbcTemplate DB = new JdbcTemplate();

	@After
	public void removeMerchants() {
		// Security rows go first, then merchant rows; the pattern h12% covers both h12m and h12x
		// used below.
		DB.update("DELETE FROM T_BASE_MERCHANT_SECURITY WHERE MERCHANT_NO LIKE 'h12%'");
		DB.update("DELETE FROM T_BASE_MERCHANT WHERE MERCHANT_NO LIKE 'h12%'");
	}

	private static JSONObject merchant(Browser admin, String no) throws Exception {
		// Filters the paged query by merchant number and returns the first row, so a test fails
		// here if nothing matched.
		return page(areaEvent(admin, "c20", "query_merchant_page", "merchant_no", no)).getJSONObject(0);
	}

	@Test
	public void merchantPageRunsEachAction() throws Exception {
		Browser admin = login(new Browser());
		areaPageWith(admin, "c20", "WP.datagrid(\"c20_grid\"", "data-event=\"update_merchant\"", "data-event=\"add_merchant\"");
		assertEquals("0", areaEvent(admin, "c20", "add_merchant", "merchant_no", "H12M", "merchant_name", "h12 商户", "status", "1",
				"register_date", "2024-02-01", "expiry_date", "2030-12-31").getString("error_no"));
		// Added as H12M but found as h12m, because the number is stored in lower case.
		JSONObject row = merchant(admin, "h12m");
		assertEquals("h12m h12 商户 2030-12-31", row.getString("merchant_no") + " " + row.getString("merchant_name") + " "
				+ row.getString("expiry_date"));
		// Adding generates both keys, and their lengths must add up to 64: with 32 + 32, the
		// expression gives 64 - 32 = 32.
		assertEquals(32, row.getString("sign_key").length() + row.getString("encrypt_key").length() - 32);
		assertEquals("0", areaEvent(admin, "c20", "update_merchant", "merchant_id", row.getString("merchant_id"), "merchant_no", "h12m",
				"merchant_name", "h12 改名", "status", "0", "sign_key", "s1", "encrypt_key", "e1").getString("error_no"));
		row = merchant(admin, "h12m");
		assertEquals("h12 改名 0 s1 e1", row.getString("merchant_name") + " " + row.getString("status") + " " + row.getString("sign_key")
				+ " " + row.getString("encrypt_key"));
	}

	@Test
	public void numbersAreUniqueAndNamesRequired() throws Exception {
		Browser admin = adminOnPage("c20");
		// JALVIREX clashes with the existing merchant jalvirex because numbers are compared in
		// lower case, and the message shows the lower-case form.
		assertEquals("商户编号jalvirex已经存在！", areaEvent(admin, "c20", "add_merchant", "merchant_no", "JALVIREX", "merchant_name", "x")
				.getString("error_info"));
		assertEquals("商户名称不能为空", areaEvent(admin, "c20", "add_merchant", "merchant_no", "h12x").getString("error_info"));
		assertEquals("商户编号不能为空！", areaEvent(admin, "c20", "add_merchant", "merchant_name", "x").getString("error_info"));
		assertEquals("商户名称不能为空", areaEvent(admin, "c20", "update_merchant", "merchant_id", "x").getString("error_info"));
	}
}
