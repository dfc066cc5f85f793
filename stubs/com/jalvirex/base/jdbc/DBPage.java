/* Replaces the missing framework class com.jalvirex.base.jdbc.DBPage: one page of a query. The getters give the JSON
   properties currentPage (1-based), numPerPage, totalRows, totalPages and data. */
package com.jalvirex.base.jdbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int currentPage;

    private int numPerPage;

    private int totalRows;

    private List<DataRow> data;

    public DBPage(int currentPage, int numPerPage, int totalRows, List<DataRow> data) {
        this.currentPage = currentPage;
        this.numPerPage = numPerPage;
        this.totalRows = totalRows;
        this.data = data == null ? new ArrayList<DataRow>() : data;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public int getTotalPages() {
        if (numPerPage <= 0) {
            return totalRows > 0 ? 1 : 0;
        }
        return (totalRows + numPerPage - 1) / numPerPage;
    }

    public List<DataRow> getData() {
        return data;
    }

    public void setData(List<DataRow> data) {
        this.data = data;
    }
}
