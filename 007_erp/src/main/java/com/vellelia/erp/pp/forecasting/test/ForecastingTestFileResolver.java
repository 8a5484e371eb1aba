/*
 * Resolves configuration files against a fixed base directory for forecasting tests. Reads open a
 * FileInputStream, and writes create missing parent directories before storing the bytes. Delete,
 * map-path and module-path lookups return false or null without touching the disk.
 */
package com.vellelia.erp.pp.forecasting.test;

import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ForecastingTestFileResolver implements IFileResolver{
	private String basePath = null;  
	
	/**
	 * 
	 * @param basePath 所有配置文件目录 root path 地址
	 */
	public ForecastingTestFileResolver(String basePath){
		this.basePath=basePath;
	}
	
	public boolean delete(String filePath, int type) {
		return false;
	}

	public InputStream getInputStream(String filePath, int type) {
		InputStream fis = null;
		try {
			// No separator is inserted, so basePath "/cfg" and filePath "a.xml" give "/cfga.xml".
			// Any failure, such as a missing file, is swallowed and null is returned.
			fis = new FileInputStream(new File(this.basePath + filePath));
		} catch (Throwable e) {
		} 
		return fis;
	}

	public String getMapPath(String path) {
		return null;
	}

	public String getModulePath(String path) {
		return null;
	}

	public void setIgnoreException(boolean ignoreException) {
		
	}

	public boolean write(String filePath, byte[] data, int type) throws Throwable {
		// Unlike reads, the write path goes through FilePathIngoreCase.getPath before the File is
		// built.
		File file = new File(FilePathIngoreCase.getPath(this.basePath + filePath));
		FileOutputStream fos = null;
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			fos = new FileOutputStream(file);
			fos.write(data);
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing in finally releases the stream whether or not the write succeeded. An
			// IOException from close itself propagates out of the method.
			if (fos != null) fos.close();
		}
		return true;
	}

}
