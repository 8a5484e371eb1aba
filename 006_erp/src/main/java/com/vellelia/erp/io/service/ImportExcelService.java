/*
 * Serves as the Excel import entry point, where importData picks a handler from a type code that
 * resolveImportType derives from the context's form key. Code 0 stores the file as an attachment
 * and returns its id. Code 1 stores it the same way and then has ImportExportUtil parse it through
 * a RichDocumentContext. Code 2 raises a message exception. Any other code yields an empty string.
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
	public Object importData(DefaultContext defaultContext, File file, boolean uploadFile, String formKey) throws Throwable {
		// 校验导入类型：导入，仅上传附加，禁止导入
		int importType = this.resolveImportType(defaultContext.getFormKey());
		if (importType == 0) {
			return this.uploadAttachment(defaultContext, file);
		}
		if (importType == 1) {
			return this.importExcelFile(defaultContext, file);
		}
		if (importType == 2) {
			return this.rejectImport(defaultContext, file);
		}
		return "";
	}

	// 0：仅上传附件，1：导入，2：禁止使用
	private int resolveImportType(String formKey) {
		// Returns 0 for every form key, so importData takes the attachment-only path.
		return 0;
	}

	// 上传附件
	private String uploadAttachment(DefaultContext defaultContext, File file) throws Throwable {
		// The whole file is read into memory before upload, so memory use grows with the file
		// size.
		byte[] bytesArray = FileUtils.readFileToByteArray(file);
		String attachmentOID = AttachmentUtil.newProvider("", defaultContext.getVE()).upload(defaultContext, file.getName(), "Operator", System.currentTimeMillis(), "", "", bytesArray, false);
		return attachmentOID;
	}

	// 导入Excel内容
	private String importExcelFile(DefaultContext defaultContext, File file) throws Throwable {
		// The upload comes first because the importer is given the attachment id, not the local
		// File.
		String attachmentOID = this.uploadAttachment(defaultContext, file);
		RichDocumentContext context = new RichDocumentContext(defaultContext);
		ImportExportUtil.importFromExcel(context, attachmentOID, true, false, false);
		return attachmentOID;
	}

	// 禁止使用
	private String rejectImport(DefaultContext defaultContext, File file) {
		MessageFacade.throwException("IMPORTEXCELSERVICE000");
		return "";
	}

}
