/*
 * Holds a generated file's name, absolute output path and module, each defaulting to "".
 */
package com.vellelia.erp.entity.genentity;

class FilePorperty {

	String fileName = ""; // 如：EPC_4GIFEntity.java

	String fileAbsolutePath = ""; // 文件生成的绝对路径

	String module = "";

}
