/*
 * Builds the accrued-revenue voucher line for sale-invoice data, but only when the value data
 * meets the accrual condition. If the condition fails, it resets the generator's current voucher
 * detail and returns without a line. Otherwise it requires a positive GBB account ID from the
 * invoice and reverses the line direction. It copies the bill and local amounts into the inherited
 * fields, resets the invoice data with this key's ID, and creates the detail through
 * newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * 计提收入
 */
public class YRCO extends AbstractTransactionKey {
	public static final String Code = "YRCO";

	public YRCO(ValueData data) {
		super(data.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator billRule, ValueData valueData, EGS_ValueStringDtl docDtl) throws Throwable {
		// getFilter is overridden below to return isAccrualCondition; a false result clears the
		// pending detail via resetFIVoucherDtl and skips this line.
		if (!getFilter(valueData, docDtl)) {
			billRule.resetFIVoucherDtl();
			return;
		}
		ValueDataSaleInvoice valueDataSaleInvoice = ((ValueDataSaleInvoice) valueData);
		// The account comes from getGBBAccountID, whereas the sales-revenue key YICM uses
		// getGLAccountID.
		Long accountID = valueDataSaleInvoice.getGBBAccountID();
		if (accountID <= 0) {
			this.throwRevenueAccountError("请设置销售收入科目", valueDataSaleInvoice);
		}
		// 借贷方向需要和原来的相反
		direction = valueDataSaleInvoice.getLineDirection() * -1;
		// The direction set just above is the line's direction times -1: a line direction of 1
		// becomes -1, and -1 becomes 1.
		vchMoney = valueDataSaleInvoice.getBillMoney();
		vchMoney_L = valueDataSaleInvoice.getBillMoney_L();
		valueDataSaleInvoice.reset(this.getID());
		if (accountID > 0) {
			valueDataSaleInvoice.setAccountID(accountID);
		}
		this.newVoucherDtlMul(billRule, valueDataSaleInvoice, docDtl, true);
	}

	@Override
	protected void setCopyValue(ValueData valueData) {
		// NONE
	}

	@Override
	protected boolean getFilter(ValueData valueData, EGS_ValueStringDtl docDetail) {
		return valueData.isAccrualCondition();
	}

	/**
	 * 抛出收入科目错误
	 */
	private void throwRevenueAccountError(String text, ValueDataSaleInvoice valueDataSaleInvoice) throws Throwable {
		// Reports the sales organization, the customer and material account assignment groups and
		// the account key with the text, then calls Error() on the assembled info.
		ErrorInfoString einfo = new ErrorInfoString(getMidContext());
		einfo.SaleOrganization(valueDataSaleInvoice.getSaleOrganizationID());
		einfo.CustomerAccountAsgGroup(valueDataSaleInvoice);
		einfo.MaterialAccountAssGroup(valueDataSaleInvoice);
		einfo.AccountKey(valueDataSaleInvoice);
		einfo.AddText(text);
		einfo.Error();
	}
}
