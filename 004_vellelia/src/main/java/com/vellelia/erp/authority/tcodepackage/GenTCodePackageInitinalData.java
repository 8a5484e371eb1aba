/*
 * Reads a workbook of transaction code packages and writes them out as a single XML initialization
 * file. The listener's invoke adds each row to a list, and doAfterAllAnalysed turns every
 * collected row into one package element with a nested zh-CN name entry. It then writes the text
 * in UTF-8.
 */
package com.vellelia.erp.authority.tcodepackage;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class GenTCodePackageInitinalData {

    public static void main(String[] args) {
        extracted();
    }

    public static void extracted() {
        String fileName = Utils.fileName + "事务码包"+"\\TransactionCodePackages.xlsx";
        // Output goes to a basisconfig folder, unlike the authorityConfig folder used by the
        // default-value generator.
        String initFilePath = Utils.initFilePath + "\\basisconfig\\initializeData\\";

        EasyExcel.read(fileName,TCodePackageData.class,new ReadListener(){
            // Rows are kept in the order invoke receives them, so packages appear in the XML in
            // that same order.
            private List<TCodePackageData> tCodePackageDatas = new ArrayList<>();

            @Override
            public void invoke(Object data, AnalysisContext context) {
                TCodePackageData tCodePackageData = (TCodePackageData)data;
                tCodePackageDatas.add(tCodePackageData);
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context) {
                String filePath = initFilePath + "TransactionCodePackage.xml";
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<TransactionCodePackages>\n");

                for(TCodePackageData tCodePackageData : tCodePackageDatas){
                    // ClientID, Enable, NodeType and Notes are fixed text for every package. Only
                    // Code and Name come from the row, and each passes through
                    // Utils.escapeXmlNullAsText before it goes inside the quotes.
                    sb.append("    <EGS_TransactionCodePackage ClientID=\"000\" Code=\"")
                            .append(Utils.escapeXmlNullAsText(tCodePackageData.getCode()))
                            .append("\" Enable=\"1\" ")
                            .append("NodeType=\"0\" Notes=\"\">\n");
                    sb.append("        <EGS_TransactionCodePackage_Ts>\n");
                    sb.append("            <EGS_TransactionCodePackage_T Lang=\"zh-CN\" Name=\"")
                            .append(Utils.escapeXmlNullAsText(tCodePackageData.getName()))
                            .append("\"/>\n");
                    sb.append("        </EGS_TransactionCodePackage_Ts>\n");
                    sb.append("    </EGS_TransactionCodePackage>\n");
                }
                sb.append("</TransactionCodePackages>\n");
                try {
                    // An IOException is rethrown unchecked, so the success message is not printed
                    // after a failed write.
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }


                System.out.println("文件TransactionCodePackage.xml生成。");
            }
        }).doReadAll();
    }
}
