/*
 * Builds the authority object class initialization XML from a spreadsheet. EasyExcel reads the
 * workbook with a single listener, whose invoke buffers each row as an AuthorityObjectClassData.
 * doAfterAllAnalysed then writes one EAU_AuthorityObjectClass element per buffered row, in read
 * order. Each element holds a nested list with one zh-CN name translation. The result is saved as
 * UTF-8 in the initialization folder derived from Utils.initFilePath.
 */
package com.vellelia.erp.authority.authorityobjectclass;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.builder.ExcelReaderBuilder;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class GenAuthObjClzInitinalData {
    public static void main(String[] args) {
        extracted();
    }

    public static void extracted() {
        String fileName = Utils.fileName + "权限对象类\\权限对象类.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";

        ExcelReaderBuilder builder = EasyExcel.read(fileName, AuthorityObjectClassData.class,new ReadListener() {
            // Every row is kept here until the read finishes, because the output is written in one
            // pass at the end.
            private List<AuthorityObjectClassData> objClzs = new ArrayList<>();

            @Override
            public void invoke(Object data, AnalysisContext context) {
                AuthorityObjectClassData objClz = ((AuthorityObjectClassData) data);
                objClzs.add(objClz);
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context){
                String filePath = initFilePath + "AuthorityObjectClass.xml";

                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<AuthorityObjectClasss>\n");

                for (AuthorityObjectClassData objClz : objClzs){
                    // ClientID, Enable, NodeType and Notes get the same fixed values for every
                    // class. Only Code comes from the row.
                    sb.append("    <EAU_AuthorityObjectClass ClientID=\"000\" Code=\"" + objClz.getCode() + "\" Enable=\"1\" NodeType=\"0\" "
                            + "Notes=\"\">\n");
                    // The _Ts wrapper holds the translations; exactly one, for zh-CN, is written
                    // per class.
                    sb.append("        <EAU_AuthorityObjectClass_Ts>\n");
                    // A null name, or the literal text null in any case, becomes an empty Name.
                    // Otherwise each & becomes &amp; so the attribute stays well-formed. R&D is
                    // written as R&amp;D.
                    String name="";
                    // Checking for null first keeps equalsIgnoreCase from being called on a null
                    // reference.
                    if (objClz.getName() != null) {
                        name = (objClz.getName().equalsIgnoreCase("null")) ? "" : objClz.getName().replaceAll("&","&amp;");
                    }
                    sb.append("            <EAU_AuthorityObjectClass_T Lang=\"zh-CN\" "
                            + "Name=\"" + name + "\"/>\n");
                    sb.append("        </EAU_AuthorityObjectClass_Ts>\n");
                    sb.append("    </EAU_AuthorityObjectClass>\n");
                }
                sb.append("</AuthorityObjectClasss>\n");

                // The listener callback cannot throw IOException, so a failed write is wrapped in
                // a RuntimeException and ends the read.
                try {
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                System.out.println("文件AuthorityObjectClass.xml生成。");
            }
        });
        // Parsing starts only here. doReadAll visits every sheet, and rows from all of them land
        // in the same list.
        builder.doReadAll();
    }
}
