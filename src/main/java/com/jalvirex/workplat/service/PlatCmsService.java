/*
 * Resolves the data source for content management access from the system parameter
 * datasource_manage.cms, using the default source when that value is empty. The template, sequence
 * and session getters repeat the same test on each call, so they agree on one source while the
 * parameter stays unchanged.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.jdbc.session.SessionFactory;
import com.jalvirex.base.service.SequenceGenerator;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;

/**
 * 若平台支持多数据源，在datasource_manage表中配置plat、cms数据源
 */
public class PlatCmsService {
    /**
     *获取数据源
     * @return
     */
    public JdbcTemplate getJdbcTemplate() {
    	String sourceId = SysParameter.getString( "datasource_manage.cms" );
    	if( StringHelper.isEmpty(sourceId) ){
    		return new JdbcTemplate();
    	}
    	return new JdbcTemplate(sourceId);
    }
    
    /**
     * 获取序列
     * @param seqName
     * @return
     */
    public String getSeqValue(String seqName){
    	// With no source id the one-argument sequence call is used; otherwise the source id is
    	// passed along with the sequence name.
    	String sourceId = SysParameter.getString( "datasource_manage.cms" );
    	if( StringHelper.isEmpty(sourceId) ){
			return SequenceGenerator.getInstance().getNextSequence(seqName);
		} else{
			return SequenceGenerator.getInstance().getNextSequence(sourceId, seqName);
		}
    }
    
    /**
     * 获取SESSION
     * @return
     */
    public Session getSession(){
    	String sourceId = SysParameter.getString( "datasource_manage.cms" );
    	if( StringHelper.isEmpty(sourceId) ){
    		return SessionFactory.getSession();
    	}
    	return SessionFactory.getSession(sourceId);
    }
    
    /**
     * 是否是主键自增
     * @param isAutoIncrement
     * @return
     */
    public static boolean isAuto(String isAutoIncrement){
    	boolean flag = false;
    	// A null argument throws NullPointerException; any value other than exactly "1" gives
    	// false.
    	if(isAutoIncrement.equals("1")){
    		flag = true;
    	}
		return flag;
    }
}
