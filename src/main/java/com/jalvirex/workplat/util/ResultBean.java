package com.jalvirex.workplat.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JSON envelope of every AJAX answer: {"error_no": "<n>", "error_info": "<text>", "results": [...]}, plus one key
 * per named data set holding that set's rows.
 */
public class ResultBean {

    /**
     * With nothing set, the envelope is a success: error_no "0", error_info "" and results [].
     */
    private String errorNo = "0";

    private String errorInfo = "";

    private List results = new ArrayList();

    // Named data sets in the order they were added.
    private Map<String, List> namedResults = new LinkedHashMap<String, List>();

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /** The default (unnamed) data set. */
    public void setResults(List results) {
        // A null list is allowed; toMap sends it as [].
        this.results = results;
    }

    /** A named data set, answered under its own key. */
    public void setResults(String dsName, List results) {
        // Setting the same name again replaces the rows but keeps the set's first position.
        // Because named sets are put after the fixed keys in toMap, a set named "error_no",
        // "error_info" or "results" replaces that key.
        namedResults.put(dsName, results);
    }

    public Map toMap() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("error_no", errorNo);
        map.put("error_info", errorInfo);
        // A null list becomes [], so every data key always holds an array.
        map.put("results", results == null ? new ArrayList() : results);
        for (Map.Entry<String, List> entry : namedResults.entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? new ArrayList() : entry.getValue());
        }
        return map;
    }
}
