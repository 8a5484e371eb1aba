/*
 * Builds the retirement line when there is retirement revenue and the combined asset value is zero
 * or below. That value is the sum of acquisition value, total depreciation, retirement revenue and
 * revaluation value. A positive sum is left to YPSA, and zero revenue to YLPR; in both cases the
 * pending line is reset. The line posts the absolute value with sign 1.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/** 贷：利润出售资产 **/
public class YLSA extends AbstractTransactionKey {

	public YLSA(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String Code = "YLSA";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		ValueDataAM valueDataAM =  (ValueDataAM) vd;
		 
		if (valueDataAM.getRetmtRev().compareTo(BigDecimal.ZERO) == 0) {
			vchGenerator.resetFIVoucherDtl();
			return;
		}

		BigDecimal bizAsset = valueDataAM.getAMAcquistitionValueMoney()
											.add(valueDataAM.getAMTotalDepMoney())
											.add(valueDataAM.getRetmtRev())
											.add(valueDataAM.getAMRevaluationValueMoney());
		
		// Example: 1000 + (-800) + (-300) + 0 = -100 passes and posts 100; a sum of 50 resets the
		// line and returns.
		if(bizAsset.compareTo(BigDecimal.ZERO) > 0){
			vchGenerator.resetFIVoucherDtl();
			return;
		}
		
		direction = 1;
		if(bizAsset.compareTo(BigDecimal.ZERO) > 0){
			direction = -1;
		} 	
		
		// The transaction type is cleared and the data reset only after both checks pass, so
		// skipped cases leave the data as it came.
		valueDataAM.clearAMTransactionTypeID();
		valueDataAM.reset(this.getID());
		
		bizAsset = bizAsset.abs(); 	
		
		vchMoney = bizAsset.abs(); 
		
		vchMoney_L = vchMoney.abs();
		 
		valueDataAM.setTransactionKeyCode(YLSA.Code, 1);

		valueDataAM.setAccountID(valueDataAM.getAccountIDByCode(YLSA.Code));
		
		this.newVoucherDtlMul(vchGenerator, vd, vsd, true); 
	}

	@Override
	protected void setCopyValue(ValueData vd) {
		// The line is copied with transaction type 0 and no quantity.
		vd.getCopyAnalysisvalue().setAMTransType(0);
		vd.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}
	
}
