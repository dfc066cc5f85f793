/*
 * Serves the data dictionary: enum sorts, enum types under a sort, values under a type, value
 * exchanges, linked SQL definitions, and data source names read from system parameters. Queries
 * bind their arguments through "?" placeholders, and the tree queries limit rows to the current
 * merchant unless running as the admin system. Writes that touch several rows or tables open a
 * Session and begin a transaction, then commit. On any exception they roll back and return -1,
 * closing the session in finally. Several add and delete methods report outcomes as small integer
 * codes instead of throwing, such as 1 or 2 for an existing conflict.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.EnumService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumServiceImpl extends PlatBaseService implements EnumService {

	private static Logger logger = LoggerFactory.getLogger(EnumServiceImpl.class);

	@Override
	public List<DataRow> queryEnumsByEnumNo(String enumNo, String key) {

		String sql = "SELECT ITEM_ID,ITEM_VALUE,ITEM_NAME,ORDERLINE,STATUS FROM T_BASE_ENUM_VALUE WHERE  ENUM_ID =?";
		List<String> list = new ArrayList<String>();
		list.add(enumNo);
		// An empty key skips the LIKE filter; otherwise "a" binds as "%a%" and matches names
		// containing it.
		if (StringHelper.isNotEmpty(key)) {
			sql = sql + " AND ITEM_NAME LIKE ? ";
			list.add("%" + key + "%");
		}
		sql = sql + " ORDER BY ORDERLINE ASC";
		return getJdbcTemplate().query(sql, list.toArray());
	}

	@Override
	public DBPage queryEnumsPageByEnumNo(String id, String key, int pageIndex,
			int pageSize, String sortField, String sortOrder) {
		String sql = "SELECT ITEM_ID,ITEM_VALUE,ITEM_NAME,ORDERLINE,STATUS FROM T_BASE_ENUM_VALUE WHERE  ENUM_ID =?";
		List<String> list = new ArrayList<String>();
		list.add(id);
		if (StringHelper.isNotEmpty(key)) {
			sql = sql + " AND ITEM_NAME LIKE ? ";
			list.add("%" + key + "%");
		}
		// Caller sorting applies only when both field and direction are non-empty. The pair goes
		// through MyBatisSQLHelper.orderByFilter before being appended; otherwise values are
		// ordered by ORDERLINE ASC.
		if ((StringHelper.isNotEmpty(sortOrder))
				&& (StringHelper.isNotEmpty(sortField))) {

			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql = sql + " ORDER BY " + orderby;
		} else {
			sql = sql + " ORDER BY ORDERLINE ASC";
		}
		return getJdbcTemplate().queryPage(sql, list.toArray(), pageIndex,
				pageSize);
	}

	@Override
	public List<DataRow> queryTypeByEnumNo(String id) {
		// Returns the type's definition columns, including its dynamic and cache settings, as a
		// list of rows for the given ENUM_ID.
		String sql = "SELECT T.ENUM_NAME,T.ENUM_NO,T.IS_SYSTEM,T.IS_DYNAMIC,T.DYNAMIC_TYPE,T.DYNAMIC_VALUE,T.DYNAMIC_ENUM_NAME,T.DYNAMIC_ENUM_VALUE,T.IS_CACHE from T_BASE_ENUM_TYPE T WHERE T.ENUM_ID=?";
		List<String> list = new ArrayList<String>();
		list.add(id);
		return getJdbcTemplate().query(sql, list.toArray());
	}

	/**
	 *
	 * 描述：组织枚举树相关信息
	 *
	 * @param sort_id
	 * @return
	 */
	@Override
	public List<DataRow> queryEnumSortTree(String sort_id) {
		// Builds a two-level tree. With no sort_id it returns sorts as nodes of TYPE 'S', with NUM
		// counting their types. With a sort_id it returns that sort's types as TYPE 'T' nodes with
		// NUM '0'. Non-admin callers get the same queries restricted to their merchant number.
		if (SysLibrary.isAdminSystem()) {
			if (StringHelper.isEmpty(sort_id)) {
				// Only sorts with IS_SHOW = '0' are listed, newest first.
				String sql = "SELECT T.SORT_ID AS ID,T.SORT_NAME AS NAME, 'S' AS TYPE,(SELECT COUNT(*) FROM T_BASE_ENUM_TYPE P WHERE P.SORT_ID= T.SORT_ID) AS NUM"
						+ " FROM T_BASE_ENUM_SORT T WHERE T.IS_SHOW='0' ORDER BY T.CREATED_DATE DESC";
				List<DataRow> dataList = this.getJdbcTemplate().query(sql);
				return dataList;
			} else {
				String sql = " SELECT T.ENUM_ID AS ID ,T.ENUM_NAME AS NAME,'0' AS NUM ,'T' AS TYPE,T.IS_DYNAMIC"
						+ " FROM T_BASE_ENUM_TYPE T WHERE T.SORT_ID=? ORDER BY CREATED_DATE DESC";
				return this.getJdbcTemplate().query(sql, new String[] { sort_id });
			}
		}else {
			if (StringHelper.isEmpty(sort_id)) {
				String sql = "SELECT T.SORT_ID AS ID,T.SORT_NAME AS NAME, 'S' AS TYPE,(SELECT COUNT(*) FROM T_BASE_ENUM_TYPE P WHERE P.SORT_ID= T.SORT_ID) AS NUM FROM T_BASE_ENUM_SORT T WHERE T.IS_SHOW='0' AND T.MERCHANT_NO = ? ORDER BY T.CREATED_DATE DESC";
				List<DataRow> dataList = this.getJdbcTemplate().query(sql, new String[] { SysLibrary.getMerchantNo() });
				return dataList;
			} else {
				String sql = " SELECT T.ENUM_ID AS ID ,T.ENUM_NAME AS NAME,'0' AS NUM ,'T' AS TYPE,T.IS_DYNAMIC"
						+ " FROM T_BASE_ENUM_TYPE T WHERE T.SORT_ID=? AND T.MERCHANT_NO = ? ORDER BY CREATED_DATE DESC";
				return this.getJdbcTemplate().query(sql, new String[] { sort_id, SysLibrary.getMerchantNo() });
			}
		}
	}

	@Override
	public List<DataRow> queryEnumTypeList(String groupId) {
		// An empty groupId returns this empty list without querying.
		List<DataRow> list = new ArrayList<DataRow>();
		if (StringHelper.isNotEmpty(groupId)) {
			String sql = "SELECT ENUM_NO AS GROUP_ID,ENUM_NAME AS NAME,'FALSE' AS ISPARENT FROM T_BASE_ENUM_TYPE T WHERE T.GROUP_ID= ? ORDER BY ID ASC";
			List<String> param = new ArrayList<String>();
			param.add(groupId);
			list = this.getJdbcTemplate().query(sql, param.toArray());
		}
		return list;
	}

	@Override
	public int addEnum(DataRow dataRow, String enum_id, String sql_id) {
		Session session = null;
		// result 0 means inserted, 2 means a type with the same enum_no already exists, and -1
		// means an exception rolled the transaction back.
		int result = 0;
		try {
			session = this.getSession();
			session.beginTrans();
			String enum_no = dataRow.getString("enum_no");
			String roleno_sql = "SELECT * FROM T_BASE_ENUM_TYPE WHERE ENUM_NO  = ?";
			// The duplicate check on enum_no runs through the template, not through the session.
			DataRow roleRow = getJdbcTemplate().queryMap(roleno_sql, new Object[] { enum_no });
			if (roleRow == null) {
				session.insert("T_BASE_ENUM_TYPE", dataRow);
			} else {
				result = 2;
			}
			// A non-empty sql_id links that T_BASE_ENUM_SQL row to enum_id, and this runs even
			// when the type already existed and result is 2.
			if (!sql_id.equals("")) {
				DataRow data = new DataRow();
				data.set("enum_id", enum_id);
				session.update("T_BASE_ENUM_SQL", data, "sql_id", sql_id);
			}
			// The commit covers both the type insert and the SQL link update, so either both
			// persist or neither does.
			session.commitTrans();
		} catch (Exception e) {
			result = -1;
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("添加数据字典类型失败!", e);
			// The finally block still closes the session before -1 is returned.
			return result;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	/**
	 *
	 * 描述：添加枚举分类
	 *
	 * @param dataRow
	 * @return
	 */
	@Override
	public int addSort(DataRow dataRow) {
		int reult = getJdbcTemplate().insert("T_BASE_ENUM_SORT", dataRow);
		return reult;
	}

	/**
	 * 添加枚举值
	 *
	 * @param dataRow
	 * @return 1：枚举名称已存在；2：枚举值已存在；0：添加成功；-1：添加失败
	 */
	@Override
	public int addEnumValue(DataRow dataRow) {
		// Name uniqueness is checked before value uniqueness, so a row that clashes on both
		// returns 1. Both checks are scoped to the enum_id field of dataRow, so the same name may
		// appear under different types; for example, item_name "Yes" already present under enum 7
		// returns 1 only for enum 7.
		int reult = 0;
		try {
			String item_name = dataRow.getString("item_name");
			String item_value = dataRow.getString("item_value");
			String enum_no = dataRow.getString("enum_id");
			String sql = "SELECT * FROM T_BASE_ENUM_VALUE WHERE ENUM_ID=? AND ITEM_NAME  = ?";
			DataRow nameRow = getJdbcTemplate().queryMap(sql, new Object[] { enum_no, item_name });
			if (nameRow == null) {
				String roleno_sql = "SELECT * FROM T_BASE_ENUM_VALUE WHERE ENUM_ID  = ? AND ITEM_VALUE= ? ";
				DataRow roleRow = getJdbcTemplate().queryMap(roleno_sql, new Object[] { enum_no, item_value });
				if (roleRow == null) {
					getJdbcTemplate().insert("T_BASE_ENUM_VALUE", dataRow);
				} else {
					reult = 2;
				}
			} else {
				reult = 1;
			}
		} catch (Exception ex) {
			reult = -1;
			logger.error("添加数据字典枚举值失败!", ex);
		}
		return reult;
	}

	@Override
	public int updateEnumType(DataRow enumRow) {
		// Counts other types with a different enum_id that already use this enum_no. Any match
		// returns -1 without updating, while a type may keep its own number.
		int i = getJdbcTemplate().queryInt("SELECT COUNT(*) AS NUM FROM T_BASE_ENUM_TYPE WHERE ENUM_NO=? AND ENUM_ID !=?", new String[] { enumRow.getString("enum_no"), enumRow.getString("enum_id") });
		if (i > 0) {
			// 数据已经存在
			return -1;
		}
		return getJdbcTemplate().update("T_BASE_ENUM_TYPE", enumRow, "enum_id",
				enumRow.getString("enum_id"));
	}

	@Override
	public int updateEnumValue(DataRow enumRow) {
		String enum_id = enumRow.getString("item_id");
		// The row is matched by the item_id carried in enumRow, and the template's update count is
		// returned.
		int num = getJdbcTemplate().update("T_BASE_ENUM_VALUE", enumRow, "item_id", enum_id);
		return num;
	}

	@Override
	public int updateEnumChange(DataRow enumRow) {
		return getJdbcTemplate().update("T_BASE_ENUM_EXCHANGE", enumRow, "exchange_id", enumRow.getString("exchange_id"));
	}

	@Override
	public DataRow queryEnumValue(String id) {
		String sql = "SELECT * FROM T_BASE_ENUM_VALUE T WHERE T.ITEM_ID=?";
		List<String> list = new ArrayList<String>();
		list.add(id);
		return getJdbcTemplate().queryMap(sql, list.toArray());
	}

	@Override
	public DataRow queryEnumChangeValueById(String id) {
		String sql = "SELECT * FROM T_BASE_ENUM_EXCHANGE T WHERE T.EXCHANGE_ID=?";
		List<String> list = new ArrayList<String>();
		list.add(id);
		return getJdbcTemplate().queryMap(sql, list.toArray());
	}

	/**
	 *
	 * 描述：根据类型id删除类型 ，先判断是否存在枚举值,若存在则不删除
	 *
	 * @param enum_no
	 * @return
	 */
	@Override
	public int deleteEnumType(String enum_no) {
		// Returns 0 after deleting, 1 when any value still references the type so nothing is
		// deleted, and -1 on an exception.
		int result = 0;
		try {
			// 先判断是否存在下层枚举
			String sql = "SELECT * FROM T_BASE_ENUM_VALUE WHERE ENUM_ID  = ?";
			// A null result from queryMap is taken to mean no child values exist.
			DataRow nameRow = getJdbcTemplate().queryMap(sql, new Object[] { enum_no });
			if (nameRow == null) {
				getJdbcTemplate().delete("T_BASE_ENUM_TYPE", "ENUM_ID", enum_no);
			} else {
				result = 1;
			}
		} catch (Exception ex) {
			result = -1;
			logger.error("删除数据字典类型失败!", ex);
		}
		return result;
	}

	@Override
	public int deleteEnumValue(String id) {
		int result = 0;
		Session session = null;
		try {
			session = this.getSession();
			session.beginTrans();
			// id is a comma-separated list such as "3,5,9". Each piece is deleted as one item_id
			// inside a single transaction, so a failure leaves all of them in place.
			String[] ids = StringHelper.split(id, ",");
			for (String string : ids) {
				session.delete("T_BASE_ENUM_VALUE", "item_id", string);
			}
			session.commitTrans();
		} catch (Exception ex) {
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", ex);
			result = -1;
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
	public int deleteEnumChange(String id) {
		int result = 0;
		Session session = null;
		try {
			session = this.getSession();
			session.beginTrans();
			String[] ids = StringHelper.split(id, ",");
			for (String string : ids) {
				// Single quotes are stripped from each id, so "'12'" deletes exchange_id 12.
				string = string.replace("'", "");
				session.delete("T_BASE_ENUM_EXCHANGE", "exchange_id", string);
			}
			session.commitTrans();
		} catch (Exception ex) {
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", ex);
			result = -1;
			return result;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}

	/**
	 *
	 * 描述：删除相关分类
	 *
	 * @param sort_no
	 * @return
	 */
	@Override
	public int deleteEnumSort(String sort_no) {
		// Follows the same pattern as deleteEnumType: 0 when deleted, 1 when any enum type still
		// belongs to the sort, and -1 on an exception.
		int result = 0;
		try {
			// 先判断是否存在下层枚举分类
			String sql = "SELECT * FROM T_BASE_ENUM_TYPE WHERE SORT_ID  = ?";
			DataRow nameRow = getJdbcTemplate().queryMap(sql, new Object[] { sort_no });
			if (nameRow == null) {
				getJdbcTemplate().delete("T_BASE_ENUM_SORT", "SORT_ID", sort_no);
			} else {
				result = 1;
			}
		} catch (Exception ex) {
			result = -1;
			logger.error("删除数据字典分类失败!", ex);
		}
		return result;
	}

	@Override
	public DBPage queryEnumChangeList(String item_id, String key, int pageIndex, int pageSize, String sortOrder, String sortField) {

		String sql = "SELECT * FROM T_BASE_ENUM_EXCHANGE T WHERE T.ITEM_ID=? ";
		List<String> param = new ArrayList<String>();
		param.add(item_id);
		if (StringHelper.isNotEmpty(key)) {
			sql = sql + " AND T.CHANGE_VALUE LIKE ?";
			param.add("%" + key + "%");
		}
		if ((StringHelper.isNotEmpty(sortOrder))
				&& (StringHelper.isNotEmpty(sortField))) {

			String orderby = MyBatisSQLHelper.orderByFilter(sortField, sortOrder);
			sql = sql + " ORDER BY " + orderby;
		} else {
			// Without caller sorting, exchanges are listed oldest first by CREATED_DATE.
			sql = sql + " ORDER BY CREATED_DATE ASC";
		}
		return this.getJdbcTemplate().queryPage(sql, param.toArray(), pageIndex, pageSize);
	}

	@Override
	public int addEnumChange(DataRow dataRow) {
		int reult = getJdbcTemplate().insert("T_BASE_ENUM_EXCHANGE", dataRow);
		return reult;
	}

	@Override
	public List<DataRow> queryEnumTree(String key) {
		// Searches types whose name or number contains key, each joined to its sort; non-admin
		// callers also need the sort's MERCHANT_NO to match. For example, key "sex" binds "%sex%"
		// to both LIKE markers.
		if (SysLibrary.isAdminSystem()) {
			return this.getJdbcTemplate().query("SELECT I.ENUM_ID AS ID, I.ENUM_NAME AS NAME, 0 AS NUM, 'T' AS TYPE, T.SORT_ID,I.IS_DYNAMIC,T.CREATED_DATE FROM T_BASE_ENUM_TYPE I, T_BASE_ENUM_SORT T WHERE (I.ENUM_NAME LIKE ? OR I.ENUM_NO LIKE ? ) AND I.SORT_ID = T.SORT_ID ORDER BY CREATED_DATE DESC", new String[] { "%" + key + "%", "%" + key + "%" });
		}
		return this.getJdbcTemplate().query("SELECT I.ENUM_ID AS ID, I.ENUM_NAME AS NAME, 0 AS NUM, 'T' AS TYPE, T.SORT_ID,I.IS_DYNAMIC,T.CREATED_DATE FROM T_BASE_ENUM_TYPE I, T_BASE_ENUM_SORT T WHERE (I.ENUM_NAME LIKE ? OR I.ENUM_NO LIKE ? ) AND I.SORT_ID = T.SORT_ID AND T.MERCHANT_NO = ? ORDER BY CREATED_DATE DESC", new String[] { "%" + key + "%", "%" + key + "%", SysLibrary.getMerchantNo()});
	}

	/**
	 *
	 * 描述：根据id获取分类
	 *
	 * @param idsList
	 * @return
	 */
	@Override
	public List<DataRow> queryEnumTreeByIds(List<String> idsList) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM T_BASE_ENUM_SORT T WHERE T.SORT_ID IN (");
		List<String> argList = new ArrayList<String>();
		// Emits one "?" per id, separated by commas with none after the last, so three ids give
		// "IN (?,?,?)". The ids are collected in the same order.
		for (int i = 0; i < idsList.size(); i = i + 1) {
			if (i == idsList.size() - 1) {
				sql.append("?");
			} else {
				sql.append("?,");
			}
			argList.add(idsList.get(i));
		}
		sql.append(")");
		List<DataRow> dataList = this.getJdbcTemplate().query(sql.toString(), argList.toArray());
		return dataList;
	}

	/**
	 *
	 * 描述 添加sql信息
	 *
	 * @param sqlData
	 * @return
	 */
	@Override
	public int addSqlInfo(DataRow sqlData) {
		return getJdbcTemplate().insert("T_BASE_ENUM_SQL", sqlData);
	}

	@Override
	public int editeSqlInfo(DataRow sqlData) {
		return getJdbcTemplate().update("T_BASE_ENUM_SQL", sqlData, "sql_id", sqlData.getString("sql_id"));
	}

	@Override
	public DataRow getSqlInfo(String sql_id) {
		// Returns the data source, type, SQL text and result type of one SQL definition.
		String sql = "SELECT SQL_ID,DATASOURCE,SQL_TYPE,SQL_VALUE,RESULT_TYPE FROM T_BASE_ENUM_SQL WHERE SQL_ID =?";
		return this.getJdbcTemplate().queryMap(sql, new String[] { sql_id });
	}

	@Override
	public String getDataSourceValue(String sourceName) {
		// Maps a data source name to its value through the 'datasource_manage' parameter type, and
		// queryString returns that value.
		String sql = "SELECT V.PARAM_ITEM_VALUE DATASOURCE FROM T_BASE_SYS_PARAMETER_TYPE T,T_BASE_SYS_PARAMETER_VALUE V WHERE T.ID = V.PARAM_NO AND T.PARAM_NO='datasource_manage' AND V.PARAM_ITEM_NAME=? ";
		return this.getJdbcTemplate().queryString(sql, new String[] { sourceName });
	}

	@Override
	public List<DataRow> getDataSourceName() {
		// Lists the description and value of every data source parameter whose STATE is '1'.
		String sql = "SELECT V.PARAM_ITEM_DESCRIPTION,V.PARAM_ITEM_VALUE FROM T_BASE_SYS_PARAMETER_TYPE T,T_BASE_SYS_PARAMETER_VALUE V WHERE T.ID = V.PARAM_NO AND T.PARAM_NO='datasource_manage' AND V.STATE='1' ";
		return this.getJdbcTemplate().query(sql);
	}

	/**
	 * 根据id修改更新时间
	 */
	@Override
	public int editEnumTypeUpdateTime(String enum_id) {
		String sql = "UPDATE T_BASE_ENUM_TYPE T SET T.UPDATE_TIME = ? WHERE T.ENUM_ID=? ";
		List list = new ArrayList<>();
		// UPDATE_TIME is set to the current epoch milliseconds and bound before enum_id to match
		// the placeholder order.
		list.add(System.currentTimeMillis());
		list.add(enum_id);
		int result = getJdbcTemplate().update(sql, list.toArray());
		return result;
	}
}
