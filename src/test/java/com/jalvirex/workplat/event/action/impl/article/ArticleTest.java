/*
 * Drives the C26 article events, the A26 preview servlet and the C27 role-rights events, using
 * CmsTestBase to make h17 sites and catalogs whose rows are removed after the class. One admin
 * browser, opened in @BeforeClass, is shared by every test. The article helper adds an article and
 * reads back its id by title, byId reads one article through query_article_by_id, and queued
 * flattens the newest publish-queue row for a command such as "A:" plus an article id. The rights
 * test writes role, user-link and rights rows directly and deletes them in finally, because the
 * class cleanup only matches h17 site numbers.
 */
package com.jalvirex.workplat.event.action.impl.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.workplat.event.action.impl.CmsTestBase;

/**
 * C26 articles and the publish queue, A26 the article preview with the catalog's detail template, C27 the article
 * and site rights of roles as login reads them back and the article events check them.
 */
public class ArticleTest extends CmsTestBase {

	/**
	 * Shared by all tests of the class and set once in openPages.
	 */
	private static Browser admin;

	@BeforeClass
	public static void openPages() throws Exception {
		admin = adminOnPage("c22", "c23", "c24", "c27");
		// The c26 page is opened apart from the others so its content can be checked for the
		// article tree and the copy event.
		areaPageWith(admin, "c26", "WP.tree(\"c26_tree\"", "data-event=\"article_event_copy\"");
	}

	private static String article(String siteno, String catalog, String title, String... pairs) throws Exception {
		// catalogId, siteno and title fill the first six entries; Arrays.copyOf pads with nulls up
		// to the full length and arraycopy fills them with the extra pairs, e.g. one extra pair
		// gives eight entries.
		String[] all = Arrays.copyOf(new String[] { "catalogId", catalog, "siteno", siteno, "title", title }, 6 + pairs.length);
		System.arraycopy(pairs, 0, all, 6, pairs.length);
		ok(areaEvent(admin, "c26", "article_event_add", all));
		// MAX yields one id even if several articles share a title; titles from unique(...) match
		// only the article just added.
		return DB.queryString("SELECT MAX(ARTICLE_ID) FROM T_ARTICLE WHERE TITLE = ?", new Object[] { title });
	}

	private static JSONObject byId(String id) throws Exception {
		return ok(areaEvent(admin, "c26", "query_article_by_id", "article_id", id)).getJSONObject(0);
	}

	private static String queued(String cmd) {
		// Takes the row with the highest ID for the command, or null when none exists, which the
		// reload test uses to show a draft was never queued.
		DataRow q = DB.queryMap("SELECT * FROM T_PUBLISH_QUEUE WHERE CMD_STR = ? ORDER BY ID DESC", new Object[] { cmd });
		// The result joins state, show_info, machine_id, siteno and create_by, e.g. "0
		// 发布文章[articleId=12] 1 h17s5 admin".
		return q == null ? null : q.getString("state") + " " + q.getString("show_info") + " " + q.getString("machine_id") + " "
				+ q.getString("siteno") + " " + q.getString("create_by");
	}

