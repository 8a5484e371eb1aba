/*
 * Manually clears open items for a general ledger account, a customer or a vendor, using the
 * tables of the current document. Each public entry point sets the transaction code and object
 * type, reads the clearing parameters from the context, and looks up the tolerance group in the
 * object's company code data. It then passes the header table and the item table to clearVoucher.
 * clearVoucher picks a clearing strategy from the header row, copies the shared fields into it,
 * checks tolerance when a difference exists, runs the clearing and stores the new document number
 * as a context parameter.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Each entry point overwrites every instance field before clearVoucher reads them, so values from
 * an earlier run never carry over.
 */
public class VoucherManualClear extends EntityContextAction {

	private String transactionCode;
	private String clearingProcedureCode;
	private Long companyCodeID;
	private Long ledgerID;
	private Long clearingCurrencyID;

	private Long clearingDate;
	/**
	 * Both values are derived from clearingDate through the company code's period type in
	 * loadClearParas, not taken directly from the request.
	 */
	private int clearingYear;
	private int clearingPeriod;

	private String clearingObjectType;
	private Long clearingObjectID;
	private Long toleranceGroupID;

	private BigDecimal exchangeRate;

	/**
	 * Context parameter that receives the number of the generated clearing voucher, or an empty
	 * string when none was produced.
	 */
	private static final String PARASKEY_LASTCLEARINGDOCUMENTNUMBER = "LastClearingDocumentNumber";

