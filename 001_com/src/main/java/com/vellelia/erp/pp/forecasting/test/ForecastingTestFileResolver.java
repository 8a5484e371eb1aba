/*
 * Resolves forecasting test files under a fixed base directory. Reads open a FileInputStream,
 * writes create missing parent folders and then replace the file, and the remaining interface
 * methods do nothing or return false or null.
 */
package com.vellelia.erp.pp.forecasting.test;

import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ForecastingTestFileResolver implements IFileResolver {
	private String basePath;
	
	public ForecastingTestFileResolver(String basePath){
		this.basePath =basePath;
	}
	@Override
	public boolean delete(String filePath, int type) {
		return false;
	}

	@Override
	public InputStream getInputStream(String filePath, int type) throws Throwable {
			// Any failure while opening the file, such as a missing path, returns null instead of
			// throwing, so callers must check for null.
			FileInputStream input = null;
			try {
				// The path is built by plain string concatenation, so basePath must end with a
				// separator or filePath must start with one.
				input = new FileInputStream(new File(basePath+filePath));
			} catch (Throwable e) { 
				return null;
			}
			return input;
	}

	@Override
	public String getMapPath(String path) {
		return null;
	}

	@Override
	public String getModulePath(String path) {
		return null;
	}

	@Override
	public void setIgnoreException(boolean ignore) {	
	}

	@Override
	public boolean write(String filePath, byte[] data, int type) throws Throwable {
		// Unlike reads, the joined path is passed through FilePathIngoreCase.getPath before the
		// file is opened.
		File file = new File(FilePathIngoreCase.getPath(this.basePath+filePath));
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		// FileOutputStream truncates any existing file, so the data fully replaces its old
		// content.
		FileOutputStream output = new FileOutputStream(file);
		output.write(data);
		output.close();

		return true;
	}

}
