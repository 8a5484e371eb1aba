/*
 * Holds one data file to import: its project key, the two parts of its name, the overwrite flag,
 * and the import request and not-found items collected for it.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.billentity.ImportTRansRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class InitializeFile {
	final File file;
	String projectKey;
	String fileCode;
	String fileTag;
	boolean overwrite = false;

	List<Entity> entities;
	private ImportTRansRequest importRequest;
	List<NotFoundItemValue> notFoundItems;

	InitializeFile(String projectKey, File file, boolean overwrite) {
		this.projectKey = projectKey;
		this.file = file;
		String name = file.getName();
		// "Customer_01.xml" gives fileCode "Customer" and fileTag "01"; the tag drops the last
		// four characters, and a name with no underscore makes substring(0, -1) throw.
		int index = file.getName().lastIndexOf('_');
		this.fileCode = name.substring(0, index);
		this.fileTag = name.substring(index + 1, name.length() - 4);
		this.overwrite = overwrite;
		this.notFoundItems = new ArrayList<NotFoundItemValue>();
	}

	String getFileName() {
		return file.getName();
	}

	public void setImportRequest(ImportTRansRequest request) throws Throwable {
		importRequest = request;
	}

	public ImportTRansRequest getImportRequest() throws Throwable {
		return importRequest;
	}

	@Override
	public String toString() {
		// Prints as file name and project key joined by "@", for example "Customer_01.xml@P1".
		return this.getFileName() + "@" + this.projectKey;
	}
}