	@Test
	public void articlePageRunsEachAction() throws Exception {
		// Two top catalogs and one child under the first, so the top-level query with catalogId
		// "0" lists exactly two.
		String siteno = site(admin), top = catalog(admin, siteno, ""), other = catalog(admin, siteno, "");
		String child = catalog(admin, siteno, top);
		assertTrue(ok(areaEvent(admin, "c26", "query_article_tree")).toJSONString().contains("\"siteno\":\"" + siteno + "\""));
		assertEquals(2, ok(areaEvent(admin, "c26", "query_article_tree", "catalogId", "0", "siteno", siteno)).size());

		String id = article(siteno, child, unique("标题"), "content", "<p>c1</p>", "author", "a1", "is_head", "1", "type", "0");
		JSONObject a = page(areaEvent(admin, "c26", "query_article_page", "catalogId", child)).getJSONObject(0);
		// A new article comes back in state 1, with is_head and author as posted and create_by set
		// to the logged-in admin.
		assertEquals(id + " 1 1 a1 admin", a.getString("article_id") + " " + a.getString("state") + " " + a.getString("is_head") + " "
				+ a.getString("author") + " " + a.getString("create_by"));
		assertEquals("<p>c1</p>", byId(id).getString("content"));

		ok(areaEvent(admin, "c26", "article_event_edit", "article_id", id, "catalogId", child, "title", "改名", "type", "0",
				"author", "a2", "content", "<p>c2</p>"));
		ok(areaEvent(admin, "c26", "article_event_content", "article_id", id, "catalogId", child, "content", "<p>c3</p>"));
		ok(areaEvent(admin, "c26", "article_event_head", "article_id", id, "catalogId", child, "is_head", "0"));
		ok(areaEvent(admin, "c26", "article_event_hot", "article_id", id, "catalogId", child, "is_hot", "1"));
		ok(areaEvent(admin, "c26", "article_event_state", "article_id", id, "catalogId", child, "state", "2"));
		// Each event changed one field: title and author from the edit, content from the content
		// event overriding the edit's "<p>c2</p>", head off, hot on and state 2.
		a = byId(id);
		assertEquals("改名 a2 <p>c3</p> 0 1 2", a.getString("title") + " " + a.getString("author") + " " + a.getString("content") + " "
				+ a.getString("is_head") + " " + a.getString("is_hot") + " " + a.getString("state"));

		ok(areaEvent(admin, "c26", "article_event_publish", "article_id", id, "catalogId", child));
		// Publishing sets state 3 and publish_by, and queues an "A:" row in state 0 with machine 1
		// and the site number.
		assertEquals("3 admin", byId(id).getString("state") + " " + byId(id).getString("publish_by"));
		assertEquals("0 发布文章[articleId=" + id + "] 1 " + siteno + " admin", queued("A:" + id));

		// Copying with is_publish 1 makes a published copy under the other catalog with its own
		// id, the same title and content, and its own queue row.
		ok(areaEvent(admin, "c26", "article_event_copy", "article_id", id, "catalogId", child, "copyCatalogs", other, "is_publish", "1"));
		JSONObject copy = page(areaEvent(admin, "c26", "query_article_page", "catalogId", other)).getJSONObject(0);
		assertEquals("改名 3 " + siteno, copy.getString("title") + " " + copy.getString("state") + " " + copy.getString("siteno"));
		assertEquals("<p>c3</p>", byId(copy.getString("article_id")).getString("content"));
		assertEquals("0 发布文章[articleId=" + copy.getString("article_id") + "] 1 " + siteno + " admin", queued("A:" + copy.getString("article_id")));

		ok(areaEvent(admin, "c26", "article_event_publish_catalog", "catalogId", top, "siteno", siteno));
		assertEquals("0 发布栏目[catalogId=" + top + "] 1 " + siteno + " admin", queued("C:" + top));
		ok(areaEvent(admin, "c26", "article_event_publish_children", "catalogId", top, "siteno", siteno));
		// Publishing a catalog queues "C:" plus its id; publishing it with its children queues
		// "CR:" and a message naming all sub-catalogs.
		assertEquals("0 发布栏目[catalogId=" + top + "]及其所有子栏目 1 " + siteno + " admin", queued("CR:" + top));

		ok(areaEvent(admin, "c26", "article_event_delete", "article_id", id, "catalogId", child));
		assertEquals(0, ok(areaEvent(admin, "c26", "query_article_by_id", "article_id", id)).size());
		// The delete also removes the article's T_ARTICLE_CONTENT row, not only the article.
		assertEquals(0, DB.queryInt("SELECT COUNT(*) FROM T_ARTICLE_CONTENT WHERE ARTICLE_ID = ?", new Object[] { id }));
	}

	@Test
	public void reloadQueuesThePublishedArticlesOfTheCatalogAndItsChildrenAlsoUnderAnExamineFlow() throws Exception {
		// The top catalog carries an article_examine_flow value, so reload is checked with an
		// examine flow set.
		String siteno = site(admin), top = catalog(admin, siteno, "", "article_examine_flow", "h17flow");
		String child = catalog(admin, siteno, top);
		String published = article(siteno, child, unique("已发布")), draft = article(siteno, top, unique("草稿"));
		ok(areaEvent(admin, "c26", "article_event_publish", "article_id", published, "catalogId", child));
		// The queue row from publishing is removed so the reload below has to write it again.
		DB.update("DELETE FROM T_PUBLISH_QUEUE WHERE CMD_STR = ?", new Object[] { "A:" + published });

		ok(areaEvent(admin, "c26", "article_event_publish_reload", "catalogId", top, "siteno", siteno));
		assertEquals("0 发布文章[articleId=" + published + "] 1 " + siteno + " admin", queued("A:" + published));
		// Reload on the top catalog reaches the published article of the child but skips the
		// unpublished draft under top.
		assertEquals(null, queued("A:" + draft));

		assertEquals("标题不能为空！", refused(areaEvent(admin, "c26", "article_event_add", "catalogId", top, "siteno", siteno)));
		assertEquals("文章发布失败！", refused(areaEvent(admin, "c26", "article_event_publish", "article_id", "-4")));
	}

