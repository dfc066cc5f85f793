/*
 * Maintains system parameter types (T_BASE_SYS_PARAMETER_TYPE) and their values
 * (T_BASE_SYS_PARAMETER_VALUE). A value row's PARAM_NO column holds the owning type's ID, which
 * the join in querySysParamValueByType and the count in deleteSysParamType both rely on. Adds and
 * updates first query for a clashing PARAM_NO or PARAM_ITEM_NAME and return -1 without writing if
 * one exists. Listing queries are limited to the current merchant unless SysLibrary reports the
 * admin system, and values flagged IS_ENCRYPT=1 are masked in list and detail reads.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.SysParamService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SysParamServiceImpl extends PlatBaseService implements SysParamService{
    
    private static Logger logger = Logger.getLogger(SysParamServiceImpl.class);
	/**
     * 查询参数类型信息
     * @param name  名称
     * @return       符合描述的参数类型集合
     */
    @Override
    public List<DataRow> querySysParamType(String name) {
    	StringBuilder sql = new StringBuilder("SELECT T.ID,T.PARAM_NO,T.PARAM_NAME FROM T_BASE_SYS_PARAMETER_TYPE T WHERE 1=1");
    	List<String> params = new ArrayList<String>() ;
    	if (StringHelper.isNotEmpty(name)){
    		sql.append(" AND T.PARAM_NAME LIKE ? ") ;
    		// The name is matched as a substring: "mail" finds "smtp mail" and "mail host".
    		params.add("%"+name+"%") ;
    	}
    	// Outside the admin system only the current merchant's types are listed.
    	if (!SysLibrary.isAdminSystem()) {
    		sql.append(" AND MERCHANT_NO = ? ") ;
    		params.add(SysLibrary.getMerchantNo()) ;
    	}
        List<DataRow> list = getJdbcTemplate().query(sql.toString(),params.toArray());
        return list;
    }
    
    /**
     * 新增系统参数类型信息
     * @param dataRow  参数信息
     * @return         状态值 1：新增成功 -1：操作失败 
     */
    @Override
    public int addSysParamType(DataRow dataRow){
    	// The duplicate check looks at every row with this PARAM_NO, not only the current
    	// merchant's. On a match nothing is inserted; otherwise a UUID becomes the id and the
    	// insert result is returned.
    	DataRow data = this.getJdbcTemplate().queryMap("SELECT * FROM T_BASE_SYS_PARAMETER_TYPE T  WHERE T.PARAM_NO=?", new String[]{dataRow.getString("param_no")});
    	int result =1;
    	if(data!=null && data.size()>0){
    		result =-1;
    		return result;
    	}
    	String id = StringUtil.getUUID();
    	dataRow.set("id", id);
    	result = this.getJdbcTemplate().insert("T_BASE_SYS_PARAMETER_TYPE",dataRow);
    	return result;
    }
    
    /**
     * 删除系统参数类型信息
     * @param id    参数id
     * @return        状态值 -1：操作失败 1：删除成功
     */
    @Override
    public int deleteSysParamType(String id){
    	// id is compared with the value table's PARAM_NO, which stores the type's ID. A type that
    	// still has one or more values is kept, and -1 is returned.
    	int num = this.getJdbcTemplate().queryInt("SELECT COUNT(*) AS NUM FROM T_BASE_SYS_PARAMETER_VALUE T WHERE T.PARAM_NO=?",new String[]{id});
    	int result =1;
    	if(num>0){
    		result = -1;
    		return result ;
    	}
    	result = this.getJdbcTemplate().delete("T_BASE_SYS_PARAMETER_TYPE","id",id);
    	return result;
    }
    
    /**
     * 查询系统参数值，
     * @param param_no  类型ID
     * @param key       查询关键字
     * @param pageIndex 当前页
     * @param pageSize  每页显示
     * @return          符合条件的参数值集合
     */
    @Override
    public DBPage querySysParamValue(String param_no,String key,int pageIndex,int pageSize,String sortOrder,String sortField){
        // Values with IS_ENCRYPT=1 come back as '******' rather than the stored text. param_no is
        // always bound first, ahead of any optional arguments.
        StringBuilder sql = new StringBuilder("SELECT ID,PARAM_NO,PARAM_ITEM_NAME,CASE WHEN IS_ENCRYPT=1 THEN '******' ELSE PARAM_ITEM_VALUE END AS PARAM_ITEM_VALUE,PARAM_ITEM_DESCRIPTION,STATE,ORDERLINE,CREATED_BY,MODIFIED_BY,CREATED_DATE,MODIFIED_DATE,IS_ENCRYPT FROM T_BASE_SYS_PARAMETER_VALUE T  WHERE T.PARAM_NO=? ");
        List<String> argList = new ArrayList<String>() ;
        argList.add(param_no) ;
    	if (StringHelper.isNotEmpty(key)) {
    		// The same %key% pattern is bound three times, once for each column searched, so the
    		// three adds below must stay in step with these placeholders.
    		sql.append(" AND (T.PARAM_ITEM_VALUE LIKE ?  OR T.PARAM_ITEM_NAME LIKE ? OR T.PARAM_ITEM_DESCRIPTION LIKE ? )") ;
    		argList.add("%"+key+"%") ;
    		argList.add("%"+key+"%") ;
    		argList.add("%"+key+"%") ;
    	}
    	if (!SysLibrary.isAdminSystem()) {
    		sql.append(" AND T.MERCHANT_NO = ? ") ;
    		argList.add(SysLibrary.getMerchantNo()) ;
    	}
        if (StringHelper.isNotEmpty(sortOrder) && StringHelper.isNotEmpty(sortField)) {
        	String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder) ;
        	sql.append(" ORDER BY "+orderby) ;
        } else {
        	sql.append(" ORDER BY ORDERLINE ASC") ;
        }
        DBPage page = getJdbcTemplate().queryPage(sql.toString(),argList.toArray(),pageIndex,pageSize);
        return page;
    }
    
    /**
     * 新增系统参数值信息
     * @param dataRow  参数信息
     * @return         状态值 1：新增成功 -1：已经存在
     */
    @Override
    public int addSysParamValue(DataRow dataRow){
    	// Item names must be unique across the whole value table; an existing name returns -1 and
    	// nothing is inserted.
    	DataRow data = this.getJdbcTemplate().queryMap("SELECT * FROM T_BASE_SYS_PARAMETER_VALUE T  WHERE T.PARAM_ITEM_NAME=?", new String[]{dataRow.getString("param_item_name")});
    	int result =1;
    	if(data!=null && data.size()>0){
    		result =-1;
    		return result;
    	}
    	dataRow.set("id",StringUtil.getUUID());
    	result = this.getJdbcTemplate().insert("T_BASE_SYS_PARAMETER_VALUE",dataRow);
    	return result;
    }
    
    /**
     * 更新系统参数类型信息
     * @param dataRow  参数信息
     * @param id	   主键id
     * @return         状态值 1：更新成功 -1：操作失败
     */
    @Override
    public int updateSysParamType(DataRow dataRow,String id){
    	int result =1;
    	// The row being edited is excluded with ID != ?, so saving a type with its own unchanged
    	// PARAM_NO does not count as a clash.
    	DataRow data = this.getJdbcTemplate().queryMap("SELECT * FROM T_BASE_SYS_PARAMETER_TYPE T  WHERE T.PARAM_NO=? AND T.ID != ?", new String[]{dataRow.getString("param_no"),id});
    	if(data!=null && data.size()>0) {
    		result =-1;
    		return result;
    	}
    	result = this.getJdbcTemplate().update("T_BASE_SYS_PARAMETER_TYPE",dataRow,"id",id);
    	return result;
    }
    
    /**
     * 查询系统参数类型信息
     * @param id  参数类型id
     * @return    参数类型集合
     */
    @Override
    public List<DataRow> querySysParamTypeById(String id){
      List<DataRow> list = this.getJdbcTemplate().query("SELECT T.ID,T.PARAM_NO,T.PARAM_NAME FROM T_BASE_SYS_PARAMETER_TYPE T WHERE T.ID=?",new String[]{id});
      return list;
    }

    /**
     * 查询系统参数值信息
     * @param id  id
     * @return    参数值信息
     */
    @Override
    public DataRow querySysParamValueById(String id){
        // Masks encrypted values the same way as the list query, so this detail read never exposes
        // a value with IS_ENCRYPT=1.
        String sql = "SELECT ID,PARAM_NO,PARAM_ITEM_NAME,CASE WHEN IS_ENCRYPT=1 THEN '******' ELSE PARAM_ITEM_VALUE END AS PARAM_ITEM_VALUE,PARAM_ITEM_DESCRIPTION,STATE,ORDERLINE,CREATED_BY,MODIFIED_BY,CREATED_DATE,MODIFIED_DATE,IS_ENCRYPT FROM T_BASE_SYS_PARAMETER_VALUE T  WHERE T.ID=? ";
        List<String> argList = new ArrayList<String>() ;
        argList.add(id) ;
        DataRow dataRow = getJdbcTemplate().queryMap(sql,argList.toArray());
        return dataRow;
    }

    /**
     * 更新系统参数值信息
     * @param dataRow  参数信息
     * @param id	   主键id
     * @return         状态值 1：更新成功 -1：已经存在
     */
    @Override
    public int updateSysParamValue(DataRow dataRow,String id){
    	int result =1;
    	// As with types, the edited row is excluded so an unchanged item name is accepted; any
    	// other row with that name blocks the update with -1.
    	DataRow data = new JdbcTemplate().queryMap("SELECT * FROM T_BASE_SYS_PARAMETER_VALUE T  WHERE T.PARAM_ITEM_NAME=? AND T.ID != ?", new String[]{dataRow.getString("param_item_name"),id});
    	if(data!=null && data.size()>0) {
    		result =-1;
    		return result;
    	}
    	result = this.getJdbcTemplate().update("T_BASE_SYS_PARAMETER_VALUE",dataRow,"id",id);
    	return result;
    }
    
    /**
     * 删除系统变量
     * @param ids 系统变量ids
     * @throws Exception   异常
     */
    @Override
    public int deleteSysParamValue(String[] ids) throws Exception{
        // Although Exception is declared, failures are caught here: every delete is rolled back
        // together, logged, and -1 is returned.
        Session session = null;
        int result = 1;
        try {
            session = getSession();
            session.beginTrans();
            for (int i = 0 ;i <ids.length;i++){
                session.delete("T_BASE_SYS_PARAMETER_VALUE","id",ids[i]);
            }
            session.commitTrans();
        } catch (Exception e) {
        	result = -1;
            if (session != null) {
                session.rollbackTrans();
            }
            logger.error("删除系统参数值失败！",e);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }
        return result;
    }
    
    /**
     * 根据类型编码查询系统参数信息值
     * @param param_no 类型编码
     */
    @Override
 	public List<DataRow> querySysParamValueByType(String param_no){
 		// The caller passes a type's PARAM_NO code, not its ID; the join maps that code to the
 		// type ID held in each value's PARAM_NO. The value column is returned raw, without the
 		// masking the other reads apply.
 		String sql = "SELECT V.PARAM_ITEM_DESCRIPTION,V.PARAM_ITEM_VALUE FROM T_BASE_SYS_PARAMETER_VALUE V,"
 				+ "T_BASE_SYS_PARAMETER_TYPE T WHERE T.PARAM_NO=? AND T.ID = V.PARAM_NO";
 		return this.getJdbcTemplate().query(sql,new String[]{param_no});
 	}
}
