/*
 * Pairs an initialization XML file with the key of its project; toString yields e.g.
 * "Customers.xml@sales".
 */
package com.vellelia.erp.tool.englishversion;

import java.io.File;

class InitializeFile {

	final File file;
	
	String projectKey; //模块名
	
	InitializeFile(String projectKey, File file) {
		this.projectKey = projectKey;
		this.file = file;
	}
	
	String getFileName() {
		return file.getName();
	}
	
	public String toString() {
		return getFileName()+"@"+projectKey;
	}
	
}
