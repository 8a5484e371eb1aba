/*
 * Maintains a pair of cross-company clearing account records between two company codes, one for
 * each direction. load reads the two company codes from the current document's head and replaces
 * the context document with a new clearing-account document. It then fills head fields from any
 * existing records found under the "BUV" transaction key for each company pair. save parses that
 * form back into an entity and writes each half through saveCrossCpyCodeAccount, updating an
 * existing record when its bill ID is positive or creating one otherwise.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.billentity.EFI_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_CompanyCodeClearingAccount;
import com.vellelia.erp.billentity.FI_CrossCpyCodeAccount;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

public class CompanyCodeClearing extends EntityContextAction {
	public CompanyCodeClearing(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Writes both halves of the form in turn: half 1 posts in one company code and clears against
	 * the other, and half 2 is the mirror pair.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		FI_CompanyCodeClearingAccount clearingAccount = FI_CompanyCodeClearingAccount
				.parseEntity(getMidContext());

		saveCrossCpyCodeAccount(Long.valueOf(clearingAccount.getBillID1()),
				clearingAccount.getPostingCompanyCodeID1(),
				clearingAccount.getClearCompanyCodeID1(),
				clearingAccount.getDebitPostingKeyID1(),
				clearingAccount.getDebitAccountID1(),
				clearingAccount.getDebitCustomerID1(),
				clearingAccount.getDebitVendorID1(),
				clearingAccount.getCreditPostingKeyID1(),
				clearingAccount.getCreditAccountID1(),
				clearingAccount.getCreditCustomerID1(),
				clearingAccount.getCreditVendorID1());

		saveCrossCpyCodeAccount(Long.valueOf(clearingAccount.getBillID2()),
				clearingAccount.getPostingCompanyCodeID2(),
				clearingAccount.getClearCompanyCodeID2(),
				clearingAccount.getDebitPostingKeyID2(),
				clearingAccount.getDebitAccountID2(),
				clearingAccount.getDebitCustomerID2(),
				clearingAccount.getDebitVendorID2(),
				clearingAccount.getCreditPostingKeyID2(),
				clearingAccount.getCreditAccountID2(),
				clearingAccount.getCreditCustomerID2(),
				clearingAccount.getCreditVendorID2());
	}

	/**
	 * A positive billID updates the stored record. Zero or negative creates a new one, and only
	 * new records get the client, the company-code pair and the transaction key, so an existing
	 * record keeps its original pair. The eight debit and credit values are always written as
	 * given, zero included, unlike load, which skips non-positive values.
	 */
	private void saveCrossCpyCodeAccount(Long billID, Long postingCompanyCodeID, Long clearCompanyCodeID,
			Long debitPostingKeyID, Long debitAccountID, Long debitCustomerID, Long debitVendorID,
			Long creditPostingKeyID, Long creditAccountID, Long creditCustomerID, Long creditVendorID)
			throws Throwable {
		FI_CrossCpyCodeAccount crossAccount = null;

		if (billID.longValue() > 0L) {
			crossAccount = FI_CrossCpyCodeAccount.load(getMidContext(), billID);
		} else {
			crossAccount = newBillEntity(FI_CrossCpyCodeAccount.class);
			crossAccount.setClientID(getClientID());
			crossAccount.setPostingCompanyCodeID(postingCompanyCodeID);
			crossAccount.setClearCompanyCodeID(clearCompanyCodeID);
			// This is the same "BUV" key that load searches by, so records created here are the
			// ones load finds again.
			crossAccount.setTransactionKeyID(
					EGS_TransactionKey.loader(getMidContext()).Code("BUV").loadNotNull().getOID());
		}

		crossAccount.setDebitPostingKeyID(debitPostingKeyID);
		crossAccount.setDebitAccountID(debitAccountID);
		crossAccount.setDebitCustomerID(debitCustomerID);
		crossAccount.setDebitVendorID(debitVendorID);
		crossAccount.setCreditPostingKeyID(creditPostingKeyID);
		crossAccount.setCreditAccountID(creditAccountID);
		crossAccount.setCreditCustomerID(creditCustomerID);
		crossAccount.setCreditVendorID(creditVendorID);

		// Calls the inherited save that takes a bill entity, not the public save() of this class.
		save(crossAccount);
	}

	/**
	 * Both company codes must be positive; otherwise nothing is read or created, AllCondHasValue
	 * stays false, and the default-status UI command is still appended.
	 */
	@FunctionSetValue
	public void load() throws Throwable {
		// These reads happen before createClearingDocument, so they come from the document that
		// was current when load was called.
		Long companyCodeID1 = getHeadFieldLong("CompanyCodeID1_Head_NODB4Other");

		Long companyCodeID2 = getHeadFieldLong("CompanyCodeID2_Head_NODB4Other");

		// Set false first so every path that skips the block below leaves it false.
		getMidContext().setParas("AllCondHasValue", Boolean.valueOf(false));

		if ((companyCodeID1.longValue() > 0L) && (companyCodeID2.longValue() > 0L)) {
			// The document is switched before any head field is written, so every write below
			// comes after the switch.
			createClearingDocument();
			getMidContext().setParas("AllCondHasValue", Boolean.valueOf(true));

			// Mirrored pairing: for codes 10 and 20, half 1 becomes posting 10 / clearing 20 and
			// half 2 becomes posting 20 / clearing 10.
			setHeadFieldIfPositive("PostingCompanyCodeID1", companyCodeID1);

			setHeadFieldIfPositive("ClearCompanyCodeID1", companyCodeID2);

			setHeadFieldIfPositive("PostingCompanyCodeID2", companyCodeID2);

			setHeadFieldIfPositive("ClearCompanyCodeID2", companyCodeID1);

			Long transactionKeyID = EGS_TransactionKey.loader(getMidContext()).Code("BUV").loadNotNull().getOID();

			// Finds the record posting in company 1 and clearing against company 2; when none
			// exists, the half-1 fields stay at the new document's defaults.
			EFI_CrossCpyCodeAccount crossAccount = EFI_CrossCpyCodeAccount.loader(getMidContext())
					.TransactionKeyID(transactionKeyID).PostingCompanyCodeID(companyCodeID1)
					.ClearCompanyCodeID(companyCodeID2).load();

			if (crossAccount != null) {
				Long soid = crossAccount.getSOID();
				Long debitPostingKeyID = crossAccount.getDebitPostingKeyID();
				Long debitAccountID = crossAccount.getDebitAccountID();
				Long debitCustomerID = crossAccount.getDebitCustomerID();
				Long debitVendorID = crossAccount.getDebitVendorID();
				Long creditPostingKeyID = crossAccount.getCreditPostingKeyID();
				Long creditAccountID = crossAccount.getCreditAccountID();
				Long creditCustomerID = crossAccount.getCreditCustomerID();
				Long creditVendorID = crossAccount.getCreditVendorID();

				// Putting the SOID into BillID1 makes the later save update this record instead of
				// creating a second one for the same pair.
				setHeadFieldIfPositive("BillID1", soid);

				setHeadFieldIfPositive("DebitPostingKeyID1", debitPostingKeyID);

				setHeadFieldIfPositive("DebitAccountID1", debitAccountID);

				setHeadFieldIfPositive("DebitCustomerID1", debitCustomerID);

				setHeadFieldIfPositive("DebitVendorID1", debitVendorID);

				setHeadFieldIfPositive("CreditPostingKeyID1", creditPostingKeyID);

				setHeadFieldIfPositive("CreditAccountID1", creditAccountID);

				setHeadFieldIfPositive("CreditCustomerID1", creditCustomerID);

				setHeadFieldIfPositive("CreditVendorID1", creditVendorID);
			}

			// Same lookup with the company codes swapped, feeding the half-2 fields.
			crossAccount = EFI_CrossCpyCodeAccount.loader(getMidContext())
					.TransactionKeyID(transactionKeyID).PostingCompanyCodeID(companyCodeID2)
					.ClearCompanyCodeID(companyCodeID1).load();

			if (crossAccount != null) {
				Long soid = crossAccount.getSOID();
				Long debitPostingKeyID = crossAccount.getDebitPostingKeyID();
				Long debitAccountID = crossAccount.getDebitAccountID();
				Long debitCustomerID = crossAccount.getDebitCustomerID();
				Long debitVendorID = crossAccount.getDebitVendorID();
				Long creditPostingKeyID = crossAccount.getCreditPostingKeyID();
				Long creditAccountID = crossAccount.getCreditAccountID();
				Long creditCustomerID = crossAccount.getCreditCustomerID();
				Long creditVendorID = crossAccount.getCreditVendorID();

				setHeadFieldIfPositive("BillID2", soid);

				setHeadFieldIfPositive("DebitPostingKeyID2", debitPostingKeyID);

				setHeadFieldIfPositive("DebitAccountID2", debitAccountID);

				setHeadFieldIfPositive("DebitCustomerID2", debitCustomerID);

				setHeadFieldIfPositive("DebitVendorID2", debitVendorID);

				setHeadFieldIfPositive("CreditPostingKeyID2", creditPostingKeyID);

				setHeadFieldIfPositive("CreditAccountID2", creditAccountID);

				setHeadFieldIfPositive("CreditCustomerID2", creditCustomerID);

				setHeadFieldIfPositive("CreditVendorID2", creditVendorID);
			}

		}

		// Appended on every call, whether or not both company codes were given.
		getMidContext().getRichDocument()
				.appendUICommand(new UICommand("FormShowDefaultStatus", null));
	}

	/**
	 * Creates a blank document for the FI_CompanyCodeClearingAccount form and installs it as the
	 * context's document.
	 */
	private void createClearingDocument() throws Throwable {
		RichDocument document = MidContextTool.newDocument(getMidContext(),
				"FI_CompanyCodeClearingAccount");

		getMidContext().setDocument(document);
	}

	private Long getHeadFieldLong(String fieldKey) throws Throwable {
		return TypeConvertor.toLong(getDocument().getHeadFieldValue(fieldKey));
	}

	/**
	 * Only values above zero are written, so a zero ID leaves the field at its current value.
	 */
	private void setHeadFieldIfPositive(String fieldKey, Long value) throws Throwable {
		if (value.longValue() <= 0L) {
			return;
		}

		getDocument().setHeadFieldValue(fieldKey, value);
	}
}
