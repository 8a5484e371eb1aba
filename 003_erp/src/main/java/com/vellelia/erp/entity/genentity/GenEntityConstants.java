/*
 * Shared constants for entity generation: the generated-file header, property resource names, and
 * the target package names.
 */
package com.vellelia.erp.entity.genentity;

import java.text.SimpleDateFormat;
import java.util.Date;

public interface GenEntityConstants {

	String AutoGenFileHeader = "/* YigoCAD工具生成,这个文件会被重新生成,请不要修改这个文件,也不要创建同名的文件. */\n";
	/**
	 * Evaluated once when the interface is initialized, so every file generated in one JVM run
	 * carries the same timestamp; EntityFiles.isFileSameData tolerates the digit differences this
	 * causes between runs.
	 */
	String AutoGenFileHeaderWithTime = new StringBuilder(AutoGenFileHeader)
			.append("/* 生成时间 ")
			.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
			.append(" */").toString();
	
	String ConstStr = "public static final String ";
	String CORE_FILE_NAME = "/core.properties";
	
	String OUTPUT_FILE_NAME = "/output.properties"; // 生成文件的路径
	
	String PackageName = "com.vellelia.erp.billentity";
	String PackageClassMap = ".classmap";
	String Cond_PackageName = "com.vellelia.erp.billentity.cond";
	String WFMap_PackageName = "com.vellelia.erp.billentity.wfmap";

	String BokeSRM_PackageName = "com.vellelia.srm.billentity";
	String BokeCB_PackageName = "com.vellelia.cb.billentity";
	
	String BokeWF_PackageName = "com.vellelia.WF.billentity";
	String BokeBCS_PackageName = "com.vellelia.bcs.billentity";
	String BokeFSSC_PackageName = "com.vellelia.fssc.billentity";

}