	public VoucherManualClear(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void accountVoucherClear() throws Throwable {
		this.transactionCode = "FI_GLAccountClear";
		this.clearingObjectType = AbstractVoucherClear.AccountClear;
		this.loadClearParas();
		// Unlike the customer and vendor paths, the account path does not check an FI status
		// before reading the tolerance group.
		this.toleranceGroupID = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(this.clearingObjectID)
				.CompanyCodeID(this.companyCodeID)
				.loadNotNull()
				.getAccountToleranceGroupID();
		this.clearVoucher(getDocument().getDataTable("FI_GLAccountClear_NODB"),
				getDocument().getDataTable("EFI_ClearData"));
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void customerVoucherClear() throws Throwable {
		this.transactionCode = "FI_CustomerClear";
		this.clearingObjectType = AbstractVoucherClear.CustomerClear;
		this.loadClearParas();
		EFI_Customer_CpyCodeDtl customerCpyCodeDtl = EFI_Customer_CpyCodeDtl.loader(this.getMidContext())
				.SOID(this.clearingObjectID)
				.CompanyCodeID(this.companyCodeID)
				.loadNotNull();

		// A company code detail with FI status 2 counts as not maintained
		if (customerCpyCodeDtl == null || customerCpyCodeDtl.getStatus_FI() == 2) {
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
			BK_Customer bk_Customer = BK_Customer.load(this.getMidContext(), this.clearingObjectID);
			throw new Exception("请维护客户 " + bk_Customer.getCode() + "公司代码" + bk_CompanyCode.getCode() + "的数据");
		}

		toleranceGroupID = customerCpyCodeDtl.getVCToleranceGroupID();
		this.clearVoucher(getDocument().getDataTable("FI_CustomerClear_NODB"),
				getDocument().getDataTable("EFI_ClearData"));
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void vendorVoucherClear() throws Throwable {
		this.transactionCode = "FI_VendorClear";
		this.clearingObjectType = AbstractVoucherClear.VendorClear;
		this.loadClearParas();
		EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext())
				.SOID(this.clearingObjectID)
				.CompanyCodeID(this.companyCodeID)
				.loadNotNull();

		// A company code detail with FI status 2 counts as not maintained
		if (vendorCpyCodeDtl == null || vendorCpyCodeDtl.getStatus_FI() == 2) {
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
			BK_Vendor bk_Customer = BK_Vendor.load(this.getMidContext(), this.clearingObjectID);
			throw new Exception("请维护供应商 " + bk_Customer.getCode() + "公司代码" + bk_CompanyCode.getCode() + "的数据");
		}

		toleranceGroupID = vendorCpyCodeDtl.getVCToleranceGroupID();
		this.clearVoucher(getDocument().getDataTable("FI_VendorClear_NODB"),
				getDocument().getDataTable("EFI_ClearData"));
	}

	private void loadClearParas() throws Throwable {
		// The same clearing procedure code is used for account, customer and vendor clearing.
		this.clearingProcedureCode = "UMBUCHNG";
		this.companyCodeID = TypeConvertor.toLong(getMidContext().getParas("CompanyCodeID"));
		this.ledgerID = TypeConvertor.toLong(getMidContext().getParas("LedgerID"));
		this.clearingCurrencyID = TypeConvertor.toLong(getMidContext().getParas("ClearCurrencyID"));
		this.clearingDate = TypeConvertor.toLong(getMidContext().getParas("ClearDate"));
		// The requested period is only a starting value; it is replaced on the line that calls
		// getValidPeriod.
		this.clearingPeriod = TypeConvertor.toInteger(getMidContext().getParas("ClearFiscalPeriod"));
		this.clearingObjectID = TypeConvertor.toLong(getMidContext().getParas("ClearObjectID"));

		PeriodFormula formula = new PeriodFormula(this.getMidContext());
		// The company code must load here, because its period type drives both the year and period
		// calculations.
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		this.clearingYear = formula.getYearByDate(companyCode.getPeriodTypeID(), clearingDate);
		// The period type, the clearing date and the requested period are passed together, and the
		// result overwrites clearingPeriod.
		this.clearingPeriod = formula.getValidPeriod(companyCode.getPeriodTypeID(), this.clearingDate, this.clearingPeriod);
		this.exchangeRate = TypeConvertor.toBigDecimal(getMidContext().getParas("ExchangeRate"));
	}

	private void clearVoucher(DataTable clearTable, DataTable clearDataTable) throws Throwable {
		AbstractVoucherClear clear = null;
		int rowIndex = 0;
		// Only row 0 of the header table is read, and a flag counts as set only when it equals
		// exactly 1. A null value fails when it is unboxed with longValue.
		boolean isStandard = clearTable.getLong(rowIndex, "IsStandard").longValue() == 1 ? true : false;
		boolean isPartialPayment = clearTable.getLong(rowIndex, "IsPartialPayment").longValue() == 1 ? true : false;
		boolean isResidualItem = clearTable.getLong(rowIndex, "IsResidualItem").longValue() == 1 ? true : false;
		BigDecimal clearDiffMoney = clearTable.getNumeric(rowIndex, "ClearDiffMoney");
		String voucherResume = clearTable.getString(rowIndex, "VoucherResume");

		// When several flags are set, the first one in this order wins. For example, IsStandard 0,
		// IsPartialPayment 1 and IsResidualItem 1 yields PartialPaymentClear.
		if (isStandard) {
			clear = new StandardClear(this.getMidContext());
		} else if (isPartialPayment) {
			clear = new PartialPaymentClear(this.getMidContext());
		} else if (isResidualItem) {
			clear = new ResidualItemClear(this.getMidContext());
		}

		// Reached when none of the three flags equals 1.
		if (clear == null) {
			throw new Exception("不支持的清账方式！");
		}
		clear.setClearingCurrencyID(clearingCurrencyID);
		clear.setClearingDate(clearingDate);
		clear.setClearingYear(clearingYear);
		clear.setClearingPeriod(clearingPeriod);
		clear.setClearingObjectType(clearingObjectType);
		clear.setCompanyCodeID(companyCodeID);
		clear.setLedgerID(ledgerID);
		clear.setClearingProcedureCode(this.clearingProcedureCode);
		clear.setTansactionCode(this.transactionCode);
		clear.setExchangeRate(exchangeRate);
		clear.setVoucherResume(voucherResume);

		List<Integer> rows = new ArrayList<Integer>();
		int size = clearDataTable.size();
		// Any nonzero Selected value counts as chosen, and row indices are collected in table
		// order.
		for (int row = 0; row < size; row++) {
			if (clearDataTable.getInt(row, "Selected") != 0) {
				rows.add(row);
			}
		}

		if (rows != null && rows.size() != 0) {
			// compareTo ignores scale, so a difference of 0.00 skips the tolerance check just as 0
			// does.
			if (BigDecimal.ZERO.compareTo(clearDiffMoney) != 0) {
				clear.checkTolerance(clearDataTable, clearDiffMoney, toleranceGroupID);
			}

			// The whole item table is passed together with the selected indices, so the strategy
			// reads only those rows.
			clear.clear(clearDataTable, rows.toArray(new Integer[0]));

			// Record the document number of the generated clearing voucher
			if (clear.getNewVoucher() != null) {
				getMidContext()
						.setParas(
								PARASKEY_LASTCLEARINGDOCUMENTNUMBER,
								clear.getNewVoucher().getFIVoucher().getDocumentNumber()
										);
			} else {
				getMidContext()
						.setParas(
								PARASKEY_LASTCLEARINGDOCUMENTNUMBER,
								""
										);
			}
		} else {
			// Raised when no item row is selected; in that case the clearing strategy is never
			// run.
			throw new Exception("请选择清账数据");
		}
	}
}
