/*
 * Exports the rows of a dynamic function as an .xls workbook sent to the client as a download.
 * execute checks the module, function and catalog ids and the caller's rights, then runs the
 * function through EventExecute.eventHandler. It unwraps a DBPage if one is present, can slice the
 * rows to a page range, and passes them to exportToExcel together with the pipe-separated fields,
 * titles, format types and dictionary specs. exportToExcel writes a header row and one row per
 * record into a temporary file under the application root. Along the way it maps codes to labels
 * through getDictMap, formats money columns with toMoney and sizes columns with gblen and
 * getMaxLen, then copies the file to the response and deletes it.
 */
package root.function;

import com.alibaba.fastjson.JSON;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.enums.EnumHelper;
import com.jalvirex.framework.business.DynaMap;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.dict.DictManage;
import com.jalvirex.workplat.event.EventExecute;
import com.jalvirex.workplat.util.RightsManage;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 导出Excel类
 */
public class ExportFunction extends SecurityPlatBaseFunction{

    private static Logger logger = LoggerFactory.getLogger(ExportFunction.class);
    /**
     * A column whose fmtType entry equals this, ignoring case, gets money formatting.
     */
    private static String FMT_MONEY = "money";
    /**
     * Groups digits by thousands and always shows two decimals, e.g. 1234567.5 becomes
     * 1,234,567.50.
     */
    private static String PATTERN_MONEY = "###,###,###,###,##0.00";

    /**
     * Maps a dictionary id to a DataRow of item_value to item_name, filled lazily by getDictMap.
     */
    private Map allDictMap;

    public void  ExportBaseAction(){
        allDictMap = new HashMap();
    }

    /**
     *  执行导出功能，并把查询结果导出为Excel
     * @return
     */
    @Override
    public Result execute(){
        Result result = new Result();
        // A fresh cache for each export, so labels loaded by an earlier export are not reused.
        allDictMap = new HashMap();

        String eventNo = getParamModel().getStrParameter("exportFuncNo");
        String fileName = getParamModel().getStrParameter("fileName");
        // These three ints drive the page slicing below: records is the page size and startPage is
        // 1-based.
        int startPage = getParamModel().getIntParameter("startPage");
        int endPage = getParamModel().getIntParameter("endPage");
        int records = getParamModel().getIntParameter("records");
        int type = getParamModel().getIntParameter("export_type");

        if(StringHelper.isEmpty(fileName)){
            fileName = "导出数据";
        }
        String titles = "";
        try {
            // titles arrive URL-encoded; if decoding fails, titles stays empty.
            titles = URLDecoder.decode(getParamModel().getStrParameter("titles"), "UTF-8");
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }
        String fields = getParamModel().getStrParameter("fields");

        String fmtType = getParamModel().getStrParameter("fmtType");
        String dicts = getParamModel().getStrParameter("dicts");  // 字典项
        // Dictionary specs from the client may hold non-breaking-space entities or the text
        // undefined; both become a space, so exportToExcel's isNotBlank check treats such a column
        // as having no dictionary.
        dicts = StringHelper.replace(dicts, "&nbsp;", " ");
        dicts = StringHelper.replace(dicts, "undefined", " ", true);
        // The same replacement for fmtType means an undefined entry never matches money.
        fmtType = StringHelper.replace(fmtType, "undefined", " ", true);
        try {
            String catalogId = getParamModel().getSysCatalogId();
            String module_id = getParamModel().getModule_id();
            String moduleType = getParamModel().getSysParamater("_version_type");
            // These checks run in order, so a request missing several ids reports the module error
            // first; each BusinessException is caught below and turned into err_no -1.
            if (StringHelper.isEmpty(module_id)) { // 模块编号不能为空
                throw new BusinessException(-920308);
            }
            if (StringHelper.isEmpty(eventNo)) { // 功能编号不能为空
                throw new BusinessException(-920305);
            }
            if (StringHelper.isEmpty(catalogId)) { // 栏目编号不能为空
                throw new BusinessException(-920306);
            }
            // Defaults to 1 when _version_type is absent; a non-numeric value throws
            // NumberFormatException, which is caught like the other failures.
            int versionType = 1;
            if (StringHelper.isNotEmpty(moduleType)) {
                versionType = Integer.parseInt(moduleType);
            }
            // Rights are checked for this function before it runs; a denial raises code -1001 into
            // the catch.
            boolean flag = RightsManage.isRights(getParamModel().getRequest(), module_id, versionType, catalogId, eventNo);
            if (flag == false) {
                throw new BusinessException(-1001);
            }
            result = EventExecute.eventHandler(versionType, catalogId, module_id, eventNo,  this.getParamModel());
        } catch (Exception e) {
            e.printStackTrace();
            result = new Result();
            result.setErr_no(-1);
            result.setErr_info(e.getMessage());
        }
        if(result.getErr_no() == 0) {  // 执行动态功能成功
            List dataList = result.getList();
            if(dataList != null && dataList.size() > 0) {
                // A paged function returns its page as the first list element, and the page's data
                // replaces the list; otherwise the list already holds the rows.
                Object obj = dataList.get(0);
                if(obj instanceof DBPage) {
                    dataList = ((DBPage)obj).getData();  // 数据
                }
            }
            if (dataList != null && dataList.size() > 0) {
                // The four arrays line up by column position: entry j of each describes the same
                // column, and the format and dictionary arrays may be shorter.
                String[] filedAry = StringHelper.split(fields, "|");
                String[] headerAry = StringHelper.split(titles, "|");
                String[] fmtTypeAry = StringHelper.split(fmtType, "|");
                String[] dictAry = StringHelper.split(dicts, "|");

                // String.valueOf of an int is never empty, so only type 4 decides slicing.
                // Example: startPage 2, endPage 3 and records 10 with 25 rows gives
                // subList(10,25); with 40 rows it gives subList(10,30).
                if (type == 4
                        && StringHelper.isNotEmpty(String.valueOf(startPage))
                        && StringHelper.isNotEmpty(String.valueOf(endPage))) {
                    if (dataList.size() < endPage * records ) {
                        dataList = dataList.subList((startPage - 1) * records,dataList.size());
                    } else {
                        dataList = dataList.subList((startPage - 1) * records, endPage * records);
                    }
                }
                exportToExcel(filedAry,headerAry, fmtTypeAry, dictAry, dataList, fileName);  // 导出
            }
            // exportToExcel writes the response itself, so null is returned; when there are no
            // rows, nothing is written.
            return null;
        } else { // 动态执行功能失败，抛出异常
            throw new CommonException(1, result.getErr_info());
        }
    }

