/*
 * Posts the YDIR line for a sale invoice, only for accrual conditions; other values reset the
 * generator's detail and add nothing. It books the bill amounts to the value's GBB account in the
 * line direction, reversed for reverse details. It also clears the merge field keys and the
 * transaction key code before building the line.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YDIR extends AbstractTransactionKey {

	public static final String Code = "YDIR";
	
	public YDIR(ValueData value) {
		super(value.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherBillGenerator, ValueData value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {
		// Non-accrual values return here, so the sale-invoice cast below is reached only by
		// accruals.
		if (!this.getFilter(value, baseValueStringDtl)) {
			fiVoucherBillGenerator.resetFIVoucherDtl();
			return;
		}
		
		ValueDataSaleInvoice salevalue = (ValueDataSaleInvoice)value;
		
		this.direction = salevalue.getLineDirection();
		this.vchMoney = salevalue.getBillMoney();
		this.vchMoney_L = salevalue.getBillMoney_L();
		
		if (salevalue.getIsReverseDtl()) {
			// Example: a line direction of 1 on a reverse detail gives -1.
			this.direction *= -1;
		}
		
		Long accountID = salevalue.getGBBAccountID();
		// Zero or negative counts as missing. The error names the sales organisation, the customer
		// and material account assignment groups and the account key.
		if (accountID <= 0) {
			raiseMissingAccountError("请设置销售备抵科目", salevalue);
		}
		
		salevalue.reset(this.getID());
		// Empty merge keys replace whatever the value held, where YCUM may set "AccountID".
		salevalue.setMergeFieldKeys("");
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
