/*
 * Turns an Excel sheet that pairs authority fields with organization variables into an XML
 * initialization file. An anonymous EasyExcel listener buffers every row. When reading completes,
 * it writes one element per row in sheet order, duplicates included, each with a running Sequence.
 */
package com.vellelia.erp.authority.authorityfieldorgvariable;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class GenAuthorityFieldOrgVariableInitData {
    public static void main(String[] args) {
        extracted();
    }

    public static void extracted() {
        // The workbook path and the output folder both hang off Utils settings and are joined with
        // backslash separators.
        String fileName = Utils.fileName + "权限字段与权限组织变量关系\\权限字段与权限组织变量关系.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";
        EasyExcel.read(fileName, AuthorityFieldOrgVariableData.class, new ReadListener() {
            // Rows collect here for the whole read and only become XML once reading ends.
            private List<AuthorityFieldOrgVariableData> objs = new ArrayList<>();

            @Override
            public void invoke(Object data, AnalysisContext context) { // 读取的每一行数据会调用这个方法
                // The raw listener receives each row as Object. Rows are instances of the head
                // class passed to read, so the cast holds.
                AuthorityFieldOrgVariableData obj = (AuthorityFieldOrgVariableData) data;
                objs.add(obj);
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context) {
                // 所有数据读取完毕后会调用这个方法
                String filePath = initFilePath + "AuthorityFieldOrgVariable.xml";
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<AuthorityFieldOrgVariables>\n");
                // Sequence starts at 1 and follows row order, so the third row read gets
                // Sequence="3".
                int i = 1;
                for (AuthorityFieldOrgVariableData obj : objs) {
                    // Cell text is escaped for XML, and a null cell is written as an empty value.
                    sb.append("    <EAU_AuthorityFieldOrgVariable AuthorityFieldID=\"").append(Utils.escapeXml(obj.getAuthorityFieldID()))
                            .append("\" ")
                            .append("AuthorityOrgVariableID=\"").append(Utils.escapeXml(obj.getAuthorityOrgVariableID())).append("\"")
                            .append(" Sequence=\"").append(i).append("\"/>\n");
                    i++;
                }
                sb.append("</AuthorityFieldOrgVariables>\n");

                try {
                    // The whole document is written in UTF-8 in one call, replacing any existing
                    // file. An IOException is rethrown unchecked, so the completion message is not
                    // printed.
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                System.out.println("文件AuthorityFieldOrgVariable.xml生成。");
            }

        }).doReadAll();
    }
}
