-- Test-only module mod_t10 of ModuleRuntimeTest (working copy and released version): templates of each parse type,
-- events of type 0 and 1 (SQL of each result type, several statements, an active script). Its own log row is 900000 and
-- new log ids start above it, clear of the sequence the login log takes its ids from (other classes delete their rows).
INSERT INTO T_BASE_USER_LOGIN_LOG (LOG_ID, SOURCE_IP, TYPE, EVENT_DESC) VALUES (900000, 'h10.0', '0', 'runtime');
INSERT INTO T_BASE_MODULE_TYPE (MODULE_TYPE_ID, MODULE_TYPE_NO, PARENT_ID) VALUES ('mt_t10', 'h10t', '0');
INSERT INTO T_BASE_MODULE (MODULE_ID, MODULE_NO, NAME, MODULE_TYPE_ID, VERSION_ID) VALUES ('mod_t10', 'm_t10', 'runtime', 'mt_t10', 'ver_t10_0');
INSERT INTO T_BASE_MODULE_VERSION (VERSION_ID, MODULE_ID, VERSION, VERSION_TYPE) VALUES ('ver_t10_0', 'mod_t10', 101, '0'), ('ver_t10_1', 'mod_t10', 100, '1');
INSERT INTO T_BASE_MODULE_TEMPLATE (TEMPLATE_ID, MODULE_ID, TEMPLATE_NO, IS_INDEX, FILE_TYPE, PARSE_TYPE, CONTENT) VALUES
('tpl_t10_tk', 'mod_t10', 'index', '1', '0', '0', '<div id="tk"><TK:button displayName="Go"><TK:property eventNo="log_page"/></TK:button></div>'),
('tpl_t10_bs', 'mod_t10', 'bs', '0', '0', '1', '<div id="bs"><TKBS:button displayName="Go"><TKBS:property eventNo="log_page"/></TKBS:button></div>'),
('tpl_t10_raw', 'mod_t10', 'raw', '0', '0', '2', '<#assign x = 6 * 7><p>raw ${x}</p>');
INSERT INTO T_BASE_MODULE_EVENT (EVENT_ID, MODULE_ID, EVENT_NO, EVENT_TYPE, EVENT_VALUE, IS_RIGHTS) VALUES
('e_t10_bus', 'mod_t10', 'bus', '0', '[{"bus_key":"","func_no":"1001"}]', '1'),
('e_t10_page', 'mod_t10', 'log_page', '1', '[{"sql_id":"s_t10_page"}]', '1'),
('e_t10_list', 'mod_t10', 'log_list', '1', '[{"sql_id":"s_t10_list"}]', '1'),
('e_t10_copy', 'mod_t10', 'log_copy', '1', '[{"sql_id":"s_t10_next"},{"sql_id":"s_t10_ins"},{"sql_id":"s_t10_upd"}]', '1'),
('e_t10_fail', 'mod_t10', 'log_copy_fail', '1', '[{"sql_id":"s_t10_fnext"},{"sql_id":"s_t10_fins"},{"sql_id":"s_t10_fins"}]', '1'),
('e_t10_del', 'mod_t10', 'log_delete', '1', '[{"sql_id":"s_t10_del"}]', '1'),
('e_t10_script', 'mod_t10', 'log_script', '1', '[{"sql_id":"s_t10_one"}]', '0');
INSERT INTO T_BASE_MODULE_SQL (SQL_ID, SQL_NO, MODULE_ID, EVENT_ID, DATASOURCE, RESULT_TYPE, SQL_VALUE) VALUES
('s_t10_page', 'page', 'mod_t10', 'e_t10_page', 'plat', '2', '<select>select log_id, type, event_desc from t_base_user_login_log <where><if test="type != null and type != ''''">type = #{type}</if></where> order by log_id</select>'),
('s_t10_list', 'list', 'mod_t10', 'e_t10_list', 'plat', '1', '<select><bind name="ids" value="@com.jalvirex.base.util.StringHelper@split(log_ids, '','')"/>select log_id from t_base_user_login_log where log_id in <foreach collection="ids" item="i" open="(" separator="," close=")">#{i}</foreach> order by log_id</select>'),
('s_t10_next', 'next', 'mod_t10', 'e_t10_copy', 'plat', '0', '<select>select greatest(max(log_id), 900000) + 1 as log_id from t_base_user_login_log</select>'),
('s_t10_ins', 'ins', 'mod_t10', 'e_t10_copy', 'plat', '0', '<insert>insert into t_base_user_login_log (log_id, source_ip, type, event_desc) values (#{log_id}, #{source_ip}, ''0'', #{event_desc})</insert>'),
('s_t10_upd', 'upd', 'mod_t10', 'e_t10_copy', 'plat', '0', '<update>update t_base_user_login_log <set><if test="event_desc != null">event_desc = concat(#{event_desc}, ''!''),</if> state = ''1''</set> where log_id = #{log_id}</update>'),
('s_t10_fnext', 'fnext', 'mod_t10', 'e_t10_fail', 'plat', '0', '<select>select greatest(max(log_id), 900000) + 1 as log_id from t_base_user_login_log</select>'),
('s_t10_fins', 'fins', 'mod_t10', 'e_t10_fail', 'plat', '0', '<insert>insert into t_base_user_login_log (log_id, type) values (#{log_id}, ''0'')</insert>'),
('s_t10_del', 'del', 'mod_t10', 'e_t10_del', 'plat', '0', '<delete>delete from t_base_user_login_log where log_id in <foreach collection="@com.jalvirex.base.util.StringHelper@split(log_ids, '','')" item="i" open="(" separator="," close=")">#{i}</foreach></delete>'),
('s_t10_one', 'one', 'mod_t10', 'e_t10_script', 'plat', '0', '<select>select log_id, event_desc from t_base_user_login_log where log_id = #{log_id}</select>');
INSERT INTO T_BASE_MODULE_SCRIPT (SCRIPT_ID, MODULE_ID, EVENT_ID, STATUS, SCRIPT_VALUE) VALUES
('js_t10', 'mod_t10', 'e_t10_script', '1', 'function handler() { var r = scriptTemplate.execute("one", paramMap); r.setErr_info("script " + paramMap.get("log_id")); return r; }');
INSERT INTO T_BASE_MODULE_TEMPLATE_RELEASE (TEMPLATE_ID, VERSION_ID, MODULE_ID, TEMPLATE_NO, IS_INDEX, FILE_TYPE, PARSE_TYPE, CONTENT) SELECT TEMPLATE_ID, 'ver_t10_1', MODULE_ID, TEMPLATE_NO, IS_INDEX, FILE_TYPE, PARSE_TYPE, CONTENT FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = 'mod_t10';
INSERT INTO T_BASE_MODULE_EVENT_RELEASE (EVENT_ID, VERSION_ID, MODULE_ID, EVENT_NO, EVENT_TYPE, EVENT_VALUE, IS_RIGHTS) SELECT EVENT_ID, 'ver_t10_1', MODULE_ID, EVENT_NO, EVENT_TYPE, EVENT_VALUE, IS_RIGHTS FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = 'mod_t10';
INSERT INTO T_BASE_MODULE_SQL_RELEASE (SQL_ID, VERSION_ID, SQL_NO, MODULE_ID, EVENT_ID, DATASOURCE, RESULT_TYPE, SQL_VALUE) SELECT SQL_ID, 'ver_t10_1', SQL_NO, MODULE_ID, EVENT_ID, DATASOURCE, RESULT_TYPE, SQL_VALUE FROM T_BASE_MODULE_SQL WHERE MODULE_ID = 'mod_t10';
INSERT INTO T_BASE_MODULE_SCRIPT_RELEASE (SCRIPT_ID, VERSION_ID, MODULE_ID, EVENT_ID, STATUS, SCRIPT_VALUE) SELECT SCRIPT_ID, 'ver_t10_1', MODULE_ID, EVENT_ID, STATUS, SCRIPT_VALUE FROM T_BASE_MODULE_SCRIPT WHERE MODULE_ID = 'mod_t10';
