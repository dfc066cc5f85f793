/*
 * Renders a preview of one article as an HTML page written straight to the servlet response.
 * execute loads the article named by the article_id parameter and reads its catalog's inherit_mode
 * to decide where the detail template (template type 3) comes from. For modes 1 and 3 it hands off
 * to cycFindDetailedTemplateByCatalogId, which climbs parent catalogs until one has a usable
 * template. The template content is parsed by TemplateParser with a Context carrying the article
 * and catalog ids. Failures end in CommonException codes: 1 for empty template content, 2 for a
 * missing or type 1 article, and 3 when no template is found.
 */
package root.article;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.framework.template.Context;
import com.jalvirex.plat.template.TemplateParser;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.service.ArticleService;
import com.jalvirex.workplat.service.SiteCatalogService;
import com.jalvirex.workplat.service.SiteTemplateService;
import com.jalvirex.workplat.service.impl.ArticleServiceImpl;
import com.jalvirex.workplat.service.impl.SiteCatalogServiceImpl;
import com.jalvirex.workplat.service.impl.SiteTemplateServiceImpl;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 预览文章
 */
public class PreviewArticle extends SecurityPlatBaseAction {
    /**
     * 日志
     */
    private static final Logger logger = LoggerFactory.getLogger(PreviewArticle.class);
    /**
     * 文本文档Service实体对象
     */
    private ArticleService articleService = new ArticleServiceImpl();
    /**
     * 导航Service实体对象
     */
    private SiteCatalogService catalogService = new SiteCatalogServiceImpl();
    /**
     * 模板Service实体对象
     */
    private SiteTemplateService templateService = new SiteTemplateServiceImpl();

    @Override
    public ActionResult execute() {
        String errorMessage = null;
        // article_id is parsed as an int only after both lookups, so a non-numeric value fails
        // late with a NumberFormatException.
        String article_id = getStrParameter("article_id");

        // Only the first row is used; a null or empty result falls through to the code 2 exception
        // at the end of the method.
        List<DataRow> list = articleService.queryArticleByid(article_id);
        if (list != null && !list.isEmpty()) {
            DataRow article = list.get(0);

            // An article of type 1 is refused with the same code 2 and message as a missing
            // article.
            if (article.getInt("type") == 1) {
                errorMessage = "文章不存在，不能发布此文章[articleId=" + article_id + "]";
                throw new CommonException(2, errorMessage);
            }
            String catalog_id = article.getString("catalog_id");
            String siteno = article.getString("siteno");
            List<DataRow> catalogs = catalogService.QuerySiteCatalogByid(catalog_id, siteno);
            // Stays 0 when the catalog row is not found, which selects the catalog's own template
            // below.
            int inherit_mode = 0;
            if (null != catalogs && catalogs.size() > 0) {
                DataRow catalog = catalogs.get(0);
                inherit_mode = catalog.getInt("inherit_mode");
            }
            List dataList = null;
            // Any mode other than 1 or 3, including the 0 default, queries only the article's own
            // catalog and passes null instead of siteno.
            if (inherit_mode != 1 && inherit_mode != 3) { // 文章明细模板从所属栏目上获取
                dataList = templateService.findUsableTemplate(catalog_id, 3, null);
            } else { // 文章明细模板继承父栏目
                dataList = cycFindDetailedTemplateByCatalogId(catalog_id, siteno);
            }

            if (dataList != null && dataList.size() != 0) {
                // The first usable template is taken; its id appears only in the error message.
                DataRow template = (DataRow) dataList.get(0);
                int templateId = template.getInt("id");
                String content = template.getString("content");
                if (StringHelper.isEmpty(content)) {
                    errorMessage = "用于发布文章的信息细览模板[templateId=" + templateId + "]为空，不能发布此文章[articleId=" + article_id + "]";
                    throw new CommonException(1, errorMessage);
                }
                //创建上下文环境
                Context context = new Context();
                // Both ids must be numeric strings, since parseInt throws NumberFormatException
                // and nothing here catches it.
                context.setArticleId(Integer.parseInt(article_id));
                context.setCatalogId(Integer.parseInt(catalog_id));

                //创建预览页面代码产生类
                TemplateParser parser = new TemplateParser(context);

                String result = parser.parse(content);
                HttpServletResponse response = getResponse();
                // Set before getWriter so that the writer encodes the page as UTF-8.
                response.setContentType("text/html; charset=utf-8");

                try {
                    Writer out = response.getWriter();
                    out.write(result);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    // A write failure is only logged, and the method still returns null.
                    logger.error(e.getMessage(), e);
                }
                // The page is already in the response, so no ActionResult is returned.
                return null;
            } else {
                errorMessage = "没有找到用于发布该文章的信息细览模板，不能发布此文章[articleId=" + article_id + "]";
                throw new CommonException(3, errorMessage);
            }
        } else {
            errorMessage = "文章不存在，不能发布此文章[articleId=" + article_id + "]";
            throw new CommonException(2, errorMessage);
        }
    }
    /**
     * 目的：  沿父栏目逐级查找可用的信息细览模板
     * @param catalog_id
     * @param siteNo
     * @return
     */
    private List cycFindDetailedTemplateByCatalogId(String catalog_id, String siteNo) {
        // Each level passes siteNo, unlike the non-inheriting branch in execute. Recursion stops
        // at the first catalog with a usable type 3 template, or returns null once
        // getParentCatalog finds no parent. For example, catalog C with parent P and grandparent
        // G, where only G has a template, takes three template lookups and returns G's list.
        List dataList = templateService.findUsableTemplate(catalog_id, 3, siteNo);
        if (dataList != null && dataList.size() > 0) {
            return dataList;
        }
        DataRow catalog = catalogService.getParentCatalog(catalog_id);
        if (catalog == null) {
            return null;
        } else {
            // The parent row's catalog_id becomes the id searched at the next level up.
            return cycFindDetailedTemplateByCatalogId(catalog.getString("catalog_id"), siteNo);
        }
    }
}
