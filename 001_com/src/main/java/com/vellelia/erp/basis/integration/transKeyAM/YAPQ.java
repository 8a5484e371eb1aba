/*
 * Posts the full bill amount under the YAPQ key in the value data's own line direction. Direction
 * and amounts are read into this key before reset(). The account lookup by code runs after reset()
 * and after the code is stamped, and then newVoucherDtlMul builds the detail.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YAPQ extends AbstractTransactionKey {
	public static final String Code = "YAPQ";

	public YAPQ(ValueData MIELink) {
		super(MIELink.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher FIVoucher, ValueData MIELink, EGS_ValueStringDtl stringDtl)
			throws Throwable {

		ValueDataAM assetValueData = (ValueDataAM) MIELink;
		// The direction is kept, not negated: line direction 1 posts as 1.
		this.direction = assetValueData.getLineDirection();
		this.vchMoney =MIELink.getBillMoney();
		this.vchMoney_L =MIELink.getBillMoney_L(); 
		
		assetValueData.reset();
		assetValueData.setTransactionKeyCode(Code, 1); 
		MIELink.setAccountID(assetValueData.getAccountIDByCode(Code));
		
		newVoucherDtlMul(FIVoucher, MIELink, stringDtl);
	}

	
	@Override
	protected void setCopyValue(ValueData t_link) throws Throwable {
	}
}
