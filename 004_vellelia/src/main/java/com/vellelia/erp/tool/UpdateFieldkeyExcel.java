/*
 * Holds one-off maintenance routines that work on spreadsheets and XML metadata files at fixed
 * paths; main runs only exportOverLengthTableKey. dealMirror fills in new keys for mirror fields
 * from the rows they are bound to. exportDuplicates prints repeated form/new-key pairs.
 * exportOverLengthTableKey parses every file under a directory and collects over-long table and
 * column keys into the two static maps, which are never cleared and so accumulate across calls in
 * one run. dealMacro renames macro calls in the XML files listed in a sheet and rewrites those
 * files. dealDocNo writes a DocNo variant of matching column keys into a spreadsheet copy.
 */
package com.vellelia.erp.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class UpdateFieldkeyExcel {

    public static void main(String[] args) {
      try {
          exportOverLengthTableKey();
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    /**
     * Uses column 1 for the form key, 3 for the cell type, 4 for the key, 5 for the new key and 10
     * for the binding cell key. Every row, the header included, needs string cells at these
     * indices.
     */
    public static void dealMirror() throws IOException, InvalidFormatException {
        //根据绑定字段的新Key，补全镜像字段的新Key
        String filePath = "D:\\devuser\\temp\\pmconfig模块FieldKey信息清单.xlsx";
        try (InputStream inputStream = Files.newInputStream(Paths.get(filePath));
             XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {
            XSSFSheet sheet = workbook.getSheetAt(0);

            XSSFCellStyle cellStyle = workbook.createCellStyle();
            XSSFFont font = workbook.createFont();
            font.setColor((short) 10);
            cellStyle.setFont(font);

            // With a solid foreground pattern, the turquoise foreground is the colour that shows
            // as the fill.
            cellStyle.setFillBackgroundColor(IndexedColors.AQUA.getIndex());
            cellStyle.setFillForegroundColor(IndexedColors.TURQUOISE.getIndex());
            cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
            cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
            cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
            cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
            cellStyle.setBorderTop(BorderStyle.THIN);
            cellStyle.setBorderLeft(BorderStyle.THIN);
            cellStyle.setBorderBottom(BorderStyle.THIN);
            cellStyle.setBorderRight(BorderStyle.THIN);

            for (Row row : sheet) {
                String formKey = row.getCell(1).getStringCellValue();
                String cellType = row.getCell(3).getStringCellValue();
                String key = row.getCell(4).getStringCellValue();
                String bindingCellKey = row.getCell(10).getStringCellValue();

                if (StringUtils.isBlank(cellType) && (key.endsWith("__mirror") || key.endsWith("_mirror") || key.endsWith("__mirror1") || key.endsWith("__mirror2"))
                        && StringUtils.isNotBlank(bindingCellKey)) {

                    String endsWith = "";
                    // "__mirror" is tested first because every key ending in it also ends in
                    // "_mirror". A key ending in the single "_mirror" also gets "__mirror"
                    // appended.
                    if(key.endsWith("__mirror")){
                        endsWith = "__mirror";
                    }else if(key.endsWith("_mirror")){
                        endsWith = "__mirror";
                    }else if(key.endsWith("__mirror1")){
                        endsWith = "__mirror1";
                    }else if(key.endsWith("__mirror2")){
                        endsWith = "__mirror2";
                    }else {
                        continue;
                    }

                    // Each qualifying row scans the whole sheet, so the cost is quadratic. If
                    // several rows match, the last one decides the value, e.g. binding key
                    // "Amount" with new key "AmtNew" gives "AmtNew__mirror".
                    for (Row row2 : sheet) {
                        String formKey2 = row2.getCell(1).getStringCellValue();
                        String key2 = row2.getCell(4).getStringCellValue();
                        String newKey2 = row2.getCell(5).getStringCellValue();

                        if (formKey2.equalsIgnoreCase(formKey) && key2.equalsIgnoreCase(bindingCellKey)
                                && StringUtils.isNotBlank(newKey2)) {

                            Cell newKeyCell = row.getCell(5);
                            newKeyCell.setCellValue(newKey2 + endsWith);
                            newKeyCell.setCellStyle(cellStyle);

                        }
                    }
                }
            }

            // The result goes to a separate workbook, so the input file is left as it was.
            try (FileOutputStream fileOutputStream = new FileOutputStream("D:\\devuser\\temp\\pmconfig模块FieldKey信息清单-修改.xlsx")) {
                workbook.write(fileOutputStream);
            }
        }
    }

    /**
     * The first "form:newKey" pair is stored and every later repeat is printed, so a pair seen
     * three times prints twice; rows with a blank new key are ignored.
     */
    public static void exportDuplicates() throws IOException {
        ArrayList<String> itemList = new ArrayList<>();
        String filePath = "D:\\devuser\\SVN\\DevDetail\\BASIS\\产品升级\\数据库结构数据对象梳理\\各模块数据对象信息清单\\2024218101259pmconfig模块FieldKey信息清单-修改.xlsx";
        InputStream inputStream = Files.newInputStream(Paths.get(filePath));
        XSSFWorkbook workbook  = new XSSFWorkbook(inputStream);
        XSSFSheet sheet = workbook.getSheetAt(0);
        for (Row row : sheet) {
            String formKey = row.getCell(1).getStringCellValue();
            String newKey = row.getCell(5).getStringCellValue();

            if(StringUtils.isBlank(newKey)){
                continue;
            }

            String item = formKey + ":" + newKey;
            if(itemList.contains(item)){
                System.out.println(item);
            }else {
                itemList.add(item);
            }
        }
        workbook.close();
        inputStream.close();
    }

    /** 存放超出27位长度TableKey */
    private static HashMap<String,Integer> overLengthTableKeyMap = new HashMap<>();

    /** 存放超出30位长度ColumnKey */
    private static  HashMap<String,Integer> overLengthColumnKeyMap = new HashMap<>();

    /**
     * Only the table-key map is printed, one "key length" line per entry, in HashMap order.
     */
    public static void exportOverLengthTableKey() throws DocumentException {
        String filePath = "D:\\devuser\\SVN\\code\\product\\PrincipalLine20240202\\erpproject\\erp-business\\solutions\\erp-solution-core\\pmconfig";
        File file = new File(filePath);
        fileTree(file);

        if(!overLengthTableKeyMap.isEmpty()){
            for (Map.Entry<String, Integer> entry : overLengthTableKeyMap.entrySet()) {
                System.out.println(entry.getKey()+" "+entry.getValue());
            }
        }
    }

    /**
     * 递归访问对应file下的文件
     * @param file 要遍历的目录
     */
    private static void fileTree(File file) throws DocumentException {
        // get file list where the path has
        File[] files = file.listFiles();
        // The argument must be a readable directory, since listFiles returns null otherwise.
        for (File f : files) {
            if (f.isFile()) {
                // is file
                SAXReader saxReader = newSaxReader();
                // Every regular file is parsed as XML; a file that fails to parse throws
                // DocumentException and stops the whole walk.
                Document document = saxReader.read(f);
                Element rootElement = document.getRootElement();
                treeWalk(rootElement);
            } else if (file.isDirectory()) {
                // it`s directory
                fileTree(f);
            }
        }
    }

    /**
     * 创建不解析外部实体的SAXReader
     */
    private static SAXReader newSaxReader() throws DocumentException {
        // A fresh reader with external general and parameter entities turned off is made for each
        // file. A parser that rejects either feature has its SAXException rethrown as
        // DocumentException.
        SAXReader saxReader = new SAXReader();
        try {
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        return saxReader;
    }

    /**
     * Uses sheet column 5 for the control type, 6 for the old key, 8 for the new key and 11 for
     * the file path relative to the fixed root. Only "Macro" rows with a non-blank new key are
     * processed.
     */
    public static void dealMacro() throws IOException, DocumentException {
        String fixedFilePath = "D:\\devuser\\SVN\\code\\product\\PrincipalLine20240202\\erpproject\\erp-business\\solutions\\erp-solution-core\\";
        String excelFilePath = "D:\\temp\\pmconfig控件字段信息清单-Macro.xlsx";
        InputStream inputStream = Files.newInputStream(Paths.get(excelFilePath));
        XSSFWorkbook workbook = new XSSFWorkbook(inputStream);
        XSSFSheet sheet = workbook.getSheetAt(0);
        for (Row row : sheet) {
            String controlType = row.getCell(5).getStringCellValue();
            String  controlKey = row.getCell(6).getStringCellValue();
            String  controlKeyModify = row.getCell(8).getStringCellValue();

            if("Macro".equals(controlType) && !StringUtils.isBlank(controlKeyModify)){
                String filePath = row.getCell(11).getStringCellValue();

                SAXReader saxReader = newSaxReader();
                String path =fixedFilePath+ filePath;
                File file = new File(path);
                Document document = saxReader.read(file);
                Element root = document.getRootElement();
                // Appending "(" limits the rename to call sites, so "Foo(" becomes "Bar(" while
                // "FooX" is untouched. Each row re-reads and rewrites its own file, so rows naming
                // the same file are applied one after another.
                treeWalk(root,controlKey+"(",controlKeyModify+"(");

                // Written in UTF-8, the encoding XMLWriter declares, and the whole document is
                // rewritten.
                try (FileWriter fileWriter = new FileWriter(file, StandardCharsets.UTF_8)){
                    XMLWriter xmlWriter = new XMLWriter(fileWriter);
                    xmlWriter.write(document);
                    xmlWriter.close();
                }
            }
        }
        workbook.close();
        inputStream.close();
    }

    /**
     * Recursive rename; text or attribute values containing "com.vellelia.erp" are never touched,
     * and Key and ColumnKey attributes are never renamed.
     */
    public static void treeWalk(Element element, String macroKey, String newMacroKey){

        // Only child elements are visited, so the element passed in keeps its own text and
        // attributes.
        for(Iterator<Element> it = element.elementIterator(); it.hasNext();) {
            Element childElement = it.next();

            String text = childElement.getText();
            String qualifiedName = childElement.getQualifiedName();

            // The replaced text, trimmed, is written back as CDATA only for text-only elements;
            // elements with mixed content keep their text.
            if(!text.contains("com.vellelia.erp") && text.contains(macroKey)){
                String textTemp = StringUtils.trim(text);
                String replace = textTemp.replace(macroKey, newMacroKey);

                if(childElement.isTextOnly()) {
                    childElement.clearContent();
                    childElement.addCDATA(replace);
                }
            }

            // The continue also skips the recursion below, so a Table keeps its attributes and
            // none of its descendants are visited.
            if("Table".equals(qualifiedName)){
                continue;
            }
            List<Attribute> attributes = childElement.attributes();
            for (Attribute attribute : attributes) {
                String attributeQualifiedName = attribute.getQualifiedName();
                String value = attribute.getValue();
                if(!"ColumnKey".equals(attributeQualifiedName) && !"Key".equals(attributeQualifiedName)
                        && !value.contains("com.vellelia.erp") && value.contains(macroKey)){
                    String replace = value.replace(macroKey, newMacroKey);
                    attribute.setValue(replace);
                }
            }

            // Depth-first recursion with the same old and new macro strings.
            treeWalk(childElement,macroKey,newMacroKey);
        }
    }

    /**
     * 递归收集持久化表中超长的TableKey以及超长的ColumnKey。
     * @param e 当前节点
     */
    public static void treeWalk(Element e){
        for(Iterator<Element> it = e.elementIterator(); it.hasNext();) {
            Element element = it.next();

            String qualifiedName = element.getQualifiedName();

            //取Table的Key 和 Persist 属性
            if("Table".equals(qualifiedName)){
                // Every Table element needs a Key attribute here.
                String tableKey = element.attribute("Key").getValue();
                Attribute persist = element.attribute("Persist");

                //Persist 默认是 true
                boolean isPersistence = true;
                // A missing Persist attribute counts as persistent; only a case-insensitive
                // "false" clears it, so "FALSE" turns persistence off while "no" keeps it on.
                if(ObjectUtils.isNotEmpty(persist)){
                    String persistValue = persist.getValue();
                    if("false".equalsIgnoreCase(persistValue)){
                        isPersistence = false;
                    }
                }

                // A persistent table key of 28 or more characters is recorded with its length; a
                // repeated key keeps a single entry.
                if (isPersistence && tableKey.length()>27) {
                    overLengthTableKeyMap.put(tableKey,tableKey.length());
                }
            }

            //取Column的Key 属性
            if("Column".equals(qualifiedName)){
                Attribute key = element.attribute("Key");
                String tableKey = key.getValue();
                // Column keys over 30 characters are recorded whatever the owning table's
                // persistence.
                if (tableKey.length() > 30) {
                    overLengthColumnKeyMap.put(tableKey,tableKey.length());
                }
            }

            // Unlike the renaming walk, this one also descends into Table elements, which is how
            // their Column children are reached.
            treeWalk(element);	//递归处理子节点
        }
    }

    public static void dealDocNo() throws IOException {
        String filePath = "D:\\devuser\\SVN\\DevDetail\\BASIS\\产品升级\\数据库结构数据对象梳理\\各模块数据对象信息清单\\202422314753pmconfig模块数据对象信息清单 - 副本.xlsx";

        XSSFWorkbook workbook = new XSSFWorkbook(Files.newInputStream(Paths.get(filePath)));
        XSSFSheet sheet = workbook.getSheetAt(0);
        // The dot matches any character and find searches anywhere, so "HeadDocumentNumber"
        // matches while a bare "DocumentNumber" at the start does not.
        String regex = ".DocumentNumber";
        Pattern pattern = Pattern.compile(regex);

        for (Row row : sheet) {
            String columnKey = row.getCell(3).getStringCellValue();
            Matcher matcher = pattern.matcher(columnKey);
            if(matcher.find()){
                // Every occurrence is replaced, e.g. "HeadDocumentNumber" becomes "HeadDocNo", and
                // the result goes into column 4.
                String columnKeyModify = columnKey.replace("DocumentNumber", "DocNo");

                Cell cell = row.getCell(4);
                // Column 4 may be undefined in a row, so the cell is created when getCell returns
                // null.
                if (cell == null) {
                    cell = row.createCell(4);
                }
                cell.setCellValue(columnKeyModify);
            }
        }

        // The changes are written to a new workbook, so the source spreadsheet is not modified.
        FileOutputStream fileOutputStream = new FileOutputStream("D:\\devuser\\SVN\\DevDetail\\BASIS\\产品升级\\数据库结构数据对象梳理\\各模块数据对象信息清单\\202422314753pmconfig模块数据对象信息清单-修改.xlsx");
        workbook.write(fileOutputStream);

        workbook.close();
        fileOutputStream.close();

    }

}
