/*
 * Test file resolver that reads and writes files under a fixed base directory. The full path is
 * formed by joining basePath and the relative path as plain strings, so basePath must end with a
 * separator for files to land inside it. Deletion and the map and module path lookups return false
 * or null without touching the file system, and setIgnoreException does nothing.
 */
package com.vellelia.erp.mm.atp.test;

import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yes.xml.dom.IFileResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ATPTestFileResolver implements IFileResolver {

	private String basePath;

	public ATPTestFileResolver(String basePath) {
		this.basePath = basePath;
	}

	@Override
	public boolean delete(String paramString, int paramInt) {
		return false;
	}

	@Override
	public String getMapPath(String mapName) {
		return null;
	}

	@Override
	public String getModulePath(String moduleName) {
		return null;
	}

	@Override
	public InputStream getInputStream(String fileRelativePath, int paramType) throws Throwable {
		try {
			// Any failure to open the file, a missing file included, is rethrown as a bare
			// Exception with no message or cause.
			return new FileInputStream(new File(this.basePath + fileRelativePath));
		}
		catch(Throwable e) {
			throw new Exception();
		}
	}

	@Override
	public boolean write(String fileRelativePath, byte[] fileContent, int paramType) throws Throwable {
		// Unlike reads, the joined path goes through FilePathIngoreCase.getPath first, and any
		// missing parent directories are created before the file is written.
		File file = new File(FilePathIngoreCase.getPath(this.basePath + fileRelativePath));
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		FileOutputStream fileOutputStream = new FileOutputStream(file);
		fileOutputStream.write(fileContent);
		fileOutputStream.close();

		return true;
	}

	@Override
	public void setIgnoreException(boolean c) {

	}

}
