/*
 * Handles manual clearing of open items on the GL account, customer and vendor clearing forms.
 * Each clear entry point first builds a ClearingFactor from head fields and context parameters and
 * stores it in the instance field. generateClearVoucher then turns the EFI_ClearData rows whose
 * SelectField is 1 into open-item details and passes them to VoucherClearFunction, leaving the
 * document number in the LastClearingDocumentNumber parameter. The other public methods serve the
 * same forms: they build and select a two-level row tree, convert amounts into the clearing
 * currency, sum partial payments, copy the selection into a parent document and check tolerances.
 */
package com.vellelia.erp.fi.openitem.formula;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_AccountToleranceGroup;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_VCToleranceGroup;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.FI_Payment;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单上的手动清帐的公式方法类
 */
public class ManualClearingFormula extends EntityContextAction {

	/**
	 * Written by prepareClearingFactor and read by generateClearVoucher, so every clear entry
	 * point must prepare it first. generateClearVoucher sets the resume on a new ClearingFactor
	 * built from this one, so the field itself is not changed.
	 */
	private ClearingFactor clearingFactor;

	public ManualClearingFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 总账接口调用手动清帐公式
	 * @throws Throwable
	 */
	public void accountVoucherClear() throws Throwable {
		// Unlike the customer and vendor paths, the account path runs no partner status check
		// before clearing.
		this.prepareClearingFactor("Account");
		RichDocument document = this.getDocument();
		this.generateClearVoucher(document.getDataTable("FI_GLAccountClear_NODB"), document.getDataTable("EFI_ClearData"));
	}

	/**
	 * 客户接口调用手动清帐公式
	 * @throws Throwable
	 */
	public void customerVoucherClear() throws Throwable {
		// 1.准备清帐因子
		this.prepareClearingFactor("Customer");
		
		// 2.因子校验
		Long customerID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("Head_CustomerID"));
		// Looks up the customer's record for the head's company code, taking the company code ID
		// from the factor that was just prepared.
		EFI_Customer_CpyCodeDtl customerCpyCodeDtl = EFI_Customer_CpyCodeDtl.loader(this.getMidContext())
				.SOID(customerID).CompanyCodeID(clearingFactor.companyCodeID).loadNotNull();
		
