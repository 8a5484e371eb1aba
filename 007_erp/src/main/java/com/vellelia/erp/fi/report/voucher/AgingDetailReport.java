/*
 * Base for the single-account aging drill-down. setDetailReportParamerters fills this report's
 * context from the chosen row and from the parent context. initParameters loads the customer or
 * vendor and the currency into fields, and getFilter adds a currency condition. generateResult
 * removes cleared rows when they are excluded, adjusts signs, sets expiry days and appends the
 * rows to the result. Subclasses supply the account type, the voucher field key and the customer
 * or vendor filter.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public abstract class AgingDetailReport extends AgingReportFormula {

	/**
	 * Set only by initParameters from the CustomerOrVendorID parameter. Subclasses pass it as both
	 * ends of their dictionary filter.
	 */
	private Long customerOrVendorID;
	/**
	 * Compared with zero in getFilter, and only when transaction currency is in use.
	 */
	private Long currencyID;

	public AgingDetailReport(RichDocumentContext _context) {
		super(_context);
	}

	/** 设置下钻参数 */
	public void setDetailReportParamerters(String accountType, Long companyCodeID, Long customerOrVendorID,
			Long accountID, Long currencyID) throws Throwable {
		// 当前上下文的参数
		this.getMidContext().setPara("AccountType", accountType);// 账户类型
		// These values go into this report's own context, where initParameters reads
		// CustomerOrVendorID and CurrencyID. This method therefore has to run before
		// initParameters for the drill-down values to take effect.
		this.getMidContext().setPara("CompanyCodeID", companyCodeID);// 公司代码
		this.getMidContext().setPara("CustomerOrVendorID", customerOrVendorID);
		this.getMidContext().setPara("CurrencyID", currencyID);// 币种

		// KeyDate and IsIncludeClearedItems are taken from the parent context, so the drill-down
		// uses the same settings.
		this.copyParentParameter("KeyDate");
		this.copyParentParameter("IsIncludeClearedItems");

		// Setting both ends of the account range to one account limits the drill-down to that
		// account.
		this.getMidContext().setPara("FromAccountID", accountID);
		this.getMidContext().setPara("ToAccountID", accountID);

		this.copyParentParameter("ExpiringDateType");
		this.copyParentParameter("IsUseTransCurrency");
	}

	abstract protected String getAccountType();

	/**
	 * Reads the key from the parent context and stores the value under the same key in this
	 * context.
	 */
	private void copyParentParameter(String _paraKey) throws Throwable {
		Object v = this.getMidContext().getParentContextEnsure().getPara(_paraKey);
		this.getMidContext().setPara(_paraKey, v);
	}

	@Override
	protected void addParameters(RichDocumentContext _context) throws Throwable {
		super.addParameters(_context);

		// Header values are stored under the keys that initParameters reads back.
		_context.setPara("CustomerOrVendorID", this.getDocument().getHeadFieldValue("CustomerOrVendorID"));
		_context.setPara("CurrencyID", this.getDocument().getHeadFieldValue("CurrencyID"));

	}
    
	@Override
	protected void initParameters() throws Throwable {
		super.initParameters();
		setCustomerOrVendorID(TypeConvertor.toLong(this.getMidContext().getPara("CustomerOrVendorID")));
		setCurrencyID(TypeConvertor.toLong(this.getMidContext().getPara("CurrencyID")));
	}
	@Override
	protected SqlString getFilter() throws Throwable {
		SqlString filter = super.getFilter();
		// This applies only when transaction currency is used. A currency ID of 0 or less appends
		// 1=2, so the query returns no rows.
		if(this.getIsUseTransCurrency()!=0){
			if(this.getCurrencyID()>0){
				filter = filter.append(" AND ","CurrencyID","=").appendPara(this.getCurrencyID());
			}else{
				filter = filter.append(" AND 1=2 ");
			}
		}
		return filter;
	}
	
	@Override
	protected void generateResult(DataTable resultDataTable) throws Throwable {
		// 不包含已清项时，删除清账状态为3的行
		boolean isIncludeClearedItems = this.getIsIncludeClearedItems() != 0;
		int l_size = resultDataTable.size();
		// Walks backwards so that deleting row i does not shift the indexes of rows still to be
		// checked.
		for (int i = l_size - 1; i >= 0; i--) {
			int cleaingStatus = resultDataTable.getInt(i, "ClearingStatus"); // 清账状态
			if (!isIncludeClearedItems && cleaingStatus == 3) {
				resultDataTable.delete(i);
			}
		}
		// Size is read again because the deletions shrank the table.
		l_size = resultDataTable.size();

		// Account type K reverses the sign of all four amount columns; any other type keeps the
		// stored sign.
		int multiple = 1;
		if (getAccountType().equalsIgnoreCase("K")) {
			multiple = -1;
		}

		for (int i = 0; i < l_size; i++) {

			Integer direction = resultDataTable.getInt(i, "Direction");
			// 按账户类型设置正负号
			// 按方向处理金额、计算过期天数
			resultDataTable.setNumeric(i, "WithDirectionMoney",
					resultDataTable.getNumeric(i, "WithDirectionMoney")
							.multiply(new BigDecimal(multiple)));
			resultDataTable.setNumeric(
					i,
					"WithDirectionFirstLocalCryMoney",
					resultDataTable.getNumeric(i, "WithDirectionFirstLocalCryMoney")
							.multiply(new BigDecimal(multiple)));
			// Remaining amounts are also multiplied by Direction. For example, 100 with Direction
			// -1 under type K gives 100 * -1 * -1 = 100, while under type D it gives -100.
			resultDataTable.setNumeric(
					i,
					"WithDirectionRemainMoney",
					resultDataTable
							.getNumeric(i, "WithDirectionRemainMoney")
							.multiply(new BigDecimal(direction))
							.multiply(new BigDecimal(multiple)));
			resultDataTable
					.setNumeric(
							i,
							"WithDirectionRemainFirstLocalCryMoney",
							resultDataTable.getNumeric(i,
									"WithDirectionRemainFirstLocalCryMoney")
									.multiply(new BigDecimal(direction))
									.multiply(new BigDecimal(multiple)));

			// Computed by the inherited getExpireDays from this row's data.
			int days = this.getExpireDays(resultDataTable, i);

			resultDataTable.setInt(i, "ExpireDays", days);
		}
		// Changes are committed with batchUpdate before ERPDataTableUtil.appendAll copies the rows
		// into getResult() with the listed column names.
		resultDataTable.batchUpdate();
		ERPDataTableUtil.appendAll(
				resultDataTable,
				this.getResult(),
				"LedgerID,ClearDate,ReferenceVoucherDtlOID,IsOpenItemManagement,ClearingStatus,CreditControlAreaID,FirstExchangeRate,SpecialGLID,CompanyCodeCode,VendorCode,CustomerCode,AccountCode,CurrencyCode");

	}

	protected Long getCustomerOrVendorID() {
		return customerOrVendorID;
	}

	protected void setCustomerOrVendorID(Long customerOrVendorID) {
		this.customerOrVendorID = customerOrVendorID;
	}

	protected Long getCurrencyID() {
		return currencyID;
	}

	protected void setCurrencyID(Long currencyID) {
		this.currencyID = currencyID;
	}

}
