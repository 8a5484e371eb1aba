/*
 * Keeps a per-number status on blank bill book detail rows and a status on requisitions as numbers
 * are generated, requisitioned, cancelled, paid and deleted. generateBlankBillNo fills a book's
 * grid with numbered rows. The requisition and cancellation handlers move a detail row's
 * BillsStatus from 0 to 1 or 2, and their delete handlers set it back to 0. The pay handlers write
 * BillStatus values 10, 11 and 2 onto the selected requisition. The lookup and fill methods copy
 * bill type, company, bank and account from a book head or requisition into the open form.
 * updateDraftStatus, checkDraftValid and resetDraftStatus act on a payable requisition or a
 * receivable bill chosen by a key string.
 */
package com.vellelia.erp.fi.bm;

import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BM_BillCancelled;
import com.vellelia.erp.billentity.BM_BillPay;
import com.vellelia.erp.billentity.BM_BlankBillBook;
import com.vellelia.erp.billentity.BM_Requisition;
import com.vellelia.erp.billentity.EBM_BlankBillBookDtl;
import com.vellelia.erp.billentity.EBM_BlankBillBookHead;
import com.vellelia.erp.billentity.EBM_ReceivableBillBook;
import com.vellelia.erp.billentity.EBM_ReceivableBillBook_Loader;
import com.vellelia.erp.billentity.EBM_Requisition;
import com.vellelia.erp.billentity.EBM_Requisition_Loader;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Every method works on the document and mid context held by EntityContextAction, so one instance
 * serves one document context.
 */
public class BlankBillFormula extends EntityContextAction {

	public BlankBillFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void generateBlankBillNo() throws Throwable {
		RichDocument _doc = this.getDocument();
		// The detail table is found through the grid key, so the numbers land in whatever table
		// backs grid0 on this form.
		String tableKey = IDLookup.getIDLookup(_doc.getMetaForm()).getTableKeyByGridKey("grid0");
		DataTable dataTable = _doc.getDataTable(tableKey);
		int size = dataTable.size();
		// Rows are deleted from the last index down, so the rows still to be deleted keep their
		// positions while earlier deletions happen.
		for (int i = size - 1; i >= 0; i--) {
			_doc.deleteDetail(tableKey, dataTable.getBookmark(i));
		}
		// A Quantity of zero or less leaves the grid empty after the clear.
		int quantity = TypeConvertor.toInteger(_doc.getHeadFieldValue("Quantity"));
		String CodePrefix = TypeConvertor.toString(_doc.getHeadFieldValue("CodePrefix"));
		int BeginNo = TypeConvertor.toInteger(_doc.getHeadFieldValue("BeginNo"));
		int SequenceLength = TypeConvertor.toInteger(_doc.getHeadFieldValue("SequenceLength"));
		for (int i = 0; i < quantity; i++) {
			int index = _doc.appendDetail(tableKey);
			// Each number is BeginNo plus the row index: with BeginNo 98 and Quantity 3 the raw
			// numbers are 98, 99 and 100.
			String billNo = TypeConvertor.toString(BeginNo + i);
			// Numbers shorter than SequenceLength are left-padded with zeros, and longer ones keep
			// only their last SequenceLength digits. With prefix A and length 3, 98 becomes A098
			// and 1000 becomes A000.
			if (billNo.length() <= SequenceLength) {
				while (billNo.length() < SequenceLength) {
					billNo = "0" + billNo;
				}
			} else {
				billNo = billNo.substring(billNo.length() - SequenceLength);
			}
			_doc.setValue("BillsNo", dataTable.getBookmark(index), CodePrefix + billNo);
		}
	}

