/*
 * Declares a paged knowledge query by title and author, and a state change over a string of
 * knowledge ids.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;

public interface KnowledgeCheckService {

	public DBPage queryKnowledgeDBPage(String knowledgeTitle,String knowledgeAuthor,int pageSize,int pageIndex,String sortName,String sortOrder);
	
	public int updateKnowledgeState(String knowledgeIds,String knowledgeState);
}
