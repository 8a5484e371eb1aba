/*
 * Posts a sales invoice line's amounts to the value data's GL account in the line's direction, but
 * only when isAccrualCondition holds. When it fails, the voucher's current detail is reset and
 * nothing is posted. An account ID of 0 or below is reported through ErrorInfo before the value
 * data is reset. setCopyValue stops the customer analysis value from being copied onto the line.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * SD - 应计提的销售收入
 */
public class YCOS extends AbstractTransactionKey {
	public static final String Code = "YCOS";

	public YCOS(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl vsDtlEntity)
			throws Throwable {
		// The filter runs before the cast, so a value data that fails it is never cast to
		// ValueDataSaleInvoice.
		if (!this.getFilter(valueData, vsDtlEntity)) {
            fiVoucher.resetFIVoucherDtl();
            return;
        }

		ValueDataSaleInvoice fiValueData = (ValueDataSaleInvoice) valueData;
		this.direction = fiValueData.getLineDirection();
		this.vchMoney = fiValueData.getBillMoney();
		this.vchMoney_L = fiValueData.getBillMoney_L();

		// The account is captured before reset(), so the ID checked here is the one set on the
		// value data afterwards.
		Long accountID = fiValueData.getGLAccountID();
		if (accountID <= 0) {
			reportAccountError("请设置销售收入科目", fiValueData);
		}

		fiValueData.reset();
		fiValueData.setTransactionKeyCode(Code, 2);
		// With an ID of 0 or below, setAccountID is skipped, and newVoucherDtlMul runs with
		// whatever account reset() left.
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
     * The error message carries the sale organization, the customer account assignment group, the
     * material account assignment group from the bean dict, and the account key, then calls
     * Error().
     */
    private void reportAccountError(String text, ValueDataSaleInvoice fiValueData) throws Throwable {
		(new ErrorInfo(
				getMidContext())).SaleOrganization(fiValueData.getSaleOrganizationID())
				.CustomerAccountAsgGroup(fiValueData.getCustomerAccountAssgtgroupID())
				.MaterialAccountAssGroup(fiValueData.getBeanDict("MaterialAccountAssignmentGroup"))
				.AccountKey(fiValueData.getAccountKeyID()).AddText(text).Error();
	}
}
