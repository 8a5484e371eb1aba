/*
 * Turns a spreadsheet of authority object and activity pairs into an XML initialization file.
 * EasyExcel parses the first sheet and calls the listener's invoke once per data row, and invoke
 * only buffers that row. After the last row, doAfterAllAnalysed writes the whole buffer in read
 * order, one EAU_AuthorityObjectActity element per row with a Sequence number, and saves it as
 * UTF-8. Both the input and output paths are built from static fields of Utils, so those fields
 * must be set before extracted runs.
 */
package com.vellelia.erp.authority.authorityobjectactity;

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

public class GenAuthorityObjectActityInitData {
    public static void main(String[] args) {
        extracted();
    }

    public static void extracted() {
        String fileName = Utils.fileName + "权限对象可使用作业值\\权限对象可使用作业值.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";

        ExcelReaderBuilder builder = EasyExcel.read(fileName, AuthorityObjectActityData.class,new ReadListener() {
            // Both callbacks share this list: invoke fills it and doAfterAllAnalysed walks it.
            // Every row stays in memory until the sheet ends.
            private List<AuthorityObjectActityData> objs = new ArrayList<>();

            @Override
            public void invoke(Object data, AnalysisContext context) {
                AuthorityObjectActityData obj = ((AuthorityObjectActityData) data);
                objs.add(obj);
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context){
                String filePath = initFilePath + "AuthorityObjectActity.xml";

                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<AuthorityObjectActitys>\n");
                // Sequence follows row order and starts at 1, so three rows get 1, 2 and 3.
                int i = 1;
                for (AuthorityObjectActityData obj : objs){
                    sb.append("    <EAU_AuthorityObjectActity "
                            + "AuthorityObjectID=\"" + Utils.escapeXml(obj.getAuthorityObjectID()) + "\" "
                            + "AuthorityActivityID=\"" + Utils.escapeXml(obj.getAuthorityActivityID()) + "\" "
                            + "Sequence=\"" + i + "\"/>\n");
                    i++;
                }
                sb.append("</AuthorityObjectActitys>\n");

                // ReadListener callbacks declare no checked exceptions, so a write failure is
                // rethrown unchecked.
                try {
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                System.out.println("文件AuthorityObjectActity.xml生成。");
            }
        });
        // Nothing is parsed until this call. sheet() with no argument selects only the first
        // sheet, so rows on later sheets are never passed to invoke.
        builder.sheet().doRead();
    }
}
