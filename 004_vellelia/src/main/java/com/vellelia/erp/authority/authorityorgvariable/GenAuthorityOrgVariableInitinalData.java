/*
 * Produces the authority organization variable initialization XML from a spreadsheet. EasyExcel
 * reads the workbook and hands each row to invoke, which only collects it as an
 * AuthorityOrgVariableData. doAfterAllAnalysed then turns the collected rows, in read order, into
 * EAU_AuthorityOrgVariable elements. Each element carries fixed ClientID, Enable, NodeType and
 * Notes values plus a nested zh-CN translation. The text is written as UTF-8 to
 * AuthorityOrgVariable.xml under the folder built from Utils.initFilePath.
 */
package com.vellelia.erp.authority.authorityorgvariable;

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

public class GenAuthorityOrgVariableInitinalData {
    public static void main(String[] args) {
        extracted();
    }

    public static void extracted() {
        String fileName = Utils.fileName + "权限组织变量\\权限组织变量.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";

        ExcelReaderBuilder builder = EasyExcel.read(fileName, AuthorityOrgVariableData.class,new ReadListener() {
            // Both callbacks share this list: it is filled row by row and read once, when output
            // is written.
            private List<AuthorityOrgVariableData> orgVariableDatas = new ArrayList<>();

            @Override
            public void invoke(Object data, AnalysisContext context) {
                AuthorityOrgVariableData orgVariableData = ((AuthorityOrgVariableData) data);
                orgVariableDatas.add(orgVariableData);
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context){
                String filePath = initFilePath + "AuthorityOrgVariable.xml";

                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<AuthorityOrgVariables>\n");

                for (AuthorityOrgVariableData orgVariableData : orgVariableDatas){
                    sb.append("    <EAU_AuthorityOrgVariable ClientID=\"000\" Code=\"" + orgVariableData.getCode() + "\" Enable=\"1\" NodeType=\"0\" "
                            + "Notes=\"\">\n");
                    sb.append("        <EAU_AuthorityOrgVariable_Ts>\n");
                    // The row's name goes through Utils.escapeQuotedAttr before it is placed
                    // inside the quoted Name attribute.
                    sb.append("            <EAU_AuthorityOrgVariable_T Lang=\"zh-CN\" "
                            + "Name=\"" + Utils.escapeQuotedAttr(orgVariableData.getName()) + "\"/>\n");
                    sb.append("        </EAU_AuthorityOrgVariable_Ts>\n");
                    sb.append("    </EAU_AuthorityOrgVariable>\n");
                }
                sb.append("</AuthorityOrgVariables>\n");

                // A failed write is rethrown as an unchecked exception, because the listener
                // method declares none.
                try {
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                System.out.println("文件AuthorityOrgVariable.xml生成。");
            }
        });
        // doReadAll starts the parse and reads every sheet with this one listener, so all rows end
        // up in one list.
        builder.doReadAll();
    }
}
