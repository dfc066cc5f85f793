/*
 * Declares article operations for a site: tree and paged queries, create, update and delete,
 * copying, and placing articles in a publish queue. Results come back as row lists, a page object
 * or int counts.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface ArticleService {

	public List<DataRow> queryArticleTree(String siteId,String catalogId);
 
	
	public DBPage queryArticlePage(String siteId,String lmCatalogId,DataRow dataRow,String user_id,
            int pageIndex,int pageSize,String sortName,String sortOrder);
    
    public int addArticle(DataRow dataRow);
 
    public int updateArticle(DataRow dataRow);
 
    public List<DataRow> queryArticleByid(String articleId);
 
    public int deleteArticle(String articleId);
  
    
    /**
     * Adds an article to the publish queue by article id, with a flag and a user id; the overload
     * further down takes a row and a new publish type instead.
     */
    public int addToPublishQueueArticle(String article_id,String flag,String userId); 
	 
	
	/**
	 * Overload of updateArticle that also takes a new publish type and the article id.
	 */
	public int updateArticle(DataRow dataRow,String newPublishType,String article_id);
 
	public int updateArticleContent(String articleId,String article_content);
	
	public int addToPublishQueue(DataRow dataRow,String newPublishType,String articleCopyId);
	public List queryArticleList(String siteId);
	
	/**
	 * 栏目文章复制
	 * @param articleTitles
	 * @param articleId
	 * @param articleCatalogId
	 * @param copyType
	 * @param articleStates
	 * @return
	 */
 
	public int  CopyArticle(String articleTitles,String articleId,String articleCatalogId,int copyType,String articleStates);

	
}