		// A missing record and a status of 2 are rejected alike, with the customer code and
		// company code as message arguments, so no voucher is generated.
		if (customerCpyCodeDtl == null || customerCpyCodeDtl.getStatus_FI() == 2) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), clearingFactor.companyCodeID);
			BK_Customer customer = BK_Customer.load(this.getMidContext(), customerID);
			MessageFacade.throwException("ABSTRACTVOUCHERCLEAR008", new Object[] {
					customer.getCode(), companyCode.getCode() });
		}
		
		// 3.清帐
		RichDocument document = this.getDocument();
		this.generateClearVoucher(document.getDataTable("FI_CustomerClear_NODB"), document.getDataTable("EFI_ClearData"));
	}

	/**
	 * 供应商接口调用手动清帐公式
	 * @throws Throwable
	 */
	public void vendorVoucherClear() throws Throwable {
		// 1.准备清帐因子
		this.prepareClearingFactor("Vendor");
		
		// 2.因子校验
		Long vendorID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("Head_VendorID"));
		EFI_Vendor_CpyCodeDtl vendorCpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext())
				.SOID(vendorID).CompanyCodeID(clearingFactor.companyCodeID).loadNotNull();
		// Mirrors the customer check against the vendor's company-code record, raising
		// ABSTRACTVOUCHERCLEAR009 instead.
		if (vendorCpyCodeDtl == null || vendorCpyCodeDtl.getStatus_FI() == 2) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), clearingFactor.companyCodeID);
			BK_Vendor vendor = BK_Vendor.load(this.getMidContext(), vendorID);
			MessageFacade.throwException("ABSTRACTVOUCHERCLEAR009", new Object[] {
					vendor.getCode(), companyCode.getCode() });
		}
		
		// 3.清帐
		RichDocument document = this.getDocument();
		this.generateClearVoucher(document.getDataTable("FI_VendorClear_NODB"), document.getDataTable("EFI_ClearData"));
	}

	/**
	 * 构造清帐因子ClearingFactor
	 * @param actionType Account、Customer或者Vendor
	 * @throws Throwable
	 */
	private void prepareClearingFactor(String actionType) throws Throwable {
		// The GL account keys are the default, so any actionType other than Customer or Vendor
		// (compared case-insensitively) gets FI_GLAccountClear and AccountClear.
		String formKey = "FI_GLAccountClear";
		String operationKey = "AccountClear";
		if ("Customer".equalsIgnoreCase(actionType)) {
			formKey = "FI_CustomerClear";
			operationKey = "CustomerClear";
		} else if ("Vendor".equalsIgnoreCase(actionType)) {
			formKey = "FI_VendorClear";
			operationKey = "VendorClear";
		}
		
		Long companyCodeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("Head_CompanyCodeID"));
		Long ledgerID = TypeConvertor.toLong(this.getMidContext().getPara("LedgerID"));
		Long clearCurrencyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ClearCurrencyID"));
		
		Long clearingDate = TypeConvertor.toLong(this.getMidContext().getPara("ClearDate"));
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		// Both the fiscal year and the period are computed from clearingDate and the company
		// code's period type. The period is whatever getValidPeriod returns for the user-selected
		// period.
		int clearingFiscalYear = periodFormula.getYearByDate(companyCode.getPeriodTypeID(), clearingDate);
		int selectedClearingFiscalPeriod = TypeConvertor.toInteger(this.getMidContext().getPara("ClearFiscalPeriod"));
		int clearingFiscalPeriod = periodFormula.getValidPeriod(companyCode.getPeriodTypeID(), clearingDate, selectedClearingFiscalPeriod);
		
		BigDecimal exchangeRate = TypeConvertor.toBigDecimal(this.getDocument().getHeadFieldValue("ExchangeRate"), Integer.valueOf(6));
		
		this.clearingFactor = new ClearingFactor(formKey, operationKey,
				"UMBUCHNG", companyCodeID, ledgerID,
				clearCurrencyID, clearingDate, clearingFiscalYear,
				clearingFiscalPeriod, exchangeRate, null, "");
	}

	/**
	 * 生成清帐凭证
	 * @param table 清帐表头数据
	 * @param clearingTable 清帐明细数据
	 * @throws Throwable
	 */
	private void generateClearVoucher(DataTable table, DataTable clearingTable) throws Throwable {
		// fastFilter yields the indexes of the rows whose SelectField equals 1. If none are
		// selected, the method stops with ABSTRACTVOUCHERCLEAR011 before any entity is created.
		int[] recArr = clearingTable.fastFilter("SelectField", 1);
		if (recArr.length == 0) {
			MessageFacade.throwException("ABSTRACTVOUCHERCLEAR011", new Object[0]);
		}
		// IsStandard here and VoucherResume below are read from row 0 of the head table, so that
		// table must hold at least one row.
		int isStandard = TypeConvertor.toInteger(table.getString(0, "IsStandard"));
		String clearingText = ERPStringUtil.formatMessage(this.getEnv(), "\u6e05\u8d26", new Object[0]);
		List<EFI_OpenItemSelectDtl> openItemList = new ArrayList<EFI_OpenItemSelectDtl>();
		// The FI_Payment entity is used here only to create detail objects; only the list of
		// details goes on to clearVoucherDtl.
		FI_Payment payment = this.newBillEntity(FI_Payment.class);
		for (int idx : recArr) {
			EFI_OpenItemSelectDtl openItemSelectDtl = payment.newEFI_OpenItemSelectDtl();
			openItemSelectDtl.setOpenItemOID(clearingTable.getLong(idx, "OID"));
			openItemSelectDtl.setOpenItemSOID(clearingTable.getLong(idx, "SOID"));
			openItemSelectDtl.setClearingMoney(clearingTable.getNumeric(idx, "ClearingMoney"));
			openItemList.add(openItemSelectDtl);
		}
		ClearingFactor clearFactor = new ClearingFactor(this.clearingFactor);
		clearFactor.clearingResume = table.getString(0, "VoucherResume");
		VoucherClearFunction voucherClearFunction = new VoucherClearFunction(this.getMidContext());
		GeneralVoucherGenerator generator = voucherClearFunction.clearVoucherDtl(clearFactor, null, openItemList, clearingText, isStandard, false);
		if (generator != null) {
			// When no generator is returned, an empty string is stored, so a number left from an
			// earlier call never remains.
			this.getMidContext().setPara("LastClearingDocumentNumber", generator.getFIVoucher().getDocumentNumber());
		} else {
			this.getMidContext().setPara("LastClearingDocumentNumber", "");
		}
	}

	/**
	 * Every form-key branch leaves the table key as EFI_ClearData. A negative current bookmark
	 * means there is no current row, and the method returns without changes.
	 */
	public void selectOpenItem(int selectValue) throws Throwable {
		String tableKey = "EFI_ClearData";
		String formKey = this.getDocument().getMetaForm().getKey();
		if ("FI_GLAccountClear".equals(formKey) || (formKey.contains("FI_GLAccountClear") && this.getDocument().getMetaForm().getExtend() != null)) {
			tableKey = "EFI_ClearData";
		}
		if ("FI_VendorClear".equals(formKey) || (this.getDocument().getMetaForm().getExtend() != null && formKey.contains("FI_VendorClear"))) {
			tableKey = "EFI_ClearData";
		}
		int rowIdx = this.getDocument().getCurrentBookMark(tableKey);
		if (rowIdx < 0) {
			return;
		}
		this.setSelectRecursive(tableKey, rowIdx, selectValue);
	}

	/**
	 * Finds the row whose bookmark equals rowIdx. A level-1 row is a group head: it and each
	 * following row up to the next level-1 row get IsSelect. Any other row retries with bookmark
	 * rowIdx - 1, which walks upward, and only bookmarks above 0 recurse. Example: levels 1, 2, 2,
	 * 1 at bookmarks 0 to 3. Starting at 2, the calls go to 1 and then 0, which selects rows 0 to
	 * 2 and stops at row 3.
	 */
	private void setSelectRecursive(String tableKey, int rowIdx, int selectValue)
			throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable(tableKey);
		int rowCount = dataTable.size();
		for (int row = 0; row < rowCount; row++) {
			int idx = dataTable.getBookmark(row);
			if (rowIdx == idx) {
				int rowLevel = TypeConvertor.toInteger(
						this.getDocument().getValue("RowLevel", idx)).intValue();
				if (rowLevel == 1) {
					this.getDocument().setValue("IsSelect", idx, selectValue);
					for (int i = row + 1; i < rowCount; i++) {
						int idxChild = dataTable.getBookmark(i);
						rowLevel = TypeConvertor.toInteger(
								this.getDocument().getValue("RowLevel",
										idxChild)).intValue();
						if (rowLevel == 1) {
							break;
						}
						this.getDocument().setValue("IsSelect", idxChild,
								selectValue);
					}
				} else if (idx > 0) {
					this.setSelectRecursive(tableKey, rowIdx - 1, selectValue);
				}
				continue;
			}
		}
	}

	/**
	 * Builds the levels that setSelectRecursive relies on, reading and writing values by row OID.
	 * A row with a positive ReferenceVoucherSOID and a ReferenceType other than V gets level 2 if
	 * some row has that SOID, and level 0 otherwise. Every other row gets level 1.
	 */
	public void setAllRowLevel() throws Throwable {
		String tableKey = "EFI_ClearData";
		DataTable dataTable = this.getDocument().getDataTable(tableKey);
		int rowCount = dataTable.size();
		for (int i = 0; i < rowCount; i++) {
			Long oid = dataTable.getLong(i, "OID");
			Long referenceVoucherSOID = TypeConvertor
					.toLong(this.getDocument().getValue("ReferenceVoucherSOID",
							oid));
			String referenceType = TypeConvertor.toString(this.getDocument()
					.getValue("ReferenceType", oid));
			if (referenceVoucherSOID > 0L
					&& !(referenceType.intern().equals("V"))) {
				int[] idx = dataTable.fastFilter("SOID",
						referenceVoucherSOID);
				if ((idx != null) && (idx.length != 0)) {
					this.getDocument().setValue("RowLevel", oid, 2);
				} else {
					this.getDocument().setValue("RowLevel", oid, 0);
				}
			} else {
				this.getDocument().setValue("RowLevel", oid, 1);
			}
		}
		// Level-0 rows, whose referenced voucher is absent from the table, are deleted walking
		// backwards so that each deletion leaves the positions still to be visited unchanged.
		for (int i = dataTable.size() - 1; i >= 0; i--) {
			Long oid = dataTable.getLong(i, "OID");
			int rowLevel = TypeConvertor.toInteger(
					this.getDocument().getValue("RowLevel", oid)).intValue();
			if (rowLevel == 0) {
				this.getDocument().deleteDetail(tableKey, oid);
			}
		}
	}

	/**
	 * Converts viewMoney from currencyID into the clearing currency. A non-positive ID on either
	 * side gives zero, and equal currencies return viewMoney unchanged. If the clearing currency
	 * is the first local currency and the company code's IsNoExchRateDiff is 1, the booked local
	 * amount is returned; otherwise that case is converted like any other.
	 */
	public BigDecimal getClearingCurrencyMoney(Long companyCodeID, Long ledgerID, Long ClearingCurrencyID, Long clearingDate, BigDecimal clearingExchangeRate,
											 BigDecimal viewMoney, Long currencyID, Long firstLocalCurrencyID, BigDecimal firstLocalCurrencyMoney)
			throws Throwable {
		if (currencyID <= 0 || ClearingCurrencyID <= 0) {
			return BigDecimal.ZERO;
		}
        if (currencyID.equals(ClearingCurrencyID)) {
			return viewMoney;
		} else if (ClearingCurrencyID.equals(firstLocalCurrencyID)) {
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			if (companyCode.getIsNoExchRateDiff() == 1)
				return firstLocalCurrencyMoney;
		}
		// Converts through the first local currency on the clearing date, passing ledgerID as the
		// first argument, and rounds half up to two places at each step. Example: 100 at rate 7.1
		// is 710.00, and divided by a clearing rate of 0.9 that gives 788.89.
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this.getMidContext());
		BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(ledgerID, currencyID, firstLocalCurrencyID, clearingDate);
		// A clearing rate of zero or below is replaced by the looked-up rate of the clearing
		// currency.
		if (BigDecimal.ZERO.compareTo(clearingExchangeRate) >= 0) {
			clearingExchangeRate = exchangeRateFormula.getExchangeRate(ledgerID, ClearingCurrencyID, firstLocalCurrencyID, clearingDate);
		}
		// 按清账币种的汇率反算金额
		return viewMoney.multiply(exchangeRate).setScale(2, RoundingMode.HALF_UP).divide(clearingExchangeRate, 2, RoundingMode.HALF_UP);
	}

	/**
	 * Sums, in the clearing currency, the Money of each row whose ReferenceType is Z and whose
	 * ReferenceVoucherDtlOID matches the current row's Dtl_OID. The current row's fields are read
	 * by its OID, while the clearing date and rate come from context parameters. Each row is
	 * rounded to two places before it is added.
	 */
	public BigDecimal getClearingPartialPaymentMoney() throws Throwable {
		String tableKey = "EFI_ClearData";
		String formKey = this.getDocument().getMetaForm().getKey();
		if ("FI_GLAccountClear".equals(formKey) || (this.getDocument().getMetaForm().getExtend() != null && formKey.contains("FI_GLAccountClear"))) {
			tableKey = "EFI_ClearData";
		}
		if ("FI_VendorClear".equals(formKey) || (this.getDocument().getMetaForm().getExtend() != null && formKey.contains("FI_VendorClear"))) {
			tableKey = "EFI_ClearData";
		}
		Long rowOID = this.getDocument().getCurrentOID(tableKey);
		Long oid = TypeConvertor.toLong(this.getDocument().getValue("Dtl_OID", rowOID));
		Long ClearingCurrencyID = TypeConvertor.toLong(this.getDocument().getValue("ClearCurrencyID", rowOID));
		Long ExchangeRateTypeID = TypeConvertor.toLong(this.getDocument().getValue("Head_ExchangeRateTypeID", rowOID));
		Long ClearDate = TypeConvertor.toLong(this.getMidContext().getPara("ClearDate"));
		BigDecimal ExchangeRate = TypeConvertor.toBigDecimal(this.getMidContext().getPara("ExchangeRate"));
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this.getMidContext());
		BigDecimal partialMoney = BigDecimal.ZERO;
		DataTable dataTable = this.getDocument().getDataTable(tableKey);
		int rowPos, rowCount = dataTable.size();
		for (rowPos = 0; rowPos < rowCount; ++rowPos) {
			Long referenceVoucherDtlOID = dataTable.getLong(rowPos, "ReferenceVoucherDtlOID");
			if ("Z".equals(dataTable.getString(rowPos, "ReferenceType")) && oid.equals(referenceVoucherDtlOID)) {
				Long CurrencyID = dataTable.getLong(rowPos, "CurrencyID");
				Long FirstLocalCurrencyID = dataTable.getLong(rowPos, "FirstLocalCurrencyID");
				BigDecimal money = dataTable.getNumeric(rowPos, "Money");
				BigDecimal exchangeRate = BigDecimal.ONE;
				// 币种不同时按汇率反算
				if (!(ClearingCurrencyID.equals(CurrencyID)))
				{
					// For a foreign row, the factor is its rate into the first local currency
					// divided by the clearing rate, kept to five places. A clearing rate of
					// exactly zero is looked up, and that value is reused for later rows. Example:
					// 50 at 7.0 over 1.4 gives a factor of 5.00000, which adds 250.00.
					exchangeRate = exchangeRateFormula.getExchangeRate(ExchangeRateTypeID, CurrencyID, FirstLocalCurrencyID, ClearDate);
					if (BigDecimal.ZERO.compareTo(ExchangeRate) == 0) {
						ExchangeRate = exchangeRateFormula.getExchangeRate(ExchangeRateTypeID, ClearingCurrencyID, FirstLocalCurrencyID, ClearDate);
					}
					exchangeRate = exchangeRate.divide(ExchangeRate, 5, RoundingMode.HALF_UP);
				}
				partialMoney = partialMoney.add(money.multiply(exchangeRate).setScale(2, RoundingMode.HALF_UP));
			}
		}
		return partialMoney;
	}

	/**
	 * Copies the clearing form's selection into the parent document, replacing the parent's
	 * open-item details rather than merging with them. The current form must be one of the three
	 * clearing forms and the parent a payment or FI_VoucherWithClearing form; any other pairing
	 * throws before anything is written.
	 */
	public void push() throws Throwable {
		RichDocument curDoc = this.getDocument();
		RichDocument parentDoc = this._context.getParentDocument();
		DataTable dt;
		DataTable dt2;
		if (curDoc.getMetaForm().getKey().equalsIgnoreCase("FI_CustomerClear")) {
			dt = curDoc.getDataTable("FI_CustomerClear_NODB");
			dt2 = curDoc.getDataTable("EFI_ClearData");
		} else if (curDoc.getMetaForm().getKey().equalsIgnoreCase("FI_VendorClear")) {
			dt = curDoc.getDataTable("FI_VendorClear_NODB");
			dt2 = curDoc.getDataTable("EFI_ClearData");
		} else if (curDoc.getMetaForm().getKey().equalsIgnoreCase("FI_GLAccountClear")) {
			dt = curDoc.getDataTable("FI_GLAccountClear_NODB");
			dt2 = curDoc.getDataTable("EFI_ClearData");
		} else {
			throw new RuntimeException();
		}
		DataTable headDt;
		String tableKey;
		DataTable detailDt;
		String reasonCodeKey;
		String isStandardKey;
		// A parent key that only contains FI_Payment is accepted only when its form has an
		// extension. The voucher parent keeps the reason code under ClearingReasonCodeID.
		if (parentDoc.getMetaForm().getKey().equalsIgnoreCase("FI_Payment") || (parentDoc.getMetaForm().getKey().contains("FI_Payment") && parentDoc.getMetaForm().getExtend() != null)) {
			headDt = parentDoc.getDataTable("EFI_Payment");
			tableKey = "EFI_OpenItemSelectDtl";
			detailDt = parentDoc.getDataTable(tableKey);
			reasonCodeKey = "ReasonCodeID";
			isStandardKey = "IsStandard";
		} else if (parentDoc.getMetaForm().getKey().equalsIgnoreCase("FI_VoucherWithClearing")) {
			headDt = parentDoc.getDataTable("EFI_VoucherHead");
			tableKey = "EFI_OpenItemSelectDtl";
			detailDt = parentDoc.getDataTable(tableKey);
			reasonCodeKey = "ClearingReasonCodeID";
			isStandardKey = "IsStandard";
		} else {
			throw new RuntimeException();
		}
		// IsStandard and ReasonCodeID come from row 0 of the clearing head table and are written
		// through setValueNoChanged into the parent's first head row.
		int headPos = headDt.getBookmark(0);
		parentDoc.setValueNoChanged(isStandardKey, headPos, dt.getInt(0, "IsStandard"));
		parentDoc.setValueNoChanged(reasonCodeKey, headPos, dt.getLong(0, "ReasonCodeID"));
		parentDoc.addDirtyTableFlag(tableKey);
		if (!detailDt.isEmpty()) {
			// Deleting from the last row to the first keeps each remaining index valid while the
			// loop still reads OIDs by position.
			for (int i = detailDt.size() - 1; i >= 0; i--) {
				parentDoc.deleteDetail(tableKey, detailDt.getLong(i, "OID"));
			}
		}
		// Only rows with SelectField 1 are copied, the same rule generateClearVoucher uses.
		for (int i = 0; i < dt2.size(); i++) {
			if (dt2.getInt(i, "SelectField") == 1) {
				Long OpenItemOID = dt2.getLong(i, "OID");
				Long OpenItemSOID = dt2.getLong(i, "SOID");
				BigDecimal ClearingMoney = dt2.getNumeric(i, "ClearingMoney");
				int pos = detailDt.getBookmark(parentDoc.appendDetail(tableKey));
				parentDoc.setValueNoChanged("OpenItemOID", pos, OpenItemOID);
				parentDoc.setValueNoChanged("OpenItemSOID", pos, OpenItemSOID);
				parentDoc.setValueNoChanged("ClearingMoney", pos, ClearingMoney);
			}
		}
	}

	/**
	 * A zero remaining balance is always accepted. A non-zero balance is refused for accountType
	 * 2, and otherwise balanceIdentifier picks the limits: D uses the customer group's loss
	 * limits, K the vendor group's gain limits, S the account group's limits, and any other value
	 * is refused. A missing record, a group ID of 0 or all-zero limits also give false.
	 */
	public boolean checkTolerance(int accountType, Long companyCodeID, String balanceIdentifier,
								Long SOID/* 客户/供应商/科目 SOID */, BigDecimal remainBalance, BigDecimal clearingExchangeRate) throws Throwable {
		if (remainBalance.compareTo(BigDecimal.ZERO) != 0 && accountType == 2) {
			return false;
		}
		if (remainBalance.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		if ("D".equalsIgnoreCase(balanceIdentifier)) {
			EFI_Customer_CpyCodeDtl cpyDtl = EFI_Customer_CpyCodeDtl.loader(this.getMidContext()).SOID(SOID)
					.CompanyCodeID(companyCodeID).load();
			if (cpyDtl == null) {
				return false;
			}
			Long VCToleranceGroupID = cpyDtl.getVCToleranceGroupID();
			if (VCToleranceGroupID.longValue() == 0L) {
				return false;
			}
			EFI_VCToleranceGroup vcToleranceGroup = EFI_VCToleranceGroup.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID).OID(VCToleranceGroupID).load();
			BigDecimal lossMoney = vcToleranceGroup.getLossMoney();
			BigDecimal lossPercent = vcToleranceGroup.getLossPercent();
			if (BigDecimal.ZERO.compareTo(lossMoney) == 0 && BigDecimal.ZERO.compareTo(lossPercent) == 0) {
				return false;
			}
			DataTable dataTable = this.getDocument().getDataTable("EFI_ClearData");
			return this.checkToleranceAmount(remainBalance, clearingExchangeRate, lossMoney, lossPercent, dataTable);
		} else if ("K".equalsIgnoreCase(balanceIdentifier)) {
			EFI_Vendor_CpyCodeDtl cpyDtl = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).SOID(SOID)
					.CompanyCodeID(companyCodeID).load();
			if (cpyDtl == null) {
				return false;
			}
			Long VCToleranceGroupID = cpyDtl.getVCToleranceGroupID();
			if (VCToleranceGroupID.longValue() == 0L) {
				return false;
			}
			EFI_VCToleranceGroup vcToleranceGroup = EFI_VCToleranceGroup.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID).OID(VCToleranceGroupID).load();
			BigDecimal gainMoney = vcToleranceGroup.getGainMoney();
			BigDecimal gainPercent = vcToleranceGroup.getGainPercent();
			if (BigDecimal.ZERO.compareTo(gainMoney) == 0 && BigDecimal.ZERO.compareTo(gainPercent) == 0) {
				return false;
			}
			DataTable dataTable = this.getDocument().getDataTable("EFI_ClearData");
			return this.checkToleranceAmount(remainBalance, clearingExchangeRate, gainMoney, gainPercent, dataTable);
		} else if ("S".equalsIgnoreCase(balanceIdentifier)) {
			EFI_Account_CpyCodeDtl cpyDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(SOID).CompanyCodeID(companyCodeID).load();
			if (cpyDtl == null) {
				return false;
			}
			Long toleranceGroupID = cpyDtl.getAccountToleranceGroupID();
			if (toleranceGroupID.longValue() == 0L) {
				return false;
			}
			EFI_AccountToleranceGroup accountToleranceGroup = EFI_AccountToleranceGroup.loader(this.getMidContext()).CompanyCodeID(companyCodeID).OID(toleranceGroupID).load();
			BigDecimal gainMoney = accountToleranceGroup.getGainMoney();
			BigDecimal gainPercent = accountToleranceGroup.getGainPercent();
			BigDecimal lossMoney = accountToleranceGroup.getLossMoney();
			BigDecimal lossPercent = accountToleranceGroup.getLossPercent();
			// For S, both the gain pair and the loss pair must hold a non-zero value; if either
			// pair is all zero, the balance is refused.
			if ((BigDecimal.ZERO.compareTo(gainMoney) == 0 && BigDecimal.ZERO.compareTo(gainPercent) == 0) || (BigDecimal.ZERO.compareTo(lossMoney) == 0 && BigDecimal.ZERO.compareTo(lossPercent) == 0)) {
				return false;
			}
			DataTable dataTable = this.getDocument().getDataTable("EFI_ClearData");
			List<Integer> selectList = new ArrayList<Integer>();
			int rowCount = dataTable.size();
			for (int i = 0; i < rowCount; i++) {
				if (dataTable.getInt(i, "SelectField").intValue() != 0) {
					selectList.add(Integer.valueOf(i));
				}
			}
			// The percent caps come from the largest absolute Money among the selected rows, and
			// the smaller of the two caps bounds both directions. A positive remainder is held to
			// the gain amount and a negative one to the loss amount, each within that cap.
			// Example: with a largest row of 10000, gain 1% and loss 2% give 100.00 and 200.00, so
			// the cap is 100.00. A remainder of -30 at rate 1 with a loss amount of 50 meets a
			// tolerance of 50 and passes.
			BigDecimal maxMoney = BigDecimal.ZERO;
			for (Integer i : selectList) {
				BigDecimal money = dataTable.getNumeric(i.intValue(), "Money").abs();
				if (maxMoney.compareTo(money) < 0) {
					maxMoney = money;
				}
			}
			BigDecimal gainMax = maxMoney.multiply(gainPercent).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
			BigDecimal lossMax = maxMoney.multiply(lossPercent).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
			BigDecimal maxTolerance = gainMax.compareTo(lossMax) < 0 ? gainMax : lossMax;
			BigDecimal remainMoney = remainBalance.abs().multiply(clearingExchangeRate);
			BigDecimal tolerance;
			if (remainBalance.compareTo(BigDecimal.ZERO) > 0) {
				tolerance = gainMoney.compareTo(maxTolerance) > 0 ? maxTolerance : gainMoney;
			} else {
				tolerance = lossMoney.compareTo(maxTolerance) > 0 ? maxTolerance : lossMoney;
			}
			if (remainMoney.compareTo(tolerance) <= 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Shared by the D and K cases, with rows counted as selected when SelectField is not 0. The
	 * limit is the smaller of the fixed amount and perc percent of the largest absolute Money, so
	 * a zero percentage makes the limit zero. Example: 0.5% of 5000 is 25.00, which is below 40,
	 * so the limit is 25.00 and a remainder of 20 at rate 1 passes.
	 */
	private boolean checkToleranceAmount(BigDecimal remainBalance, BigDecimal clearingExchangeRate, BigDecimal money, BigDecimal perc, DataTable dataTable) {
		List<Integer> selectList = new ArrayList<Integer>();
		int rowCount = dataTable.size();
		for (int i = 0; i < rowCount; i++) {
			if (dataTable.getInt(i, "SelectField").intValue() != 0) {
				selectList.add(Integer.valueOf(i));
			}
		}
		BigDecimal maxMoney = BigDecimal.ZERO;
		for (Integer i : selectList) {
			BigDecimal money1 = dataTable.getNumeric(i.intValue(), "Money").abs();
			if (maxMoney.compareTo(money1) < 0) {
				maxMoney = money1;
			}
		}
		BigDecimal maxPercMoney = maxMoney.multiply(perc).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
		BigDecimal limit = money.compareTo(maxPercMoney) > 0 ? maxPercMoney : money;
		BigDecimal remainMoney = remainBalance.abs().multiply(clearingExchangeRate);
		if (remainMoney.compareTo(limit) <= 0) {
			return true;
		}
		return false;
	}
}
