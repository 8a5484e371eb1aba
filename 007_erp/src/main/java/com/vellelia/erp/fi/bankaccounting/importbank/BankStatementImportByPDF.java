/*
 * Implements IBankStatementImport for PDF statements and is built from a RichDocumentContext, like
 * the Excel importer.
 */
package com.vellelia.erp.fi.bankaccounting.importbank;

import com.vellelia.erp.billentity.EFI_BankFieldRelation;
import com.vellelia.erp.billentity.FI_BankStatementUpload;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * 导入PDF格式的银行流水
 *
 */
public class BankStatementImportByPDF extends EntityContextAction implements IBankStatementImport{

	public BankStatementImportByPDF(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public void importFile(FI_BankStatementUpload uploadBill, String attachPath, List<EFI_BankFieldRelation> relations) {
		// Todo 识别文件的PDF文件相关内容
	}

	

}
