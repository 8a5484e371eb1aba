/*
 * Indexes files by absolute path and, by base name without extension, records each file's module
 * and a FilePorperty holding the module, name and path.
 */
package com.vellelia.erp.entity.genentity;

import java.io.File;
import java.util.HashMap;

class ModuleFileList {
	HashMap<String, File> files = new HashMap<String, File>();
	HashMap<String, String> fileToModule = new HashMap<String, String>();

	HashMap<String, FilePorperty> filePorpertys = new HashMap<String, FilePorperty>();

	public void add(String module, File file) {
		if (file != null) {
			files.put(file.getAbsolutePath(), file);
			// The file name must contain a dot. Files with the same base name in different folders
			// share entries, and the later add wins.
			String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
			fileToModule.put(fileName, module);
			FilePorperty filePorperty = new FilePorperty();
			filePorperty.module = module;
			filePorperty.fileName = fileName;
			filePorperty.fileAbsolutePath = file.getAbsolutePath();
			filePorpertys.put(fileName, filePorperty);
		}
	}

	public HashMap<String, String> getFileToModule() {
		return fileToModule;
	}
}
