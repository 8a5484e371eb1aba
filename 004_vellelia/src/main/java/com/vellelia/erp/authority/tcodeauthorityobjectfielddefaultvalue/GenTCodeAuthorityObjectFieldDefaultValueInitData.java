/*
 * Reads a spreadsheet of transaction code, authority object, authority field and value rows,
 * groups the values, and writes two XML initialization files from that one grouping. The
 * listener's invoke calls collect rows into a map keyed by tcode and object, and each entry holds
 * a map from field to its list of values. doAfterAllAnalysed then walks that map twice, once for
 * default-value records and once for field-value records with the same nesting. Both outputs
 * therefore list the same tcode/object pairs and fields, in the same HashMap iteration order.
 */
package com.vellelia.erp.authority.tcodeauthorityobjectfielddefaultvalue;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class GenTCodeAuthorityObjectFieldDefaultValueInitData {

    public static void main(String[] args) {
        extracted();
    }

    /**
     * Builds the input workbook path and the output directory from Utils settings, then starts a
     * read whose listener does all the work.
     */
    public static void extracted() {
        String fileName = Utils.fileName + "事务码激活的权限对象"+"\\TCodeAuthorityObjectFieldDefaultValue.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";

        EasyExcel.read(fileName,TCodeAuthorityObjectFieldDefaultValueData.class,new ReadListener(){
            // Grouping state shared by invoke and doAfterAllAnalysed. The outer key is
            // "tcode,object", the inner key is the authority field, and each list keeps values in
            // row order, duplicates included. For example, rows (T1,O1,F1,a), (T1,O1,F1,b) and
            // (T1,O1,F2,c) give {"T1,O1": {F1:[a,b], F2:[c]}}.
            private Map<String, Map<String, List<String>>> allData = new HashMap<>();

            @Override
            public void invoke(Object data, AnalysisContext context) {
                TCodeAuthorityObjectFieldDefaultValueData orgVariableData = (TCodeAuthorityObjectFieldDefaultValueData)data;

                // The two ids are joined with a comma so the pair can be split apart again at
                // output time, where index 0 is taken as the tcode and index 1 as the object.
                String key = orgVariableData.getTCode() + "," + orgVariableData.getAuthorityObjectID();
                // A known key appends to its field's list or starts a new one, and an unseen key
                // gets a fresh inner map. Every list is created holding one value, so no list is
                // ever empty.
                if(allData.get(key) != null){
                    Map<String,List<String>> filedMap = allData.get(key);

                    if(filedMap.get(orgVariableData.getAuthorityFieldID()) != null){
                        filedMap.get(orgVariableData.getAuthorityFieldID()).add(orgVariableData.getAuthorityFieldValue());
                    }else {
                        List<String> fieldValueList = new ArrayList<>();
                        fieldValueList.add(orgVariableData.getAuthorityFieldValue());
                        filedMap.put(orgVariableData.getAuthorityFieldID(),fieldValueList);
                    }
                }else {
                    Map<String,List<String>> filedMap = new HashMap<>();
                    List<String> fieldValueList = new ArrayList<>();
                    fieldValueList.add(orgVariableData.getAuthorityFieldValue());
                    filedMap.put(orgVariableData.getAuthorityFieldID(),fieldValueList);
                    allData.put(key,filedMap);
                }

            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context) {
                // The XML is assembled as plain text, not with an XML library, so every attribute
                // value is appended exactly as built below.
                String filePath = initFilePath + "TCodeAuthorityObjectFieldDefaultValue.xml";
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<TCodeAuthorityObjectFieldDefaultValues>\n");

                Set<String> keys = allData.keySet();
                // i numbers the outer records 1, 2, 3 in HashMap iteration order, which need not
                // match the order of rows in the spreadsheet.
                int i = 1;
                for(String key : keys){
                    // A new random number from 0 to 9999 is drawn for each tcode/object pair. It
                    // is written as the record's __OldPrimaryValue and as POID on each of its
                    // field rows, so every child POID matches its parent's value.
                    Random rand = new Random();
                    int randomNumber = rand.nextInt(10000);

                    String[] split = key.split(",");
                    String TCode = split[0];
                    String AuthorityObjectID = split[1];

                    sb.append("    <EAU_TCodeAuthorityObjectDefRelDtl AuthorityObjectID=\"")
                            .append(AuthorityObjectID)
                            .append("\" CheckType").append("=\"Y\" Sequence=\"")
                            .append(i)
                            .append("\" TCodeID=\"")
                            .append(TCode)
                            .append("\" ")
                            .append("__OldPrimaryValue=\"")
                            .append(randomNumber)
                            .append("\">\n");
                    sb.append("        <EAU_TCodeValidAuthorityFieldDefaultValues>\n");

                    Set<String> fieldKeys = allData.get(key).keySet();
                    // j restarts at 1 for each pair and numbers that pair's field rows.
                    int j = 1;
                    for(String fieldKey : fieldKeys){
                        //多个权限字段值之间用逗号分隔
                        List<String> fieldValueList = allData.get(key).get(fieldKey);
                        // Each value is preceded by a comma, and substring(1) then drops the first
                        // comma. For example, [a,b] becomes ",a,b" and then "a,b". The list always
                        // holds at least one value, so there is always a comma to drop.
                        String fieldValues = "";
                        for(String fieldValue : fieldValueList){
                            fieldValues = fieldValues.concat(",");
                            fieldValues = fieldValues.concat(fieldValue);
                        }
                        fieldValues = fieldValues.substring(1);
                        //把特殊意义的符号进行转义
                        fieldValues = fieldValues.replaceAll("&","&amp;");

                        sb.append("            <EAU_TCodeValidAuthorityFieldDefaultValue AuthorityFieldID=\"")
                                .append(fieldKey)
                                .append("\" AuthorityFieldValue=\"")
                                .append(fieldValues)
                                .append("\" POID=\"")
                                .append(randomNumber)
                                .append("\" Sequence=\"")
                                .append(j)
                                .append("\"/>\n");
                        j++;
                    }

                    sb.append("        </EAU_TCodeValidAuthorityFieldDefaultValues>\n");
                    sb.append("    </EAU_TCodeAuthorityObjectDefRelDtl>\n");
                    i++;
                }
                sb.append("</TCodeAuthorityObjectFieldDefaultValues>\n");
                try {
                    // The first file is written before the second is built. An IOException is
                    // rethrown unchecked, which stops the second file from being written.
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                //生成TCodeAuthorityObjectFieldValue
                String valueFilePath = initFilePath + "TCodeAuthorityObjectFieldValue.xml";
                StringBuilder valueSb = new StringBuilder();
                valueSb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                valueSb.append("<TCodeAuthorityObjectFieldValues>\n");

                // This second pass over the same map produces field-value records laid out like
                // the first file, apart from their element names.
                Set<String> valueKeys = allData.keySet();
                int valueSeq = 1;
                Random valueRandom = new Random();
                // Unlike the first pass, one random number is drawn here before the loop. Every
                // record and every field row in this file therefore carries the same
                // __OldPrimaryValue and POID.
                int valueRandomNumber = valueRandom.nextInt(10000);
                for(String valueKey : valueKeys){
                    String[] split = valueKey.split(",");
                    String TCode = split[0];
                    String AuthorityObjectID = split[1];

                    valueSb.append("    <EAU_TCodeAuthorityObjectRelDtl AuthorityObjectID=\"")
                            .append(AuthorityObjectID)
                            .append("\" CheckType").append("=\"Y\" Sequence=\"")
                            .append(valueSeq)
                            .append("\" TCodeID=\"")
                            .append(TCode)
                            .append("\" __OldPrimaryValue=\"")
                            .append(valueRandomNumber)
                            .append("\">\n");
                    valueSb.append("        <EAU_TCodeValidAuthorityFieldValues>\n");

                    Set<String> valueFieldKeys = allData.get(valueKey).keySet();
                    int valueFieldSeq = 1;
                    for(String valueFieldKey : valueFieldKeys){
                        //多个权限字段值之间用逗号分隔
                        List<String> valueFieldValueList = allData.get(valueKey).get(valueFieldKey);
                        String valueFieldValues = "";
                        for(String valueFieldValue : valueFieldValueList){
                            valueFieldValues = valueFieldValues.concat(",");
                            valueFieldValues = valueFieldValues.concat(valueFieldValue);
                        }
                        // This is the same comma join as in the first pass: a leading comma for
                        // each value, then the first comma cut off.
                        valueFieldValues = valueFieldValues.substring(1);
                        //把特殊意义的符号进行转义
                        valueFieldValues = valueFieldValues.replaceAll("&","&amp;");

                        valueSb.append("            <EAU_TCodeValidAuthorityFieldValue AuthorityFieldID=\"")
                                .append(valueFieldKey)
                                .append("\" AuthorityFieldValue=\"")
                                .append(valueFieldValues)
                                .append("\" ")
                                .append("POID=\"")
                                .append(valueRandomNumber)
                                .append("\" ")
                                .append("Sequence=\"")
                                .append(valueFieldSeq)
                                .append("\"/>\n");
                        valueFieldSeq++;
                    }
                    valueSb.append("        </EAU_TCodeValidAuthorityFieldValues>\n");
                    valueSb.append("    </EAU_TCodeAuthorityObjectRelDtl>\n");
                    valueSeq++;
                }
                valueSb.append("</TCodeAuthorityObjectFieldValues>\n");

                try {
                    // The UTF-8 charset here matches the encoding declared in the XML header.
                    FileUtils.writeStringToFile(new File(valueFilePath), valueSb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }


                // This message is printed only after both writes succeed.
                System.out.println("文件TCodeAuthorityObjectFieldDefaultValue.xml和TCodeAuthorityObjectFieldValue.xml生成。");
            }
        }).doReadAll();
    }
}
