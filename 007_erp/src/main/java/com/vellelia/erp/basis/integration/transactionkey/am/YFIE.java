/*
 * Builds the lease interest-payable line with a fixed sign of 1, taking the account from the data
 * by this key's code. A zero amount clears the generator's pending line instead. After the line is
 * built, its asset card is cleared when the account has no field-state record for AssetCardSOID,
 * and the data's lease contract ID is always written on it.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/** 贷：应计利息（租赁给付）*/
public class YFIE extends AbstractTransactionKey {
	public YFIE(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String Code = "YFIE";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) vd;
		vchMoney = valueDataAM.getAmInterestPayableMoney();
		direction = 1;
		vchMoney_L = this.vchMoney;

		// compareTo ignores scale, so 0.00 also skips the line and resets the generator.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			vchGenerator.resetFIVoucherDtl();
			return;
		}

		valueDataAM.reset(this.getID());

		valueDataAM.setTransactionKeyCode(YFIE.Code, 1);

		valueDataAM.setAccountID(valueDataAM.getAccountIDByCode(YFIE.Code));
		
		this.newVoucherDtlMul(vchGenerator, valueDataAM, vsd);
		
		EFI_VoucherDtl_Entry dtl = vchGenerator.getFIVoucherDtl();
		if(dtl != null) {
			// No field-state record for AssetCardSOID on this account means the field is not kept
			// on the line, so the asset card is set to 0.
			EFI_Account_CpyCode_FldState accPropState = EFI_Account_CpyCode_FldState.loader(this.getMidContext()).SOID(valueDataAM.getAccountID()).FieldKeyInVoucher("AssetCardSOID").load();			
			if(accPropState == null) {
				dtl.setAssetCardSOID(0l);
			}			
			dtl.setLeaseContractSOID(valueDataAM.getLeaseContractID());
		}
	}

	@Override
	protected void setCopyValue(ValueData vd) {

	}

}
