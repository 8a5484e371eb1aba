/*
 * Holds one import file with its project label, plus a form key and sort order parsed from the
 * file name, and the request bound to it.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.ImportTRansRequest;

import java.io.File;
import java.util.List;

class InitializeFile {
	final File file;
	String projectKey;
	String sortOrder;
	String formKey;
	List<Entity> entities;
	boolean flag;
	private ImportTRansRequest importRequest;

	InitializeFile(String label, File file, boolean aftore) {
		flag = false;
		this.projectKey = label;
		this.file = file;
		String name = file.getName();
		// Example: "Abc_01.xml" gives formKey "Abc" and sortOrder "01"; a name with no '_' makes
		// substring throw.
		int index = file.getName().lastIndexOf('_');
		formKey = name.substring(0, index);
		sortOrder = name.substring(index + 1, name.length() - 4);
		flag = aftore;
	}

	String getFileName() {
		return file.getName();
	}

	public void bindRequest(ImportTRansRequest importRequest) throws Throwable {
		this.importRequest = importRequest;   	
	}
	public ImportTRansRequest getImportTREntity() throws Throwable {
		return importRequest;
	}
	public String toString() {
		return getFileName() + "@" + projectKey;
	}
}
