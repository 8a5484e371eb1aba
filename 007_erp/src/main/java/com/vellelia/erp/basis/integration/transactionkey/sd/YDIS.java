/*
 * Posts the YDIS line for every sale invoice value, with no accrual filter. The direction is the
 * opposite of the line direction and is flipped back for reverse details. The bill amounts are
 * booked to the value's GL account with the merge field keys cleared.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YDIS extends AbstractTransactionKey {

	public static final String Code = "YDIS";

	public YDIS(ValueData value) {
		super(value.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherBillGenerator, ValueData value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {
		// With no filter ahead of it, every value reaching this key must be a
		// ValueDataSaleInvoice, or the cast fails.
		ValueDataSaleInvoice salevalue = (ValueDataSaleInvoice) value;
		
		this.vchMoney = salevalue.getBillMoney();
		this.vchMoney_L = salevalue.getBillMoney_L();
		// Example: a line direction of 1 gives -1, and on a reverse detail it becomes 1 again, the
		// same as the line.
		this.direction = salevalue.getLineDirection()*-1;
		
		if (salevalue.getIsReverseDtl()) {
			this.direction *= -1;
		}
		
		Long accountID = salevalue.getGLAccountID();
		// Zero or negative counts as missing; the guarded setAccountID below then leaves the
		// account as reset left it.
		if (accountID <= 0) {
			raiseMissingAccountError("请设置销售收入科目", salevalue);
		}
		
		salevalue.reset(getID());
		salevalue.setMergeFieldKeys("");
		salevalue.setTransactionKeyCode("", 2);
		// 设置科目标识
		if (accountID > 0) {
			salevalue.setAccountID(accountID);
		}

		// 添加凭证行
		newVoucherDtlMul(fiVoucherBillGenerator, salevalue, baseValueStringDtl, true);
	}

	@Override
	protected void setCopyValue(ValueData value) {
		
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