    /**
     *  导出到Excel
     * @param filedAry
     * @param items
     * @param fmtTypeAry
     * @param dictAry
     * @param list
     * @param fileName
     */
    private void exportToExcel(String[] filedAry, String[] items, String[] fmtTypeAry, String[] dictAry, List list, String fileName){

        // Indexed [column][row] with one column per title, while cells are filled per field, so
        // titles and fields are expected to have the same length.
        int[][] collen = new int[items.length][list.size()];

        OutputStream os = null;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // 只保留文件名部分，防止写到导出目录之外
            fileName = new File(fileName).getName();
            // Everything from the first dot on is dropped before .xls is added, e.g. report.v2.csv
            // becomes report.xls. A name that starts with a dot keeps it, because temp is then 0.
            int temp = fileName.indexOf(".");
            if (temp > 0) {
                fileName = fileName.substring(0, temp);
            }

            fileName = fileName + ".xls";
            String rootPath = Application.getRootPath();
            // A separator is added only when the root path lacks one, giving rootPath/xls/.
            if(!rootPath.endsWith("/") && !rootPath.endsWith("\\")) {
                rootPath += File.separator;
            }
            String fileDir = rootPath + "xls" + File.separator;
            File dir = new File(fileDir);
            // The random UUID prefix keeps concurrent exports with the same name from sharing one
            // temp file; the sheet and the download use the bare name.
            File file = new File(fileDir + UUID.randomUUID() + "_" + fileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new FileOutputStream(file);

            WritableWorkbook book = Workbook.createWorkbook(os);
            WritableSheet ws = book.createSheet(fileName, 0);
            WritableFont wf = new WritableFont(WritableFont.createFont("宋体"), 12);
            WritableCellFormat wcf = new WritableCellFormat(wf);  // 写格式对象
            wcf.setBorder(Border.ALL, BorderLineStyle.THIN);
            // Titles fill sheet row 0 in order.
            for (int i = 0; i < items.length; i++) {
                Label label = new Label(i, 0, items[i], wcf);
                ws.addCell(label);
            }

            // Record i goes to sheet row i+1, below the titles.
            for (int i = 0; i < list.size(); i++) {
                DataRow row = (DataRow) list.get(i);
                for (int j = 0; j < filedAry.length; j++) {
                    String filed = filedAry[j];
                    String value = row.getString(filed).trim();
                    // 处理字典项
                    if (j < dictAry.length) {
                        String dict = dictAry[j];
                        if (StringHelper.isNotBlank(dict)) {
                            DataRow dictMap = getDictMap(dict);
                            if (dictMap != null) {
                                StringBuilder str = new StringBuilder();
                                // A cell may hold several comma-separated codes, each mapped to
                                // its label, e.g. 1,3 with labels A and C becomes A,C.
                                String[] values = StringHelper.split(value, ",");
                                for (int m = 0; m < values.length; m++) {
                                    str.append(dictMap.getString(values[m]) + ",");
                                }
                                // Removes the comma added after the last label; if there were no
                                // codes, value becomes empty.
                                if(str.length() > 0) {
                                    value = str.toString().substring(0, str.length() - 1);
                                } else {
                                    value = str.toString();
                                }
                            }
                        }
                    }
                    if (StringHelper.isNotEmpty(value)) {
                            // Only values matching the numeric pattern in a money column are
                            // reformatted, so toMoney receives text that parseDouble can read.
                            if (value.matches("-?\\d+(.\\d+)?") && j < fmtTypeAry.length && FMT_MONEY.equalsIgnoreCase(fmtTypeAry[j])) {
                                value = toMoney(value);
                            }
                        }
                    // Width is measured after dictionary and money conversion, so it reflects the
                    // text actually written.
                    collen[j][i] = gblen(value);
                    Label label = new Label(j, i + 1, value, wcf);
                    ws.addCell(label);
                }
            }

            int[] colMax = getMaxLen(collen);
            for (int i = 0; i < colMax.length; i++) {
                int p = items[i].length();
                int t;
                // Width t is the larger of the widest cell and twice the title length, then
                // widened by 25 percent, with a fixed 10 when t is 2 or less. E.g. a 4-character
                // title with a widest cell of 12 gives t 12 and width 15; an empty column with a
                // 1-character title gives t 2 and width 10.
                if (colMax[i] > 2 * p) {
                    t = colMax[i];
                } else {
                    t = 2 * p;
                }
                ws.setColumnView(i, t <= 2 ? 10 : (int) (t * 1.25));
            }
            // The workbook is written and closed before the file is read back, so the copy below
            // sees the complete file.
            book.write();
            book.close();
            getParamModel().getResponse().setContentType("text/plain");
            // The name's GBK bytes are re-read as ISO-8859-1 so they pass through the header byte
            // for byte; a client that decodes them as GBK sees the original name.
            getParamModel().getResponse().setHeader("Location", new String(fileName.getBytes("GBK"), "iso-8859-1"));
            getParamModel().getResponse().setHeader("Cache-Control", "max-age=3");
            getParamModel().getResponse().setHeader("Content-Disposition", "attachment; filename="+new String(fileName.getBytes("GBK"), "iso-8859-1"));

            outStream = getParamModel().getResponse().getOutputStream();
            // Copies the temp file to the response in chunks of up to 4096 bytes.
            byte[] bytes = new byte[4096];
            int count;
            inStream = new FileInputStream(file);
            while ((count = inStream.read(bytes)) != -1) {
                outStream.write(bytes, 0, count);
            }
            os.flush();
            os.close();
            outStream.flush();
            outStream.close();
            inStream.close();
            // The temp file is deleted only on this path; an exception earlier leaves it in the
            // xls directory.
            file.delete();
        } catch (Exception e) {
            // Errors are only printed, and execute still returns null.
            e.printStackTrace();
        } finally {
            // Each stream that was opened is closed again here; close errors are only logged.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }

        }
    }

