/* Replaces the missing framework class com.jalvirex.base.util.office.ExcelHelper: reads .xls and .xlsx sheets as
   text with Apache POI. */
package com.jalvirex.base.util.office;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelHelper {

    public ExcelHelper() {
    }

    /*
     * Returns sheet name -> rows, each row a map column index ("0", "1", ...) -> cell text as shown in Excel.
     * sheetName: only that sheet, null or "" for all. skipFirstRow: the first row is a header and is left out.
     * Every row has an entry for each column of the sheet ("" for empty cells); wholly empty rows are left out.
     */
    public static Map<String, List<Map<String, String>>> readExcel(File file, String sheetName, boolean skipFirstRow) {
        Map<String, List<Map<String, String>>> result = new LinkedHashMap<String, List<Map<String, String>>>();
        Workbook workbook = null;
        try {
            workbook = WorkbookFactory.create(file, null, true);
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
                Sheet sheet = workbook.getSheetAt(s);
                if (sheetName != null && sheetName.length() > 0 && !sheetName.equals(sheet.getSheetName())) {
                    continue;
                }
                result.put(sheet.getSheetName(), readSheet(sheet, skipFirstRow, formatter, evaluator));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read Excel file [" + file + "]", e);
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (IOException e) {
                    // read-only: nothing to save
                }
            }
        }
        return result;
    }

    private static List<Map<String, String>> readSheet(Sheet sheet, boolean skipFirstRow, DataFormatter formatter,
            FormulaEvaluator evaluator) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        int width = 0;
        for (Row row : sheet) {
            width = Math.max(width, row.getLastCellNum());
        }
        boolean headerSkipped = !skipFirstRow;
        for (Row row : sheet) {
            Map<String, String> values = new LinkedHashMap<String, String>();
            boolean blank = true;
            for (int c = 0; c < width; c++) {
                String text = formatter.formatCellValue(row.getCell(c), evaluator).trim();
                if (text.length() > 0) {
                    blank = false;
                }
                values.put(String.valueOf(c), text);
            }
            if (blank) {
                continue;
            }
            // The header is the first row that holds anything.
            if (!headerSkipped) {
                headerSkipped = true;
                continue;
            }
            rows.add(values);
        }
        return rows;
    }
}
