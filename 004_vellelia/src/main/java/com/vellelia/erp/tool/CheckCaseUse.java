/*
 * Walks a fixed directory tree, opens each .xls workbook with Apache POI HSSF and collects the
 * test-case steps whose text contains a fixed keyword. Only rows after the first three of each
 * sheet are read, and only those whose first cell reads 1.0 and that have cells 0 and 3. The text
 * of column 3, and of column 4 when present, is split into lines, and each matching line records a
 * "file,sheet,row,step" key mapped to the full cell text. main prints the collected entries in the
 * order found.
 */
package com.vellelia.erp.tool;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 检查测试用例excel中描述包含“导出金税XML文件”的用例行
 *
 */
public class CheckCaseUse {

    /**
     * Matched with contains on each single line, so the phrase must not span a line break.
     */
    private static final String KEY_WORD = "导出金税XML文件";

    public static void main(String[] args) {
        // Insertion order is kept for printing. An equal key overwrites the earlier value, so when
        // columns 3 and 4 match on the same line number of the same row, column 4's text wins.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        File file = new File("C:\\BokeERP\\testCase");
        find(file, linkedHashMap);
        for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
            System.out.println(entry.getKey() + "   " + entry.getValue());
        }
    }

    /**
     * 遍历路径下的所有xls文件并逐个检查
     *
     * @param file 文件路径
     */
    public static void find(File file, LinkedHashMap<String, String> linkedHashMap) {
        // Only a null file throws here; a path that does not exist is neither a directory nor an
        // .xls name and is silently ignored.
        if (file == null) {
            throw new NullPointerException("亲！找不到路径啊！！！");
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                find(f, linkedHashMap);
            }
        } else {
            // The suffix test is case-sensitive and literal, so "a.XLS" and "a.xlsx" are both
            // skipped.
            if (file.getName().endsWith("xls")) {
                handleSingleExcel(file, linkedHashMap);
            }
        }
    }

    /**
     * Reads every sheet of one workbook and adds matches to the shared map.
     */
    public static void handleSingleExcel(File file, LinkedHashMap<String, String> linkedHashMap) {
        try {
            Workbook wb = new HSSFWorkbook(new FileInputStream(file));
            for (int sheetNum = 0; sheetNum < wb.getNumberOfSheets(); sheetNum++) {
                Sheet sheet = wb.getSheetAt(sheetNum);
                if (sheet == null) {
                    // Returns from the whole method, so the remaining sheets of this workbook are
                    // not read.
                    return;
                }
                //过滤掉前3行
                for (int rowNum = sheet.getFirstRowNum() + 3; rowNum <= sheet.getLastRowNum(); rowNum++) {
                    Row row = sheet.getRow(rowNum);
                    if (row == null) {
                        continue;
                    }
                    Cell cell0 = row.getCell(0);
                    // Rows missing cell 0 or cell 3 are skipped entirely, even when column 4 holds
                    // text.
                    if (cell0 == null) {
                        continue;
                    }
                    Cell cell3 = row.getCell(3);
                    if (cell3 == null) {
                        continue;
                    }

                    String c3 = "";
                    Cell cell4 = row.getCell(4);
                    if (cell4 != null) {
                        c3 = cell4.toString();
                    }

                    String c1 = cell0.toString();
                    String c2 = cell3.toString();
                    // Compared as the cell's string form, so the first cell must read exactly 1.0.
                    if ("1.0".equals(c1)) {
                        Arrays.asList(c2, c3).forEach(text -> {
                            if (text == null || text.equals("")) {
                                return;
                            }
                            String[] split = text.split("\n");
                            // The step number restarts at 1 for each of the two texts and counts
                            // every line, matching or not. Lines "a", "b", "导出金税XML文件" give step
                            // 3.
                            int k = 1;
                            for (String line : split) {
                                if (line.contains(KEY_WORD)) {
                                    // getRowNum is zero-based, so adding 1 gives the row number a
                                    // spreadsheet shows: index 5 becomes 第6行.
                                    linkedHashMap.put(file.getName() + "," + sheet.getSheetName() + ",第" + (row.getRowNum() + 1) + "行,第" + k + "步", text);
                                }
                                k++;
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in one workbook is printed and ends that workbook only; find keeps
            // walking the other files.
            e.printStackTrace();
        }
    }

}
