/*
 * Posts the difference between a parent material-document row's value and the amount this row has
 * booked. genVoucherDtl filters the row and requires a value update. It skips special identity Q
 * rows that are not value stock project rows. The amount comes either from the parent row or from
 * the generator's running difference. It is recorded as signed PRD money before the line is built.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class AUM extends AbstractTransactionKey {
	public static final String Code = "AUM";
	
	public AUM(ValueData valueData) {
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
		
		// Any row reaching this cast must be a ValueDataMSEG.
		ValueDataMSEG valueData_MSEG = (ValueDataMSEG)valueData;		
		// Rows without a value update post nothing.
		if (valueData_MSEG.getValueUpdate() == 0) {
			return;
		}		

		if(valueData_MSEG.isSpecialIdentityQ()&&!valueData_MSEG.isValueStockProject()) {
			return;
		}
		
		
		if(valueData_MSEG.isSpecialIdentityQ()&&!valueData_MSEG.isValueStockProject()) {
			return;
		}
		
		if (valueData_MSEG.getMSEG_PID() > 0) {
			ValueDataMSEG main_valueData_MSEG = valueData_MSEG.getMainValueData();
			
			// The main row must pass the same identity Q rule as this row.
			if(main_valueData_MSEG.isSpecialIdentityQ()&&!main_valueData_MSEG.isValueStockProject()) {
				return;
			}
			
			//差异金额
			vchMoney = main_valueData_MSEG.getMoney().add(main_valueData_MSEG.getDeliveryCost()).subtract(valueData_MSEG.getMoney_BSX_A());  
			vchMoney_L = main_valueData_MSEG.getLocalMoney().add(main_valueData_MSEG.getLocalDeliveryCost()).subtract(valueData_MSEG.getMoneyL_BSX_A());

			direction = valueData_MSEG.getMSEGDirection();
		} else {
			// Without a parent the generator's difference is used and a zero amount ends the
			// method. Direction is -1, and the local amount is converted at the bill exchange
			// rate, rounded to two places.
			vchMoney = vchGenerator.GetVchDtlDiffMoney();
			if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}
			direction = -1;
			vchMoney_L = vchMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode);
		}

		valueData_MSEG.reset(getID());
		// PRD money is the signed amount, e.g. 30.00 with direction -1 gives -30.00.
		valueData_MSEG.setPRDMoney(vchMoney.multiply(new BigDecimal(direction)));

		newVoucherDtlMul(vchGenerator, valueData_MSEG, ValueStringDtl);
		
	}
	
	
}
