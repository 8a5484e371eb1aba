/*
 * Builds the vendor-side voucher detail. Lines with LID IK take the bill amounts and line
 * direction and post to the value data's GL account, falling back to vendor-based account
 * determination when none is set. Other lines are skipped for INVOICE details without a vendor or
 * with a customer, and for already-estimated data. Otherwise the account comes from the AccountID
 * structure field of general value data, else from determineVendorAccount, and the special GL ID
 * is set on the current voucher detail.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataGeneral;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yigo.common.util.TypeConvertor;

public class VEN extends AbstractTransactionKey {
	public static final String Code = "VEN";

	public VEN(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl egs_ValueStringDtl) throws Throwable {
		if (valueData.getLID().equalsIgnoreCase("IK")) {
			/************************************ 行项目 **************************************/
			vchMoney = valueData.getBillMoney();
			vchMoney_L = valueData.getBillMoney_L();
			direction = valueData.getLineDirection();

			valueData.reset();
			Long valuationClass = valueData.getGLAccountID();
			// Zero or negative means no GL account was supplied.
			if (valuationClass <= 0) {
				valuationClass = this.determineGLAccountByVendor(valueData);
			}
			valueData.setAccountID(valuationClass);
			this.newVoucherDtlMul(fiVoucher, valueData, egs_ValueStringDtl);
		} else {
			/**************************** 发票相关处理 ********************************/
			if (egs_ValueStringDtl.getSign().equalsIgnoreCase("INVOICE") && (valueData.getVendorID() <= 0L || valueData.getCustomerID() > 0L)) {
				return;
			}
			
			// 已暂估的不处理
			if (valueData.getHasEstimated()) {
				return;
			}
			
			vchMoney = valueData.getBillMoney();
			vchMoney_L = valueData.getBillMoney_L();
			direction = valueData.getLineDirection();

			Long accountID = 0L;
			if(valueData instanceof ValueDataGeneral){
				ValueDataGeneral _valueData = (ValueDataGeneral)valueData;
				accountID = TypeConvertor.toLong(_valueData.getStruFieldValue("AccountID"));
			}
			// Falls back when the value data is not ValueDataGeneral or its AccountID field
			// converts to 0 or less.
			if(accountID <= 0L){
				accountID = this.determineVendorAccount(valueData);
			}

			valueData.reset();
			valueData.setAccountID(accountID);
			newVoucherDtlMul(fiVoucher, valueData, egs_ValueStringDtl);
			EFI_VoucherDtl_Entry dtl = fiVoucher.getFIVoucherDtl();
			// getFIVoucherDtl can be null here, so the special GL ID is only set when a detail
			// exists.
			if (dtl != null) {
				dtl.setSpecialGLID(valueData.getSpecialGLID());
			}
		}
	}

	private Long determineGLAccountByVendor(ValueData valueData) throws Throwable {
		return AccountDeterminateProcess.getAccountID_vendorID(this, valueData.getVendorID(), valueData.getCompanyCodeID());
	}

	
	/**
	 * 确定供应商科目
	 */
	private Long determineVendorAccount(ValueData valueData) throws Throwable {
		Long vAccount = valueData.getBeanDict("V_Account");
		// The vendor check runs after reading V_Account, so a missing vendor throws even when
		// V_Account is set.
		if(valueData.getVendorID()<=0) {
			throw new Exception("供应商不能为空");
		}
		if(vAccount<=0) {
			// Unlike the IK path, this lookup also passes the special GL ID.
			vAccount = AccountDeterminateProcess.getAccountID_vendorID(this, valueData.getSpecialGLID(), valueData.getVendorID(), valueData.getCompanyCodeID());
		}
		return vAccount;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) throws Throwable {
		return false;
	}
}
