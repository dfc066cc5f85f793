/*
 * Reads and writes agreement content rows in T_PUB_AGREEMENT_CONTENT through the inherited JDBC
 * template. The query adds an equality filter only for each argument that is non-empty. Insertion
 * assigns a fresh UUID as the content id before writing.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.service.AgreeVersionService;
import com.jalvirex.workplat.service.PlatBaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AgreeVersionServiceImpl extends PlatBaseService implements
		AgreeVersionService {
	private static Logger logger = Logger.getLogger(AgreeVersionServiceImpl.class);

	@Override
	public DataRow queryAgreeVersion(String agree_id, String agree_version) {
		List<String> argList = new ArrayList<String>();
		StringBuilder sqlBuffer = new StringBuilder();
		sqlBuffer.append(" SELECT CONTENT_ID,AGREE_ID,AGREE_CONTENT,AGREE_VERSION,AGREE_STATUS FROM T_PUB_AGREEMENT_CONTENT WHERE 1=1 ");
		// Each filter is added together with its bound argument, so placeholders and values stay
		// in step. If both arguments are empty, only WHERE 1=1 remains and the query is not
		// narrowed.
		if(StringHelper.isNotEmpty(agree_id)){
			sqlBuffer.append(" AND AGREE_ID = ? ");
			argList.add(agree_id);
		}
		if (StringHelper.isNotEmpty(agree_version)) {
			sqlBuffer.append(" AND AGREE_VERSION = ? ");
			argList.add(agree_version);
		}
		return this.getJdbcTemplate().queryMap(sqlBuffer.toString(),argList.toArray());
	}

	@Override
	public int addAgreeVersion(DataRow data) {
		// The caller's row is changed in place: content_id is set on it before the insert, so
		// after the call the caller can read the generated id from it.
		String content_id = StringHelper.getUUID();
		data.set("content_id", content_id);
		return this.getJdbcTemplate().insert("T_PUB_AGREEMENT_CONTENT", data);
	}

}
