/*
 * Renders one published article through the caller's view template, either a fixed article or the
 * newest one in a catalog. The id is resolved from the webpart properties. The article row joined
 * with its content is cached in the render Context under "ARTICLE_CACHE_" plus the id, so later
 * webparts sharing that Context skip the query. The row is then passed to FreeMarker as "data".
 */
package com.jalvirex.plat.template.webpart;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.framework.template.Context;
import com.jalvirex.framework.template.FMTemplateGenerator;
import com.jalvirex.framework.template.WebpartParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文章标签, 可以显示指定文章或者指定目录的最新文章.
 */
public class ArticleContentWebpart implements WebpartParser {

    public String parse(Context context, Map webpartProp, String viewStr) {
        int type = MapHelper.getInt(webpartProp, "type");//0=指定一个文章,1=指定一个目录
        int articleId = MapHelper.getInt(webpartProp, "articleId");//指定文章
        int catalogId = MapHelper.getInt(webpartProp, "catalogId");//指定目录id
        JdbcTemplate jdbc = new JdbcTemplate();
        // The catalog lookup runs only for type 1 with a positive catalogId; any other type keeps
        // the articleId property as given.
        if(type==1 && catalogId>0){
            articleId=jdbc.queryInt("SELECT ARTICLE_ID FROM T_ARTICLE WHERE CATALOG_ID = ? AND STATE = 3 ORDER BY CREATE_DATE DESC", new Object[]{new Integer(catalogId)});
        }
        String key = "ARTICLE_CACHE_"+articleId;
        DataRow article = (DataRow) context.getAttribute(key);
        if(article==null){
            ArrayList argList = new ArrayList();
            argList.add(new Integer(articleId));
            article=jdbc.queryMap("select a.*,b.content from T_ARTICLE a,T_ARTICLE_Content b where a.article_id=b.article_id and a.article_id=?", argList.toArray());
            // Only found rows are cached, so an id with no row is queried again on every call.
            if(article!=null)
                context.setAttribute(key, article);
        }
        if(article!=null)
        {
            Map obj = new HashMap();
            obj.put("data", article);
            return FMTemplateGenerator.parseTemplate(obj, viewStr);
        }
        return "";
    }

}
