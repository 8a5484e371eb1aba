/*
 * Rewrites FormKey values in the TCode workbook using per-module rename lists:
 * readFormKeyChangeList first builds, for each module key in map, an old-to-new FormKey table from
 * that module's list workbook, then generateNewTCodeFile replaces matching third-column cells in
 * the TCode sheet named after the module and saves the result as a separate _new workbook. The
 * source TCode file itself is never written.
 */
package com.vellelia.erp.authority.processinitdata;

import com.vellelia.yes.common.struct.StringHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReplaceFormKey {
    private static final String tcodeExcelFilePath = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\控件字段梳理\\各模块FieldKey信息清单";
    private static final String tcodeFilePath = "D:\\Work\\Document\\design\\detail\\BASIS\\权限\\事务码\\TCode.xlsx";
    private static final String newTcodeFilePath = "D:\\Work\\Document\\design\\detail\\BASIS\\权限\\事务码\\TCode_new.xlsx";
    /**
     * Module key to list workbook file name; each key must equal a TCode sheet name for its
     * renames to be applied.
     */
    private static StringHashMap<String> map = new StringHashMap<>();

    static {
        map.put("ficonfig", "ficonfig模块FieldKey信息清单.xlsx");
        map.put("ppconfig", "ppconfig模块FieldKey信息清单2.xlsx");
        map.put("pmconfig", "pmconfig模块FieldKey信息清单2.xlsx");
        map.put("sdconfig", "sdconfig模块FieldKey信息清单2.xlsx");
        map.put("mmconfig", "mmconfig模块FieldKey信息清单_3.xlsx");
        map.put("qmconfig", "qmconfig模块FieldKey信息清单.xlsx");
        map.put("coconfig", "coconfig模块FieldKey信息清单.xlsx");
        map.put("psconfig", "psconfig模块FieldKey信息清单 .xlsx");
    }

    private static StringHashMap<String> formKeyModifyInfo = new StringHashMap<>();

    public static void main(String[] args) throws Throwable {
        Map<String, StringHashMap<String>> result = readFormKeyChangeList();
        System.out.println(result);
        generateNewTCodeFile(result);
    }

    /**
     * Sheets whose name has no entry in result are skipped; a cell is changed only when its whole
     * text is a key of that module's table.
     */
    private static void generateNewTCodeFile(Map<String, StringHashMap<String>> result) throws Throwable {
        FileInputStream inputStream = new FileInputStream(tcodeFilePath);
        Workbook workbook = new XSSFWorkbook(inputStream);
        int numberOfSheets = workbook.getNumberOfSheets();
        for (int i = 0; i < numberOfSheets; i++) {
            Sheet sheet = workbook.getSheetAt(i);
            String sheetName = sheet.getSheetName();
            StringHashMap<String> formKeyChangeInfo = result.get(sheetName);
            if (formKeyChangeInfo == null) {
                continue;
            }
            int lastRowNum = sheet.getLastRowNum();
            // Starts at row 0, so a header row is checked too and is changed only if its text is a
            // listed FormKey.
            for (int rowIdx = 0; rowIdx <= lastRowNum; rowIdx++) {
                // 行循环
                Row row = sheet.getRow(rowIdx);
                if (row == null) {
                    continue;
                }
                Cell cell = row.getCell(2);
                if (cell == null) {
                    continue;
                }
                // getStringCellValue throws for numeric or boolean cells, so this column must hold
                // text.
                String stringCellValue = cell.getStringCellValue();
                if (stringCellValue != null && stringCellValue.length() > 0) {
                    if (formKeyChangeInfo.containsKey(stringCellValue)) {
                        cell.setCellValue(formKeyChangeInfo.get(stringCellValue));
                        System.out.println(sheetName + " " + stringCellValue + " => " + formKeyChangeInfo.get(stringCellValue));
                    }
                }
            }
        }
        FileOutputStream outputStream = new FileOutputStream(newTcodeFilePath);
        workbook.write(outputStream);
        outputStream.close();
        workbook.close();
        inputStream.close();
    }

    /**
     * Each module's table is created and registered before its workbook is opened, so a module
     * with no renames still maps to an empty table and its sheet is scanned without changes.
     */
    private static Map<String, StringHashMap<String>> readFormKeyChangeList() throws Throwable {
        Map<String, StringHashMap<String>> formKeyChangedInfo = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String projectFilePath = entry.getValue();
            StringHashMap<String> projectFoemKeyChangeInfo = new StringHashMap<>();
            formKeyChangedInfo.put(key, projectFoemKeyChangeInfo);
            FileInputStream inputStream = new FileInputStream(tcodeExcelFilePath + File.separator + projectFilePath);
            Workbook workbook = new XSSFWorkbook(inputStream);
            Sheet sheet = workbook.getSheetAt(0);
            int lastRowNum = sheet.getLastRowNum();
            // Row 0 is skipped as the header; column 1 holds the old FormKey and column 7 the new
            // one, and a row with an empty new value adds nothing.
            for (int rowIdx = 1; rowIdx <= lastRowNum; rowIdx++) {
                // 行循环
                Row row = sheet.getRow(rowIdx);
                Cell cell = row.getCell(7);
                if (cell == null) {
                    continue;
                }
                String newFormKey = cell.getStringCellValue();
                if (newFormKey.length() > 0) {
                    Cell oldCell = row.getCell(1);
                    // Example: "[RefObjectKey不同]NewKey" becomes "NewKey"; replace strips every
                    // occurrence of the marker, not just the leading one.
                    if (newFormKey.startsWith("[RefObjectKey不同]")) {
                        newFormKey = newFormKey.replace("[RefObjectKey不同]", "");
                    }
                    projectFoemKeyChangeInfo.put(oldCell.getStringCellValue(), newFormKey);
                }
            }
            workbook.close();
            inputStream.close();
        }
        return formKeyChangedInfo;
    }
}
