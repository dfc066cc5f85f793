/*
 * Declares knowledge type tree handling, and adding, updating, deleting and accepting knowledge
 * entries, with state-filtered paged queries.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

import java.util.List;

public interface KnowledgeService {

	public int AddKnowledgeType(DataRow dataRow) ;
	
	public  List<DataRow> queryKnowledgeTypeTree(String knowledgeTypeId);
	
	public  List<DataRow> queryKnowledgeTypeById(String knowledgeTypeId);
	
	/**
	 * Editing takes only a type id and a new title.
	 */
	public int editKnowledgeType(String knowledgeTypeId,String title);
	
	public  int deleteKnowledgeType(String knowledgeTypeId);
	
	/**
	 * Page size comes before page index here, unlike AppService and ArticleService, which take the
	 * index first.
	 */
	public  DBPage queryKnowledgeDBPage(String knowledgeTypeId,String knowledgeTitle,String knowledgeAuthor,
			String knowledgeState,int pageSize,int pageIndex,String sortName,String sortOrder);
	
	public int addKnowledge(DataRow dataRow);
	
	
	public int updateKnowledge(DataRow dataRow);
	
	public int deleteKnowledge(String knowledgeId);
	
	public int updateKnowledgeIsAccept(String knowledgeId,String isAcceptState) ;
	
	public DataRow importKnowledge(String value);
	
	
}
