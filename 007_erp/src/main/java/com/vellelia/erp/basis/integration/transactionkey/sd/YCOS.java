/*
 * Posts the YCOS line for a sale invoice, but only for accrual conditions; other values reset the
 * generator's detail and add nothing. The line keeps the invoice line direction and bill amounts
 * and is booked to the value's GL account. A missing account is reported through the error
 * builder, which names the sales organisation, the account assignment groups and the account key.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YCOS extends AbstractTransactionKey {

	public static final String Code = "YCOS";

	public YCOS(ValueData value) {
		super(value.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherBillGenerator, ValueData value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {

		// getFilter is protected, so a subclass can change which conditions reach posting.
		if (!this.getFilter(value, baseValueStringDtl)) {
			fiVoucherBillGenerator.resetFIVoucherDtl();
			return;
		}
		
		// Only ValueDataSaleInvoice values can pass this cast, so other types must be filtered out
		// before here.
		ValueDataSaleInvoice salevalue = (ValueDataSaleInvoice) value;  
		
		// 借贷方向 DebitOrCredit
		this.direction = salevalue.getLineDirection();
		// 凭证货币金额 Amount
		this.vchMoney = salevalue.getBillMoney();
		this.vchMoney_L = salevalue.getBillMoney_L();
		
		Long accountID = salevalue.getGLAccountID();
		// Zero or negative counts as missing.
		if (accountID <= 0) {
			raiseMissingAccountError("请设置销售收入科目", salevalue);
		}
		
		salevalue.reset(getID());
		// Unlike the other sales keys here, this one records its own code rather than an empty
		// string.
		salevalue.setTransactionKeyCode(Code, 2);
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
	
	protected boolean getFilter(ValueData value, EGS_ValueStringDtl baseValueStringDtl) {
		if(value.isAccrualCondition()) {
			return true;
		}
		return false;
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
