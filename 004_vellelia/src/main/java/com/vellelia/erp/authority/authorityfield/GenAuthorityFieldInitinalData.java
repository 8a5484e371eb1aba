/*
 * Reads authority field rows from every sheet of an Excel workbook under Utils.fileName and writes
 * them as AuthorityField.xml initial data under Utils.initFilePath. The anonymous listener
 * collects rows in invoke and builds the XML in doAfterAllAnalysed, so reading finishes before the
 * file is written.
 */
package com.vellelia.erp.authority.authorityfield;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 生成权限字段
 */
public class GenAuthorityFieldInitinalData {

	public static void main(String[] args) {
		extracted();
	}

	public static void extracted() {
		String fileName = Utils.fileName + "权限字段\\权限字段_new.xlsx";
		String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";
		EasyExcel.read(fileName, AuthorityFieldData.class, new ReadListener(){
			// Keyed by field code in first-seen order; a later row whose code is already present
			// is dropped, so the first row for each code wins.
			private LinkedHashMap<String ,AuthorityFieldData> fields = new LinkedHashMap<String ,AuthorityFieldData>();
			@Override
			public void invoke(Object data, AnalysisContext analysisContext) {
				AuthorityFieldData field = (AuthorityFieldData)data;
				if(!fields.containsKey(field.getCode())) {
					fields.put(field.getCode(),field);
				}
			}
			@Override
			public void doAfterAllAnalysed(AnalysisContext analysisContext) {
				String filePath = initFilePath + "AuthorityField.xml";
				StringBuilder sb = new StringBuilder();
				sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
				sb.append("<AuthorityFields>\n");
				for (Map.Entry<String, AuthorityFieldData> entry : fields.entrySet()) {
					AuthorityFieldData field = entry.getValue();
					// Every field is written with client 000, enabled, node type 0 and
					// EmptyHasAuthority 1; its name goes into a single zh-CN translation child.
					sb.append("    <EAU_AuthorityField ClientID=\"000\" Code=\"").append(field.getCode()).append("\" ").append("Enable=\"1\" NodeType=\"0\" Notes=\"\" ItemKey=\"").append(field.getItemKey()).append("\"").append(" EmptyHasAuthority=\"1\" ComboxItemsValue=\"\"").append(">\n");
					sb.append("        <EAU_AuthorityField_Ts>\n");
					// Escaping turns &, <, > and double quotes in the name into entities for this
					// double-quoted attribute.
					sb.append("            <EAU_AuthorityField_T Lang=\"zh-CN\" Name=\"").append(Utils.escapeQuotedAttr(field.getName())).append("\"/>\n");
					sb.append("        </EAU_AuthorityField_Ts>\n");
					sb.append("    </EAU_AuthorityField>\n");
				}
				sb.append("</AuthorityFields>\n");
				
				try {
					// An IOException is rethrown unchecked because the listener method cannot
					// declare it.
					FileUtils.writeStringToFile(new File(filePath), sb.toString(),"UTF-8");
				} catch (IOException e) {
					throw new RuntimeException(e);
				} 
				System.out.println("文件AuthorityField.xml生成。");
			}
		 }).doReadAll();
	}

}
