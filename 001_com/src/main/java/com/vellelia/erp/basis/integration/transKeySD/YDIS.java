/*
 * Posts a sales invoice line to the value data's GL account in the direction opposite to the line.
 * A reverse detail line is flipped back. genVoucherDtl calls no filter, so unlike YCOS it posts
 * without checking isAccrualCondition. After reset(), merge field keys are cleared, the account is
 * set only when positive, and a missing account goes to ErrorInfo.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * SD - 销售收入科目，方向与行方向相反
 */
public class YDIS extends AbstractTransactionKey {
	public static final String Code = "YDIS";

	public YDIS(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl vsDtlEntity)
			throws Throwable {
		ValueDataSaleInvoice fiValueData = (ValueDataSaleInvoice) valueData;
		this.vchMoney = fiValueData.getBillMoney();
		this.vchMoney_L = fiValueData.getBillMoney_L();
		// Example: a line direction of 1 becomes -1, and on a reverse detail it flips back to 1. A
		// reverse detail therefore posts in the line's own direction.
		this.direction = fiValueData.getLineDirection() * -1;
		if(fiValueData.getIsReverseDtl()) {
			this.direction = this.direction * -1;
		}

		// The account is read before reset(), so the ID checked here is the one applied
		// afterwards.
		Long accountID = fiValueData.getGLAccountID();
		if (accountID <= 0) {
			reportAccountError("请设置销售收入科目", fiValueData);
		}

		fiValueData.reset();
		fiValueData.setMergeFieldKeys("");
		fiValueData.setTransactionKeyCode("", 2);
		if (accountID > 0) {
			fiValueData.setAccountID(accountID);
		}
		this.newVoucherDtlMul(fiVoucher, fiValueData, vsDtlEntity, true);
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable{
		// The customer analysis value is not copied onto this revenue line.
		valueData.getCopyAnalysisvalue().isCustomer = false;
	}
	
    private void reportAccountError(String text, ValueDataSaleInvoice fiValueData) throws Throwable {
		(new ErrorInfo(
				getMidContext())).SaleOrganization(fiValueData.getSaleOrganizationID())
				.CustomerAccountAsgGroup(fiValueData.getCustomerAccountAssgtgroupID())
				.MaterialAccountAssGroup(fiValueData.getBeanDict("MaterialAccountAssignmentGroup"))
				.AccountKey(fiValueData.getAccountKeyID()).AddText(text).Error();
	}
}
