package com.vellelia.erp.tool.xmlModify;

import java.io.File;

/**
 * Pairs an old Java source with the same-named file in the new tree. Each reference name is the
 * dotted path from "com.vellelia." on, ".java" included.
 */
public class FileEntity {
	private String oldReferenceName;
	private String newReferenceName;
	private File oldFile;
	private File newJava;
	
	public String getoldReferenceName() {
		return oldReferenceName;
	}
	public void setoldReferenceName(String oldReferenceName) {
		this.oldReferenceName = oldReferenceName;
	}
	public String getNewReferenceName() {
		return newReferenceName;
	}
	public void setNewReferenceName(String newReferenceName) {
		this.newReferenceName = newReferenceName;
	}
	public File getoldFile() {
		return oldFile;
	}
	public void setoldFile(File oldFile) {
		this.oldFile = oldFile;
	}
	public File getNewJava() {
		return newJava;
	}
	public void setNewJava(File newJava) {
		this.newJava = newJava;
	}

}
