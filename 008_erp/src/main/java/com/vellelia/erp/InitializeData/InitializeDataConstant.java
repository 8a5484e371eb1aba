/*
 * Holds shared string constants: the resource root folder for initialization data, and a project
 * key.
 */
package com.vellelia.erp.InitializeData;

public class InitializeDataConstant {

	public static final String InitializeData_ResourceRoot = "initializeData"; // 资源文件路径

	public static final String SDS_ProjectKey = "sapdatastructuremapping";
}
