/*
 * Form functions behind the customer, vendor and GL-account clearing screens, all working on table
 * EFI_ClearData. push copies the clearing options and the selected open items from the clearing
 * document into its parent payment or clearing voucher. selectOpenItem and getRowLevel handle a
 * two-level row grouping in which level-2 rows follow their level-1 head.
 * getClearingPartialPaymentMoney and getClearingCurrencyMoney convert amounts with exchange rates.
 * autoClearing runs automatic clearing and opens the result report.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

import org.json.JSONObject;

public class VoucherClear extends EntityContextAction {
	
	public VoucherClear(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void push() throws Throwable {
		RichDocument clearDocm = this.getDocument();// 当前单据
		
		RichDocument payDocm = this._context.getParentDocument();
		// 对应清账主数据tableKey
		DataTable masterTable = null;
		// 对应清账子数据tableKey
		DataTable detailTable = null;
		// The master table depends on the form, and the detail table is always EFI_ClearData. Any
		// other form throws.
		if (clearDocm.getMetaForm().getKey().equalsIgnoreCase("FI_CustomerClear")) {
			masterTable = clearDocm.getDataTable("FI_CustomerClear_NODB");
			detailTable = clearDocm.getDataTable("EFI_ClearData");
		} else if (clearDocm.getMetaForm().getKey().equalsIgnoreCase("FI_VendorClear")) {
			masterTable = clearDocm.getDataTable("FI_VendorClear_NODB");
			detailTable = clearDocm.getDataTable("EFI_ClearData");
		} else if (clearDocm.getMetaForm().getKey().equalsIgnoreCase("FI_GLAccountClear")) {
			masterTable = clearDocm.getDataTable("FI_GLAccountClear_NODB");
			detailTable = clearDocm.getDataTable("EFI_ClearData");
		} else {
			throw new RuntimeException();
		}

		DataTable payTable = null;
		String detailTableKey = null;
		DataTable payDetailTable = null;
		// Payment forms, including extended forms whose key contains FI_Payment, use the
		// EFI_Payment head. The voucher-with-clearing form uses EFI_VoucherHead. Both receive rows
		// in EFI_OpenItemSelectDtl. Any other parent throws.
		if (payDocm.getMetaForm().getKey().equalsIgnoreCase("FI_Payment")
				|| payDocm.getMetaForm().getKey().equalsIgnoreCase("FI_NewTypePayment")
				|| (payDocm.getMetaForm().getKey().indexOf("FI_Payment") != -1
						&& payDocm.getMetaForm().getExtend() != null)) {
			payTable = payDocm.getDataTable("EFI_Payment");
			detailTableKey = "EFI_OpenItemSelectDtl";
			payDetailTable = payDocm.getDataTable(detailTableKey);
		} else if (payDocm.getMetaForm().getKey().equalsIgnoreCase("FI_VoucherWithClearing")) {
			payTable = payDocm.getDataTable("EFI_VoucherHead");
			detailTableKey = "EFI_OpenItemSelectDtl";
			payDetailTable = payDocm.getDataTable(detailTableKey);
		} else {
			throw new RuntimeException();
		}
		// Flags from the first master row go into the parent's first head row without marking it
		// changed.
		int pos = payTable.getBookmark(0);
		payDocm.setValueNoChanged("IsStandard", pos, masterTable.getInt(0, "IsStandard"));
		payDocm.setValueNoChanged("IsPartialPayment", pos, masterTable.getInt(0, "IsPartialPayment"));
		payDocm.setValueNoChanged("IsResidualItem", pos, masterTable.getInt(0, "IsResidualItem"));
		payDocm.setValueNoChanged("ReasonCodeID", pos, masterTable.getLong(0, "ReasonCodeID"));// 原因代码
		
		// The parent's selection list is replaced, not appended to. Deleting from the last row
		// down keeps the rows still to visit at their positions.
		payDocm.addDirtyTableFlag(detailTableKey);
		if (payDetailTable.size() > 0) {
			for (int j = payDetailTable.size() - 1; j >= 0; j--) {
				Long oid = payDetailTable.getLong(j, "OID");
				payDocm.deleteDetail(detailTableKey, oid);
			}
		}
		// Only rows with SelectField = 1 are copied, each with its ClearingMoney unchanged.
		for (int i = 0; i < detailTable.size(); i++) {// 未选择行不带入
			if (detailTable.getInt(i, "SelectField") == 1) {// 选择行带入
				Long openItemID = detailTable.getLong(i, "OID");
				Long openItemBillID = detailTable.getLong(i, "SOID");
				BigDecimal clearingMoney = detailTable.getNumeric(i, "ClearingMoney");
				int newrow = payDocm.appendDetail(detailTableKey);
				int newPos = payDetailTable.getBookmark(newrow);
				payDocm.setValueNoChanged("OpenItemID", newPos, openItemID);
				payDocm.setValueNoChanged("OpenItemBillID", newPos, openItemBillID);
				payDocm.setValueNoChanged("ClearingMoney", newPos, clearingMoney);
			}
		}

	}

	/**
	 * Both branches assign the same key, so the table is always EFI_ClearData. With no current
	 * row, nothing changes.
	 */
	@FunctionSetValue
	public void selectOpenItem(int selected) throws Throwable {
		String tableKey = "EFI_ClearData";
		String metaFormKey = this.getDocument().getMetaForm().getKey();
		if ("FI_GLAccountClear".equals(metaFormKey) || ((metaFormKey.indexOf("FI_GLAccountClear") != -1) && (this.getDocument().getMetaForm().getExtend() != null))){
			tableKey = "EFI_ClearData";
		}
		if ("FI_VendorClear".equals(metaFormKey) || (this.getDocument().getMetaForm().getExtend() != null) &&  (metaFormKey.indexOf("FI_VendorClear") != -1)){
			tableKey = "EFI_ClearData";
		}
		int bookmark = this.getDocument().getCurrentBookMark(tableKey);
		if (bookmark < 0) {
			return;
		}
		this.setSelectedForGroup(tableKey, bookmark, selected);
	}

	// 更新同级的行选择
	private void setSelectedForGroup(String tableKey, int bookmark, int selected) throws Throwable {
		DataTable dt = getDocument().getDataTable(tableKey);
		int size = dt.size();
		for (int pos = 0; pos < size; pos++) {
			int currentBookmark = dt.getBookmark(pos);
			if (bookmark == currentBookmark) {
				Integer rowLevel = TypeConvertor.toInteger(getDocument().getValue("RowLevel", currentBookmark));
				if (rowLevel.intValue() == 1) {
					getDocument().setValue("Selected", currentBookmark, selected);// 头选中,行选中
					int n = pos + 1;
					while (n < size) {
						int mark = dt.getBookmark(n);
						rowLevel = TypeConvertor.toInteger(getDocument().getValue("RowLevel", mark));
						if (rowLevel.intValue() == 1) {
							break;
						}
						getDocument().setValue("Selected", mark, selected);// 与头相关的行也选中
						n++;
					}
				} else if (bookmark > 0) {
					this.setSelectedForGroup(tableKey, bookmark - 1, selected);
				}
				break;
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getRowLevel() throws Throwable {
		String tableKey = "EFI_ClearData";
		String metaFormKey = this.getDocument().getMetaForm().getKey();
		if ("FI_GLAccountClear".equals(metaFormKey) || ((metaFormKey.indexOf("FI_GLAccountClear") != -1) && (this.getDocument().getMetaForm().getExtend() != null))){
			tableKey = "EFI_ClearData";
		}
		if ("FI_VendorClear".equals(metaFormKey) || (this.getDocument().getMetaForm().getExtend() != null) &&  (metaFormKey.indexOf("FI_VendorClear") != -1)){
			tableKey = "EFI_ClearData";
		}
		Long clearingOID = this.getDocument().getCurrentOID(tableKey);
		Long oppositeBillID = TypeConvertor.toLong(getDocument().getValue("ReferenceBillID", clearingOID));
		String referenceType = TypeConvertor.toString(getDocument().getValue("ReferenceType", clearingOID));

		if (oppositeBillID <= 0l || referenceType.intern() == "V".intern()) {
			return 1;
		}
		DataTable dt = getDocument().getDataTable(tableKey);
		boolean containsOppositeBillID = false;
		int size = dt.size();
		for (int i = 0; i < size; i++) {
			if (dt.getLong(i, "SOID").equals(oppositeBillID)) {
				containsOppositeBillID = true;
				break;
			}
		}
		if (containsOppositeBillID) {
			return 2;
		}
		return 1;
	}

	/**
	 * Sums the Money of every type-"Z" row whose ReferenceBillDtlID equals the current row's
	 * BillDtlID. Each amount is converted into the clearing currency and rounded to 2 decimals
	 * before adding. Rows already in the clearing currency use ratio 1.
	 */
	public BigDecimal getClearingPartialPaymentMoney() throws Throwable {
		String tableKey = "EFI_ClearData";
		String metaFormKey = this.getDocument().getMetaForm().getKey();
		if ("FI_GLAccountClear".equals(metaFormKey) || ((metaFormKey.indexOf("FI_GLAccountClear") != -1) && (this.getDocument().getMetaForm().getExtend() != null))){
			tableKey = "EFI_ClearData";
		}
		if ("FI_VendorClear".equals(metaFormKey) || (this.getDocument().getMetaForm().getExtend() != null) &&  (metaFormKey.indexOf("FI_VendorClear") != -1)){
			tableKey = "EFI_ClearData";
		}
		// 当前行OID
		Long detailOID = this.getDocument().getCurrentOID(tableKey);
		// 当前明细行OID
		Long parentDtlOID = TypeConvertor.toLong(getDocument().getValue("BillDtlID", detailOID));
		Long clearCurrencyID = 
				TypeConvertor.toLong(getDocument().getValue("ClearCurrencyID", detailOID));// 清账货币ID
		// 汇率类型
		Long policyID = TypeConvertor.toLong(getDocument().getValue("HeadExchangeRateTypeID", detailOID));
		// 清账日期
		Long clearingDate = TypeConvertor.toLong(this.getMidContext().getParas("ClearDate"));
		// 界面录入汇率
		BigDecimal inputExchangeRate = TypeConvertor.toBigDecimal(this.getMidContext().getParas("ExchangeRate"));

		BigDecimal partialMoney = BigDecimal.ZERO;

		ExchangeRateFormula erf = new ExchangeRateFormula(this.getMidContext());

		DataTable dt = getDocument().getDataTable(tableKey);
		int size = dt.size();
		for (int i = 0; i < size; i++) {

			Long referenceBillDtlID = dt.getLong(i, "ReferenceBillDtlID");
			String referenceType = dt.getString(i, "ReferenceType");
			if (!"Z".equals(referenceType) || !parentDtlOID.equals(referenceBillDtlID)) {
				continue;
			}
			Long itemCurrencyID = dt.getLong(i, "ItemCurrencyID");
			Long firstlocalCurrencyID = dt.getLong(i, "FirstLocalCurrencyID");
			// 原币金额
			BigDecimal moneyItemCurrency = dt.getNumeric(i, "Money");

			BigDecimal exchangeRateMultiplier = BigDecimal.ONE;// 默认汇率1

			if (!clearCurrencyID.equals(itemCurrencyID)) {// 非清账货币
				// 凭证汇率 对比
				BigDecimal voucherExchangeRate = erf.getExchangeRate(policyID, itemCurrencyID, firstlocalCurrencyID,
						clearingDate);
				
				// A zero entered rate is replaced with the system rate. The variable is
				// overwritten, so later rows reuse that rate.
				if (BigDecimal.ZERO.compareTo(inputExchangeRate) == 0) {// 未指定汇率,系统取汇率
					inputExchangeRate = erf.getExchangeRate(policyID, clearCurrencyID, firstlocalCurrencyID, clearingDate);
				}
				// 凭证汇率/清账汇率 = 汇率比例
				exchangeRateMultiplier = voucherExchangeRate.divide(inputExchangeRate, 5, BigDecimal.ROUND_HALF_UP);
			}


			// 清账货币金额 = 原币金额 * 汇率比例
			BigDecimal tempPartialMoney = moneyItemCurrency.multiply(exchangeRateMultiplier).setScale(2, BigDecimal.ROUND_HALF_UP);

			partialMoney = partialMoney.add(tempPartialMoney);
		}

		return partialMoney;

	}

	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void autoClearing() throws Throwable {
		// The two tables returned by the automatic clearing fill the report document, which the
		// client is told to show through a NewFormShow command.
		DataTable[] dts = new VoucherAutoClear(this.getMidContext()).autoClearing();
		RichDocument newdoc = MidContextTool.newDocument(this.getMidContext(), "FI_AutoClearResultReport");

		newdoc.setDataTable("Table0_FI_AutoClearResultRepo", dts[0]);
		newdoc.setDataTable("Table1_FI_AutoClearResultRepo", dts[1]);

		JSONObject params = new JSONObject();
		params.put("formKey", "FI_AutoClearResultReport");
		params.put("doc", newdoc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", params));
	}
	
	/**
	 * Returns zero unless both clearingCurrencyID and companyCodeCurrency are positive, and
	 * returns the amount unchanged when they are equal. Otherwise it multiplies the amount by the
	 * clearingCurrencyID-to-companyCodeCurrencyID rate, rounded to 2 decimals. It then divides by
	 * the entered rate if that is positive, else by the
	 * companyCodeCurrency-to-companyCodeCurrencyID rate, keeping 2 decimals. Example: 100 at rate
	 * 7.10 with 6.50 entered gives 710.00 / 6.50 = 109.23.
	 */
	public BigDecimal getClearingCurrencyMoney(Long policyID, Long companyCodeCurrency,
			Long clearingDate, BigDecimal inputExchangeRate, BigDecimal clearingCurrencyMoney,
			Long clearingCurrencyID, Long companyCodeCurrencyID) throws Throwable {
		BigDecimal voucherClearingMoney = BigDecimal.ZERO;

		if (clearingCurrencyID > 0 && companyCodeCurrency > 0) { // 清账货币
			if (clearingCurrencyID.equals(companyCodeCurrency)) {
				// 清账货币=本位币
				voucherClearingMoney = clearingCurrencyMoney;
			} else {

				ExchangeRateFormula erf = new ExchangeRateFormula(this.getMidContext());

				// 清账汇率
				BigDecimal dcExchangeRate = inputExchangeRate;
				BigDecimal exchangeRate = erf.getExchangeRate(policyID,
						clearingCurrencyID, companyCodeCurrencyID, clearingDate);

				// 清账金额=原币金额*当前汇率/清账汇率(未录入时取系统汇率)
				if (BigDecimal.ZERO.compareTo(dcExchangeRate) < 0) {
					voucherClearingMoney = clearingCurrencyMoney.multiply(exchangeRate).setScale(2,BigDecimal.ROUND_HALF_UP).divide(dcExchangeRate, 2, BigDecimal.ROUND_HALF_UP);
				} else {
					BigDecimal companyCodeExchangeRate = erf.getExchangeRate(policyID, companyCodeCurrency, companyCodeCurrencyID, clearingDate);
					voucherClearingMoney = clearingCurrencyMoney.multiply(exchangeRate).setScale(2,BigDecimal.ROUND_HALF_UP).divide(companyCodeExchangeRate, 2, BigDecimal.ROUND_HALF_UP);
				}
			}
		}
		return voucherClearingMoney;
	}
}
