/*
 * Converts a spreadsheet of authority object and activity pairs into an XML initialization file.
 * EasyExcel reads the workbook, and each parsed row reaches invoke, which only appends it to the
 * listener's list. doAfterAllAnalysed then emits one EAU_AuthorityObjectActivity element per
 * buffered row in read order, numbering Sequence from 1, and writes the text to
 * AuthorityObjectActivity.xml as UTF-8. The source workbook and target folder both come from
 * static paths in Utils.
 */
package com.vellelia.erp.authority.authorityobjectactivity;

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

public class GenAuthorityObjectActivityInitData {
    public static void main(String[] args) {
        extracted();
    }

    public static void extracted() {
        String fileName = Utils.fileName + "权限对象可使用作业值\\权限对象可使用作业值.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";

        ExcelReaderBuilder builder = EasyExcel.read(fileName, AuthorityObjectActivityData.class,new ReadListener() {
            // This list is state shared across the listener's callbacks; it grows by one entry per
            // row until the output is written.
            private List<AuthorityObjectActivityData> objs = new ArrayList<>();

            @Override
            public void invoke(Object data, AnalysisContext context) {
                // The cast holds because AuthorityObjectActivityData is the head class given to
                // read.
                AuthorityObjectActivityData obj =  (AuthorityObjectActivityData)data;
                objs.add(obj);
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context){
                String filePath = initFilePath + "AuthorityObjectActivity.xml";

                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<AuthorityObjectActivitys>\n");
				// With rows A, B and C in read order, the elements get Sequence 1, 2 and 3.
				int i = 1;
                for(AuthorityObjectActivityData obj : objs){
                    sb.append("    <EAU_AuthorityObjectActivity "
                            + "AuthorityObjectID=\"" + Utils.escapeXml(obj.getAuthorityObjectID()) + "\" "
                            + "AuthorityActivityID=\"" + Utils.escapeXml(obj.getAuthorityActivityID()) + "\" "
				            + "Sequence=\"" + i + "\"/>\n");
					i++;
                }
                sb.append("</AuthorityObjectActivitys>\n");

                try {
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                System.out.println("文件AuthorityObjectActivity.xml生成。");
            }
        });
        // doReadAll parses every sheet with this same listener instance, so rows from all sheets
        // collect in one list.
        builder.doReadAll();
    }
}
