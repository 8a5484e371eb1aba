/*
 * Posts the accrual offset line of a sales invoice to the account returned by getGBBAccountID, but
 * only when isAccrualCondition holds. When it fails, the voucher's current detail is reset and
 * nothing is posted. The line direction is used as given, reversed for reverse detail lines. After
 * reset(), merge field keys are set empty. A missing account is reported through ErrorInfo, and
 * the customer is not copied onto the line.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * SD - 应计提的销售备抵科目
 */
public class YDIR extends AbstractTransactionKey {
	public static final String Code = "YDIR";

	public YDIR(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl vsDtlEntity)
			throws Throwable {
		// The filter runs before the cast and before any amounts are read, so a line that fails it
		// changes only the voucher's current detail.
		if (!this.getFilter(valueData, vsDtlEntity)) {
            fiVoucher.resetFIVoucherDtl();
            return;
        }

		ValueDataSaleInvoice fiValueData = (ValueDataSaleInvoice) valueData;
		this.direction = fiValueData.getLineDirection();
		this.vchMoney = fiValueData.getBillMoney();
		this.vchMoney_L = fiValueData.getBillMoney_L();
		
		// On a reverse detail, a line direction of 1 posts as -1 and -1 posts as 1.
		if(fiValueData.getIsReverseDtl()) {
			this.direction = this.direction * -1;
		}

		// The account is captured before reset() and set afterwards, but only when it is positive.
		Long accountID = fiValueData.getGBBAccountID();
		if (accountID <= 0) {
			reportAccountError("请设置销售备抵科目", fiValueData);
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
		valueData.getCopyAnalysisvalue().isCustomer = false;
	}

    @Override
    protected boolean getFilter(ValueData valueData, EGS_ValueStringDtl vsDtlEntity) throws Throwable {
		return valueData.isAccrualCondition();
	}
    
    /**
     * The message carries the sales organization, the customer and material account assignment
     * groups, and the account key. The material group is taken from the bean dict.
     */
    private void reportAccountError(String text, ValueDataSaleInvoice fiValueData) throws Throwable {
		(new ErrorInfo(
				getMidContext())).SaleOrganization(fiValueData.getSaleOrganizationID())
				.CustomerAccountAsgGroup(fiValueData.getCustomerAccountAssgtgroupID())
				.MaterialAccountAssGroup(fiValueData.getBeanDict("MaterialAccountAssignmentGroup"))
				.AccountKey(fiValueData.getAccountKeyID()).AddText(text).Error();
	}
}
