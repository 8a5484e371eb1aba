/*
 * Posts the customer-side line for transaction key CMS. LID ID lines use the configured G/L
 * account and fall back to the account AccountDeterminateProcess gives for the customer and
 * company code. Other lines choose direction by detail sign and form key. Their account comes
 * first from the structure field AccountID, then from V_Account, then from the customer lookup.
 * After such a line is posted, its special G/L ID is copied onto the voucher's current detail.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataGeneral;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yigo.common.util.TypeConvertor;

public class CMS extends AbstractTransactionKey {
	public static final String Code = "CMS";

	public CMS(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		if (VD.getLID().equalsIgnoreCase("ID")) {
			vchMoney = VD.getBillMoney();
			vchMoney_L = VD.getBillMoney_L();
			direction = VD.getLineDirection();

			Long accountId = VD.getGLAccountID();// 先取系统配置里面的借方科目
			VD.reset();

			// A non-positive configured account triggers the customer-based lookup.
			if (accountId <= 0) {
				accountId = getCustomerAccountID(VD);
			}

			VD.setAccountID(accountId);
			newVoucherDtlMul(voucher, VD, dtl);
		} else {
			// INVOICE details post only for pure customer lines: any positive vendor ID, or a
			// customer ID of 0 or less, skips the line.
			if (dtl.getSign().equalsIgnoreCase("INVOICE")) {
				if (VD.getVendorID() > 0 || VD.getCustomerID() <= 0) {
					return;
				}
			}
			vchMoney = VD.getBillMoney();
			vchMoney_L = VD.getBillMoney_L();
			direction = 1;
			Long AccountID = 0L;

			// INVOICE follows the line direction, AP_EmployeePayment negates it (1 becomes -1),
			// and other forms keep it, so the initial 1 is always overwritten.
			if (dtl.getSign().equalsIgnoreCase("INVOICE")) {
				direction = VD.getLineDirection();
				// The structure field AccountID is read only from ValueDataGeneral; other types go
				// straight to resolveVoucherAccountID.
				if (VD instanceof ValueDataGeneral) {
					AccountID = TypeConvertor.toLong(
							((ValueDataGeneral) VD).getStruFieldValue("AccountID"));
				}
			} else if (VD.getFormKey().equalsIgnoreCase("AP_EmployeePayment")) {
				direction = -1 * VD.getLineDirection();
			} else {
				direction = VD.getLineDirection();
			}

			VD.reset();
			if (AccountID <= 0) {
				AccountID = resolveVoucherAccountID(VD);
			}

			VD.setAccountID(AccountID);
			newVoucherDtlMul(voucher, VD, dtl);
			
			
			// The special G/L ID goes onto the detail the voucher holds after newVoucherDtlMul,
			// and only when there is one.
			EFI_VoucherDtl_Entry fiVoucherDtl = voucher.getFIVoucherDtl();
			if (fiVoucherDtl != null) {
				fiVoucherDtl.setSpecialGLID(VD.getSpecialGLID());
			}
		}
	}

	private Long getCustomerAccountID(ValueData VD) throws Throwable {
		return AccountDeterminateProcess.getAccountID_customerID(getMidContext(), VD.getCustomerID(),
				VD.getCompanyCodeID());
	}

	/**
	 * Throws when the customer ID is not positive, even if V_Account already gives an account; a
	 * non-positive V_Account falls back to the customer lookup.
	 */
	private Long resolveVoucherAccountID(ValueData VD) throws Throwable {

		Long AccountID = TypeConvertor.toLong(VD.getBeanDict("V_Account"));
		if (VD.getCustomerID() <= 0)
			throw new Exception("客户不能为空");

		if (AccountID <= 0) {
			AccountID = AccountDeterminateProcess.getAccountID_customerID(getMidContext(), VD.getCustomerID(),VD.getCompanyCodeID());
		}
		return AccountID;
	}
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData VD) throws Throwable{
		return false;
	}
	@Override
	protected void setCopyValue(ValueData VD) throws Throwable {
	}
	

}
