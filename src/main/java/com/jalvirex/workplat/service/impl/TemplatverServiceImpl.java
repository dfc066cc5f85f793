/*
 * Maintains template variables in T_TEMPLATE_VAR: a paged, filtered search, an insert with a
 * sequence-generated id, an update and a batch delete by id, and a list of rows whose state is 1.
 * Reads and single-row writes go through the shared JDBC template. The batch delete opens its own
 * session so that all its deletes share one transaction.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.PlatCmsService;
import com.jalvirex.workplat.service.TemplatevarService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能说明：模板变量维护
 * 
 */
@SuppressWarnings("unchecked")
public class TemplatverServiceImpl extends PlatCmsService implements TemplatevarService
{
    /**
     * Receives only the exception caught in deleteTemplatevar, logged with an empty message and
     * its stack trace.
     */
    private static Logger logger = LoggerFactory.getLogger( TemplatverServiceImpl.class );

    @Override
    public DBPage queryTemplatevar( String item_name, String id, int curPage, int numPerPage, String sortOrder,
            String sortField )
    {
        StringBuilder sql = new StringBuilder( "SELECT ID,ITEM_NAME,ITEM_VALUE,STATE,SITENO,CREATE_BY,CREATE_DATE,DESCRIPTION,GROUP_ID FROM T_TEMPLATE_VAR WHERE 1=1 " );
        List<String> params = new ArrayList<String>();

        if ( StringHelper.isNotEmpty( item_name ) )
        {
            sql.append( " AND ITEM_NAME LIKE ?" );
            // Wildcards on both sides make this a substring match, so "url" becomes "%url%";
            // params are added in the same order as their placeholders.
            params.add( "%" + item_name + "%" );
        }

        if ( StringHelper.isNotEmpty( id ) )
        {
            sql.append( " AND ID = ?" );
            params.add( id );
        }

        if ( StringHelper.isNotEmpty( sortOrder ) && StringHelper.isNotEmpty( sortField ) )
        {
            String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
            sql.append(" ORDER BY " + orderby);
        }
        else
        {
            sql.append( " ORDER BY CREATE_DATE DESC" );
        }

        return getJdbcTemplate().queryPage( sql.toString(), params.toArray(), curPage, numPerPage );
    }

    @Override
    public int addTemplatevar( DataRow dataRow )
    {
        // The sequence value replaces any id already on the row, and because the caller's DataRow
        // is changed in place, the caller can read the new id after the call.
        dataRow.set( "id", getSeqValue( "T_TEMPLATE_VAR" ) );
        return getJdbcTemplate().insert( "T_TEMPLATE_VAR", dataRow );
    }

    @Override
    public int updateTemplatevar( DataRow dataRow )
    {

        return getJdbcTemplate().update( "T_TEMPLATE_VAR", dataRow, "id", dataRow.getString("id") );
    }

    @Override
    public int deleteTemplatevar( String[] id )
    {
        Session session = null;
        int result = 0;
        try
        {
            session = getSession();
            session.beginTrans();
            for ( int i = 0; i < id.length; i++ )
            {
                // Ids are deleted one at a time inside the transaction, so a failure on any id
                // rolls back those already removed. An empty array commits nothing and still
                // returns 1.
                session.delete( "T_TEMPLATE_VAR", "id", id[i] );
            }
            session.commitTrans();
            result = 1;
        }
        catch ( Exception e )
        {
            result = -1;
            if ( session != null )
            {
                session.rollbackTrans();
            }
            logger.error( "", e );
        }
        finally
        {
            if ( session != null )
            {
                session.close();
                session = null;
            }

        }
        return result;
    }

	@Override
	public List findAllUsableItem() {
		return getJdbcTemplate().query("select * from T_TEMPLATE_VAR where state= 1 ");
	}

}
