/*
 * Resolves test files against a fixed base directory. Reads open the file directly, while writes
 * go through FilePathIngoreCase and create missing parent directories. Delete, module path and map
 * path do nothing, and the level argument is ignored throughout.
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
	public InputStream getInputStream(String file, int level) throws Throwable {
		try {
			// The base path and file name are joined with no separator added, so one of them must
			// supply it; any failure becomes a bare Exception with no message or cause.
			return new FileInputStream(new File(this.basePath + file));
		} catch (Throwable e) {
			throw new Exception();
		}
	}

	@Override
	public boolean write(String file, byte[] data, int level) throws Throwable {
		File target = new File(FilePathIngoreCase.getPath(this.basePath + file));
		if (!target.getParentFile().exists()) {
			target.getParentFile().mkdirs();
		}
		try (FileOutputStream fos = new FileOutputStream(target)) {
			fos.write(data);
		}
		return true;
	}

	@Override
	public boolean delete(String file, int level) {
		return false;
	}

	@Override
	public void setIgnoreException(boolean isIgnore) {

	}

	@Override
	public String getModulePath(String path) {
		return null;
	}

	@Override
	public String getMapPath(String path) {
		return null;
	}

}
