/*
 * Posts the bank-side line of a payment voucher for transaction key BNK. genVoucherDtl acts only
 * when the bean's PayType is B or BtoI, compared case-insensitively. It resolves the G/L account
 * from a house bank account, sets the direction and amounts, and passes VD to newVoucherDtlMul
 * after reset. Both account lookups throw when no house bank account matches. setCopyValue copies
 * the IsVendor setting for BNK into the copy-analysis flags.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EFI_HouseBankAccount;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.common.util.StringUtil;

public class BNK extends AbstractTransactionKey {
	public static final String Code="BNK";

	public BNK(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override	
	public String getCode(){
		return Code;
	}
	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		if (VD.getBeanString("PayType").equalsIgnoreCase("B")
		|| VD.getBeanString("PayType").equalsIgnoreCase("BtoI")) {
			Long accountid = 0L;
			Long houseString = VD.getBeanDict("FI_HouseBank");
			String houseAccountString = VD.getBeanString("BankAccountNumber");
			// An empty BankAccountNumber string sends the lookup to the BankAccountNumber
			// dictionary OID instead of house bank plus account number.
			if(StringUtil.isBlankOrNull(houseAccountString)){
				accountid = this.getGLAccountByOID(VD.getBeanDict("BankAccountNumber"));		
			}else{
				accountid = this.getGLAccountByHouseAccount(houseString,houseAccountString);
			}
			// Direction is the line direction negated, so 1 becomes -1, except for an SK detail
			// sign, which keeps the line direction unchanged.
			direction = VD.getLineDirection() * -1;
			if(dtl.getSign().equalsIgnoreCase("SK")){
				direction = VD.getLineDirection();
			}
			// Amounts are read from VD before reset(), and the account ID is set after it, so that
			// account is the one newVoucherDtlMul receives.
			vchMoney = VD.getBillMoney();
			vchMoney_L = VD.getBillMoney_L();
			VD.reset();
			VD.setAccountID(accountid);
			newVoucherDtlMul(voucher, VD, dtl);
		}
	}

	/**
	 * Finds the house bank account by house bank (SOID) and account number and returns its G/L
	 * account; a blank number or no match throws.
	 */
	private Long getGLAccountByHouseAccount(Long houseid,String houseAccountNo) throws Throwable {
		if (StringUtil.isBlankOrNull(houseAccountNo)) {
			throw new Exception("银行科目账号不能为空");
		}
		Long glaccount = 0L;
		EFI_HouseBankAccount hba = 	EFI_HouseBankAccount.loader(getMidContext()).SOID(houseid).HouseAccountID(houseAccountNo).load();
		if (hba != null) {
			glaccount = hba.getGLAccountID();
		} else {
			throw new Exception("末定义银行科目");
		}
		return glaccount;
	}
	/**
	 * Same lookup, keyed directly by the house bank account OID.
	 */
	private Long getGLAccountByOID(Long OID) throws Throwable {
		if (StringUtil.isBlankOrNull(OID)) {
			throw new Exception("银行科目账号不能为空");
		}
		Long glaccount = 0L;
		EFI_HouseBankAccount hba = 	EFI_HouseBankAccount.loader(getMidContext()).OID(OID).load();
		if (hba != null) {
			glaccount = hba.getGLAccountID();
		} else {
			throw new Exception("末定义银行科目");
		}
		return glaccount;
	}	
	
	@Override
	protected void setCopyValue(ValueData VD) throws Throwable {
		// The setting passes through toString and parseBoolean, so any value other than "true"
		// (ignoring case) gives false.
		String value=GetTransactionKeyValue.getInstance(_context).getKeyValue("IsVendor", Code).toString();
		VD.getCopyAnalysisvalue().isVendor=Boolean.parseBoolean(value);
	}

}
