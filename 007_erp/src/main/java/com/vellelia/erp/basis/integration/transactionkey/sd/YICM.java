/*
 * Builds the sales-revenue voucher line for sale-invoice value data. genVoucherDtl copies the bill
 * and local amounts into the inherited vchMoney and vchMoney_L fields and reverses the invoice
 * line's direction. It requires a positive GL account from the invoice and resets the invoice data
 * with this key's ID. It then blanks the merge field keys and transaction key code, sets the
 * account, and passes everything to the inherited newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * 销售收入
 */
public class YICM extends AbstractTransactionKey {

	public static final String Code = "YICM";

	public YICM(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator billRule, ValueData valueData, EGS_ValueStringDtl docDtl) throws Throwable {
		// The cast assumes the caller passes sale-invoice data; any other ValueData subtype fails
		// here with a ClassCastException.
		ValueDataSaleInvoice valueDataSaleInvoice = ((ValueDataSaleInvoice) valueData);
		vchMoney = valueDataSaleInvoice.getBillMoney();
		vchMoney_L = valueDataSaleInvoice.getBillMoney_L();
		// 借贷方向需要和原来的相反
		direction = valueDataSaleInvoice.getLineDirection() * -1;

		Long accountID = valueDataSaleInvoice.getGLAccountID();
		// A non-positive ID means no revenue account is set for the invoice; the helper then
		// reports the values that determine that account.
		if (accountID <= 0) {
			this.throwRevenueAccountError("请设置销售收入科目", valueDataSaleInvoice);
		}

		// The reset with this key's ID comes first, then the overrides below, so the detail is
		// created with empty merge keys, an empty transaction key code and the revenue account.
		valueDataSaleInvoice.reset(this.getID());
		valueDataSaleInvoice.setMergeFieldKeys("");
		valueDataSaleInvoice.setTransactionKeyCode("", 2);
		valueDataSaleInvoice.setAccountID(accountID);
		this.newVoucherDtlMul(billRule, valueDataSaleInvoice, docDtl, true);
	}

	@Override
	protected void setCopyValue(ValueData valueData) {
		// NONE
	}

	/**
	 * 抛出收入科目错误
	 */
	private void throwRevenueAccountError(String text, ValueDataSaleInvoice valeDataSaleInvoice) throws Throwable {
		// The message combines the sales organization, the customer and material account
		// assignment groups, the account key and the given text; Error() is called on the
		// assembled info.
		ErrorInfoString einfo = new ErrorInfoString(getMidContext());
		einfo.SaleOrganization(valeDataSaleInvoice.getSaleOrganizationID());
		einfo.CustomerAccountAsgGroup(valeDataSaleInvoice);
		einfo.MaterialAccountAssGroup(valeDataSaleInvoice);
		einfo.AccountKey(valeDataSaleInvoice);
		einfo.AddText(text);
		einfo.Error();
	}

}