	/**
	 * Runs only for a new requisition, so re-saving an existing one does not consume the number
	 * again.
	 */
	public void BlankBillRequisitionProcess() throws Throwable {

		BM_Requisition requisition = BM_Requisition.parseDocument(this.getDocument());

		if (!requisition.ebm_requisition().isAddnew()) {
			return;
		}

		String blankBillsNo = requisition.getBillNumber();

		EBM_BlankBillBookDtl ebmBBBDtl = EBM_BlankBillBookDtl.loader(this.getMidContext()).BillsNo(blankBillsNo).load();

		if (ebmBBBDtl == null) {
			throw new Exception("不存在该票号");
		}
		// Only status 1 or 2 is rejected, and the messages treat these as used and voided. Any
		// other non-zero status passes.
		if (ebmBBBDtl.getBillsStatus() != 0) {
			if (ebmBBBDtl.getBillsStatus() == 1) {
				throw new Exception("该票号已使用");
			} else if (ebmBBBDtl.getBillsStatus() == 2) {
				throw new Exception("该票号已作废");
			}
		}

		Long SOID = ebmBBBDtl.getSOID();

		BM_BlankBillBook blankBillBook = BM_BlankBillBook.load(this.getMidContext(), SOID);
		// The book's company code must equal the requisition's, so a number cannot be drawn from
		// another company's book.
		if (blankBillBook.getCompanyCodeID().compareTo(requisition.getCompanyCodeID()) != 0) {
			throw new Exception("该票号所属公司代码与选择的公司代码不一致");
		}

		// Both the book head and the detail row are updated, and they are stored in a single save
		// of the loaded book.
		blankBillBook.setBillStatus(1);
		blankBillBook.ebm_blankBillBookDtl(ebmBBBDtl.getOID()).setBillsStatus(1);

		this.save(blankBillBook);
	}

	public void BlankBillRequisitionDeleteProcess() throws Throwable {
		BM_Requisition requisition = BM_Requisition.parseDocument(this.getDocument());

		// Deletion is allowed only while the requisition's BillStatus is still 1. The pay steps
		// move it to 10, 11 or 2, which blocks deletion.
		if (requisition.getBillStatus() != 1) {
			throw new Exception("该票号已有操作，不允许删除");
		}

		String blankBillsNo = requisition.getBillNumber();
		EBM_BlankBillBookDtl ebmBBBDtl = EBM_BlankBillBookDtl.loader(this.getMidContext()).BillsNo(blankBillsNo).load();
		Long SOID = ebmBBBDtl.getSOID();

		BM_BlankBillBook blankBillBook = BM_BlankBillBook.load(this.getMidContext(), SOID);
		// Only the detail row goes back to 0. The head BillStatus set during requisition is left
		// as it is.
		blankBillBook.ebm_blankBillBookDtl(ebmBBBDtl.getOID()).setBillsStatus(0);
		this.save(blankBillBook);
	}

    public void BlankBillCancelledProcess() throws Throwable {
        BM_BillCancelled cancelledFormLoad = BM_BillCancelled.parseDocument(this.getDocument());

        String blankBillsNo = cancelledFormLoad.getBillNumber();
        EBM_BlankBillBookDtl ebmBBBDtl = EBM_BlankBillBookDtl.loader(this.getMidContext()).BillsNo(blankBillsNo).load();

        if (ebmBBBDtl == null) {
            throw new Exception("不存在该票号");
        }
        // The same checks as for a requisition apply, so only an unused number from the matching
        // company can be cancelled.
        if (ebmBBBDtl.getBillsStatus() != 0) {
            if (ebmBBBDtl.getBillsStatus() == 1) {
                throw new Exception("该票号已使用");
            } else if (ebmBBBDtl.getBillsStatus() == 2) {
                throw new Exception("该票号已作废");
            }

        }

        Long SOID = ebmBBBDtl.getSOID();

        BM_BlankBillBook blankBillBook = BM_BlankBillBook.load(this.getMidContext(), SOID);
        if (blankBillBook.getCompanyCodeID().compareTo(cancelledFormLoad.getCompanyCodeID()) != 0) {
            throw new Exception("该票号所属公司代码与选择的公司代码不一致");
        }

        blankBillBook.setBillStatus(1);
        // Cancellation marks the detail row with status 2, which the requisition and pay checks
        // then reject.
        blankBillBook.ebm_blankBillBookDtl(ebmBBBDtl.getOID()).setBillsStatus(2);

        this.save(blankBillBook);
    }

    public void BillCancelledDeleteProcess() throws Throwable {
        BM_BillCancelled cancelledFormLoad = BM_BillCancelled.parseDocument(this.getDocument());

        String blankBillsNo = cancelledFormLoad.getBillNumber();
        EBM_BlankBillBookDtl ebmBBBDtl = EBM_BlankBillBookDtl.loader(this.getMidContext()).BillsNo(blankBillsNo).load();
        Long SOID = ebmBBBDtl.getSOID();

        BM_BlankBillBook blankBillBook = BM_BlankBillBook.load(this.getMidContext(), SOID);
        // Cancellation is undone by returning the number to status 0, so it can be requisitioned
        // again.
        blankBillBook.ebm_blankBillBookDtl(ebmBBBDtl.getOID()).setBillsStatus(0);
        this.save(blankBillBook);
    }

