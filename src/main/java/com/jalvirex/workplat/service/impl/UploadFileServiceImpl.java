/*
 * Stores and looks up uploaded-file records in T_BASE_UPLOAD_FILE. Every method gets its template
 * through the overridden getJdbcTemplate, so all reads and writes go to the data source named by a
 * system parameter, or to the default one when that parameter is empty. Lists are ordered by
 * ORDERLINE, and the single-file lookup sees only rows with STATUS '0'.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.service.UploadFileService;

import java.util.ArrayList;
import java.util.List;

public class UploadFileServiceImpl extends PlatBaseService implements UploadFileService
{

    @Override
    public JdbcTemplate getJdbcTemplate()
    {
        // The parameter is read on each call and a new JdbcTemplate is built each time, so every
        // query uses whatever value SysParameter returns at that moment.
        String dataSourceId = SysParameter.getString("datasource_manage.think_file");
        if(StringHelper.isEmpty(dataSourceId)){
            return new JdbcTemplate();
        }
        return new JdbcTemplate(dataSourceId);
    }

    @Override
    public int addUploadFileInfo( DataRow dataRow )
    {
        return getJdbcTemplate().insert( "T_BASE_UPLOAD_FILE", dataRow );
    }

    @Override
    public List<DataRow> findUploadFileInfo( String upload_id )
    {
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT UPLOAD_ID,FILE_NAME,FILE_SIZE,FILE_EXT_NAME,FILE_ID,NEW_FILE_NAME,FILE_SERVER_INFO,FILE_ADDR,FILE_DUE_DAY,STATUS,CREATED_BY,CREATED_DATE,BUSINESS_CODE FROM T_BASE_UPLOAD_FILE WHERE UPLOAD_ID = ? ORDER BY ORDERLINE";
        argList.add( upload_id );
        return getJdbcTemplate().query( sql, argList.toArray() );
    }

    @Override
    public int deleteByFileId( String upload_id )
    {
        // Removes every row sharing this upload_id, which can be several files.
        return getJdbcTemplate().delete( "T_BASE_UPLOAD_FILE", "upload_id", upload_id );
    }

    @Override
    public DataRow queryFileByUploadId( String uploadId, String file_id )
    {
        String sql = "SELECT T.FILE_EXT_NAME,T.FILE_NAME,T.FILE_ADDR,T.FILE_SERVER_INFO,T.BUSINESS_CODE FROM T_BASE_UPLOAD_FILE T WHERE " + " T.STATUS='0' ";
        List<String> list = new ArrayList<String>();
        // Each filter is added only when its argument is non-empty. With both empty, the query
        // matches any row with STATUS '0', and the result is still a single DataRow.
        if ( StringHelper.isNotEmpty( uploadId ) )
        {
            sql += "  AND T.UPLOAD_ID=? ";
            list.add( uploadId );
        }
        if ( StringHelper.isNotEmpty( file_id ) )
        {
            sql += "  AND T.FILE_ID=? ";
            list.add( file_id );
        }
        return getJdbcTemplate().queryMap( sql, list.toArray() );
    }

    @Override
    public List<DataRow> findUploadFileAddr( String file_addr )
    {
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT UPLOAD_ID,FILE_NAME,FILE_SIZE,FILE_EXT_NAME,FILE_ID,NEW_FILE_NAME,FILE_SERVER_INFO,FILE_ADDR,FILE_DUE_DAY,STATUS,CREATED_BY,CREATED_DATE,BUSINESS_CODE FROM T_BASE_UPLOAD_FILE WHERE FILE_ADDR = ? ORDER BY ORDERLINE";
        argList.add( file_addr );
        return getJdbcTemplate().query( sql, argList.toArray() );
    }

}
