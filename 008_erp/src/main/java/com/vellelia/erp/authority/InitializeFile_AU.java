/*
 * Pairs a file with a source string; toString gives the file name, then "@", then the source, such
 * as "a.xml@base".
 */
package com.vellelia.erp.authority;

import java.io.File;

class InitializeFile_AU {

	final File		file;
	String			source;

	InitializeFile_AU(String source, File file) {
		this.source = source;
		this.file = file;
	}

	String getFileName() {
		return this.file.getName();
	}

	@Override
	public String toString() {
		return this.getFileName() + "@" + this.source;
	}

}
