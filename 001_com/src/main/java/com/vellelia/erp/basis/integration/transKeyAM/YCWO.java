/*
 * Posts acquisition value minus total depreciation under the YCWO key, with the direction chosen
 * by the sign of that net value. The value data gets the code, then reset(), then the reversal
 * transaction type ID. Its reversal account is used when positive; otherwise the account comes
 * from the lookup by code. setCopyValue marks copied analysis values with AMTransType 2.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YCWO extends AbstractTransactionKey {
	public static final String Code = "YCWO";

	public YCWO(ValueData MIELink) {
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
		BigDecimal moneyL = assetValueData.getBillMoney_L();
		BigDecimal vouchermoney = assetValueData.getAMAcquistitionValueMoney().subtract(assetValueData.getAMTotalDepMoney());  
		// Example: acquisition 1000 and depreciation 300 give 700 and direction -1; a zero or
		// negative net gives direction 1.
		this.direction = vouchermoney.compareTo(BigDecimal.ZERO)>0?-1:1;
		this.vchMoney =vouchermoney;
		// Both amounts take the same net value.
		this.vchMoney_L = vouchermoney; 
		
		
		assetValueData.setTransactionKeyCode(Code, 1);
		
		assetValueData.reset();
		MIELink.setAMTransactionTypeID(assetValueData.getRevTransTypeID());
		Long accountID = assetValueData.getReversalAccountID();

		if(accountID<=0) {
			MIELink.setAccountID(assetValueData.getAccountIDByCode(Code));
		}
		else {
			assetValueData.setAccountID(accountID);
		}
			
		newVoucherDtlMul(FIVoucher, MIELink, stringDtl);
	}

	@Override
	protected void setCopyValue(ValueData t_link) throws Throwable {
		t_link.getCopyAnalysisvalue().AMTransType = 2;
	}
}
