/*
 * Reads and maintains rows of the T_BASE_RIGHTS_DATA_TYPE table through the inherited JDBC
 * template. SQL is built with "?" placeholders and a parallel argument list, so each optional
 * filter adds a clause and its value together. Lookups, paging, a duplicate-count check, insert,
 * update and a transactional batch delete are independent calls that share no instance state
 * besides the static logger.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.DataRightsTypeService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DataRightsTypeServiceImpl extends PlatBaseService implements DataRightsTypeService {
	private static Logger logger = Logger.getLogger(DataRightsTypeServiceImpl.class);

	/**
	 * 查询数据权限类型
	 *
	 * @param status 状态，为空时不按状态过滤
	 * @return
	 */
	@Override
	public List<DataRow> getDataRightsType(String status) {
		// argList must stay in the same order as the "?" markers appended to sqlBuffer, because
		// toArray() binds them by position.
		List<String> argList = new ArrayList<String>();
		// The WHERE 1 = 1 base lets every optional filter be appended the same way, as " AND ...".
		StringBuilder sqlBuffer = new StringBuilder(
				"SELECT DATA_ID,DATA_TYPE,DATA_NAME,FIELD_FLAG,FIELD_TYPE,DATA_SOURCE_IMPL,ORDERLINE,STATUS,CREATE_BY,CREATE_DATE,MODIFIED_BY,MODIFIED_DATE FROM T_BASE_RIGHTS_DATA_TYPE WHERE 1 = 1");
		if (StringHelper.isNotEmpty(status)) {
			sqlBuffer.append(" AND STATUS = ?");
			argList.add(status);
		}

		sqlBuffer.append(" ORDER BY ORDERLINE DESC");

		return getJdbcTemplate().query(sqlBuffer.toString(), argList.toArray());
	}

	@Override
	public DBPage queryRightsFields(String key, int pageIndex,
			int pageSize, String sortOrder, String sortField) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.DATA_ID,T.DATA_TYPE,T.FIELD_FLAG,T.FIELD_TYPE,T.DATA_SOURCE_IMPL,T.ORDERLINE,T.STATUS,T.DATA_NAME FROM T_BASE_RIGHTS_DATA_TYPE T WHERE 1=1 ");
		List<String> list = new ArrayList<String>();
		// Outside the admin system, rows are limited to the current merchant, and the merchant
		// number is bound first because its placeholder comes first.
		if (!SysLibrary.isAdminSystem()) {
			sql.append(" AND T.MERCHANT_NO = ? ");
			list.add(SysLibrary.getMerchantNo());
		}
		if (StringHelper.isNotEmpty(key)) {
			sql.append(" and t.DATA_NAME like ? ");
			// The key is wrapped in % so it matches anywhere in DATA_NAME; for example, "pay"
			// binds as "%pay%".
			list.add("%" + key + "%");
		}
		// A custom order is used only when both the sort field and the direction are given;
		// otherwise rows are ordered by ORDERLINE DESC.
		if ((StringHelper.isNotEmpty(sortOrder))
				&& (StringHelper.isNotEmpty(sortField))) {
			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql.append(" ORDER BY " + orderby);

		} else {
			sql.append(" ORDER BY ORDERLINE DESC");
		}

		return getJdbcTemplate().queryPage(sql.toString(), list.toArray(),
				pageIndex, pageSize);
	}

	@Override
	public void insertRightsFields(DataRow dataRow) {
		getJdbcTemplate().insert("T_BASE_RIGHTS_DATA_TYPE", dataRow);
	}

	@Override
	public int queryRightsFieldsByBusinessNo(String business_no, String business_id) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(*) AS NUM FROM T_BASE_RIGHTS_DATA_TYPE WHERE DATA_TYPE=? ");
		List<String> list = new ArrayList<String>();
		list.add(business_no);
		if (StringHelper.isNotEmpty(business_id)) {
			sb.append(" AND DATA_ID !=?");
			list.add(business_id);
		}
		return getJdbcTemplate()
				.queryInt(sb.toString(), list.toArray());
	}

	@Override
	public DataRow queryRightsFieldsByBusinessId(String business_id){
		return getJdbcTemplate().queryMap("SELECT T.DATA_ID,T.DATA_TYPE,T.FIELD_FLAG,T.FIELD_TYPE,T.DATA_SOURCE_IMPL,T.ORDERLINE,T.STATUS,T.DATA_NAME FROM T_BASE_RIGHTS_DATA_TYPE T WHERE DATA_ID=? ", new String[] { business_id });
	}

	@Override
	public int deleteRightsFields(String[] ids) {
		Session session = null;
		// result stays 1 when all deletes commit and becomes -1 on any exception.
		int result = 1;
		try {
			session = this.getSession();
			// All deletes run in one transaction, so a failure on a later id rolls back the rows
			// already deleted for earlier ids.
			session.beginTrans();
			for (int i = 0; i < ids.length; i++) {
				session.delete("T_BASE_RIGHTS_DATA_TYPE", "data_id", ids[i]);
			}
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", e);
			// The finally block still closes the session before this value is returned.
			return result;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	@Override
	public int editRightsFields(DataRow dataRow) {
		// Updates the row whose data_id equals the data_id held in dataRow itself and returns the
		// template's result.
		return getJdbcTemplate().update("T_BASE_RIGHTS_DATA_TYPE",
				dataRow, "data_id", dataRow.getString("data_id"));
	}

}
