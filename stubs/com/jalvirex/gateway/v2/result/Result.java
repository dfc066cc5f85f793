/* Replaces the missing framework class com.jalvirex.gateway.v2.result.Result: the answer of a function or event,
   an error number (0 = success) and text plus data sets: the default set ("results") and named ones. */
package com.jalvirex.gateway.v2.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;

public class Result {

    // name of the default data set in dsNameSet()
    public static final String DEFAULT_DATASET = "results";

    private int err_no = 0;

    private String err_info = "";

    private final Map<String, List> dataSets = new LinkedHashMap<String, List>();

    public int getErr_no() {
        return err_no;
    }

    public void setErr_no(int err_no) {
        this.err_no = err_no;
    }

    public String getErr_info() {
        return err_info;
    }

    public void setErr_info(String err_info) {
        this.err_info = err_info;
    }

    // the default set becomes [row], or empty when row is null (a query that found nothing)
    public void setResult(DataRow row) {
        List<Object> list = new ArrayList<Object>();
        if (row != null) {
            list.add(row);
        }
        dataSets.put(DEFAULT_DATASET, list);
    }

    // the default set becomes [page]
    public void setResult(DBPage page) {
        List<Object> list = new ArrayList<Object>();
        list.add(page);
        dataSets.put(DEFAULT_DATASET, list);
    }

    public void setResult(List list) {
        dataSets.put(DEFAULT_DATASET, list);
    }

    public void setResult(String name, List list) {
        dataSets.put(name == null || name.length() == 0 ? DEFAULT_DATASET : name, list);
    }

    public int getDataSetNum() {
        return dataSets.size();
    }

    // names of the sets in the order they were first set
    public Set<String> dsNameSet() {
        return dataSets.keySet();
    }

    // the default set; when only one set exists, that one; null when there is none
    public List getList() {
        if (dataSets.containsKey(DEFAULT_DATASET)) {
            return dataSets.get(DEFAULT_DATASET);
        }
        if (dataSets.size() == 1) {
            return dataSets.values().iterator().next();
        }
        return null;
    }

    public List getList(String name) {
        return dataSets.get(name);
    }

    // the first row of the default set with its values as text; empty when there is none
    public Map getData() {
        Map<String, String> data = new HashMap<String, String>();
        List list = getList();
        if (list != null && !list.isEmpty() && list.get(0) instanceof Map) {
            for (Object o : ((Map) list.get(0)).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                Object v = e.getValue();
                data.put(String.valueOf(e.getKey()), v == null ? null : com.jalvirex.base.jdbc.JdbcSupport.toText(v));
            }
        }
        return data;
    }
}
