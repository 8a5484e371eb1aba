/*
 * Builds the authority object XML initialization file from an Excel sheet. EasyExcel feeds each
 * row, bound to AuthorityObjectData, to an anonymous listener. The listener keeps the first row
 * seen for each code in an insertion-ordered map. After the read completes, it writes one
 * EAU_AuthorityObject element per kept code, in first-seen order, each with a nested zh-CN name
 * entry, and saves the document as UTF-8. main only calls extracted, which does all the work.
 */
package com.vellelia.erp.authority.authorityobject;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class GenAuthObjInitinalData {
    //生成”权限对象“初始化数据，收集权限对象文件
    public static void main(String[] args) {
        extracted();
    }

    /**
     * Paths come from Utils settings joined with backslashes. doReadAll starts the read, and the
     * XML is written from the listener's completion callback during that call.
     */
    public static void extracted() {
        String fileName = Utils.fileName + "权限对象\\权限对象.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";
        EasyExcel.read(fileName, AuthorityObjectData.class, new ReadListener() {
            // LinkedHashMap keeps codes in the order they first appear, so output order matches
            // the sheet. It also accepts a null key, so a null code is kept once like any other
            // key.
            private LinkedHashMap<String, AuthorityObjectData> objMap = new LinkedHashMap<>();

            @Override
            public void invoke(Object data, AnalysisContext context) { // 读取的每一行数据会调用这个方法
                AuthorityObjectData obj = (AuthorityObjectData) data;
                // The first occurrence wins. If code A01 appears on the first and third rows read
                // with different names, only the first is written and the third is dropped without
                // notice.
                if (!objMap.containsKey(obj.getCode())) {
                    objMap.put(obj.getCode(), obj);
                }
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext context) {
                // 所有数据读取完毕后会调用这个方法
                String filePath = initFilePath + "AuthorityObject.xml";
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<AuthorityObjects>\n");
                for (Map.Entry<String, AuthorityObjectData> entry : objMap.entrySet()) {
                    AuthorityObjectData obj = entry.getValue();
                    // ClientID, Enable, NodeType and Notes are the same for every object. Only the
                    // code, class and field IDs come from the sheet. Cell text is escaped for XML.
                    sb.append("    <EAU_AuthorityObject ClientID=\"000\" Code=\"").append(Utils.escapeXmlNullAsText(obj.getCode())).append("\" ")
                            .append("Enable=\"1\" ").append("NodeType=\"0\" Notes=\"\"")
                            .append(" AuthorityObjectClassID=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityObjectClassID())).append("\"")
                            .append(" AuthorityFieldID01=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID01())).append("\"")
                            .append(" AuthorityFieldID02=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID02())).append("\"")
                            .append(" AuthorityFieldID03=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID03())).append("\"")
                            .append(" AuthorityFieldID04=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID04())).append("\"")
                            .append(" AuthorityFieldID05=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID05())).append("\"")
                            .append(" AuthorityFieldID06=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID06())).append("\"")
                            .append(" AuthorityFieldID07=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID07())).append("\"")
                            .append(" AuthorityFieldID08=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID08())).append("\"")
                            .append(" AuthorityFieldID09=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID09())).append("\"")
                            .append(" AuthorityFieldID10=\"").append(Utils.escapeXmlNullAsText(obj.getAuthorityFieldID10())).append("\"")
                            .append(">\n");
                    sb.append("        <EAU_AuthorityObject_Ts>\n");
                    // The name goes into a child translation record tagged zh-CN. It is escaped
                    // with escapeXml, not the escapeXmlNullAsText variant used for the attributes
                    // above.
                    sb.append("            <EAU_AuthorityObject_T Lang=\"zh-CN\" Name=\"").append(Utils.escapeXml(obj.getName())).append("\"/>\n");
                    sb.append("        </EAU_AuthorityObject_Ts>\n");
                    sb.append("    </EAU_AuthorityObject>\n");
                }
                sb.append("</AuthorityObjects>\n");

                try {
                    // The file is written in one call after the whole document is built. A write
                    // failure is rethrown unchecked and skips the completion message.
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                System.out.println("文件AuthorityObject.xml生成。");
            }

        }).doReadAll();
    }
}
