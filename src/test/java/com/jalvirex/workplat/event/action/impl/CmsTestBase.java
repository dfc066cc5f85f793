package com.jalvirex.workplat.event.action.impl;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;

import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.workplat.WebTestBase;

/**
 * The CMS areas (C22-C29): sites, catalogs and articles made through their pages' events, with site numbers
 * "h17..." whose rows are removed after each class.
 */
public abstract class CmsTestBase extends WebTestBase {

	/**
	 * Shared by every CMS test class; the rows made through it are removed by removeCmsRows below.
	 */
	protected static final JdbcTemplate DB = new JdbcTemplate();

	/**
	 * Static, so the counter keeps rising across every subclass in the run and no two names repeat
	 * within it.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger();

	/** A new unique name: h17 + prefix + a number. */
	protected static String unique(String prefix) {
		return "h17" + prefix + COUNTER.incrementAndGet();
	}

	/** A new enabled site (C22); its number. */
	protected static String site(Browser admin) throws Exception {
		String siteno = unique("s");
		ok(areaEvent(admin, "c22", "add_site", "siteno", siteno, "name", siteno + " 站点", "state", "1", "is_main", "0"));
		return siteno;
	}

	/** A new enabled catalog (C23) under parentId ("" for a top one); its id. */
	protected static String catalog(Browser admin, String siteno, String parentId, String... pairs) throws Exception {
		String no = unique("c");
		String[] all = new String[pairs.length + 10];
		// The ten fixed pairs come first and the extra pairs follow, so the array has pairs.length
		// + 10 entries, e.g. 12 for one extra pair.
		System.arraycopy(new String[] { "catalogId", parentId, "siteno", siteno, "catalog_no", no, "name", no + " 栏目", "state", "1" }, 0,
				all, 0, 10);
		System.arraycopy(pairs, 0, all, 10, pairs.length);
		ok(areaEvent(admin, "c23", "add_site_catalog", all));
		// Reads the id back by the catalog number, which unique made distinct.
		return DB.queryString("SELECT CATALOG_ID FROM T_CATALOG WHERE CATALOG_NO = ?", new Object[] { no });
	}

	/**
	 * Deletes run children first, since each later table is what the earlier subqueries select
	 * through.
	 */
	@AfterClass
	public static void removeCmsRows() {
		// Every site made by site() starts with h17, so this selects every catalog this class
		// made.
		String catalogs = "SELECT CATALOG_ID FROM T_CATALOG WHERE SITENO LIKE 'h17%'";
		DB.update("DELETE FROM T_ARTICLE_CONTENT WHERE ARTICLE_ID IN (SELECT ARTICLE_ID FROM T_ARTICLE WHERE CATALOG_ID IN (" + catalogs + "))");
		DB.update("DELETE FROM T_ARTICLE WHERE CATALOG_ID IN (" + catalogs + ")");
		DB.update("DELETE FROM T_TEMPLATE_HISTORY WHERE TEMPLATE_ID IN (SELECT ID FROM T_TEMPLATE WHERE SITENO LIKE 'h17%')");
		for (String table : new String[] { "T_CATALOG_SEO", "T_ARTICLE_EXTEND_INFO", "T_PUBLISH_PLAN" }) {
			DB.update("DELETE FROM " + table + " WHERE CATALOG_ID IN (" + catalogs + ")");
		}
		// T_CATALOG stays last in this loop because the earlier deletes find their rows through
		// it.
		for (String table : new String[] { "T_TEMPLATE", "T_TEMPLATE_VAR", "T_PUBLISH_QUEUE", "T_CATALOG" }) {
			DB.update("DELETE FROM " + table + " WHERE SITENO LIKE 'h17%'");
		}
		// Sites go last, after everything that is keyed by their site number.
		DB.update("DELETE FROM T_SITE WHERE SITENO LIKE 'h17%'");
	}
}
