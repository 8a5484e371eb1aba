package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.ImportTRansRequest;

import java.io.File;
import java.util.List;

class InitializeFile {
	final File file;
	String label;
	String nameSuffix;
	String namePrefix;
	List<Entity> entities;
	boolean flag;
	private ImportTRansRequest importRequest;

	InitializeFile(String label, File file, boolean aftore) {
		flag = false;
		this.label = label;
		this.file = file;
		String name = file.getName();
		int index = file.getName().lastIndexOf('_');
		namePrefix = name.substring(0, index);
		nameSuffix = name.substring(index + 1, name.length() - 4);
		flag = aftore;
	}

	String getFileName() {
		return file.getName();
	}

	public void setImportRequest(ImportTRansRequest importRequest) throws Throwable {
		this.importRequest = importRequest;   	
	}
	public ImportTRansRequest getImportRequest() throws Throwable {
		return importRequest;
	}
	public String toString() {
		return getFileName() + "@" + label;
	}
}
