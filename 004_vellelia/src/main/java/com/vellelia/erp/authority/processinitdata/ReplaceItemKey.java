/*
 * Renames ItemKey values in the authority field workbook: readItemKeyChangeList merges old-to-new
 * key pairs from every workbook in the change-record directory into one table, then
 * generateNewTCodeFile replaces matching fourth-column cells on every sheet and saves the edited
 * copy under the _new path, leaving the source workbook unchanged.
 */
package com.vellelia.erp.authority.processinitdata;

import com.vellelia.yes.common.struct.StringHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReplaceItemKey {
    private static final String itemKeyChangePath = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\数据库结构数据对象梳理\\数据清单多轮合并\\1.含数据对象的修改记录汇总（四轮数据对象清单整合）";
    private static final String fieldFilePath = "D:\\Work\\Document\\design\\detail\\BASIS\\权限\\权限字段\\权限字段.xlsx";
    private static final String newFieldFilePath = "D:\\Work\\Document\\design\\detail\\BASIS\\权限\\权限字段\\权限字段_new.xlsx";

    private static StringHashMap<String> itemKeyModifyInfo = new StringHashMap<>();

    public static void main(String[] args) throws Throwable {
        StringHashMap<String> result = readItemKeyChangeList();
        System.out.println(result);
        generateNewTCodeFile(result);
    }

    /**
     * Unlike ReplaceFormKey, every sheet uses the same table, since the change list is not split
     * by module.
     */
    private static void generateNewTCodeFile(StringHashMap<String> result) throws Throwable {
        FileInputStream inputStream = new FileInputStream(fieldFilePath);
        Workbook workbook = new XSSFWorkbook(inputStream);
        int numberOfSheets = workbook.getNumberOfSheets();
        for (int i = 0; i < numberOfSheets; i++) {
            Sheet sheet = workbook.getSheetAt(i);
            String sheetName = sheet.getSheetName();
            int lastRowNum = sheet.getLastRowNum();
            // Row 0 is treated as a header and never changed; column 3 must hold text, since
            // getStringCellValue throws on numeric cells.
            for (int rowIdx = 1; rowIdx <= lastRowNum; rowIdx++) {
                // 行循环
                Row row = sheet.getRow(rowIdx);
                if (row == null) {
                    continue;
                }
                Cell cell = row.getCell(3);
                if (cell != null) {
                    String stringCellValue = cell.getStringCellValue();
                    if (stringCellValue != null && stringCellValue.length() > 0) {
                        if (result.containsKey(stringCellValue)) {
                            cell.setCellValue(result.get(stringCellValue));
                            System.out.println(sheetName + " " + stringCellValue + " => " + result.get(stringCellValue));
                        }
                    }
                }
            }
        }
        FileOutputStream outputStream = new FileOutputStream(newFieldFilePath);
        workbook.write(outputStream);
        outputStream.close();
        workbook.close();
        inputStream.close();
    }

    /**
     * Column 0 holds the old ItemKey and column 5 the new one; both cells must be text.
     */
    private static StringHashMap<String> readItemKeyChangeList() throws Throwable {
        StringHashMap<String> itemKeyChangedInfo = new StringHashMap<>();
        File dir = new File(itemKeyChangePath);
        // listFiles includes every file in the directory in no guaranteed order, so each must be
        // an .xlsx workbook and which file is read first is not fixed.
        for (File file : dir.listFiles()) {  //该文件目录下文件全部放入数组
            String name = file.getName();
            FileInputStream inputStream = new FileInputStream(itemKeyChangePath + File.separator + name);
            Workbook workbook = new XSSFWorkbook(inputStream);
            Sheet sheet = workbook.getSheetAt(0);
            int lastRowNum = sheet.getLastRowNum();
            for (int rowIdx = 1; rowIdx <= lastRowNum; rowIdx++) {
                // 行循环
                Row row = sheet.getRow(rowIdx);
                if (row == null) {
                    continue;
                }
                Cell oldCell = row.getCell(0);
                if (oldCell != null) {
                    String oldItemKey = oldCell.getStringCellValue();
                    Cell newCell = row.getCell(5);
                    if (newCell != null) {
                        String newItemKey = newCell.getStringCellValue();
                        // A pair is kept only when both keys are non-empty and differ beyond
                        // letter case, and the first pair read for an old key wins; for example
                        // "Code" to "CODE" is dropped, and a later "Code" to "Code2" is ignored
                        // once "Code" to "Code1" is stored.
                        if (oldItemKey.length() > 0 && newItemKey.length() > 0
                                && !oldItemKey.equalsIgnoreCase(newItemKey)
                                && !itemKeyChangedInfo.containsKey(oldItemKey)) {
                            itemKeyChangedInfo.put(oldItemKey, newItemKey);
                        }
                    }
                }
            }
            workbook.close();
            inputStream.close();
        }
        return itemKeyChangedInfo;
    }
}