    /**
     * 得到 最大长度
     * @param collen
     * @return int[]
     */
    private int[] getMaxLen(int[][] collen) {
        // One maximum per column (the first index); a column with no rows or only empty cells
        // gives 0.
        int[] maxLen = new int[collen.length];
        for (int i = 0; i < collen.length; i++) {
            int max = 0;
            for (int j = 0; j < collen[i].length; j++) {
                if (max < collen[i][j]) {
                    max = collen[i][j];
                }

            }
            maxLen[i] = max;
        }
        return maxLen;
    }

    /**
     * 获取字符串编码长度
     * @param gbstr
     * @return
     */
    private int gblen(String gbstr) {
        int len = 0;
        for (int i = 0; i < gbstr.length(); i++) {
            // Characters above 127 count as two and ASCII as one, e.g. ab followed by two CJK
            // characters gives 6.
            if (gbstr.charAt(i) > 127) {
                len = len + 2;
            } else {
                len = len + 1;
            }
        }
        return len;
    }

    /**
     * 把数字转换为金额格式
     * @param value
     * @return
     */
    private String toMoney(String value){
        DecimalFormat df = new DecimalFormat(PATTERN_MONEY);
        value = df.format(Double.parseDouble(value));
        return value;
    }

    /**
     * 目的：  获取字典项
     * @param dict
     * @return
     */
    private DataRow getDictMap(String dict){
        if (StringHelper.isBlank(dict)) {
            return null;
        }
        // Text before the first semicolon is the dictionary id; the part after it, if any, is
        // split into key:value pairs with quotes removed.
        String [] temp = StringHelper.split(dict, ";");
        String dictId = "";
        String inputs = "";
        if (temp.length > 0) {
            dictId = temp[0];
        }
        if (temp.length > 1) {
            inputs = temp[1];
        }
        // Cached only by dictId, so a later spec with the same id but other pairs gets the first
        // result.
        DataRow dicMap = (DataRow) allDictMap.get(dictId);
        if(dicMap == null) {
            dicMap = new DataRow();
            DynaMap paraMap = new DynaMap();
            paraMap.set("dictId", dictId);
            paraMap.set("resultType", "list");
            if (StringHelper.isNotEmpty(inputs)) {
                String[] params = StringHelper.split(inputs, ",");
                for (String param : params) {
                    String[] t = StringHelper.split(param, ":");
                    if (t != null && t.length == 2) {
                        String key = t[0];
                        String value = t[1];
                        key = StringHelper.replace(key, "'", "");
                        key = StringHelper.replace(key, "\"", "");
                        value = StringHelper.replace(value, "'", "");
                        value = StringHelper.replace(value, "\"", "");
                        paraMap.set(key, value);
                    }
                }
            }
            // Cached item lists, parsed as a JSON array of objects with item_name and item_value,
            // take priority over the dictionary definition.
            String dictInfo = EnumHelper.getListStr(dictId); //缓存
            if(StringHelper.isNotEmpty(dictInfo)){
                List<Map<String,String>> dataList1=(List<Map<String,String>>)JSON.parse(dictInfo);
                if(dataList1!=null && dataList1.size()>0){
                    for(int i=0;i < dataList1.size();i++){
                        String label = dataList1.get(i).get("item_name");
                        String value = dataList1.get(i).get("item_value");
                        // Keyed by item value, so when values repeat, the last label wins.
                        dicMap.set(value,label);
                    }
                }
            }else {
                // With no cached items, is_dynamic 1 loads items through getDynaDictItem with the
                // current parameters; any other value loads static items by enum_id. An unknown
                // dictId leaves the map empty.
                DataRow dataRow = DictManage.getDictModelByNo(dictId);
                if (dataRow != null) {
                    String enum_id = dataRow.getString("enum_id");
                    if (dataRow.getString("is_dynamic").equals(("1"))) {
                        List<DataRow> dictData = DictManage.getDynaDictItem(enum_id, getParamModel());
                        if (dictData != null && dictData.size() > 0) {
                            for (int i = 0; i < dictData.size(); i++) {
                                String label = dictData.get(i).getString("item_name");
                                String value = dictData.get(i).getString("item_value");
                                dicMap.set(value, label);
                            }
                        }
                    } else {
                        List<DataRow> dictData = DictManage.getDictItem(enum_id);
                        if (dictData != null && dictData.size() > 0) {
                            for (int i = 0; i < dictData.size(); i++) {
                                String label = dictData.get(i).getString("item_name");
                                String value = dictData.get(i).getString("item_value");
                                dicMap.set(value, label);
                            }
                        }
                    }
                }
            }
            // Empty maps are cached too, so a missing dictionary is looked up only once per
            // export.
            allDictMap.put(dictId, dicMap);
        }
        return dicMap;
    }
}
