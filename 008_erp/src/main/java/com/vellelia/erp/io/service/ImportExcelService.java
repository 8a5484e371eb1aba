/*
 * Bridges the spreadsheet import hook to attachment storage. importData gets a mode code from the
 * form key, then either uploads the file, uploads it and runs ImportExportUtil.importFromExcel on
 * the stored copy, or raises an error.
 */
package com.vellelia.erp.io.service;

import com.vellelia.erp.io.util.ImportExportUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class ImportExcelService implements IImportService {

	@Override
	public Object importData(DefaultContext context, File file, boolean isRegister, String relativePath) throws Throwable {
		// Mode 0 stores the file only. Mode 1 stores it, then imports rows from the stored
		// attachment. Mode 2 raises IMPORTEXCELSERVICE000. Any other code returns an empty string.
		int type = getFormType(context.getFormKey());
		if(type == 0) {
			return uploadExcelAttachment(context, file);
		} else if(type == 1) {
			return importExcelData(context, file);
		} else if(type == 2) {
			return throwImportError(context, file);
		}
		return "";
	}

	// Every form is currently handled as a plain attachment upload
	private int getFormType(String formKey) {
		return 0;
	}

	private String uploadExcelAttachment(DefaultContext context, File file) throws Throwable {
		// The whole file is read into memory and uploaded under its own name, stamped with the
		// current time in milliseconds. The returned string is the storage path.
		byte[] bytes = FileUtils.readFileToByteArray(file);
		String attachPath = AttachmentUtil.newProvider("", context.getVE()).upload(context, file.getName(),
				"Operator", System.currentTimeMillis(), "", "", bytes, false);
		return attachPath;
	}

	private String importExcelData(DefaultContext context, File file) throws Throwable {
		String attachPath = uploadExcelAttachment(context, file);
		// The import reads from the uploaded path, not the local file, so the upload has to
		// complete first.
		ImportExportUtil.importFromExcel(new RichDocumentContext(context), attachPath, true, false, false);
		return attachPath;
	}

	private String throwImportError(DefaultContext context, File file) {
		MessageFacade.throwException("IMPORTEXCELSERVICE000", new Object[0]);
		return "";
	}

}
