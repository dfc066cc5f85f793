/*
 * Converts a gateway Result into a JSON string. The error number and error info are always copied.
 * The data lists are attached only when the error number is 0: one entry per named data set when
 * there are several, otherwise a single unnamed list. getResultData normalises each list before it
 * is attached, and the map from ResultBean.toMap is serialised with null strings written as empty
 * strings.
 */
package com.jalvirex.workplat.util;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.gateway.v2.result.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 统一返回Result对象转化为json
 */
public class ResultUtil {
    private static Logger logger = LoggerFactory.getLogger(ResultUtil.class);

    /**
     * A null result throws BusinessException with code -10000 instead of producing JSON.
     */
    public static String getResultJson(Result result) {
        if (result == null) {
            throw new BusinessException(-10000,"打包失败，Result对象为空");
        }
        ResultBean resultVo = new ResultBean();
        resultVo.setErrorNo(String.valueOf(result.getErr_no()));
        resultVo.setErrorInfo(result.getErr_info());
        int errorNo = result.getErr_no();
        if (errorNo == 0) {
            int dataSetNum = result.getDataSetNum();
            // Example: a result with data sets "a" and "b" gives two named entries. With one data
            // set or none, the default list from getList() is used.
            if (dataSetNum > 1) {
                Set<String> dsNameArr = result.dsNameSet();
                Iterator<String> iter = dsNameArr.iterator();
                while (iter.hasNext()) {
                    // 取出数据集命名
                    String dsName = iter.next();
                    List dataList = result.getList(dsName);
                    resultVo.setResults(dsName, getResultData(dataList));
                }
            } else {
                List dataList = result.getList();
                resultVo.setResults( getResultData(dataList));
            }
        }

        String json = "";
        if (!resultVo.equals("")) {
            json = JsonHelper.getJSONString(resultVo.toMap(), SerializerFeature.WriteNullStringAsEmpty);
        }
        return json;
    }

    /**
     * If the first element is a DBPage, this returns a new list holding only that page, so any
     * later elements are dropped. Otherwise it returns the same list instance that was passed in.
     * A null or empty input gives a new empty list.
     */
    private static List getResultData(List dataList) {
        List resultList = new ArrayList();
        if (dataList != null && dataList.size() > 0) {
            Object obj = (Object)dataList.get(0);
            if (obj instanceof DBPage) {
                resultList.add((DBPage)obj);
            }else {
                resultList= dataList;
            }
        }
        return resultList;
    }
}
