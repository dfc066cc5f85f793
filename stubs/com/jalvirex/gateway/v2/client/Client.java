/* Stand-in replacing the missing framework's gateway client com.jalvirex.gateway.v2.client.Client. No gateway server
   exists here: every call answers err_no 0 and one row holding the function number and the parameters it was sent. */
package com.jalvirex.gateway.v2.client;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.gateway.v2.result.Result;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Client {

    private static final Logger logger = LoggerFactory.getLogger(Client.class);

    // the configured server this client would talk to ("" = the default one)
    private final String busKey;

    public Client() {
        this("");
    }

    public Client(String busKey) {
        this.busKey = busKey == null ? "" : busKey;
    }

    public Result getResult(int funcNo, Map<String, String> params) {
        logger.info("gateway stand-in: bus[{}] func_no[{}] params{}", busKey, funcNo, params);
        DataRow row = new DataRow();
        if (params != null) {
            row.putAll(params);
        }
        row.set("func_no", funcNo);
        Result result = new Result();
        result.setErr_no(0);
        result.setResult(row);
        return result;
    }
}
