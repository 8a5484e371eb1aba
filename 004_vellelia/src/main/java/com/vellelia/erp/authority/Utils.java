package com.vellelia.erp.authority;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.tcodepackage.TCodePackageData;

import java.util.HashMap;
import java.util.Map;

public class Utils {
	/**
	 * 組件key和事务码包编码的關系
	 */
	public static Map<String,String> projectKeyMap = new HashMap<String,String>();

	/**
	 * Both roots end with a backslash; callers append relative Windows paths to them.
	 */
	public static String initFilePath = "D:\\Work\\Merge\\source_temp\\bokeerp\\erp-business\\solutions\\erp-solution-core\\";
	public static String fileName = "D:\\Work\\Document\\design\\detail\\BASIS\\权限\\";

	public static String getProjectCode(String projectKey) {
		// Filled lazily. Every miss rereads the whole workbook, and a key not in it returns null.
		// For duplicate project keys, the last row wins.
		if(projectKeyMap.get(projectKey) == null) {
			//读取事务码包
			String newfileName = fileName + "事务码包\\TransactionCodePackages.xlsx";
			EasyExcel.read(newfileName, TCodePackageData.class, new ReadListener(){
				@Override
				public void invoke(Object data, AnalysisContext analysisContext) {
					TCodePackageData tCodePackageData = (TCodePackageData)data;
					projectKeyMap.put(tCodePackageData.getProjectKey(), tCodePackageData.getCode());
				}
				@Override
				public void doAfterAllAnalysed(AnalysisContext analysisContext) {
				}
			 }).sheet().doRead();
			return projectKeyMap.get(projectKey);
		} else {
			return projectKeyMap.get(projectKey);
		}
		
	}

	/**
	 * Escapes a cell value for an XML attribute; a null cell becomes an empty value.
	 */
	public static String escapeXml(Object value) {
		if (value == null) {
			return "";
		}
		return escapeXmlNullAsText(value);
	}

	/**
	 * Like escapeXml, but a null cell is written as the text "null".
	 */
	public static String escapeXmlNullAsText(Object value) {
		return escapeQuotedAttr(value).replace("'", "&apos;");
	}

	/**
	 * Escapes ampersands, angle brackets and double quotes for a double-quoted XML attribute.
	 * Apostrophes are kept, and a null cell is written as the text "null".
	 */
	public static String escapeQuotedAttr(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
