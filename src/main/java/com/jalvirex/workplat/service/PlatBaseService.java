/*
 * Chooses the data source for platform database access from the system parameter
 * datasource_manage.plat. Each method reads the parameter again and falls back to the default
 * source when it is empty. A JdbcTemplate, a sequence value and a Session taken together therefore
 * all point at the same source for a given parameter value.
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
public class PlatBaseService {
    /**
     *获取数据源
     * @return
     */
    public JdbcTemplate getJdbcTemplate() {
    	// Read on every call rather than kept in a field.
    	String sourceId = SysParameter.getString( "datasource_manage.plat" );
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
    	String sourceId = SysParameter.getString( "datasource_manage.plat" );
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
    	String sourceId = SysParameter.getString( "datasource_manage.plat" );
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
    	// The argument must not be null; only the exact string "1" yields true.
    	if(isAutoIncrement.equals("1")){
    		flag = true;
    	}
		return flag;
    }
}
