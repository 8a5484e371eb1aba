/*
 * Posts the difference amount of a material-document row. genVoucherDtl filters the row and casts
 * it to ValueDataMSEG. It takes the amount either from the row's parent row or from the
 * generator's running difference, then passes the line to newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class AKO extends AbstractTransactionKey {
	
	public static final String Code = "AKO";
	
	public AKO(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	protected void setCopyValue(ValueData valueData) {
		
	}	
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData valueData, EGS_ValueStringDtl ValueStringDtl)
			throws Throwable {
		if (!getFilter(valueData, ValueStringDtl)) {
			return;
		}
		
		// Any row reaching this cast must be a ValueDataMSEG; any other type throws
		// ClassCastException.
		ValueDataMSEG valueData_MSEG = (ValueDataMSEG)valueData;
    	// Rows with special identity Q post nothing unless they are value stock project rows.
    	if(valueData_MSEG.isSpecialIdentityQ()&&!valueData_MSEG.isValueStockProject()) {
			return;
		}
		
		// 自动生成的行：差异额 = 上级行金额 - 本行金额；否则取凭证明细的差额
		if (valueData_MSEG.getXAuto()) {
		    // The parent is found by MSEG_PID, e.g. parent 100.00 minus this row's 98.50 gives a
		    // difference of 1.50.
		    ValueDataMSEG first_ValueData = (ValueDataMSEG) valueData.getValueBeans().getValueDataByBillDtlID(valueData_MSEG.getMSEG_PID());
		    vchMoney = first_ValueData.getMoney().subtract(valueData_MSEG.getMoney());
		    vchMoney_L = first_ValueData.getLocalMoney().subtract(valueData_MSEG.getLocalMoney());                   
		    this.direction = valueData_MSEG.getMSEGDirection();
		} else {
			vchMoney = vchGenerator.GetVchDtlDiffMoney();
			// Direction is fixed at -1, and the local amount is converted at the bill exchange
			// rate and rounded to two places, e.g. 3.00 at 7.1 gives 21.30.
			direction = - 1;
			vchMoney_L = vchMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode);
		}

		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		valueData.reset(getID());
		if (valueData_MSEG.getXAuto()) {
		    // Only automatic rows record the signed difference as PRD money, e.g. 1.50 with
		    // direction -1 gives -1.50.
		    valueData.setPRDMoney(vchMoney.multiply(new BigDecimal(direction)));
		}

		newVoucherDtlMul(vchGenerator, valueData, ValueStringDtl);
		
	}
	
}
