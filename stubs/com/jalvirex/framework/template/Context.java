/* Replaces the missing framework class com.jalvirex.framework.template.Context: the render context of one CMS page
   (the article and catalog being shown, plus attributes shared by every webpart of the page). */
package com.jalvirex.framework.template;

import java.util.HashMap;
import java.util.Map;

public class Context {

    private int articleId = 0;

    private int catalogId = 0;

    // per-render values shared by the webparts of one page (e.g. the article row cache)
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
