/*
 * Builds the FreeMarker model for a list of published (STATE 3) articles in one catalog, with head
 * articles first and then the newest. Each returned row is changed in place: its title is cut to a
 * maximum length, a derived link is stored under "_url", and create_date is shortened. The list is
 * returned under "data" as the query gave it.
 */
package com.jalvirex.plat.template.webpart;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.framework.template.Context;
import com.jalvirex.framework.template.FMWebpartParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleListWebpart extends FMWebpartParser {

    public Map getModel(Context context, Map webpartProp) {
        Map dataMap = new HashMap();

        int catalogId = MapHelper.getInt(webpartProp, "catalogId");
        int rows = MapHelper.getInt(webpartProp, "rows");
        int length = MapHelper.getInt(webpartProp, "length");
        JdbcTemplate jdbcTemplate = new JdbcTemplate();

        ArrayList argList = new ArrayList();
        argList.add(new Integer(catalogId));
        // The rows property is passed to the query as the row limit; the ARTICLE_ID tiebreak gives
        // rows with equal dates a stable order.
        List dataList = jdbcTemplate.query("SELECT * FROM T_ARTICLE WHERE CATALOG_ID=? AND STATE=3 ORDER BY IS_HEAD DESC,CREATE_DATE DESC,ARTICLE_ID DESC", argList.toArray(), rows);
        if(dataList!=null&&dataList.size()>0)
        {
            DataRow article;
            Iterator iter=dataList.iterator();
            while(iter.hasNext())
            {
                article=(DataRow)iter.next();

                // 处理标题长度
                if(length>0)
                {
                    String title=article.getString("title");
                    // With length 5, "Hello world" becomes "Hello......"; a length of 0 or less
                    // leaves titles untouched.
                    if(title.length()>length)
                    {
                        title=title.substring(0,length)+"......";
                        article.set("title", title);
                    }
                }

                // 文章连接
                String url;
                int articleId=article.getInt("article_id");
                int type=article.getInt("type");
                String _url=article.getString("url");
                // Type 0 uses the row's own url when it is non-empty, otherwise the configured
                // publish.showArticleUrl plus "?articleId=" and the id, so id 42 gives that URL
                // followed by "?articleId=42"; every other type uses link_url.
                if(type==0)
                {
                    if(!StringHelper.isEmpty(_url))
                    {
                        url=_url;
                    }
                    else
                    {
                        String showArticleUrl=Configuration.getString("publish.showArticleUrl");
                        url=showArticleUrl+"?articleId="+articleId;
                    }
                }
                else
                {
                    url= article.getString("link_url");
                }
                article.set("_url", url);

                // 处理创建日期
                String createDate=article.getString("create_date");
                // Keeps only the first 10 characters; null values and values of 10 or fewer
                // characters stay as they are.
                if(createDate!=null&&createDate.length()>10)
                {
                    createDate=createDate.substring(0,10);
                    article.set("create_date", createDate);
                }
            }
        }

        // A null or empty result is still stored, so templates must handle both.
        dataMap.put("data", dataList);
        return dataMap;
    }

}
