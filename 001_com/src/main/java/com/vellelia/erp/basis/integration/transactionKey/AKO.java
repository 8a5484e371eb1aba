package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/**
 * Posts a price-difference line: either a child line's share of its parent's difference, or
 * whatever difference is left on the voucher.
 */
public class AKO  extends AbstractTransactionKey {
	
	public static final String Code = "AKO";	
	
	public AKO(ValueData bean) {
		super(bean.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}	
	
	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData bean, EGS_ValueStringDtl dtl) throws Throwable {
      if(!this.getFilter(bean, dtl)) {
          return;
      }			
	  ValueDataMSEG mseg = (ValueDataMSEG) bean;	
	  if (mseg.getXAuto()) {   // 价差分配
	  	  // The parent is found by MSEG_PID among the source bill lines. The local amount is the
	  	  // parent's local money minus this line's, e.g. 1000 - 960 = 40.
	  	  ValueDataMSEG pMSEG = (ValueDataMSEG) bean.getValueBeans().getBySrcBillDtlID(mseg.getMSEG_PID());
	  	  this.vchMoney_L = pMSEG.getLocalMoney().subtract(mseg.getLocalMoney());
	  	  this.vchMoney = this.vchMoney_L.divide(bean.getBillExchangeRate(), 2, RoundingMode);
	  	  this.direction = mseg.getMSEGDirection();
	  } else {
		  vchMoney = fiVoucher.GetVchDtlDiffMoney();	
		  direction = -1;
	  }			
	  // A zero difference produces no line at all.
	  if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
	  	  return;
	  }	
      // For non-auto lines the amount is multiplied by the exchange rate and rounded to 2 places,
      // e.g. 40 × 7.1 = 284.00.
      if (!mseg.getXAuto()) {
          vchMoney_L = vchMoney.multiply(bean.getBillExchangeRate()).setScale(2, RoundingMode);
      }
	  bean.reset();
	  if (mseg.getXAuto()) {
	      // Only auto lines carry PRDMoney, signed by direction, e.g. 40 with direction -1 gives
	      // -40.
	      bean.setPRDMoney(vchMoney_L.multiply(new BigDecimal(direction)));	      
	  }
	  this.newVoucherDtlMul(fiVoucher, bean, dtl);		
	  
	}
	
	@Override
	protected void setCopyValue(ValueData bean) throws Throwable { 
		
	}
}
