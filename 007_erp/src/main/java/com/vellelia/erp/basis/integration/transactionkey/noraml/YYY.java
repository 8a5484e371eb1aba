/*
 * Posts a voucher line to an account that is either fixed by the transaction key rule or taken
 * from the row's own G/L account. genVoucherDtl filters the row, copies the bill amounts and line
 * direction into the inherited fields, and resolves the account through adjustMsegDirection. It
 * then calls newVoucherDtlMul with a flag that is true when the row's key code is this class's
 * code or a special G/L ID is set.
 */
package com.vellelia.erp.basis.integration.transactionkey.noraml;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * 
 * @ClassName: YYY
 * @description: 
 * 交易作用-确定的科目
 * <p>
 */
public class YYY extends AbstractTransactionKey {

	public static final String Code = "YYY";

	public YYY(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}
 

	@Override
	protected void setCopyValue(ValueData valueData) {
		
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData valueData, EGS_ValueStringDtl ValueStringDtl)
			throws Throwable {

		if (!getFilter(valueData, ValueStringDtl)) {
			return;
		}

		valueData.reset(getID());

		this.vchMoney = valueData.getBillMoney();
		this.vchMoney_L = valueData.getBillMoney_L();
		// Zero amounts end the method before direction or the account is set, so no account lookup
		// happens for them.
		if (isZero()) {
		   return;
		}
		this.direction = valueData.getLineDirection();

		valueData.setAccountID(adjustMsegDirection(valueData));

		String faccountCode = valueData.getTransactionKeyCode();
		// The flag is true for key code YYY in any letter case, and also for any row with a
		// positive special G/L ID.
		boolean isMSEG = YYY.Code.equalsIgnoreCase(faccountCode);
		if (valueData.getSpecialGLID() > 0) {
			isMSEG = true;
		}

		newVoucherDtlMul(vchGenerator, valueData, ValueStringDtl, isMSEG);

	}
	
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) {
		return false;
	}
	
	
	
	/**
	 * The determination flag is read from this key's own record when the row's key code is YYY,
	 * otherwise from the EGS_TransactionKey loaded by that code. A flag of 1 sets the rule's
	 * direction to the current direction and asks the rule for the account by key code; any other
	 * value uses the row's G/L account ID. This method reads direction, so genVoucherDtl sets
	 * direction before calling it.
	 */
	private Long adjustMsegDirection(ValueData valueData) throws Throwable {

		String transactionKeyCode = valueData.getTransactionKeyCode();

		// Starts at 1, but both branches below overwrite it.
		int isDeternimationAccount = 1;

		if (YYY.Code.equalsIgnoreCase(transactionKeyCode)) {
			isDeternimationAccount = getTransactionKey().getIsDeternimationAccount();
		} else {
			EGS_TransactionKey transactionKey = EGS_TransactionKey.loader(getMidContext()).Code(transactionKeyCode).load();
			isDeternimationAccount = transactionKey.getIsDeternimationAccount();
		}

		Long accountID = 0L;
		if (isDeternimationAccount == 1) {
			// 确定的科目贷借方向需要参照单据的贷借方向
			valueData.getTransactionKeyRule().setDirection(direction);
			accountID = valueData.getTransactionKeyRule().getAccountIDNotNull(transactionKeyCode);
		} else {
			accountID = valueData.getGLAccountID();
		}

		return accountID;
	}
	
	

}
