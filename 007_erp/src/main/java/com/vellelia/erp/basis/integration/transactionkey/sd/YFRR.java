/*
 * Posts the YFRR line for a sale invoice against the value's GL account, with the bill amounts in
 * the opposite of the line direction. Its filter is looser than the other keys: only statistical
 * conditions that are not accruals are skipped, and for those the generator's detail is reset.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YFRR extends AbstractTransactionKey {

	public static final String Code = "YFRR";

	public YFRR(ValueData value) {
		super(value.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherBillGenerator, ValueData value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {
		if (!this.getFilter(value, baseValueStringDtl)) {
			fiVoucherBillGenerator.resetFIVoucherDtl();
			return;
		}
		
		ValueDataSaleInvoice salevalue = (ValueDataSaleInvoice)value;
		// A line direction of 1 becomes -1; there is no reverse-detail handling here.
		this.direction = salevalue.getLineDirection()*-1;
		this.vchMoney = salevalue.getBillMoney();
		this.vchMoney_L = salevalue.getBillMoney_L();
		
		Long accountID = salevalue.getGLAccountID();
		if (accountID <= 0) {
			// Zero or negative counts as missing.
			raiseMissingAccountError("请设置销售收入科目", salevalue);
		}

		salevalue.reset(getID());
		salevalue.setTransactionKeyCode("", 2);
		// 设置科目标识
		if (accountID > 0) {
			salevalue.setAccountID(accountID);
		}
		this.newVoucherDtlMul(fiVoucherBillGenerator, salevalue, baseValueStringDtl, true);
	}

	@Override
	protected void setCopyValue(ValueData value) {
		
	}

	/**
	 * Accrual wins over statistical. A value flagged both ways is posted, one flagged only
	 * statistical is not, and one flagged neither way is posted.
	 */
	protected boolean getFilter(ValueData value, EGS_ValueStringDtl baseValueStringDtl) {
		if (value.isAccrualCondition()) {
			return true;
		} else if (value.isStatisticalCondition()) {
			return false;
		}
		return true;
	}
	
	private void raiseMissingAccountError(String msgPrefix, ValueDataSaleInvoice value) throws Throwable {
		new ErrorInfoString(this.getMidContext()).
		SaleOrganization(value.getSaleOrganizationID()).
		CustomerAccountAsgGroup(value).
		MaterialAccountAssGroup(value).
		AccountKey(value).
		AddText(msgPrefix).Error();
	}
}
