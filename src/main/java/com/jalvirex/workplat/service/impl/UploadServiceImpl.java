/*
 * Maintains upload business configurations in T_BASE_UPLOAD_MANAGE. Each is keyed by BUSINESS_ID
 * and carries a BUSINESS_CODE along with extension, size, safety and download flags, directory and
 * service address columns. The paged search limits results to the current merchant unless the
 * caller is in the admin system. The lookups by id or code return one row, and queryCount lets a
 * caller check whether a business code is already used by another record.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.UploadService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能说明：上传维护 
 * 
 */
public class UploadServiceImpl extends PlatBaseService implements UploadService
{

    private static Logger logger = LoggerFactory.getLogger( UploadServiceImpl.class );

    @Override
    public DBPage queryUpload( String key, int pageIndex, int pageSize, String sortOrder, String sortField )
    {
        StringBuilder sql = new StringBuilder();
        List<String> list = new ArrayList<String>();
        sql.append( "SELECT T.BUSINESS_ID,T.BUSINESS_CODE,T.PRODUCT_CODE,T.EXT_NAME,T.FILE_SIZE,T.IS_SAFE,T.IS_DOWNLOAD,T.DIRECTORY,T.SERVICE_ADDRESS FROM T_BASE_UPLOAD_MANAGE T WHERE 1=1" );
        // key is matched as a substring of BUSINESS_CODE, so "img" becomes "%img%".
        if ( StringHelper.isNotEmpty( key ) )
        {
            sql.append( " AND T.BUSINESS_CODE LIKE ?" );
            list.add( "%" + key + "%" );
        }

        /*
         * 鉴权
         */
        if ( !SysLibrary.isAdminSystem() )
        {
            // Outside the admin system, the merchant number from SysLibrary is bound as a
            // parameter, so non-admin users only page through their own merchant's rows.
            sql.append( " AND T.MERCHANT_NO = ? " );
            list.add( SysLibrary.getMerchantNo() );
        }
        // The caller's sort needs both field and order; otherwise the default is ORDERLINE
        // descending.
        if ( StringHelper.isNotEmpty( sortOrder ) && StringHelper.isNotEmpty( sortField ) )
        {
            String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
            sql.append(" ORDER BY " + orderby);
        }
        else
        {
            sql.append( " ORDER BY T.ORDERLINE DESC" );
        }
        return getJdbcTemplate().queryPage( sql.toString(), list.toArray(), pageIndex, pageSize );
    }

    @Override
    public int addUpload( DataRow dataRow )
    {
        return getJdbcTemplate().insert( "T_BASE_UPLOAD_MANAGE", dataRow );
    }

    @Override
    public DataRow queryUploadInfo( String business_id )
    {
        return getJdbcTemplate().queryMap( "SELECT T.BUSINESS_ID,T.BUSINESS_CODE,T.PRODUCT_CODE,T.EXT_NAME,"
                + "T.FILE_SIZE,T.ORDERLINE,T.IS_SAFE,T.IS_DOWNLOAD,T.DIRECTORY,T.SERVICE_ADDRESS FROM T_BASE_UPLOAD_MANAGE T WHERE T.BUSINESS_ID=?",
                new String[] { business_id } );
    }

    /**
     * Returns the same columns as queryUploadInfo but finds the row by BUSINESS_CODE; if several
     * rows share the code, queryMap still returns a single DataRow.
     */
    @Override
    public DataRow queryUploadInfoByCode( String business_code )
    {
        return getJdbcTemplate().queryMap( "SELECT T.BUSINESS_ID,T.BUSINESS_CODE,T.PRODUCT_CODE,T.EXT_NAME,"
                + "T.FILE_SIZE AS FILE_SIZE,T.ORDERLINE,T.IS_SAFE,T.IS_DOWNLOAD,T.DIRECTORY,"
                + "T.SERVICE_ADDRESS FROM T_BASE_UPLOAD_MANAGE T WHERE T.BUSINESS_CODE=?",
                new String[] { business_code } );
    }

    @Override
    public int editUpload( DataRow dataRow )
    {
        // The update is keyed on the row's own business_id, so the DataRow must already carry it.
        return getJdbcTemplate().update( "T_BASE_UPLOAD_MANAGE", dataRow, "business_id",
                dataRow.getString( "business_id" ) );
    }

    @Override
    public int deleteUpload( String business_id )
    {
        return getJdbcTemplate().delete( "T_BASE_UPLOAD_MANAGE", "business_id", business_id );
    }

    @Override
    public int queryCount( String business_code, String business_id )
    {
        StringBuilder sql = new StringBuilder();
        sql.append( "SELECT COUNT(*) AS NUM FROM T_BASE_UPLOAD_MANAGE WHERE BUSINESS_CODE=? " );
        List<String> list = new ArrayList<String>();
        list.add( business_code );
        // When business_id is given, that record is excluded, so editing record 5 with code "A"
        // counts only other records using "A". Without it, the count covers all records with that
        // code, as for a new entry.
        if ( StringHelper.isNotEmpty( business_id ) )
        {
            sql.append( " AND BUSINESS_ID != ?" );
            list.add( business_id );
        }
        return getJdbcTemplate().queryInt( sql.toString(), list.toArray() );
    }

}
