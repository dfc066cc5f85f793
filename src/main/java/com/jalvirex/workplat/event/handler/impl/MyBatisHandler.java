/*
 * Runs type 1 events either as a JavaScript snippet whose handler function builds the Result, or
 * as an ordered list of configured SQL statements resolved by MyBatisManage. A SQL list runs
 * inside one transaction when its statements share a data source and there is more than one of
 * them; otherwise each statement gets its own session. Between statements, columns from a SELECT
 * can be merged into the business parameters so that later statements can use them. The Result of
 * the last statement, or of the script, is returned.
 */
package com.jalvirex.workplat.event.handler.impl;

import com.jalvirex.base.jdbc.exception.JdbcException;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.mybatis.v2.model.SqlInfo;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.handler.EventBaseHandler;
import com.jalvirex.workplat.event.manage.MyBatisManage;
import com.jalvirex.workplat.event.model.DBModel;
import com.jalvirex.workplat.event.model.MyBatisExecModel;
import com.jalvirex.workplat.util.ScriptTemplate;

import java.util.List;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MyBatis方式执行
 * 1 ：MYBATIS执行模式
 */

public class MyBatisHandler extends EventBaseHandler {
    private static Logger logger = LoggerFactory.getLogger(MyBatisHandler.class);

    /**
     * isSameDatasource and versionType are set from the event model in handler() before either
     * execution path reads them.
     */
    private boolean isSameDatasource = true;
    private int versionType;

    /**
     * MYBATIS方式访问
     *
     * @return Result 通过MYBATIS方式访问，获取到的Result对象
     */

    @Override
    public Result handler() {
        Result result = null;
        MyBatisExecModel myBatisExecModel = (MyBatisExecModel) this.getExecModel();
        if (myBatisExecModel == null) {
            throw new RuntimeException("未定义事件对象");
        }
        boolean isExcuteScript = myBatisExecModel.isExcuteScript();
        if (isExcuteScript) {
            String catalog_id = myBatisExecModel.getCatalogId();
            String module_id = myBatisExecModel.getModule_id();
            versionType = myBatisExecModel.getVersionType();
            String event_no = myBatisExecModel.getEvent_no();
            result = javaScriptExecute(myBatisExecModel.getScript(), catalog_id, module_id, versionType, event_no);
        } else {
            versionType = myBatisExecModel.getVersionType();
            isSameDatasource = myBatisExecModel.isSameDatasource();
            List<DBModel> dbModelList = myBatisExecModel.getDbModelList();
            if (dbModelList != null && dbModelList.size() > 0) {
                // A single statement, or statements spread over several data sources, run without
                // a transaction; two statements on the same source, by contrast, commit or roll
                // back together.
                if (isSameDatasource && dbModelList.size() > 1) {
                    result = this.transExecute(dbModelList);
                } else {
                    result = this.noTransExecute(dbModelList);
                }
            } else {
                // An empty or missing list only logs a warning, and the method returns null.
                logger.warn("当前事务没有SQL待处理");
            }
        }
        return result;
    }

    private Result noTransExecute(List<DBModel> dbModelList) {
        Result result = null;
        // Each statement gets its own session, which is closed in finally even when execution
        // throws.
        for (DBModel dbModel : dbModelList) {
            Session session = null;
            try {
                String datasource = dbModel.getDatasource();
                session = getSession(datasource);
                SqlInfo sqlInfo = MyBatisManage.getSqlInfoByDBModel(dbModel, getParamMap(), versionType);
                result = MyBatisManage.executeSqlWithSession(session, sqlInfo, getParamMap());
                this.transmissionParam(sqlInfo, result);
            } finally {
                if (session != null) {
                    session.close();
                    session = null;
                }
            }
        }
        return result;
    }


    private Result transExecute(List<DBModel> dbModelList) {
        Result result = null;
        Session session = null;
        try {
            // All statements use the first model's data source, which relies on the
            // same-datasource flag checked in handler().
            DBModel firstDBModel = dbModelList.get(0);
            String datasource = firstDBModel.getDatasource();
            session = getSession(datasource);
            session.beginTrans();
            for (DBModel dbModel : dbModelList) {
                SqlInfo sqlInfo = MyBatisManage.getSqlInfoByDBModel(dbModel, getParamMap(), versionType);
                result = MyBatisManage.executeSqlWithSession(session, sqlInfo, getParamMap());
                this.transmissionParam(sqlInfo, result);
            }
            session.commitTrans();
        } catch (Exception ex) {
            if (session != null) {
                session.rollbackTrans();
            }
            throw new JdbcException(ex);
        } finally {
            if (session != null) {
                session.close();
                session = null;
            }
        }

        return result;
    }

    private void transmissionParam(SqlInfo sqlInfo, Result result) {
        // Only SELECTs with result type 0 feed forward: a first SELECT that returns user_id 7 puts
        // user_id into the map for the next statement, overwriting any earlier value.
        if (sqlInfo.getResultType() == 0 && "SELECT".equals(sqlInfo.getSqlType())) {
            getParamMap().putAll(result.getData());
        }
    }

    private Result javaScriptExecute(String script, String catalog_id, String module_id, int versionType, String event_no) {
        //编译并执行脚本，再调用其中的handler函数
        Result result = new Result();
        ScriptEngineManager factory = new ScriptEngineManager();
        ScriptEngine engine = factory.getEngineByName("JavaScript");
        ScriptTemplate template = new ScriptTemplate(catalog_id, module_id, versionType, event_no);
        // The engine receives the template, the live business map and an empty Result as globals
        // named scriptTemplate, paramMap and result, so the script can read and change them.
        engine.put("scriptTemplate", template);
        engine.put("paramMap", getParamMap());
        engine.put("result", result);
        CompiledScript cscript;
        try {
            logger.info("执行脚本=" + script);
            cscript = ((Compilable) engine).compile(script);
            cscript.eval();
        } catch (ScriptException e1) {
            logger.error("", e1);
        }
        Invocable inv = (Invocable) engine;
        try {
            // The script's global handler function must return a Result; any exception, including
            // a failed cast, leaves the pre-bound Result, which is then given err_no -1 and the
            // exception message.
            result = (Result) inv.invokeFunction("handler");
        } catch (Exception e) {
            logger.error("", e);
            result.setErr_no(-1);
            result.setErr_info(e.getMessage());
        }
        return result;
    }
}
