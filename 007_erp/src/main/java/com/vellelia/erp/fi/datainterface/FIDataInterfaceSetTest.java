/*
 * Builds financial vouchers and clearing requests as JSON and runs them in-process through
 * FIDataInterfaceSet, using the middle-tier context inherited from EntityContextAction.
 * createFIVoucher posts one two-line vendor voucher in either of two entry layouts. The two
 * auto-clearing tests first post vouchers through the private postVendorInvoice and
 * postVendorCredit helpers, which return each voucher's SOID, then build a clearing request and
 * call the matching clearing method. Each public method turns its result into a string with
 * DataInterfaceSetUtil.dealResult, and three of the four first raise FIBASIS000 with the ErrorInfo
 * text when IsSuccess is false.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIDataInterfaceSetTest extends EntityContextAction {

	public FIDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * DisplayStyle picks the entry layout. 0 gives posting keys 25 and 50 with one Money per line
	 * and an explicit GLAccountID on the second line. 2 gives CNAccountID, with DebitMoney on the
	 * vendor line and CreditMoney on the other. Any other value sets neither layout, so each line
	 * carries only its vendor or notes fields. Both lines carry 100, so debit and credit match in
	 * either layout.
	 */
	public String createFIVoucher(int DisplayStyle) throws Throwable {

		FIDataInterfaceSet generalInterface = null;

		JSONObject voucherHead = new JSONObject();
		voucherHead.put("DocumentDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("PostingDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("VoucherTypeID", "KZ");
		voucherHead.put("CompanyCodeID", "0001");
		voucherHead.put("CurrencyID", "CNY");
		voucherHead.put("Notes", "接口测试凭证");
		voucherHead.put("PageNumber", 1);
		voucherHead.put("DisplayStyle", DisplayStyle);
		voucherHead.put("Status", 3);

		JSONArray voucherDtl = new JSONArray();

		JSONObject entryVendor = new JSONObject();
		if (DisplayStyle == 0) {
			entryVendor.put("PostingKeyID", "25");
			entryVendor.put("Money", 100d);
		}
		if (DisplayStyle == 2) {
			entryVendor.put("CNAccountID", "CACN_220201");
			entryVendor.put("DebitMoney", 100d);
		}
		entryVendor.put("VendorID", "V0001");
		entryVendor.put("Dtl_Notes", "接口测试凭证供应商分录");

		JSONObject entryGLAccount = new JSONObject();
		if (DisplayStyle == 0) {
			entryGLAccount.put("PostingKeyID", "50");
			entryGLAccount.put("GLAccountID", "CACN_100201");
			entryGLAccount.put("Money", 100d);
		}
		if (DisplayStyle == 2) {
			entryGLAccount.put("CNAccountID", "CACN_100201");
			entryGLAccount.put("CreditMoney", 100d);
		}
		entryGLAccount.put("Dtl_Notes", "接口测试凭证贷方分录");

		voucherDtl.put(entryVendor);
		voucherDtl.put(entryGLAccount);

		voucherHead.put("EFI_VoucherDtl_Entry", voucherDtl);

		// The interface name given to the constructor matches the method invoked on the next line,
		// and every FIDataInterfaceSet built in this class keeps that pairing.
		generalInterface = new FIDataInterfaceSet(this.getMidContext(), voucherHead, "FI_Voucher", "newFIVoucher");
		JSONObject result = generalInterface.newFIVoucher(voucherHead);
		// A failed post becomes an exception carrying ErrorInfo, so a returned string always comes
		// from a successful result.
		if (!result.getBoolean("IsSuccess")) {
			MessageFacade.throwException("FIBASIS000", new Object[] { result.getString("ErrorInfo") });
		}
		String resultString = DataInterfaceSetUtil.dealResult(result);
		return resultString;
	}

	/**
	 * Posts four vouchers for vendor V0001 with empty assignment numbers, then clears only their
	 * vendor lines. The four are invoices of CNY 12321.27 and USD 1000.00 and credits of EUR
	 * 700.00 and CNY 12321.27. hasCurrency adds ClearingCurrencyID USD and switches the call from
	 * autoClearNoCurrency to autoClearHasCurrency.
	 */
	public String testAutoClearing(boolean hasCurrency) throws Throwable {

		// 插入凭证
		StringBuilder voucherOIDsSB = new StringBuilder(32);
		// Each SOID is prefixed with a comma, and the leading comma is cut off later. For SOIDs
		// 11, 12, 13 and 14 the builder holds ",11,12,13,14", and substring(1) yields
		// "11,12,13,14".
		voucherOIDsSB.append(",").append(this.postVendorInvoice("CNY", "CACN_100201", new BigDecimal("12321.27"), "V0001", ""));
		voucherOIDsSB.append(",").append(this.postVendorInvoice("USD", "CACN_100202", new BigDecimal("1000.00"), "V0001", ""));
		voucherOIDsSB.append(",").append(this.postVendorCredit("EUR", "CACN_6401", new BigDecimal("700.00"), "V0001", ""));
		voucherOIDsSB.append(",").append(this.postVendorCredit("CNY", "CACN_6401", new BigDecimal("12321.27"), "V0001", ""));

		// 通过融合sql查询凭证单据OID_s
		SqlString sqlStr = new SqlString();
		// Joins detail lines to their header and company so the filters below can restrict them to
		// company code 0001 and to the four vouchers just posted.
		sqlStr.append("SELECT d.OID FROM ", "EFI_VoucherDtl", " d ");
		sqlStr.append("LEFT JOIN ", "EFI_VoucherHead", " h ON h.OID = d.SOID ");
		sqlStr.append("LEFT JOIN ", "BK_CompanyCode", " c ON c.OID = h.", "CompanyCodeID");
		sqlStr.append(" WHERE c.", "Code", "=").appendPara("0001");
		// The ledger is read through LedgerFormula for the current context rather than fixed in
		// the query.
		sqlStr.append(" AND h.", "LedgerID", "=").appendPara(new LedgerFormula(this.getMidContext()).getLeadingLedger());
		sqlStr.append(" AND h.", "Status", "=").appendPara(3);
		sqlStr.append(" AND d.", "ClearingStatus", "=").appendPara(1);
		// The VendorID filter keeps the vendor lines, because the GL-account lines were posted
		// without a VendorID.
		sqlStr.append(" AND d.", "VendorID", ">").appendPara(0);
		sqlStr.append(" AND d.", "SOID", " IN(", SqlStringUtil.genMultiParameters(voucherOIDsSB.substring(1)), ")");
		DataTable dt = this.getMidContext().getResultSet(sqlStr);

		StringBuilder voucherOIDsSBComplete = new StringBuilder(32);
		// Collects the matching detail-line OIDs in the same comma-prefixed form. If the query
		// returns no rows the builder stays empty, and substring(1) on the VendorVoucherDtl line
		// throws StringIndexOutOfBoundsException.
		for (int i = 0; i < dt.size(); i++) {
			voucherOIDsSBComplete.append(",").append(dt.getLong(i, "OID"));
		}

		JSONObject autoClearingJSON = new JSONObject();
		autoClearingJSON.put("CompanyCodeID", "0001");
		if (hasCurrency)
			autoClearingJSON.put("ClearingCurrencyID", "USD");
		autoClearingJSON.put("FiscalYear", PeriodDateUtil.getFIYearByDate(ERPDateUtil.getNowDateLong()));
		autoClearingJSON.put("ClearingDate", ERPDateUtil.getNowDateLong());
		autoClearingJSON.put("IsVendor", "1");
		// Here VendorVoucherDtl lists detail-line OIDs, so the clearing run is limited to the
		// lines just found.
		autoClearingJSON.put("VendorVoucherDtl", voucherOIDsSBComplete.substring(1));
		autoClearingJSON.put("IsClearingBySameMoney", "0");
		autoClearingJSON.put("IsOrderByDocumentDate", "0");
		autoClearingJSON.put("IsOrderByPostingDate", "1");
		autoClearingJSON.put("IsOrderByBaseLineDate", "0");

		JSONObject result = new JSONObject();
		FIDataInterfaceSet generalInterface = null;
		if (hasCurrency) {
			generalInterface = new FIDataInterfaceSet(this.getMidContext(), autoClearingJSON, "FI_AutomaticClearing", "autoClearHasCurrency");
			result = generalInterface.autoClearHasCurrency(autoClearingJSON);
		} else {
			generalInterface = new FIDataInterfaceSet(this.getMidContext(), autoClearingJSON, "FI_AutomaticClearing", "autoClearNoCurrency");
			result = generalInterface.autoClearNoCurrency(autoClearingJSON);
		}
		if (!result.getBoolean("IsSuccess")) {
			MessageFacade.throwException("FIBASIS000", new Object[] { result.getString("ErrorInfo") });
		}
		String resultString = DataInterfaceSetUtil.dealResult(result);
		return resultString;
	}

	/**
	 * Unlike testAutoClearing, this request does not list the lines to clear. It gives a vendor
	 * range from V0001 to V0002 and an assignment-number range from 01 to 01. Of the eight
	 * vouchers posted, the V0002 USD invoice and the V0002 EUR credit carry assignment 02, which
	 * lies outside that range.
	 */
	public String testComplexAutoClearing(boolean hasCurrency) throws Throwable {

		// 供应商V0001-插入凭证
		this.postVendorInvoice("CNY", "CACN_100201", new BigDecimal("12321.27"), "V0001", "01");
		this.postVendorInvoice("USD", "CACN_100202", new BigDecimal("1000.00"), "V0001", "01");
		this.postVendorCredit("EUR", "CACN_6401", new BigDecimal("700.00"), "V0001", "01");
		this.postVendorCredit("CNY", "CACN_6401", new BigDecimal("12321.27"), "V0001", "01");
		// 供应商V0002-插入凭证
		this.postVendorInvoice("CNY", "CACN_100201", new BigDecimal("12321.27"), "V0002", "01");
		this.postVendorInvoice("USD", "CACN_100202", new BigDecimal("1000.00"), "V0002", "02");
		this.postVendorCredit("EUR", "CACN_6401", new BigDecimal("700.00"), "V0002", "02");
		this.postVendorCredit("CNY", "CACN_6401", new BigDecimal("12321.27"), "V0002", "01");
		// The posted vouchers are committed before clearing is requested, so they persist even if
		// the clearing call then throws.
		this.getMidContext().commit();

		JSONObject autoClearingJSON = new JSONObject();
		autoClearingJSON.put("CompanyCodeID", "0001");
		if (hasCurrency)
			autoClearingJSON.put("ClearingCurrencyID", "USD");
		autoClearingJSON.put("FiscalYear", PeriodDateUtil.getFIYearByDate(ERPDateUtil.getNowDateLong()));
		autoClearingJSON.put("ClearingDate", ERPDateUtil.getNowDateLong());
		autoClearingJSON.put("FromAssignmentNumber", "01");
		autoClearingJSON.put("ToAssignmentNumber", "01");
		autoClearingJSON.put("IsVendor", "1");
		autoClearingJSON.put("FromVendorID", "V0001");
		autoClearingJSON.put("ToVendorID", "V0002");
		autoClearingJSON.put("IsClearingBySameMoney", "0");
		autoClearingJSON.put("IsOrderByDocumentDate", "0");
		autoClearingJSON.put("IsOrderByPostingDate", "1");
		autoClearingJSON.put("IsOrderByBaseLineDate", "0");

		FIDataInterfaceSet generalInterface = null;
		JSONObject result = new JSONObject();
		if (hasCurrency) {
			generalInterface = new FIDataInterfaceSet(this.getMidContext(), autoClearingJSON, "FI_AutomaticClearing", "autoClearHasCurrencyComplex");
			result = generalInterface.autoClearHasCurrencyComplex(autoClearingJSON);
		} else {
			generalInterface = new FIDataInterfaceSet(this.getMidContext(), autoClearingJSON, "FI_AutomaticClearing", "autoClearNoCurrencyComplex");
			result = generalInterface.autoClearNoCurrencyComplex(autoClearingJSON);
		}
		if (!result.getBoolean("IsSuccess")) {
			MessageFacade.throwException("FIBASIS000", new Object[] { result.getString("ErrorInfo") });
		}
		String resultString = DataInterfaceSetUtil.dealResult(result);
		return resultString;
	}

	// 借方供应商分录 --> 贷方科目
	private Long postVendorInvoice(String Currency, String AccountID, BigDecimal Money, String vendorID, String AssignmentNumber) throws Throwable {
		JSONObject voucherHead = new JSONObject();
		voucherHead.put("DocumentDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("PostingDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("VoucherTypeID", "KZ");
		voucherHead.put("CompanyCodeID", "0001");
		voucherHead.put("CurrencyID", Currency);
		voucherHead.put("Status", 3);

		JSONArray voucherDtl = new JSONArray();

		JSONObject entryVendor = new JSONObject();
		entryVendor.put("PostingKeyID", "25");
		entryVendor.put("VendorID", vendorID);
		entryVendor.put("Money", Money);
		entryVendor.put("AssignmentNumber", AssignmentNumber);

		JSONObject entryGLAccount = new JSONObject();
		entryGLAccount.put("PostingKeyID", "50");
		entryGLAccount.put("GLAccountID", AccountID);
		entryGLAccount.put("Money", Money);

		voucherDtl.put(entryVendor);
		voucherDtl.put(entryGLAccount);

		voucherHead.put("EFI_VoucherDtl_Entry", voucherDtl);

		FIDataInterfaceSet generalInterface = new FIDataInterfaceSet(this.getMidContext(), voucherHead, "FI_Voucher", "newFIVoucher");
		JSONObject result = generalInterface.newFIVoucher(voucherHead);
		if (!result.getBoolean("IsSuccess")) {
			MessageFacade.throwException("FIBASIS000", new Object[] { result.getString("ErrorInfo") });
		}
		// The long read here is boxed to Long. A success result without SOID makes getLong throw
		// JSONException.
		return result.getLong("SOID");
	}

	// 贷方时调供应商分录 --> 借方科目
	private Long postVendorCredit(String Currency, String AccountID, BigDecimal Money, String vendorID, String AssignmentNumber) throws Throwable {
		JSONObject voucherHead = new JSONObject();
		voucherHead.put("DocumentDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("PostingDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("VoucherTypeID", "KR");
		voucherHead.put("CompanyCodeID", "0001");
		voucherHead.put("CurrencyID", Currency);
		voucherHead.put("Status", 3);

		JSONArray voucherDtl = new JSONArray();

		JSONObject entryVendor = new JSONObject();
		entryVendor.put("PostingKeyID", "31");
		entryVendor.put("VendorID", vendorID);
		entryVendor.put("Money", Money);
		entryVendor.put("AssignmentNumber", AssignmentNumber);

		JSONObject entryGLAccount = new JSONObject();
		entryGLAccount.put("PostingKeyID", "40");
		entryGLAccount.put("GLAccountID", AccountID);
		entryGLAccount.put("Money", Money);

		voucherDtl.put(entryVendor);
		voucherDtl.put(entryGLAccount);

		voucherHead.put("EFI_VoucherDtl_Entry", voucherDtl);

		FIDataInterfaceSet generalInterface = new FIDataInterfaceSet(this.getMidContext(), voucherHead, "FI_Voucher", "newFIVoucher");
		JSONObject result = generalInterface.newFIVoucher(voucherHead);
		if (!result.getBoolean("IsSuccess")) {
			MessageFacade.throwException("FIBASIS000", new Object[] { result.getString("ErrorInfo") });
		}
		return result.getLong("SOID");
	}

	/**
	 * Reverses a fixed document number in company 0001, with PostingDate and FiscalPeriod sent as
	 * empty strings. Unlike the other public methods, it passes the result straight to dealResult
	 * without checking IsSuccess, so a failed reversal comes back as a string rather than an
	 * exception.
	 */
	public String testVoucherReversal() throws Throwable {
		// The current time makes ExternalPrimaryValue differ between calls.
		String uuid = ERPDateUtil.getNowTime().toString();
		JSONObject reverseDocument = new JSONObject();
		reverseDocument.put("ExternalPrimaryValue", "DocumentNumber_" + uuid);
		reverseDocument.put("DocumentNumber", "0L0001SA20220000000004");// 凭证编号
		reverseDocument.put("CompanyCodeID", "0001");// 公司代码
		reverseDocument.put("FiscalYear", "2022");// 会计年度
		reverseDocument.put("ReversalReasonID", "03");// 冲销原因
		reverseDocument.put("PostingDate", "");// 过账日期
		reverseDocument.put("FiscalPeriod", "");// 会计期间

		FIDataInterfaceSet generalInterface = new FIDataInterfaceSet(this.getMidContext(), reverseDocument, "FI_IndividualReverseDocument",
				"voucherReversalInterface");
		JSONObject result = generalInterface.voucherReversalInterface(reverseDocument);
		String resultString = DataInterfaceSetUtil.dealResult(result);
		return resultString;
	}

}
