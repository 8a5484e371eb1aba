/*
 * Builds the transfer line when there is retirement revenue and the combined asset value is zero
 * or above. That value is the sum of acquisition value, total depreciation, retirement revenue and
 * revaluation value. A positive sum gets sign -1 and a zero sum sign 1, and the absolute value is
 * posted under this key's account. A negative sum resets the pending line, since YLSA takes that
 * case.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/** 贷：转让 **/
public class YPSA extends AbstractTransactionKey {

	public YPSA(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String  Code ="YPSA";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) vd;
		
		// Zero retirement revenue returns without resetting the generator's pending line, unlike
		// the negative-sum case below.
		if (valueDataAM.getRetmtRev().compareTo(BigDecimal.ZERO) == 0) {
				return;
		}
		
		BigDecimal bizAsset = valueDataAM.getAMAcquistitionValueMoney()
				.add(valueDataAM.getAMTotalDepMoney())
				.add(valueDataAM.getRetmtRev())
				.add(valueDataAM.getAMRevaluationValueMoney());
		
		// Example: 1000 + (-700) + (-100) + 0 = 200 gives sign -1 and amount 200; a sum of exactly
		// 0 gives sign 1 and amount 0.
		if(bizAsset.compareTo(BigDecimal.ZERO) < 0){
			vchGenerator.resetFIVoucherDtl();
			return;
		}
			
		direction = 1;
		if(bizAsset.compareTo(BigDecimal.ZERO) > 0){
			direction = -1;
		}			
		vchMoney = bizAsset.abs();		
		vchMoney_L = vchMoney.abs();
	
		// The transaction type is cleared and the data reset only after the checks, just before
		// the key code and account are set.
		valueDataAM.clearAMTransactionTypeID();
		valueDataAM.reset(this.getID());
		 
		valueDataAM.setTransactionKeyCode(YPSA.Code, 1);

		valueDataAM.setAccountID(valueDataAM.getAccountIDByCode(YPSA.Code));
		
		this.newVoucherDtlMul(vchGenerator, vd, vsd, true); 
	}

	@Override
	protected void setCopyValue(ValueData vd) {
		vd.getCopyAnalysisvalue().setAMTransType(0);
		vd.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}
	
}