	public void BillPayProcess() throws Throwable {
		BM_BillPay billPayFormLoad = BM_BillPay.parseDocument(this.getDocument());

		String blankBillsNo = billPayFormLoad.getBillNumber();
		EBM_BlankBillBookDtl ebmBBBDtl = EBM_BlankBillBookDtl.loader(this.getMidContext()).BillsNo(blankBillsNo).load();

		if (ebmBBBDtl == null) {
			throw new Exception("不存在该票号");
		}
		// Payment needs a requisitioned number, so statuses 0 and 2 are rejected. Other unexpected
		// values pass, as in the checks above.
		if (ebmBBBDtl.getBillsStatus() != 1) {
			if (ebmBBBDtl.getBillsStatus() == 0) {
				throw new Exception("该票号未使用");
			} else if (ebmBBBDtl.getBillsStatus() == 2) {
				throw new Exception("该票号已作废");
			}
		}

		// The requisition that is updated comes from SelectedBillID and not from the bill number
		// checked above, so the form must keep these two consistent.
		BM_Requisition requisition = BM_Requisition.load(this.getMidContext(),
				billPayFormLoad.getSelectedBillID());
		requisition.setBillStatus(10);
		this.save(requisition);
	}

    public void BillPayPostProcess() throws Throwable {
        BM_BillPay billPayFormLoad = BM_BillPay.parseDocument(this.getDocument());
        BM_Requisition requisition = BM_Requisition.load(this.getMidContext(),
                billPayFormLoad.getSelectedBillID());
        // Posting moves the selected requisition from the pay state 10 to 11.
        requisition.setBillStatus(11);
        this.save(requisition);
    }

    public void BillPayDeleteProcess() throws Throwable {
        BM_BillPay billPayFormLoad = BM_BillPay.parseDocument(this.getDocument());
        BM_Requisition requisition = BM_Requisition.load(this.getMidContext(),
                billPayFormLoad.getSelectedBillID());
        // Deleting a payment sets the requisition to 2, not back to 1, so
        // BlankBillRequisitionDeleteProcess then refuses to delete it.
        requisition.setBillStatus(2);
        this.save(requisition);
    }

