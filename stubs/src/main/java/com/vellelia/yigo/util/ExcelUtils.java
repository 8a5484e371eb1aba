/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.util;

import java.io.File;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

/**
 * Where exported Excel files are written: Export in the Data folder of the solution (in the temporary folder when
 * the solution has no path), one new file name per export.
 */
public class ExcelUtils {
	public static String getExportFilePath(IMetaFactory metaFactory, String formKey) {
		String dataPath = AttachmentUtil.getAttachDataPath(formKey, metaFactory);
		File dir = new File(dataPath.isEmpty() ? System.getProperty("java.io.tmpdir") : dataPath, "Export");
		dir.mkdirs();
		return new File(dir, formKey + "_" + System.currentTimeMillis() + ".xlsx").getPath();
	}
}