	@Test
	public void previewRendersTheArticleWithTheDetailTemplateOfItsCatalogOrOfAParent() throws Exception {
		// Only top gets a detail template; child inherits with inherit_mode 1, while plain is
		// added without inherit_mode.
		String siteno = site(admin), top = catalog(admin, siteno, ""), child = catalog(admin, siteno, top, "inherit_mode", "1");
		String plain = catalog(admin, siteno, top);
		// The type 3 template prints title and author inside tk:article, then the default article
		// block, then up to 5 articles of child with titles cut to 4 characters.
		ok(areaEvent(admin, "c24", "add_site_template", "catalogId", top, "siteno", siteno, "name", "细览", "type", "3", "state", "1",
				"content", "<html><h1><tk:article>[${data.title}|${data.author}]</tk:article></h1><tk:article/>"
						+ "<tk:articlelist catalogId=\"" + child + "\" rows=\"5\" length=\"4\"/></html>"));
		String id = article(siteno, child, "预览的文章标题", "author", "作者", "content", "<p>正文</p>");
		// The older create_date puts this article second in the list, after the article just made.
		String older = article(siteno, child, "旧文", "create_date", "2020-01-02 03:04:05");
		// Both articles are published in one call by joining their ids with a comma.
		ok(areaEvent(admin, "c26", "article_event_publish", "article_id", id + "," + older, "catalogId", child));

		String html = admin.get("/servlet/article/PreviewArticle?article_id=" + id).text();
		// The newer title "预览的文章标题" is cut to its first 4 characters plus "......", "旧文" is short
		// enough to stay whole, and dates keep only yyyy-MM-dd, hence substring(0, 10).
		assertEquals("<html><h1>[预览的文章标题|作者]</h1><div class=\"article\">\r\n<h1 class=\"article-title\">预览的文章标题</h1>\r\n"
				+ "<div class=\"article-content\"><p>正文</p></div>\r\n</div><ul class=\"article-list\">\r\n"
				+ "<li><a href=\"?articleId=" + id + "\">预览的文......</a> <span>" + byId(id).getString("create_date").substring(0, 10)
				+ "</span></li>\r\n<li><a href=\"?articleId=" + older + "\">旧文</a> <span>2020-01-02</span></li>\r\n</ul></html>", html);

		// plain neither has a template nor inherits one, so the preview reports that no detail
		// template was found.
		String noTemplate = article(siteno, plain, unique("无模板"));
		assertTrue(admin.get("/servlet/article/PreviewArticle?article_id=" + noTemplate).text()
				.contains("没有找到用于发布该文章的信息细览模板，不能发布此文章[articleId=" + noTemplate + "]"));
		// A type 1 article with a link url is reported as not existing by the preview.
		String link = article(siteno, child, unique("链接"), "type", "1", "linkurl1", "http://example.com/");
		assertTrue(admin.get("/servlet/article/PreviewArticle?article_id=" + link).text().contains("文章不存在，不能发布此文章[articleId=" + link + "]"));
		// Disabling top's template leaves the inheriting child with none, so the first article no
		// longer previews.
		DB.update("UPDATE T_TEMPLATE SET STATE = '0' WHERE CATALOG_ID = ?", new Object[] { top });
		assertTrue(admin.get("/servlet/article/PreviewArticle?article_id=" + id).text().contains("没有找到用于发布该文章的信息细览模板"));
		// A browser that never logged in is sent to the login page with R=-999.
		assertTrue(new Browser().get("/servlet/article/PreviewArticle?article_id=" + id).text().contains("/servlet/Login?R=-999"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void roleRightsOnSitesAndCatalogsReachLoginAndTheArticleEvents() throws Exception {
		String siteno = site(admin), granted = catalog(admin, siteno, ""), other = catalog(admin, siteno, "");
		String siteId = DB.queryString("SELECT ID FROM T_SITE WHERE SITENO = ?", new Object[] { siteno });
		String userId = addUser("h17user", "admin123");
		DB.update("INSERT INTO T_BASE_ROLE (ROLE_ID, ROLE_NO, NAME, MERCHANT_NO) VALUES ('h17_role', 'h17role', 'h17 角色', 'jalvirex')");
		DB.update("INSERT INTO T_BASE_ROLE_USER (ID, ROLE_ID, USER_ID) VALUES ('h17_role_user', 'h17_role', ?)", new Object[] { userId });
		// These rights give the user query_article_tree and article_event_add on page cat_c26, so
		// the later checks turn only on the catalog rights.
		DB.update("INSERT INTO T_BASE_RIGHTS_CATALOG (ID, SOURCE_TYPE, SOURCE_ID, CATALOG_NO_LIST) VALUES ('h17_rights', '2', ?, ?)",
				new Object[] { userId, "{\"cat_c26\":[\"query_article_tree\",\"article_event_add\"]}" });
		try {
			// Site nodes in the role site tree are keyed "siteId:siteno".
			String site = siteId + ":" + siteno;
			assertEquals("false", siteNode(site).getString("checked"));
			// Even with the leading "undefined" entry in rightsData, SITE_NO_LIST ends up holding
			// just the site number.
			ok(areaEvent(admin, "c27", "save_role_site", "roleno", "h17role", "rightsData", "undefined," + site));
			assertEquals("true", siteNode(site).getString("checked"));
			assertEquals(siteno, DB.queryString("SELECT SITE_NO_LIST FROM T_ROLE_SITE_RIGHT WHERE ROLENO = 'h17role'", null));

			JSONArray tree = ok(areaEvent(admin, "c27", "query_role_article_tree", "roleno", "h17role"));
			// Event nodes are keyed "catalogId:event" and sit as leaves under the catalog node
			// "catalogId:siteno".
			JSONObject event = node(tree, granted + ":article_event_add");
			assertEquals(granted + ":" + siteno + " 新增文章 true false", event.getString("pid") + " " + event.getString("name") + " "
					+ event.getString("isLeaf") + " " + event.getString("checked"));
			// Grants the first catalog and its add event; the other catalog is left out and stays
			// unchecked.
			String rights = granted + ":" + siteno + "," + granted + ":article_event_add";
			ok(areaEvent(admin, "c27", "save_role_article", "roleno", "h17role", "rightsData", rights));
			tree = ok(areaEvent(admin, "c27", "query_role_article_tree", "roleno", "h17role"));
			assertEquals("true true false", node(tree, granted + ":" + siteno).getString("checked") + " "
					+ node(tree, granted + ":article_event_add").getString("checked") + " " + node(tree, other + ":" + siteno).getString("checked"));
			// Without roleno the article tree query is refused.
			assertEquals("请选择角色！", refused(areaEvent(admin, "c27", "query_role_article_tree")));

			Browser user = new Browser();
			ok(login(user, "h17user", "admin123"));
			// After login the session holds exactly the granted keys as a set.
			assertEquals(new HashSet<String>(Arrays.asList(rights.split(","))), user.sessionAttribute("@session_article_catalog_rights"));
			areaPage(user, "c26");
			JSONArray visible = ok(areaEvent(user, "c26", "query_article_tree", "catalogId", "0", "siteno", siteno));
			// Of the two top catalogs the user's tree shows only the granted one.
			assertEquals(1, visible.size());
			assertEquals(granted, visible.getJSONObject(0).getString("id"));
			ok(areaEvent(user, "c26", "article_event_add", "catalogId", granted, "siteno", siteno, "title", unique("可写")));
			// Adding into the other catalog is refused, naming page and event, even though the
			// user holds that page right.
			assertEquals("当前登录账号[h17user]没有栏目编号为[cat_c26],事件编号为[article_event_add]的权限",
					refused(areaEvent(user, "c26", "article_event_add", "catalogId", other, "siteno", siteno, "title", "x")));
		} finally {
			// Removed here because the class cleanup only deletes rows matched by h17 site
			// numbers.
			DB.update("DELETE FROM T_BASE_RIGHTS_CATALOG WHERE ID = 'h17_rights'");
			DB.update("DELETE FROM T_BASE_ROLE_USER WHERE ID = 'h17_role_user'");
			DB.update("DELETE FROM T_BASE_ROLE WHERE ROLE_ID = 'h17_role'");
			DB.update("DELETE FROM T_ROLE_SITE_RIGHT WHERE ROLENO = 'h17role'");
			DB.update("DELETE FROM T_ROLE_CATALOG_RIGHT WHERE ROLE_NO = 'h17role'");
		}
	}

	private static JSONObject siteNode(String id) throws Exception {
		return node(ok(areaEvent(admin, "c27", "query_role_site_tree", "roleno", "h17role")), id);
	}

	/**
	 * Scans a flat array of tree nodes for the id and fails with the whole tree in the message
	 * when it is missing.
	 */
	private static JSONObject node(JSONArray tree, String id) {
		for (Object node : tree) {
			if (id.equals(((JSONObject) node).getString("id"))) {
				return (JSONObject) node;
			}
		}
		throw new AssertionError("no node " + id + " in " + tree);
	}
}