	public String GetBlankBillsNoList(Long BMBillTypeID, Long CompanyCodeID, Long HouseBankID, Long BankAccountID)
			throws Throwable {
		String result = "";
		// A non-positive filter ID returns an empty string, so the caller gets no choices until
		// all four filters are chosen.
		if (BMBillTypeID <= 0 || CompanyCodeID <= 0 || HouseBankID <= 0 || BankAccountID <= 0) {
			return result;
		}

		SqlString queryString = new SqlString();
		// Only numbers with BillsStatus 0 that match the type, company, house bank and account are
		// listed, and all four values are bound as parameters.
		queryString.append("select BillsNo from EBM_BlankBillBookHead H,EBM_BlankBillBookDtl D")
				.append(" where H.SOID=D.SOID and D.BillsStatus=0 and H.BMBillTypeID=").appendPara(BMBillTypeID)
				.append(" and H.CompanyCodeID=").appendPara(CompanyCodeID).append(" and H.HouseBankID=")
				.appendPara(HouseBankID).append(" and H.BankAccountID=").appendPara(BankAccountID);

		DataTable dataTable = this.getMidContext().getResultSet(queryString);

		if (dataTable.size() > 0) {
			int size = dataTable.size();
			for (int i = 0; i < size; i++) {
				// Each number is written twice as a value,caption pair with a leading semicolon.
				// For A001 and A002 this gives ";A001,A001;A002,A002", and the substring below
				// strips the first semicolon.
				result += ";" + dataTable.getString(i, "BillsNo") + "," + dataTable.getString(i, "BillsNo");
			}
			result = result.substring(1);
		}

		return result;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void BlankBillsRelationData(String blankBillsNo) throws Throwable {
		if (StringUtil.isBlankOrNull(blankBillsNo)) {
			return;
		}

		EBM_BlankBillBookDtl ebmBBBDtl = EBM_BlankBillBookDtl.loader(this.getMidContext()).BillsNo(blankBillsNo).load();
		if (ebmBBBDtl == null) {
			return;
		}

		Long SOID = ebmBBBDtl.getSOID();

		EBM_BlankBillBookHead ebmBBBHead = EBM_BlankBillBookHead.load(this.getMidContext(), SOID);

		DataTable dataTable = this.getDocument().getDataTable("EBM_Requisition");

		Long BMBillTypeID = dataTable.getLong("BMBillTypeID");
		// Bill type and company are checked when already chosen and filled in when empty, so a
		// number from another type or company throws an exception.
		if (BMBillTypeID > 0) {
			if (BMBillTypeID.compareTo(ebmBBBHead.getBMBillTypeID()) != 0) {
				throw new Exception("票据号的类别与选择的类别不一致");
			}
		}else {
			// The value is written to the requisition row identified by its OID, read from the
			// table's current row.
			this.getDocument().setValue("BMBillTypeID", dataTable.getLong("OID"), ebmBBBHead.getBMBillTypeID());
		}

		Long CompanyCodeID = dataTable.getLong("CompanyCodeID");
		if (CompanyCodeID > 0) {
			if (CompanyCodeID.compareTo(ebmBBBHead.getCompanyCodeID()) != 0) {
				throw new Exception("票据号所在公司与选择的公司不一致");
			}
		}else {
			this.getDocument().setValue("CompanyCodeID", dataTable.getLong("OID"), ebmBBBHead.getCompanyCodeID());
		}

		Long HouseBankID = dataTable.getLong("HouseBankID");
		// House bank and bank account are never rejected. They are overwritten from the book head
		// whenever they are empty or differ.
		if (HouseBankID <= 0 || HouseBankID.compareTo(ebmBBBHead.getHouseBankID()) != 0) {
			this.getDocument().setValue("HouseBankID", dataTable.getLong("OID"), ebmBBBHead.getHouseBankID());
		}

		Long BankAccountID = dataTable.getLong("BankAccountID");
		if (BankAccountID <= 0 || BankAccountID.compareTo(ebmBBBHead.getBankAccountID()) != 0) {
			this.getDocument().setValue("BankAccountID", dataTable.getLong("OID"), ebmBBBHead.getBankAccountID());
		}

	}
	
	/**
	 * Maps a bill number to the SOID of the requisition that holds it, and throws when no
	 * requisition has that number.
	 */
	public Long getPaymentBillIDByBillNumber(String billNumber) throws Throwable{
		EBM_Requisition requisition = EBM_Requisition.loader(this.getMidContext())
				.BillNumber(billNumber)
				.load();	
		if(requisition == null) {
			throw new Exception("票据号不存在");
		}
		return requisition.getSOID();
	}
	
	@FunctionSetValue
	public void SetPayBillInfoDataByBillID(Long billID) throws Throwable {
		// A non-positive ID or a missing requisition returns without touching the form, so
		// clearing the selection leaves the fields as they were.
		if(billID <= 0) {
			return;
		}
		
		EBM_Requisition requisition = EBM_Requisition.load(this.getMidContext(), billID);
		if(requisition == null) {
			return;
		}
		DataTable dataTable = this.getDocument().getDataTable("EBM_BillPay");

		Long BMBillTypeID = dataTable.getLong("BMBillTypeID");
		// The same rule as in BlankBillsRelationData applies: type and company must match when
		// set, while bank and account are simply taken from the requisition.
		if (BMBillTypeID > 0) {
			if (BMBillTypeID.compareTo(requisition.getBMBillTypeID()) != 0) {
				throw new Exception("票据号的类别与选择的票据类别不一致");
			}
		}else {
			this.getDocument().setHeadFieldValue("BMBillTypeID", requisition.getBMBillTypeID());
		}

		Long CompanyCodeID = dataTable.getLong("CompanyCodeID");
		if (CompanyCodeID > 0) {
			if (CompanyCodeID.compareTo(requisition.getCompanyCodeID()) != 0) {
				throw new Exception("票据号所在公司与选择的公司不一致");
			}
		}else {
			this.getDocument().setHeadFieldValue("CompanyCodeID", requisition.getCompanyCodeID());

		}

		Long HouseBankID = dataTable.getLong("HouseBankID");
		if (HouseBankID <= 0 || HouseBankID.compareTo(requisition.getHouseBankID()) != 0) {
			this.getDocument().setHeadFieldValue("HouseBankID", requisition.getHouseBankID());

		}

		Long BankAccountID = dataTable.getLong("BankAccountID");
		if (BankAccountID <= 0 || BankAccountID.compareTo(requisition.getBankAccountID()) != 0) {
			this.getDocument().setHeadFieldValue("BankAccountID", requisition.getBankAccountID());
		}

		// Amount, currency, vendor and receiving bank details are copied every time, replacing
		// whatever the pay form held.
		this.getDocument().setHeadFieldValue("BillMoney", requisition.getBillMoney());
		this.getDocument().setHeadFieldValue("CurrencyID", requisition.getCurrencyID());
		this.getDocument().setHeadFieldValue("VendorID", requisition.getVendorID());
		this.getDocument().setHeadFieldValue("ReceiveBank", requisition.getReceiveBank());
		this.getDocument().setHeadFieldValue("Receiveaccount", requisition.getReceiveaccount());
		
	}
	
	/**
	 * DraftKey picks the entity, compared case-insensitively. Requisitions get BillStatus and
	 * receivable bills get ReceivableBillStatus, and any other key does nothing.
	 */
	public void updateDraftStatus(String DraftKey,Long Draftoid,String BillNumber,int BillStatus,int ReceivableBillStatus) throws Throwable {
		
		if("BM_Requisition__Dic".equalsIgnoreCase(DraftKey)) {
			EBM_Requisition_Loader loader = EBM_Requisition.loader(this.getMidContext());
			// A zero OID adds no OID filter and a blank number adds no number filter. When both
			// are given, the row must match both.
			if(Draftoid!=0) {
				loader.OID(Draftoid);
			}
			if(!ERPStringUtil.isBlankOrNull(BillNumber)) {
				loader.BillNumber(BillNumber);			
			}
			EBM_Requisition requisition = loader.load();
			requisition.setBillStatus(BillStatus);
			this.save(requisition,"BM_Requisition");
		}
		
		if("BM_ReceivableBillBook__Dic".equalsIgnoreCase(DraftKey)) {
			EBM_ReceivableBillBook_Loader loader = EBM_ReceivableBillBook.loader(this.getMidContext());
			if(Draftoid!=0) {
				loader.OID(Draftoid);
			}
			if(!ERPStringUtil.isBlankOrNull(BillNumber)) {
				loader.BillNumber(BillNumber);			
			}
			EBM_ReceivableBillBook ReceivableBillBook = loader.load();
			ReceivableBillBook.setBillStatus(ReceivableBillStatus);
			this.save(ReceivableBillBook,"BM_ReceivableBillBook");
		}
		
	}
	
	public void checkDraftValid(
			String DraftKey, Long Draftoid,
			Long CLCustomerID, Long CurrencyID, BigDecimal AdvanceReceiptamount)
			throws Throwable {
		// Without a draft key or a draft OID there is nothing to check, so the call passes.
		if (ERPStringUtil.isBlankOrNull(DraftKey) || Draftoid == 0) {
			return;
		}		
		
		if ("BM_Requisition__Dic".equalsIgnoreCase(DraftKey)) {
			
			EBM_Requisition requisition = EBM_Requisition.load(this.getMidContext(),Draftoid);
			
			Long VendorID = requisition.getVendorID();
			// A zero customer ID skips the payee check. On a mismatch, v2 is the draft's payee and
			// v1 is the paying vendor, as the message uses them.
			if(CLCustomerID!=0 && !CLCustomerID.equals(VendorID)) {
				BK_Vendor v1 = BK_Vendor.load(this.getMidContext(), CLCustomerID);
				BK_Vendor v2 = BK_Vendor.load(this.getMidContext(), VendorID);
				throw new Exception("存在所选应付票据收款人:"+v2.getCode() + " " + v2.getName()+" 与付款供应商:"+v1.getCode() + " " + v1.getName()+" 不一致情况，请检查！");
			}
			
			Long DraftCurrencyID = requisition.getCurrencyID();
			if(CurrencyID!=0 && !CurrencyID.equals(DraftCurrencyID)) {
				BK_Currency c1 = BK_Currency.load(this.getMidContext(), CurrencyID);
				BK_Currency c2 = BK_Currency.load(this.getMidContext(), DraftCurrencyID);
				throw new Exception("存在所选应付票据币种:"+c2.getCode() + " " + c2.getName()+" 与付款币种:"+c1.getCode() + " " + c1.getName()+" 不一致情况，请检查！");
			}
			
			BigDecimal BillMoney = requisition.getBillMoney();//原票据金额			
			// The advance amount arrives with a negative sign, so it is negated before the
			// comparison. For -500 the limit is 500, so a bill of 600 throws and a bill of 400
			// passes. A zero bill amount skips the check.
			BigDecimal BillMoneyNegative = new BigDecimal(-1).multiply(AdvanceReceiptamount);
			if(BillMoney.compareTo(BigDecimal.ZERO)!=0 && BillMoney.compareTo(BillMoneyNegative)>0) {
				throw new Exception("所选应付票据金额:"+BillMoney+" 不能超过付款金额:"+BillMoneyNegative+"！");
			}

		}
		
		if ("BM_ReceivableBillBook__Dic".equalsIgnoreCase(DraftKey)) {
			
			EBM_ReceivableBillBook ReceivableBill = EBM_ReceivableBillBook.load(this.getMidContext(), Draftoid);
			
			// Receivable bills are checked only for currency and amount. No vendor comparison is
			// made here.
			Long ReceivableBillCurrencyID = ReceivableBill.getCurrencyID();
			if(CurrencyID!=0 && !CurrencyID.equals(ReceivableBillCurrencyID)) {
				BK_Currency c1 = BK_Currency.load(this.getMidContext(), CurrencyID);
				BK_Currency c2 = BK_Currency.load(this.getMidContext(), ReceivableBillCurrencyID);
				throw new Exception("存在所选应收票据币种:"+c2.getCode() + " " + c2.getName()+" 与付款币种:"+c1.getCode() + " " + c1.getName()+" 不一致情况，请检查！");
			}
			
			BigDecimal Amount = ReceivableBill.getAmount();//原票据金额			
			BigDecimal BillMoneyNegative = new BigDecimal(-1).multiply(AdvanceReceiptamount);
			if(Amount.compareTo(BigDecimal.ZERO)!=0 && Amount.compareTo(BillMoneyNegative)>0) {
				throw new Exception("所选应收票据金额:"+Amount+" 不能超过付款金额:"+BillMoneyNegative+"！");
			}

		}
		
	}
	
	public void resetDraftStatus(Long SOID) throws Throwable {
		
		// Only voucher lines of the given voucher that carry a special GL account are loaded. A
		// null or empty result returns at once.
		List<EFI_VoucherDtl> voucherDtllist = EFI_VoucherDtl.loader(this.getMidContext()).SOID(SOID).SpecialGLID(">", 0l).loadList();
		
		if(voucherDtllist==null || voucherDtllist.size()<=0) {
			return;
		}

		for(EFI_VoucherDtl voucherDtl : voucherDtllist) {
			// Lines without a bill number have no draft to reset.
			if(ERPStringUtil.isBlankOrNull(voucherDtl.getBillNumber())) {
				continue;
			}
			EFI_SpecialGL SpecialGL = EFI_SpecialGL.load(this.getMidContext(), voucherDtl.getSpecialGLID());
			if(SpecialGL.getSpecialGLTransactionType()!=2) {//只处理业务处理类型为2的特殊总账
				continue;
			}
			String SpecialGLCode = SpecialGL.getCode();
			String DraftKey = "BM_Requisition__Dic";
			if(SpecialGLCode.equalsIgnoreCase("DB")) {//DB对应应收票据
				DraftKey = "BM_ReceivableBillBook__Dic";
			}
			
			// A zero OID makes updateDraftStatus find the draft by bill number alone. A
			// requisition is set to BillStatus 1, and a receivable bill is set to
			// ReceivableBillStatus 0.
			BlankBillFormula BBF = new BlankBillFormula(this.getMidContext());
			BBF.updateDraftStatus(DraftKey, 0l, voucherDtl.getBillNumber(), 1,0);
			
		}
		
		
	}


}
