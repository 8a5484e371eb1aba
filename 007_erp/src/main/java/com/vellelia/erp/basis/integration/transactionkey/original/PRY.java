/*
 * Posts the PRY line from either a goods movement or a material ledger settlement. Details whose
 * SOID matches the ML01 bean value are skipped. The data is marked as material ledger and reset to
 * this key, and price type O switches the account before the line is built.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.ECO_WIPAccountRule;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class PRY extends AbstractTransactionKey {
	
	public static final String Code = "PRY";
	
	public PRY(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}
		
	@Override
	protected void setCopyValue(ValueData data) {}
	
	/**
	 * Only data other than settlements asks the base class for absolute amounts.
	 */
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData data) {
		return (!(data instanceof ValueDataMLSettle));
	}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data,
			EGS_ValueStringDtl dtl) throws Throwable {
		if (dtl.getSOID().equals(data.getBeanDict("ML01"))) {
			return;
		}
		
		if (data instanceof ValueDataMSEG) {
			direction = data.getLineDirection();
			ValueDataMSEG md = (ValueDataMSEG) data;
			// The 561 money is removed from the local amount before conversion at the company code
			// rate to two decimals. For example, local 1000 minus 200 at rate 8 gives local 800
			// and document 100.00.
			vchMoney_L = md.getMSEG().getLocalMoney().subtract(md.getMSEG().getMoney561());
			vchMoney = vchMoney_L.divide(data.getCompanyCodeExchangeRate(), 2, RoundingMode);
		} else if (data instanceof ValueDataMLSettle) {
			// Settlement posts opposite to its line direction, using PRY amounts or PRY_R for
			// revaluation details.
			direction =  data.getLineDirection() * -1;
			if (dtl.getIsRevaluation() == 0) {
				vchMoney = data.getTransMoney("PRY");
				vchMoney_L = data.getTransMoney_L("PRY");
			}
			else{
				vchMoney = data.getTransMoney("PRY_R");
				vchMoney_L = data.getTransMoney_L("PRY_R");
			}
		}
		data.setMaterialLedger(true);
		data.reset(getID());
		
		// As in PRV, price type O replaces the account with the company code's WIP rule P&L
		// statement account.
		if (data.getMaterialInfo().getPriceType().equals("O")) {
			data.setAccountID(ECO_WIPAccountRule.loader(getMidContext()).CompanyCodeID(data.getCompanyCodeID()).loadFirstNotNull().getPLStatementAccountID());
		}
		newVoucherDtlMul(fi, data, dtl);
	}
}
