/*
 * Contract for importers that fill an FI_BankStatementUpload bill from the file at attachPath. The
 * field relations map file columns to bill fields, and implementations may throw any Throwable.
 */
package com.vellelia.erp.fi.bankaccounting.importbank;

import com.vellelia.erp.billentity.EFI_BankFieldRelation;
import com.vellelia.erp.billentity.FI_BankStatementUpload;

import java.util.List;

public interface IBankStatementImport {

	void importFile(FI_BankStatementUpload uploadBill, String attachPath, List<EFI_BankFieldRelation> relations) throws Throwable;

}
