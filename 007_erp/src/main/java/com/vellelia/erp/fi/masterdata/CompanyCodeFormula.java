/*
 * Form-side actions for company code master data. They keep the local currency on ledger detail
 * rows in step with the company code and remove those rows when the company code is deleted. They
 * also block currency or payment-setting changes once dependent vouchers or payment orders exist,
 * and they read per-company flags. Each method works from the context given to the constructor,
 * either by parsing the current form into an entity or by loading records by OID. The guards
 * report problems by throwing through MessageFacade, so the calling action stops there.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_PaymentOrderHead;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.TCM_CompanyCodeActiveTCM;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class CompanyCodeFormula extends EntityContextAction {

	public CompanyCodeFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void saveToLeadingLedger() throws Throwable {

		V_CompanyCode entity = V_CompanyCode.parseEntity(this.getMidContext());
		FI_Ledger ledger = FI_Ledger.loader(getMidContext()).IsLeadingLedger(1).loadNotNull();
		Long ledgerOID = ledger.getOID();
		boolean isSave = false;
		// Selects only the leading ledger's detail rows whose CompanyCodeID equals this company
		// code.
		List<EFI_LedgerDtl> ledgerDtls = ledger.efi_ledgerDtls("CompanyCodeID", entity.getOID());
		if (ledgerDtls == null || ledgerDtls.size() <= 0) {
			isSave = true;
			EFI_LedgerDtl ledgerDtl = ledger.newEFI_LedgerDtl();
			// Takes its sequence from the ledger's count of detail rows, which places it after the
			// existing rows.
			ledgerDtl.setSequence(ledger.efi_ledgerDtls().size());
			ledgerDtl.setCompanyCodeID(entity.getOID());
			ledgerDtl.setFirstCurrencyType(10); // 本位币
			ledgerDtl.setFirstCurrencyID(entity.getCurrencyID());
			ledgerDtl.setFirstValuation(1);
			// The exchange rate type is looked up by its code "M" rather than by a fixed OID.
			ledgerDtl.setFirstExchRateTypeID(BK_ExchangeRateType.loader(getMidContext()).Code("M").loadNotNull().getOID());
			ledgerDtl.setFirstSourceCurrencyType(1); // 凭证货币
			ledgerDtl.setFirstExchRateDateType(3); // 总账过账日期
		} else {
			// For each row, any of the three currency slots with type 10 that points at a
			// different currency is reset to the company currency. Slots of other types are left
			// alone.
			for (EFI_LedgerDtl ledgerDtl : ledgerDtls) {
				if (10 == ledgerDtl.getFirstCurrencyType() && !ledgerDtl.getFirstCurrencyID().equals(entity.getCurrencyID())) {
					isSave = true;
					ledgerDtl.setFirstCurrencyID(entity.getCurrencyID());
				}
				if (10 == ledgerDtl.getSecondCurrencyType() && !ledgerDtl.getSecondCurrencyID().equals(entity.getCurrencyID())) {
					isSave = true;
					ledgerDtl.setSecondCurrencyID(entity.getCurrencyID());
				}
				if (10 == ledgerDtl.getThirdCurrencyType() && !ledgerDtl.getThirdCurrencyID().equals(entity.getCurrencyID())) {
					isSave = true;
					ledgerDtl.setThirdCurrencyID(entity.getCurrencyID());
				}
			}
		}

		// The ledger is written only when a row was added or a currency changed. Unchanged data
		// causes no save.
		if (isSave) {
			save(ledger);
		}
		// 非主分类账中该公司代码的本位币也同步修改
		List<EFI_LedgerDtl> ledgerDtlslist = EFI_LedgerDtl.loader(getMidContext()).CompanyCodeID(entity.getOID()).SOID("<>", ledgerOID).loadList();
		if (ledgerDtlslist != null && ledgerDtlslist.size() > 0) {
			boolean isSave1 = false;
			for (EFI_LedgerDtl ledgerDtl : ledgerDtlslist) {
				if (10 == ledgerDtl.getFirstCurrencyType() && !ledgerDtl.getFirstCurrencyID().equals(entity.getCurrencyID())) {
					isSave1 = true;
					ledgerDtl.setFirstCurrencyID(entity.getCurrencyID());
				}
				if (10 == ledgerDtl.getSecondCurrencyType() && !ledgerDtl.getSecondCurrencyID().equals(entity.getCurrencyID())) {
					isSave1 = true;
					ledgerDtl.setSecondCurrencyID(entity.getCurrencyID());
				}
				if (10 == ledgerDtl.getThirdCurrencyType() && !ledgerDtl.getThirdCurrencyID().equals(entity.getCurrencyID())) {
					isSave1 = true;
					ledgerDtl.setThirdCurrencyID(entity.getCurrencyID());
				}
			}
			if (isSave1) {
				// The changed detail rows are saved as a list under the "FI_Ledger" key instead of
				// loading each parent ledger.
				save(ledgerDtlslist, "FI_Ledger");
			}
		}
	}

	public void deleteFromLedgers() throws Throwable {
		// Removes this company code's detail rows from every ledger, the leading one included.
		Long companyCodeOID = this.getMidContext().getRichDocument().getCurrentOID("BK_CompanyCode");
		EFI_LedgerDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeOID).delete();
	}

	/** BEGIN 实现凭证控制 ***********************************************************************************************************************/

	public void checkFIVoucher() throws Throwable {
		V_CompanyCode companyCode = V_CompanyCode.parseEntity(getMidContext());
		// A company code that is still being created cannot have vouchers, so the check is
		// skipped.
		if (companyCode.bk_companyCode().isAddnew()) {
			return;
		}
		// Only a change to a non-zero currency is checked. Clearing the currency to 0, or leaving
		// it unchanged, passes.
		if (!companyCode.bk_companyCode().isColumnUpdated("CurrencyID") || companyCode.getCurrencyID().longValue() == 0) {
			return;
		}
		// One voucher is enough to refuse the change, so only the first match is loaded.
		EFI_VoucherHead voucher = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(companyCode.getOID()).loadFirst();
		if (voucher != null) {
			MessageFacade.throwException("COMPANYCODEFORMULA002", companyCode.getCode(), companyCode.getName());
		}
	}

	/** END 实现凭证控制 ***********************************************************************************************************************/

	// 检查是否使用过未清项
	public boolean checkOpenItemManagement(Long CompanyCodeOID) throws Throwable {
		// Returns true when no voucher line for this company code has open item management set to
		// 1, and false as soon as one exists. Each SQL dialect limits the query to a single row in
		// its own syntax.
		SqlString sqlstr = new SqlString();
		switch (_context.getDBType()) {
		case 1: // SQL Server
			sqlstr.append(" SELECT TOP 1 ", " dtl.", "OID", " FROM ", "EFI_VoucherDtl", " dtl WHERE dtl.",
					"IsOpenItemManagement", " = ").appendPara(1)
					.append(" and dtl.", "CompanyCodeID", " = ").appendPara(CompanyCodeOID);
			break;
		case 2: // Oracle
			sqlstr.append(" SELECT dtl.", "OID", " FROM ", "EFI_VoucherDtl", " dtl WHERE dtl.", "IsOpenItemManagement",
					" = ").appendPara(1).append(" and dtl.", "CompanyCodeID", " = ").appendPara(CompanyCodeOID).append(" AND ROWNUM = ").appendPara(1);
			break;
		default:
			sqlstr.append(" SELECT dtl.", "OID", " FROM ", "EFI_VoucherDtl", " dtl WHERE dtl.", "IsOpenItemManagement",
					" = ").appendPara(1).append(" and dtl.", "CompanyCodeID", " = ").appendPara(CompanyCodeOID).append(" LIMIT ").appendPara(1);
			break;
		}
		DataTable dt = this.getMidContext().getResultSet(sqlstr);
		if (dt != null && dt.size() > 0) {
			return false;
		}
		return true;
	}

	public void checkCompanyCodeGlobalPara() throws Throwable {
		TCM_CompanyCodeActiveTCM tem = TCM_CompanyCodeActiveTCM.parseEntity(getMidContext());

		List<Long> selectCompanyCodeID = new ArrayList<>();
		List<BK_CompanyCode> companyCodes = tem.bk_companyCodes();
		for (BK_CompanyCode companyCode : companyCodes) {
			// Old values are read per row through its bookmark, so each company code is compared
			// with its own value before editing.
			int oldIsActiveTreasuryandCash = TypeConvertor.toInteger(tem.document.getOldValue("IsActiveTreasuryandCash", companyCode.getBookMark()));
			int oldIsActiveTwoStep4Payment = TypeConvertor.toInteger(tem.document.getOldValue("IsActiveTwoStep4Payment", companyCode.getBookMark()));
			int oldIsAutoPaymentByBankPayment = TypeConvertor.toInteger(tem.document.getOldValue("IsAutoPaymentByBankPayment", companyCode.getBookMark()));
			// A company code is collected if any one of the three payment flags differs from its
			// old value.
			if (oldIsActiveTreasuryandCash != companyCode.getIsActiveTreasuryandCash() || oldIsActiveTwoStep4Payment != companyCode.getIsActiveTwoStep4Payment()
					|| oldIsAutoPaymentByBankPayment != companyCode.getIsAutoPaymentByBankPayment()) {
				selectCompanyCodeID.add(companyCode.getOID());
			}
		}
		if (selectCompanyCodeID.size() == 0) {
			return;
		}
		// Business status must be above 3, not 4, and below 7, which leaves 5 and 6. Only orders
		// in those states block the flag change.
		List<EFI_PaymentOrderHead> downHeads = EFI_PaymentOrderHead.loader(_context).CompanyCodeID(selectCompanyCodeID.toArray(new Long[selectCompanyCodeID.size()]))
				.BusinessStatus(">", 3).BusinessStatus("!=", 4).BusinessStatus("<", 7).loadList();
		if (downHeads == null || downHeads.size() == 0) {
			return;
		}

		List<Long> existedCompanyCodeID = new ArrayList<>();
		StringBuilder strb4CompanyCode = new StringBuilder(255);
		for (EFI_PaymentOrderHead downPayHead : downHeads) {
			Long OID = downPayHead.getCompanyCodeID();
			// Several orders can belong to one company code. The list keeps each code to a single
			// entry in the message.
			if (existedCompanyCodeID.contains(OID)) {
				continue;
			}
			existedCompanyCodeID.add(OID);
			BK_CompanyCode CurCompanyCodeCode = tem.bk_companyCodes("CompanyCodeID", OID).get(0);
			// Each entry is prefixed with a comma, and substring(1) removes the first one. For
			// example, ",1000,2000" becomes "1000,2000".
			strb4CompanyCode.append(",").append(CurCompanyCodeCode.getCompanyCode());
		}
		MessageFacade.throwException("COMPANYCODEFORMULA001", strb4CompanyCode.substring(1));
	}

	public int isActiveTreasuryandCashMgt(Long companyCodeOID) throws Throwable {
		// IDs of zero or below return 0 without a database read. The other flag readers below
		// follow the same rule.
		if (companyCodeOID <= 0) {
			return 0;
		}
		return BK_CompanyCode.load(this.getMidContext(), companyCodeOID).getIsActiveTreasuryandCash();
	}

	public int isActiveTwoStep4Payment(Long companyCodeOID) throws Throwable {
		if (companyCodeOID <= 0) {
			return 0;
		}
		return BK_CompanyCode.load(this.getMidContext(), companyCodeOID).getIsActiveTwoStep4Payment();
	}

	public int isAutoPaymentByBankPayment(Long companyCodeOID) throws Throwable {
		if (companyCodeOID <= 0) {
			return 0;
		}
		return BK_CompanyCode.load(this.getMidContext(), companyCodeOID).getIsAutoPaymentByBankPayment();
	}

	public int isActiveTreasuryandCashPlan(Long companyCodeOID) throws Throwable {
		if (companyCodeOID <= 0) {
			return 0;
		}
		return BK_CompanyCode.load(this.getMidContext(), companyCodeOID).getIsActiveTreasuryandCashPlan();
	}

}
