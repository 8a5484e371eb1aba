/*
 * Posts the price difference line for a material document line that updates value. For a
 * distributed child line (MSEG_PID > 0), the amount is what remains of the parent's local money
 * plus delivery cost after this line's BSX_A money. Otherwise it is the voucher's current
 * difference, posted with direction -1.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class AUM  extends AbstractTransactionKey {
	
	public static final String Code = "AUM";	
	
	public AUM(ValueData bean) {
		super(bean.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}	
	
	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData bean, EGS_ValueStringDtl dtl) throws Throwable {
       if (!this.getFilter(bean, dtl)) {
            return;
        } 
	   ValueDataMSEG mseg = (ValueDataMSEG) bean;
       // Lines without value update post nothing.
       if (mseg.getValueUpdate() == 0) {
    	   return;
       }	   
       if (mseg.getMSEG_PID() > 0) {   // 价差分配
    	   ValueDataMSEG pMSEG = mseg.getMainValueData();
    	   // For example, 1000 + 50 - 980 = 70. Unlike the other branch, a zero result here is
    	   // still posted.
    	   vchMoney = pMSEG.getLocalMoney().add(pMSEG.getDeliveryCost()).subtract(mseg.getMoneyL_BSX_A());
    	   direction = mseg.getMSEGDirection();
       } else {	   
           vchMoney = fiVoucher.GetVchDtlDiffMoney();
           if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
    	       return;
           }
           direction = -1;
       }
       // vchMoney is converted to local currency, e.g. 70 × 7.1 = 497.00, and PRDMoney carries
       // vchMoney signed by direction.
       vchMoney_L = vchMoney.multiply(bean.getBillExchangeRate()).setScale(2, RoundingMode);
       mseg.reset();
       mseg.setPRDMoney(vchMoney.multiply(new BigDecimal(direction)));	      
       this.newVoucherDtlMul(fiVoucher, mseg, dtl);
		
	}
	
	@Override
	protected void setCopyValue(ValueData bean) throws Throwable { 
		
		// Only the text "true", in any letter case, turns profit center copying on.
		bean.getCopyAnalysisvalue().copyProfitCenter = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("CopyProfitCenter", Code).toString());
	

	}
}
