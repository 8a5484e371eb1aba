/*
 * Builds the retirement line for an asset retired with no retirement revenue; the revenue case is
 * handled by YLSA and YPSA. The amount is the sum of acquisition value, total depreciation,
 * retirement revenue and revaluation value, less the revalued amount. Its sign picks the direction
 * and its absolute value is posted.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/** 借：利润营业成本 **/
public class YLPR extends AbstractTransactionKey {

	public YLPR(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String Code = "YLPR";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) vd;

		// Nonzero retirement revenue resets the pending line and stops, since YLSA and YPSA
		// proceed only in that case.
		if (valueDataAM.getRetmtRev().compareTo(BigDecimal.ZERO) != 0) {
			vchGenerator.resetFIVoucherDtl();
			return;
		}

		valueDataAM.getBillMoney_L();

		// The transaction type is cleared and the data reset before the sum is read, and only once
		// the revenue check has passed.
		valueDataAM.clearAMTransactionTypeID();
		valueDataAM.reset(this.getID());

		BigDecimal bizAsset = valueDataAM.getAMAcquistitionValueMoney()
									.add(valueDataAM.getAMTotalDepMoney())
									.add(valueDataAM.getRetmtRev())
									.add(valueDataAM.getAMRevaluationValueMoney())
									.subtract(valueDataAM.getAMRevaluedAmount());
		// Example: acquisition 1000, total depreciation -600, no revaluation gives 400, so sign -1
		// and amount 400; a sum of -50 gives sign 1 and amount 50.
		direction = (bizAsset.compareTo(BigDecimal.ZERO) > 0) ? -1
				: 1;
		
		vchMoney = bizAsset.abs(); 
		
		vchMoney_L = vchMoney.abs();
		 
		valueDataAM.setTransactionKeyCode(YLPR.Code, 1);

		valueDataAM.setAccountID(valueDataAM.getAccountIDByCode(YLPR.Code));
		
		this.newVoucherDtlMul(vchGenerator, vd, vsd); 
	}

	@Override
	protected void setCopyValue(ValueData vd) {
		// The line is copied with transaction type 0 and no quantity.
		vd.getCopyAnalysisvalue().setAMTransType(0);
		vd.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}
}
