package com.jalvirex.plat.template;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.framework.template.Context;
import com.jalvirex.framework.template.WebpartParser;
import com.jalvirex.plat.template.webpart.ArticleContentWebpart;
import com.jalvirex.plat.template.webpart.ArticleListWebpart;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CMS template engine. A site template is free HTML in which every webpart tag
 * <tk:name attr="v" .../> or <tk:name attr="v" ...>view</tk:name> (case-insensitive) is replaced by
 * the output of the named webpart; all other text is copied as is. The view is the FreeMarker text
 * between the tags, or the tag's default view when that is blank.
 *
 * Tags: article (ArticleContentWebpart: type, articleId, catalogId) and articlelist
 * (ArticleListWebpart: catalogId, rows, length). A tag without articleId / catalogId gets the
 * article / catalog of the context. An unknown tag renders "".
 */
public class TemplateParser {

    private static final Logger logger = LoggerFactory.getLogger(TemplateParser.class);

    // group 1 tag name, group 2 attributes, group 3 view (absent for <tk:name .../>)
    private static final Pattern TAG_PATTERN = Pattern.compile(
            "<tk:([a-z]+)(\\s[^>]*?)?\\s*(?:/>|>([\\s\\S]*?)</tk:\\1\\s*>)", Pattern.CASE_INSENSITIVE);

    // name="value" or name='value'
    private static final Pattern PROP_PATTERN = Pattern.compile(
            "([A-Za-z_][\\w.:-]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    public static final String TAG_ARTICLE = "article";

    public static final String TAG_ARTICLE_LIST = "articlelist";

    // model: data = the article row (T_ARTICLE columns + content)
    private static final String ARTICLE_VIEW = "<div class=\"article\">\r\n"
            + "<h1 class=\"article-title\">${data.title!}</h1>\r\n"
            + "<div class=\"article-content\">${data.content!}</div>\r\n"
            + "</div>";

    // model: data = list of article rows with _url and a 10-character create_date
    private static final String ARTICLE_LIST_VIEW = "<ul class=\"article-list\">\r\n"
            + "<#list data![] as a>\r\n"
            + "<li><a href=\"${a._url!}\">${a.title!}</a> <span>${a.create_date!}</span></li>\r\n"
            + "</#list>\r\n"
            + "</ul>";

    private final Context context;

    public TemplateParser(Context context) {
        // A null context becomes an empty Context, so parseWebpart can call the context getters
        // without a null check.
        this.context = context == null ? new Context() : context;
    }

    /**
     * Returns the template with every webpart tag replaced by its HTML. Webpart output is not
     * scanned again, so tags inside article content stay text.
     */
    public String parse(String template) {
        // A null or empty template gives "" without running the matcher.
        if (template == null || template.length() == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int begin = 0;
        Matcher matcher = TAG_PATTERN.matcher(template);
        // Matches are found left to right and never overlap. The view is matched lazily, so a tag
        // nested in one of the same name closes at the first closing tag. For example,
        // "<tk:a>x<tk:a>y</tk:a></tk:a>" matches up to the first "</tk:a>", and the last "</tk:a>"
        // is copied as text.
        while (matcher.find()) {
            result.append(template, begin, matcher.start());
            // The name is lower-cased, so <tk:ArticleList> finds "articlelist". Group 2 is null
            // when the tag has no attributes, and group 3 is null for the self-closing form.
            result.append(parseWebpart(matcher.group(1).toLowerCase(), matcher.group(2), matcher.group(3)));
            begin = matcher.end();
        }
        // This copies the text after the last tag, or the whole template when no tag matched.
        result.append(template.substring(begin));
        return result.toString();
    }

    private String parseWebpart(String name, String propStr, String view) {
        WebpartParser webpart = createWebpart(name);
        if (webpart == null) {
            logger.warn("未定义的部件[tk:{}]，输出为空", name);
            return "";
        }
        // Each tag gets its own map, so an attribute added from the context never leaks into the
        // next tag.
        Map<String, String> webpartProp = decodePropStr(propStr);
        // An id written on the tag wins over the context id, and a context id of 0 or less is
        // never added. The key is case-sensitive: articleid="5" does not count, so the context id
        // is added beside it.
        if (!webpartProp.containsKey("articleId") && context.getArticleId() > 0) {
            webpartProp.put("articleId", String.valueOf(context.getArticleId()));
        }
        if (!webpartProp.containsKey("catalogId") && context.getCatalogId() > 0) {
            webpartProp.put("catalogId", String.valueOf(context.getCatalogId()));
        }
        // A view of only whitespace counts as absent and falls back to the tag's default view.
        String viewStr = view == null ? "" : view.trim();
        if (viewStr.length() == 0) {
            viewStr = getDefaultView(name);
        }
        try {
            String html = webpart.parse(context, webpartProp, viewStr);
            return html == null ? "" : html;
        } catch (RuntimeException e) {
            logger.error("解析部件出错：[tk:" + name + "]" + webpartProp, e);
            throw new CommonException(4, "解析部件出错：[tk:" + name + "]");
        }
    }

    /**
     * A new webpart instance is made for every tag occurrence.
     */
    private static WebpartParser createWebpart(String name) {
        if (TAG_ARTICLE.equals(name)) {
            return new ArticleContentWebpart();
        }
        if (TAG_ARTICLE_LIST.equals(name)) {
            return new ArticleListWebpart();
        }
        return null;
    }

    /**
     * For a name with no default view this returns "". parseWebpart never gets here for such
     * names, because it returns first.
     */
    private static String getDefaultView(String name) {
        if (TAG_ARTICLE.equals(name)) {
            return ARTICLE_VIEW;
        }
        if (TAG_ARTICLE_LIST.equals(name)) {
            return ARTICLE_LIST_VIEW;
        }
        return "";
    }

    /**
     * This returns a mutable map even for null input, because parseWebpart adds keys to it. For a
     * repeated name the last value wins. Unquoted values are skipped: rows=5 catalogId="c1" gives
     * only catalogId.
     */
    private static Map<String, String> decodePropStr(String propStr) {
        Map<String, String> propMap = new HashMap<String, String>();
        if (propStr == null) {
            return propMap;
        }
        Matcher matcher = PROP_PATTERN.matcher(propStr);
        while (matcher.find()) {
            // Exactly one of group 2 (double quotes) and group 3 (single quotes) is set. An empty
            // value "" is kept as "".
            String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            propMap.put(matcher.group(1), value);
        }
        return propMap;
    }
}
