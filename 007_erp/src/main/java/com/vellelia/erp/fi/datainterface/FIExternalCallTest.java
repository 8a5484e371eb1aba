/*
 * Drives the voucher, clearing, finance-query and reversal interfaces over HTTP from a standalone
 * main. Each JSON string goes through ExternalCallTest.testCallInterface to the servlet URL taken
 * from the erp.servlet.url system property. Four blocks each post vouchers with newFIVoucher and
 * then clear them, covering single-group and multi-group clearing, with and without a clearing
 * currency; a finance query and a reversal follow. Vouchers and single-group clearing requests are
 * linked through ExternalPrimaryValue keys built from a time-based uuid. Within a block, the
 * vouchers must therefore be built with the same uuid the clearing request later uses.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.basis.dataInterface.ExternalCallTest;
import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIExternalCallTest {

	public static void main(String[] args) throws Throwable {
		// Without the system property, a local default URL is used.
		String serverUrl = System.getProperty("erp.servlet.url", "http://localhost:8088/erp/servlet");

		String uuid;
		String dataTable;
		String interfaceName;
		String jsonData;

		{
			// 清账洗数据
			boolean hasCurrency = false;
			// Both vouchers and the clearing request in this block share this uuid.
			// buildAutoClearingJson rebuilds the vendor-line keys of the two vouchers from it.
			uuid = ERPDateUtil.getNowTime().toString();

			// 供应商V0001-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			// DisplayStyle 0 and 2 give two vouchers for the same vendor and amount, with external
			// keys ending in _0 and _2.
			jsonData = buildVoucherJson(0, uuid, "CNY", "CACN_100201", "V0001", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(2, uuid, "CNY", "CACN_100201", "V0001", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// --------------------单组清账--------------------------
			dataTable = "FI_AutomaticClearing";
			interfaceName = "autoClearNoCurrency";
			jsonData = buildAutoClearingJson(uuid, hasCurrency);
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);
		}

		{
			// 清账洗数据
			boolean hasCurrency = true;
			uuid = ERPDateUtil.getNowTime().toString();

			// 供应商V0001-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			// The two vouchers differ in currency: CNY 630.00 in layout 0, and USD 100.00 in
			// layout 2 on CACN_100202.
			jsonData = buildVoucherJson(0, uuid, "CNY", "CACN_100201", "V0001", new BigDecimal("630.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// 供应商V0001-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(2, uuid, "USD", "CACN_100202", "V0001", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// --------------------单组清账--------------------------
			dataTable = "FI_AutomaticClearing";
			interfaceName = "autoClearHasCurrency";
			// hasCurrency is true here, so the request carries ClearingCurrencyID USD and goes to
			// autoClearHasCurrency.
			jsonData = buildAutoClearingJson(uuid, hasCurrency);
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);
		}

		{
			// 清账洗数据
			boolean hasCurrency = false;
			uuid = ERPDateUtil.getNowTime().toString();

			// 供应商V0001-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(0, uuid, "CNY", "CACN_100201", "V0001", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(2, uuid, "CNY", "CACN_100201", "V0001", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// A fresh uuid keeps the external keys of the V0002 vouchers apart from those of the
			// V0001 vouchers posted just above. The complex clearing request then takes this later
			// uuid for its own key.
			uuid = ERPDateUtil.getNowTime().toString();
			// 供应商V0002-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(0, uuid, "CNY", "CACN_100201", "V0002", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(2, uuid, "CNY", "CACN_100201", "V0002", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// --------------------多组清账--------------------------
			dataTable = "FI_AutomaticClearing";
			interfaceName = "autoClearNoCurrencyComplex";
			// The multi-group request selects by vendor range rather than by line keys, so uuid
			// only shapes its ExternalPrimaryValue.
			jsonData = buildComplexAutoClearingJson(uuid, hasCurrency);
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);
		}

		{
			// 清账洗数据
			boolean hasCurrency = true;
			uuid = ERPDateUtil.getNowTime().toString();

			// 供应商V0001-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(0, uuid, "CNY", "CACN_100201", "V0001", new BigDecimal("630.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// 供应商V0001-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(2, uuid, "USD", "CACN_100202", "V0001", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			uuid = ERPDateUtil.getNowTime().toString();
			// 供应商V0002-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(0, uuid, "CNY", "CACN_100201", "V0002", new BigDecimal("630.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// 供应商V0002-正常洗数据--
			// --过账就可以清账--
			dataTable = "FI_Voucher";
			interfaceName = "newFIVoucher";
			jsonData = buildVoucherJson(2, uuid, "USD", "CACN_100202", "V0002", new BigDecimal("100.00"));
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);

			// --------------------多组清账--------------------------
			dataTable = "FI_AutomaticClearing";
			interfaceName = "autoClearHasCurrencyComplex";
			jsonData = buildComplexAutoClearingJson(uuid, hasCurrency);
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);
		}

		{
			// 测试财务值函数
			dataTable = "";
			// The finance query carries five arguments, the exact count QueryData_FI requires
			// before it evaluates YE.
			interfaceName = "Query";
			jsonData = buildFinanceQueryJson();
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);
		}

		{
			// 冲销凭证
			dataTable = "FI_IndividualReverseDocument";
			interfaceName = "voucherReversalInterface";
			// The reversal key reuses the uuid last set in the fourth block, while the document
			// number is fixed inside buildReversalJson.
			jsonData = buildReversalJson(uuid);
			ExternalCallTest.testCallInterface(serverUrl, dataTable, interfaceName, jsonData);
		}

	}

	/**
	 * VoucherTypeID is KR for layout 0 and KZ otherwise. Layout 0 uses posting keys 31 and 40 and
	 * fixes the second line to CACN_6401. GLAccountID is therefore used only by layout 2, where it
	 * becomes the CNAccountID of the credit line. Any other DisplayStyle sets neither layout's
	 * fields.
	 */
	private static String buildVoucherJson(int DisplayStyle, String uuid, String CurrencyID, String GLAccountID, String VendorID, BigDecimal money) {

		JSONObject voucherHead = new JSONObject();
		// Keys take the form FI_Voucher_<uuid>_<style>, with /01 added for the vendor line and /02
		// for the other line. For uuid X and style 2, the vendor line is FI_Voucher_X_2/01.
		String uuid2 = "FI_Voucher_" + uuid + "_" + DisplayStyle;
		voucherHead.put("ExternalPrimaryValue", uuid2);
		voucherHead.put("DocumentDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("PostingDate", ERPDateUtil.getNowDateLong());
		voucherHead.put("VoucherTypeID", (DisplayStyle == 0 ? "KR" : "KZ"));
		voucherHead.put("CompanyCodeID", "0001");
		voucherHead.put("CurrencyID", CurrencyID);
		voucherHead.put("Notes", "接口测试凭证");
		voucherHead.put("PageNumber", 1);
		voucherHead.put("DisplayStyle", DisplayStyle);
		voucherHead.put("Status", 3);

		JSONArray voucherDtl = new JSONArray();

		JSONObject entryVendor = new JSONObject();
		entryVendor.put("ExternalPrimaryValue", uuid2 + "/01");
		if (DisplayStyle == 0) {
			entryVendor.put("PostingKeyID", "31");
			entryVendor.put("Money", money);
		}
		if (DisplayStyle == 2) {
			entryVendor.put("CNAccountID", "CACN_220201");
			entryVendor.put("DebitMoney", money);
		}
		entryVendor.put("VendorID", VendorID);
		entryVendor.put("Dtl_Notes", "接口测试凭证供应商分录");

		JSONObject entryGLAccount = new JSONObject();
		entryGLAccount.put("ExternalPrimaryValue", uuid2 + "/02");
		if (DisplayStyle == 0) {
			entryGLAccount.put("PostingKeyID", "40");
			entryGLAccount.put("GLAccountID", "CACN_6401");
			entryGLAccount.put("Money", money);
		}
		if (DisplayStyle == 2) {
			entryGLAccount.put("CNAccountID", GLAccountID);
			entryGLAccount.put("CreditMoney", money);
		}
		entryGLAccount.put("Dtl_Notes", "接口测试凭证贷方分录");

		voucherDtl.put(entryVendor);
		voucherDtl.put(entryGLAccount);

		voucherHead.put("EFI_VoucherDtl_Entry", voucherDtl);

		return voucherHead.toString();
	}

	private static String buildAutoClearingJson(String uuid, boolean hasCurrency) {
		JSONObject autoClearingJSON = new JSONObject();
		autoClearingJSON.put("ExternalPrimaryValue", "FI_AutomaticClearing_" + uuid);
		autoClearingJSON.put("CompanyCodeID", "0001");
		if (hasCurrency)
			autoClearingJSON.put("ClearingCurrencyID", "USD");
		autoClearingJSON.put("FiscalYear", PeriodDateUtil.getFIYearByDate(ERPDateUtil.getNowDateLong()));
		autoClearingJSON.put("ClearingDate", ERPDateUtil.getNowDateLong());
		autoClearingJSON.put("IsVendor", "1");
		// Names the /01 vendor lines of the style-0 and style-2 vouchers built with the same uuid.
		// For uuid X this is "FI_Voucher_X_0/01,FI_Voucher_X_2/01". A different uuid would name
		// lines not posted in this block.
		autoClearingJSON.put("VendorVoucherDtl",
				"FI_Voucher_" + uuid + "_0/01" + "," + "FI_Voucher" + "_" + uuid + "_" + "2/01");
		autoClearingJSON.put("IsClearingBySameMoney", "0");
		autoClearingJSON.put("IsOrderByDocumentDate", "0");
		autoClearingJSON.put("IsOrderByPostingDate", "1");
		autoClearingJSON.put("IsOrderByBaseLineDate", "0");

		return autoClearingJSON.toString();
	}

	/**
	 * Has no VendorVoucherDtl, so the clearing scope comes from the V0001 to V0002 vendor range.
	 * Unlike the in-process complex test, it sends no assignment-number range.
	 */
	private static String buildComplexAutoClearingJson(String uuid, boolean hasCurrency) {
		JSONObject autoClearingJSON = new JSONObject();
		autoClearingJSON.put("ExternalPrimaryValue", "FI_AutomaticClearing_" + uuid);
		autoClearingJSON.put("CompanyCodeID", "0001");
		if (hasCurrency)
			autoClearingJSON.put("ClearingCurrencyID", "USD");
		autoClearingJSON.put("FiscalYear", PeriodDateUtil.getFIYearByDate(ERPDateUtil.getNowDateLong()));
		autoClearingJSON.put("ClearingDate", ERPDateUtil.getNowDateLong());
		autoClearingJSON.put("IsVendor", "1");
		autoClearingJSON.put("FromVendorID", "V0001");
		autoClearingJSON.put("ToVendorID", "V0002");
		autoClearingJSON.put("IsClearingBySameMoney", "0");
		autoClearingJSON.put("IsOrderByDocumentDate", "0");
		autoClearingJSON.put("IsOrderByPostingDate", "1");
		autoClearingJSON.put("IsOrderByBaseLineDate", "0");

		return autoClearingJSON.toString();
	}

	/**
	 * QueryMethod is the fully qualified name that QueryData_FI matches case-insensitively, and
	 * the five argument keys are the ones it reads.
	 */
	private static String buildFinanceQueryJson() {
		JSONObject finance = new JSONObject();
		JSONObject args = new JSONObject();
		args.put("account", "1001");
		args.put("currency", "CNY");
		args.put("period", "11");
		args.put("year", "2023");
		args.put("corp", "1000");
		finance.put("QueryMethodArgs", args);
		finance.put("QueryMethod", "com.vellelia.erp.fi.customreport.calculate.FinanceShortNameFunction.YE");
		return finance.toString();
	}

	/**
	 * Sends the same fields as testVoucherReversal but with a different fixed document number.
	 * Here the uuid comes from the caller instead of the clock.
	 */
	private static String buildReversalJson(String uuid) {
		JSONObject reverseDocument = new JSONObject();
		reverseDocument.put("ExternalPrimaryValue", "DocumentNumber_" + uuid);
		reverseDocument.put("DocumentNumber", "0L0001WE20220000000001");// 凭证编号
		reverseDocument.put("CompanyCodeID", "0001");// 公司代码
		reverseDocument.put("FiscalYear", "2022");// 会计年度
		reverseDocument.put("ReversalReasonID", "03");// 冲销原因
		reverseDocument.put("PostingDate", "");// 过账日期
		reverseDocument.put("FiscalPeriod", "");// 会计期间
		return reverseDocument.toString();
	}

}
