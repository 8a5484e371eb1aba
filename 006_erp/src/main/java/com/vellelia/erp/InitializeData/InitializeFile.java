/*
 * Pairs a data file with the key of the project it came from; toString prints name@projectKey.
 */
package com.vellelia.erp.InitializeData;

import java.io.File;

class InitializeFile {
	final File file;
	String projectKey;
	
	InitializeFile(String projectKey, File file) {
		this.projectKey = projectKey;
		this.file = file;
	}
	
	String getFileName() {
		return this.file.getName();
	}
	
	@Override
	public String toString() {
		return this.getFileName() + "@" + this.projectKey;
	}
}
